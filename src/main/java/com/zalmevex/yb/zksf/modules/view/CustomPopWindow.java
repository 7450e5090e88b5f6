/*
 * Base for popups built from one layout. The constructor inflates the layout and wraps it in a
 * focusable PopupWindow of the given size. It then runs the subclass hooks initView and initEvent
 * before initWindow sets up dismissal on an outside touch.
 */
package com.zalmevex.yb.zksf.modules.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 自定义弹出窗：子类在initView中取布局里的控件
 */
public abstract class CustomPopWindow {
    private final View contentView;
    private final PopupWindow popupWindow;

    public CustomPopWindow(Context context, int layoutRes, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, width, height, true);
        // These hooks run inside the superclass constructor, before any subclass field
        // initializers or constructor body, so they must reach views through getContentView rather
        // than through subclass fields.
        initView();
        initEvent();
        initWindow();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * 点击外部关闭
     */
    protected void initWindow() {
        // A background drawable, here a fully transparent color, is set together with
        // outside-touchable so that a touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 相对锚点的对齐方式
     */
    public static class LayoutGravity {

        public LayoutGravity(int gravity) {
        }
    }
}
