/*
 * Sets the status bar colour on API 21 and later; on older versions it does nothing, since
 * setStatusBarColor does not exist there.
 */
package com.github.taltanor.mvp.view;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
