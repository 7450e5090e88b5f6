// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): a line chart that draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.filter.Approximator;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class LineChart extends View {
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean startAtZero;
    private boolean drawYValues, highlight, pinchZoom;
    private Approximator approximator;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /**
     * The description is never drawn here, unlike the library, which draws it on the chart.
     */
    public void setDescription(String description) {
    }

    public void setUnit(String unit) {
    }

    public void setValueTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    public boolean isDrawYValuesEnabled() {
        return drawYValues;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    /**
     * This and the legend, touch, drag, scale, grid background and vertical grid setters are
     * no-ops here; the library honours each.
     */
    public void setDrawBorder(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
        highlight = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlight;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void enableFiltering(Approximator approximator) {
        this.approximator = approximator;
    }

    public void disableFiltering() {
        approximator = null;
    }

    public boolean isFilteringEnabled() {
        return approximator != null;
    }

    /** Saves the drawn chart as <external storage><pathOnSD>/<title>.png. */
    public boolean saveToPath(String title, String pathOnSD) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory().getPath() + pathOnSD);
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, title + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    /**
     * No animation here: each animate call only redraws at once, where the library eases the chart
     * in over the given milliseconds.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void animateX(int duration) {
        invalidate();
    }

    public void animateY(int duration) {
        invalidate();
    }

    /**
     * Only straight segments are drawn; cubic curves, fill, circles, values, labels and the
     * approximator filter have no effect here, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
                min = Math.min(min, e.getVal());
            }
        }
        if (startAtZero) {
            min = Math.min(0, min);
        }
        float range = max - min == 0 ? 1 : max - min;
        float stepX = getWidth() / (float) Math.max(1, data.getXVals().size() - 1);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            Entry prev = null;
            for (Entry e : set.getYVals()) {
                if (prev != null) {
                    canvas.drawLine(prev.getXIndex() * stepX, getHeight() * (1 - (prev.getVal() - min) / range),
                            e.getXIndex() * stepX, getHeight() * (1 - (e.getVal() - min) / range), paint);
                }
                prev = e;
            }
        }
    }
}
