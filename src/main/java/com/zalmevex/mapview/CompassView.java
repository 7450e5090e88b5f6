/*
 * Draws a compass bitmap that follows the map controller's tilt and rotation. init must be called
 * before the first touch or drawn frame, since it supplies the map, the controller, both bitmaps
 * and the paint. A tap swaps in the pressed bitmap and, on release, asks the map to animate back
 * to its normal orientation.
 */
package com.zalmevex.mapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zalmevex.mapview.cobject.MapController;

class CompassView extends View{

    private MapView.LMap lMap;
    private Bitmap compassBitmap;
    private Bitmap compassBitmapPressed;

    private MapController mMapController;

    private float width;
    private float height;

    private Paint paint;
    private Rect scrRect = new Rect();
    private boolean pressed = false;

    public CompassView(Context context) {
        super(context);

    }

    void init(MapController mapController, MapView.LMap lMap, Bitmap bitmap, Bitmap pressedBitmap) {
        this.lMap = lMap;
        this.compassBitmap = bitmap;
        this.compassBitmapPressed = pressedBitmap;
        this.mMapController = mapController;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is centered on the origin because draw moves the origin to the view's
        // center first.
        scrRect = new Rect(-w / 2, -h / 2, w / 2, h / 2);

        width = w;
        height = h;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // While the map is sensor-driven, touches are consumed but ignored, so the compass cannot
        // reset the orientation.
        if (lMap.isSensorMap()) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && !pressed) {
            pressed = true;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            invalidate();
            lMap.animateToNormal();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
        }

        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (compassBitmap == null) {
            return;
        }
        canvas.translate(width / 2f, height / 2f);
        // Vertical squash follows the tilt: rotateX 0 keeps a scale of 1, and rotateX -45 gives
        // (−45+90)/90 = 0.5; the negated rotateZ then turns the needle against the map's rotation.
        canvas.scale(1f, (mMapController.getRotateX() + 90) / 90f);
        canvas.rotate(-mMapController.getRotateZ());

        if (pressed) {
            canvas.drawBitmap(compassBitmapPressed, null, scrRect, paint);
        } else {
            canvas.drawBitmap(compassBitmap, null, scrRect, paint);
        }
    }
}
