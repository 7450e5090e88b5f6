/*
 * Countdown popup that fills the screen width, with height wrapping the pop_pro layout. Callers
 * update progressBar and textView directly through the public fields and show the popup centred
 * over a parent view.
 */
package com.zalmevex.yb.welcome.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmevex.yb.welcome.R;

/**
 * 倒计时提示窗：进度条与倒计时文字
 */
public class ProPopWindow extends PopupWindow {
    public ProgressBar progressBar;
    public TextView textView;

    public ProPopWindow(Activity activity) {
        super(View.inflate(activity, R.layout.pop_pro, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = (ProgressBar) getContentView().findViewById(R.id.progressBar);
        textView = (TextView) getContentView().findViewById(R.id.textView);
        // Outside touch together with focus lets a tap outside the popup, or the back key, close
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showPopupWindow(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
