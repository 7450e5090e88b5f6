/*
 * Converts dp to px by adding 0.5 and then truncating; at density 1.5, 3 dp gives 4.5 + 0.5 = 5
 * px.
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil2 {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
