/*
 * A dialog with a given theme and layout whose width is a fraction of the screen width: 0.8 unless
 * setWidthRatio changes it before show.
 */
package com.zalmevex.yb.zksf.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 自定义布局的对话框，宽度为屏幕宽度的一定比例
 */
public class CustomDialog extends Dialog {
    private double widthRatio = 0.8;

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }

    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Applied after super.show(); at 0.8, a 1080-pixel-wide screen gives 864.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        getWindow().setAttributes(params);
    }
}
