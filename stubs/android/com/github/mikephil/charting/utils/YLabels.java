// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): y axis label settings.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {
    private int labelCount = 6;
    private Typeface typeface;

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
