/*
 * Builds and shows a message dialog with OK and cancel buttons over an activity. It keeps the
 * latest dialog in a static field so dismissDialog can close it. The feature flags are folded into
 * two booleans. OK runs the caller's listener, and cancel dismisses the dialog and may finish the
 * activity. The dialog is shown only while the activity is still alive.
 */
package com.github.taltanor.commons.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class DialogUtils {

    static Dialog dialog;

    /**
     * 默认CANCELABLE=false FINISH_ACTIVITY=false
     */
    public static void showDialog(final Activity activity, String message, View.OnClickListener listener) {
        showDialog(activity, message, listener, DialogFeature.NOT_CANCELABLE, DialogFeature.NOT_FINISH_ACTIVITY);
    }

    public static void showDialog(final Activity activity,
                                  String message,
                                  View.OnClickListener listener,
                                  DialogFeature... features) {
        boolean isCancelable = false;
        boolean isFinishActivity = false;
        // Later flags override earlier ones for the same setting: CAN_CANCELABLE then
        // NOT_CANCELABLE leaves the dialog not cancelable. With no flags, both booleans stay
        // false.
        for (DialogFeature feature : features) {
            if (feature == DialogFeature.CAN_CANCELABLE) {
                isCancelable = true;
            }
            if (feature == DialogFeature.NOT_CANCELABLE) {
                isCancelable = false;
            }
            if (feature == DialogFeature.FINISH_ACTIVITY) {
                isFinishActivity = true;
            }
            if (feature == DialogFeature.NOT_FINISH_ACTIVITY) {
                isFinishActivity = false;
            }
        }
        dialog = new Dialog(activity, com.zalmevex.commons.R.style.dialog);
        dialog.setCancelable(isCancelable);
        View view = View.inflate(activity.getApplication(), com.zalmevex.commons.R.layout.dialog_normal, null);
        TextView msg = (TextView) view.findViewById(com.zalmevex.commons.R.id.dialog_message);
        TextView ok = (TextView) view.findViewById(com.zalmevex.commons.R.id.dialog_ok);
        TextView cancel = (TextView) view.findViewById(com.zalmevex.commons.R.id.dialog_cannel);
        msg.setText(message);
        // OK only runs the caller's listener and does not dismiss, so the dialog stays open unless
        // that listener closes it.
        ok.setOnClickListener(listener);
        final boolean finalIsFinishActivity = isFinishActivity;
        // Cancel captures this dialog rather than the static field, so it closes its own dialog
        // even after a later showDialog replaces the field.
        final Dialog shownDialog = dialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
                if (finalIsFinishActivity) {
                    activity.finish();
                }
            }
        });
        dialog.setContentView(view);
        // Activity.isDestroyed exists from API 17, so older versions check isFinishing instead. If
        // the activity is gone, the dialog is quietly not shown.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }

    }

    /**
     * The field is cleared only when the dialog is still showing. A dialog closed by its cancel
     * button stays referenced until the next showDialog.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
