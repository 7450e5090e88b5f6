/*
 * Flags for DialogUtils.showDialog that choose whether the dialog is cancelable and whether its
 * cancel button finishes the activity.
 */
package com.github.taltanor.commons.dialog;

public enum DialogFeature {

    /**
     * 点击dialog外POP消失
     */
    CAN_CANCELABLE,

    /**
     * 点击dialog外POP不消失(默认)
     */
    NOT_CANCELABLE,

    /**
     * 点击dialog取消按钮后finish当前所在Activity。
     */
    FINISH_ACTIVITY,

    /**
     * 点击dialog取消按钮后不finish当前所在Activity.(默认)
     */
    NOT_FINISH_ACTIVITY
}
