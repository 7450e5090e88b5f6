/*
 * Process-wide holder for the MVP config; it stays null until init runs, and each init call
 * replaces it.
 */
package com.github.telbelix.bean;

public class Mvp {
    public static MvpConfig config;

    /**
     * mvp全局初始化配置
     */
    public static void init(MvpConfig c) {
        config = c;
    }
}
