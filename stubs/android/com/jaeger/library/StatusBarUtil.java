// Stand-in for StatusBarUtil (com.jaeger.library, not served on Maven Central): colours the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        float a = 1 - statusBarAlpha / 255f;
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }
}
