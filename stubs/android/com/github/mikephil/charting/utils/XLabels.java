// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): x axis label settings.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private boolean adjustXLabels = true;

    /**
     * Ignored; the library places the labels at this position.
     */
    public void setPosition(XLabelPosition position) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setAdjustXLabels(boolean enabled) {
        adjustXLabels = enabled;
    }

    public boolean isAdjustXLabelsEnabled() {
        return adjustXLabels;
    }
}
