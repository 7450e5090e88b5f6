/*
 * Keeps one global MvpConfig in a static field; each init call replaces it.
 */
package com.github.taltanor.mvp.bean;

public class Mvp {
    public static MvpConfig config;

    /**
     * mvp全局初始化配置
     */
    public static void init(MvpConfig c){
        config = c;
    }
}
