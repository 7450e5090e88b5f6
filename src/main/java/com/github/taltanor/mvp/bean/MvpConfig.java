/*
 * Serializable holder for the app-wide view settings that BaseActivity and BaseFragment read from
 * Mvp.config: a style resource for their themed context, a color resource for the bars, and an
 * optional shared StatusView.
 */
package com.github.taltanor.mvp.bean;

import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;

import com.github.taltanor.mvp.view.StatusView;

import java.io.Serializable;

/**
 * MVP全局初始化配置
 */

public class MvpConfig implements Serializable{
    /**
     * Both resource ids start at -1 until a setter runs, and the base views pass them straight to
     * resource lookups.
     */
    @StyleRes
    private int mStyle = -1;
    @ColorRes
    private int baseColor = -1;
    private StatusView statusView;

    public int getmStyle() {
        return mStyle;
    }

    public void setmStyle(int mStyle) {
        this.mStyle = mStyle;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public StatusView getStatusView() {
        return statusView;
    }

    public void setStatusView(StatusView statusView) {
        this.statusView = statusView;
    }
}
