/*
 * Shows a short toast with the given text; showToast makes the same call under another name.
 */
package com.zalmevex.yb.zksf.model.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
