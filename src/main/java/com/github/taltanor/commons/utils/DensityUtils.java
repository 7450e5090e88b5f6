/*
 * Converts dp to px by multiplying by display density and rounding to nearest: 10 dp at density
 * 2.75 is 27.5 + 0.5, giving 28 px.
 */
package com.github.taltanor.commons.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
