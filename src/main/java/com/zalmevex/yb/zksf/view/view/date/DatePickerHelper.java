/*
 * Returns the pixel height that the activity's default display reports, read again on each call.
 */
package com.zalmevex.yb.zksf.view.view.date;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 按屏幕尺寸给出日期选择器的高度
 */
public class DatePickerHelper {
    private final Activity activity;

    public DatePickerHelper(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
