/*
 * WebView that keeps the last text-selection ActionMode it started so that mode can be closed
 * later. The host calls onPageLoaded and onHostPause, and both finish and forget that mode.
 */
package com.zalmevex.yb.welcome.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

/**
 * 带自定义文字选择菜单的 WebView：记住当前的选择菜单，页面离开前台时关闭它
 */
public class CustomActionWebView extends WebView {
    private ActionMode actionMode;

    public CustomActionWebView(Context context) {
        super(context);
    }

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both startActionMode overloads store the result, which may be null when no mode starts,
        // so dismissAction checks for null before finishing it.
        actionMode = super.startActionMode(callback);
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        actionMode = super.startActionMode(callback, type);
        return actionMode;
    }

    /** 页面加载完成：关闭上一页留下的选择菜单 */
    public void onPageLoaded() {
        dismissAction();
    }

    /** 宿主暂停：关闭选择菜单 */
    public void onHostPause() {
        dismissAction();
    }

    private void dismissAction() {
        if (actionMode != null) {
            actionMode.finish();
            // Cleared after finishing, so a second call does nothing.
            actionMode = null;
        }
    }
}
