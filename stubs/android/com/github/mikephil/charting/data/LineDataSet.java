// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): the values of one line and how it is drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
    private final ArrayList<Entry> yVals;
    private int color = 0xFF000000;
    private float lineWidth = 1f;
    private boolean cubic, filled, circles = true;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCubic(boolean enabled) {
        cubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return cubic;
    }

    /**
     * Ignored, as are circle size, highlight colour and the label; the library uses each when
     * drawing.
     */
    public void setCubicIntensity(float intensity) {
    }

    public void setDrawFilled(boolean filled) {
        this.filled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return filled;
    }

    public void setDrawCircles(boolean enabled) {
        circles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return circles;
    }

    public void setCircleSize(float size) {
    }

    public void setHighLightColor(int color) {
    }
}
