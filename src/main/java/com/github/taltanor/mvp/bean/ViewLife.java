/*
 * Integer codes that Presenter stores in viewLife as each view lifecycle callback reaches it.
 */
package com.github.taltanor.mvp.bean;

/**
 * view 的生命周期，用于Presenter中判断控件是否存活
 */
public class ViewLife {
    public static final int ONCREATE = 0;
    public static final int ONPAUSE = 1;
    public static final int ONDESTORY = 2;
    public static final int ONCREATEVIEW = 3;
}
