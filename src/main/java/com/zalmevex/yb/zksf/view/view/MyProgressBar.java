/*
 * A horizontal progress bar that, once a formatter is set, draws the formatter's text for the
 * current progress centred over the bar.
 */
package com.zalmevex.yb.zksf.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 进度条，进度文字由 ProgressFormatter 给出并画在中间
 */
public class MyProgressBar extends ProgressBar {
    private ProgressFormatter formatter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface ProgressFormatter {
        String format(int progress);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 is scaled by density, so the text is 24 pixels at density 2.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setProgressListener(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (formatter != null) {
            // Ascent is negative, so (height - ascent - descent) / 2 centres the text: height 40,
            // ascent -11 and descent 3 give a baseline of 24.
            canvas.drawText(formatter.format(getProgress()), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
        }
    }
}
