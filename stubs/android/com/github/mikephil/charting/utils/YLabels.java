// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): y axis label settings.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {
    public void setLabelCount(int count) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
