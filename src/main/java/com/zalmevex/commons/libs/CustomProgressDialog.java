/*
 * Keeps at most one ProgressDialog in a static field: createDialog dismisses any current dialog
 * before showing a new one, and disMissDialog clears the field in every case.
 */
package com.zalmevex.commons.libs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载对话框：同一时间只显示一个
 */
public class CustomProgressDialog {
    private static ProgressDialog dialog;

    public static void createDialog(Context context, String message) {
        disMissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the old dialog and its context are no
        // longer held here.
        dialog = null;
    }
}
