/*
 * A View drawn as two stacked zoom buttons: the top two fifths zoom in and the bottom two fifths
 * zoom out, each drawn with a normal or pressed bitmap. A touch down marks one button as pressed
 * and redraws. The matching up event clears the press and asks the LMap to animate a zoom, and a
 * cancel clears it with no zoom. init must run before the first draw or release, since both use
 * the bitmaps and the map it stores.
 */
package com.zalmevex.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ZoomView extends View {

    private Bitmap zoomInBitmap, zoomInBitmapPressed, zoomOutBitmap, zoomOutBitmapPressed;
    private boolean isZoomInPressed = false, isZoomOutPressed = false;
    private Rect zoomInRect = new Rect();
    private Rect zoomOutRect = new Rect();
    private MapView.LMap lMap;

    public ZoomView(Context context) {
        super(context);
    }

    public void init(Bitmap zoomInBitmap, Bitmap zoomInBitmapPressed, Bitmap zoomOutBitmap,
            Bitmap zoomOutBitmapPressed, MapView.LMap lMap) {
        this.zoomInBitmap = zoomInBitmap;
        this.zoomInBitmapPressed = zoomInBitmapPressed;
        this.zoomOutBitmap = zoomOutBitmap;
        this.zoomOutBitmapPressed = zoomOutBitmapPressed;
        this.lMap = lMap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects use integer division and leave the middle fifth uncovered. For h = 100, zoom
        // in covers y 0..40 and zoom out covers y 60..100. A press at y 50 falls in neither rect,
        // so it is not consumed.
        zoomInRect = new Rect(0, 0, w, h / 5 * 2);
        zoomOutRect = new Rect(0, h / 5 * 3, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A second down while a button is still held is consumed without changing which button
            // is pressed.
            if (isZoomInPressed || isZoomOutPressed) {
                return true;
            }
            float x = event.getX();
            float y = event.getY();
            if (zoomInRect.contains((int) x, (int) y)) {
                isZoomInPressed = true;
            } else if (zoomOutRect.contains((int) x, (int) y)) {
                isZoomOutPressed = true;
            } else {
                return false;
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The zoom fires on release wherever the finger lifts, as long as the press started
            // inside a button.
            if (isZoomInPressed) {
                isZoomInPressed = false;
                lMap.animateZoomIn();
            } else if (isZoomOutPressed) {
                isZoomOutPressed = false;
                lMap.animateZoomOut();
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture clears the press without zooming.
            isZoomInPressed = false;
            isZoomOutPressed = false;
            invalidate();
        } else if (!isZoomInPressed && !isZoomOutPressed) {
            return false;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (isZoomInPressed) {
            canvas.drawBitmap(zoomInBitmapPressed, null, zoomInRect, null);
        } else {
            canvas.drawBitmap(zoomInBitmap, null, zoomInRect, null);
        }
        if (isZoomOutPressed) {
            canvas.drawBitmap(zoomOutBitmapPressed, null, zoomOutRect, null);
        } else {
            canvas.drawBitmap(zoomOutBitmap, null, zoomOutRect, null);
        }
    }
}
