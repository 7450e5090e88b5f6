/*
 * Draws a circular gauge filled by an animated wave up to a percentage, with the number printed in
 * the middle. onMeasure sizes the view and a matching offscreen bitmap. onDraw paints a
 * translucent circle into that bitmap, then draws the wave path over it with SRC_IN so the water
 * shows only inside the circle, copies the bitmap to the screen and adds the text. onDraw
 * schedules its own next frame, so the wave keeps moving and a new setPercent value appears on the
 * following frame without an extra invalidate.
 */
package com.zalmevex.school.thematic.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private Paint wavePaint;
    private Path wavePath;
    private final Paint backgroundPaint;
    private int waterLevelY;
    /**
     * Horizontal shift of the wave's control points; onDraw bounces it between -1 and 51.
     */
    private int waveOffset;
    /**
     * True while waveOffset is counting down.
     */
    private boolean rising;

    private int viewWidth;
    private int viewHeight;

    /**
     * SRC_IN keeps the source only where the destination already has pixels, which clips the wave
     * to the circle drawn just before it.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * Offscreen layer that starts at 500 by 500 and is replaced in onMeasure to match the view
     * size.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    private Paint textPaint;
    private int percent;
    private Context context;
    float density;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        wavePaint = new Paint();
        wavePaint.setStrokeWidth(10);
        wavePath = new Path();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#66a9f4"));
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        backgroundPaint.setColor(Color.parseColor("#88dddddd"));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Reverses direction at the ends: at 51 the offset starts counting down, and at -1 it
        // counts up again, so it sweeps -1..51 and back.
        if (waveOffset > 50) {
            rising = true;
        } else if (waveOffset < 0) {
            rising = false;
        }
        if (rising) {
            waveOffset--;
        } else {
            waveOffset++;
        }
        wavePath.reset();
        // Distance of the water line from the top. For example, percent 40 on a 200 px tall view
        // gives (1 - 0.4) * 200 = 120. Dividing by 100f keeps the fraction from truncating to
        // zero.
        waterLevelY = (int) ((1 - percent / 100f) * viewHeight);
        wavePath.moveTo(0, waterLevelY);
        // One cubic curve spans the full width. Its control points sit 50 px below and above the
        // water line at x = offset*2+100, which ranges from 98 to 202, so the crest swings
        // sideways as the offset moves.
        wavePath.cubicTo(waveOffset * 2 + 100, waterLevelY + 50, waveOffset * 2 + 100, waterLevelY - 50, viewWidth, waterLevelY);
        wavePath.lineTo(viewWidth, viewHeight);
        wavePath.lineTo(0, viewHeight);
        wavePath.close();

        // Clearing to transparent each frame removes the previous circle and wave before they are
        // redrawn.
        bitmap.eraseColor(Color.parseColor("#00000000"));
        this.canvas.drawCircle(viewWidth / 2,viewHeight / 2,viewWidth / 2,backgroundPaint);
        wavePaint.setXfermode(xfermode);

        this.canvas.drawPath(wavePath, wavePaint);

        // Resets the paint so the transfer mode is not carried into later draws.
        wavePaint.setXfermode(null);

        canvas.drawBitmap(bitmap, 0, 0, null);

        String percentText = percent+"";
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(17*density);
        float width = textPaint.measureText(percentText);
        // The number is centred horizontally by subtracting half its measured width, and its
        // baseline sits 5 dp below the centre.
        canvas.drawText(percentText, viewWidth / 2 - width / 2, viewHeight / 2 + 5 * density, textPaint);
        textPaint.setTextSize(15*density);
        // The percent sign is placed a fixed 10 dp right of centre, not after the measured width
        // of the number.
        canvas.drawText("%",viewWidth / 2 + 10*density, viewHeight / 2 + 5 * density, textPaint);

        // Requests the next frame about 10 ms later; this self-scheduling is what drives the
        // animation.
        postInvalidateDelayed(10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        final int modeW = MeasureSpec.getMode(widthMeasureSpec);
        final int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        final int modeH = MeasureSpec.getMode(heightMeasureSpec);

        if (modeW == MeasureSpec.EXACTLY) {
            viewWidth = sizeW;
        } else {
            // AT_MOST takes the whole offered size; UNSPECIFIED falls back to the suggested
            // minimum.
            viewWidth = modeW == MeasureSpec.AT_MOST ? sizeW : getSuggestedMinimumWidth();
        }

        if (modeH == MeasureSpec.EXACTLY) {
            viewHeight = sizeH;
        } else {
            viewHeight = modeH == MeasureSpec.AT_MOST ? sizeH : getSuggestedMinimumHeight();
        }

        waterLevelY = viewHeight;

        // Recreates the bitmap only for a positive size that differs from the current one, so
        // repeated measures at the same size reuse it.
        if (viewWidth > 0 && viewHeight > 0
                && (bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight)) {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Takes effect on the next self-scheduled frame. Values above 100 put the water line above the
     * top, and negative values put it below the bottom.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }
}
