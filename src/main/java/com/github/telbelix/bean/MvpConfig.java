/*
 * Carries display settings: a StatusView reference plus a style and a base color kept as ints.
 */
package com.github.telbelix.bean;

import com.github.telbelix.view.StatusView;

import java.io.Serializable;

public class MvpConfig implements Serializable {
    private StatusView statusView;
    /**
     * Both ints start at -1, so a caller cannot tell a stored -1 from a value that was never set.
     */
    private int mStyle = -1;
    private int baseColor = -1;


    public int getBaseColor() {
        return baseColor;
    }

    public StatusView getStatusView() {
        return statusView;
    }

    public int getmStyle() {
        return mStyle;
    }


    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public void setStatusView(StatusView statusView) {
        this.statusView = statusView;
    }

    public void setmStyle(int mStyle) {
        this.mStyle = mStyle;
    }
}
