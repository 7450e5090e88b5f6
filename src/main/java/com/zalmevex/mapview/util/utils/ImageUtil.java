/*
 * Draws small ARGB_8888 bitmaps for map controls with Canvas: zoom buttons, a compass, solid
 * tiles, centred text labels and a darkened pressed state, plus rescaling. Text and rescale
 * methods floor sizes at 1 px because a bitmap cannot be zero-sized. createBitmapHighlighted draws
 * on a copy, so its source stays unchanged.
 */
package com.zalmevex.mapview.util.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 地图控件用到的简单图片
 */
public class ImageUtil {

    /** 放大(+)或缩小(-)按钮图, 边长 size */
    public static Bitmap createZoomBitmap(int size, boolean zoomIn) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xEEFFFFFF);
        canvas.drawRect(0, 0, size, size, paint);
        paint.setColor(Color.DKGRAY);
        // Stroke is a tenth of the size and the bar spans the middle half: size 40 gives a 4 px
        // bar from x 10 to 30 at y 20.
        paint.setStrokeWidth(size / 10f);
        canvas.drawLine(size / 4f, size / 2f, size * 3 / 4f, size / 2f, paint);
        if (zoomIn) {
            // The vertical bar is added only for zoom-in, which turns "−" into "+".
            canvas.drawLine(size / 2f, size / 4f, size / 2f, size * 3 / 4f, paint);
        }
        return bitmap;
    }

    /** 按下状态: 原图上盖一层半透明灰 */
    public static Bitmap createBitmapHighlighted(Bitmap src) {
        // A mutable copy is drawn on, so the source bitmap is unchanged; the default blend darkens
        // it with black at alpha 0x55 (85 of 255).
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(bitmap).drawColor(0x55000000);
        return bitmap;
    }

    /** 底色上居中写字的按钮图 */
    public static Bitmap createTopTextBitmap(String text, int textColor, int bgColor, float width, float height) {
        return createRectTextBitmap(text, textColor, bgColor, width, height);
    }

    /** 纯色图 */
    public static Bitmap createColorBitmap(int color) {
        // A fixed 8×8 tile filled with a single colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** 矩形底色上居中写字 */
    public static Bitmap createRectTextBitmap(String text, int textColor, int bgColor, float width, float height) {
        // Sizes are truncated and floored at 1 px, since createBitmap rejects zero sizes: width
        // 0.6 becomes 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(bgColor);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        // Text height is 70% of the bitmap height; text wider than the bitmap is clipped.
        paint.setTextSize(height * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent+descent centres the glyphs vertically: height 40, ascent
        // −22.4 and descent 5.6 give a baseline at 20 + 8.4 = 28.4.
        canvas.drawText(text, width / 2, height / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, float width, float height) {
        // Same 1 px floor as above; filtering smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /** 指北针: 圆底上一个红色指北的三角 */
    public static Bitmap createCompassImage(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xEEFFFFFF);
        // The white disc fills the whole square.
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        Path path = new Path();
        // The triangle's tip is one eighth from the top and its base lies on the centre line from
        // 3/8 to 5/8 of the width, so it points up: size 64 gives tip (32, 8) and base (24,
        // 32)–(40, 32).
        path.moveTo(size / 2f, size / 8f);
        path.lineTo(size * 5 / 8f, size / 2f);
        path.lineTo(size * 3 / 8f, size / 2f);
        path.close();
        paint.setColor(Color.RED);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
