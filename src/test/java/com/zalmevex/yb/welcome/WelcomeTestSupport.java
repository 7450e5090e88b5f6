package com.zalmevex.yb.welcome;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the welcome module's tests. */
public class WelcomeTestSupport {

    /** Text of the latest toast, also of ToastUtil's toasts with their own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(com.zalmevex.commons.R.id.toast_text)).getText().toString();
    }
}
