/*
 * Commands that switch a status container between loading, error, normal and reload states, plus a
 * reload variant that takes text.
 */
package com.github.taltanor.mvp.view.status;

/**
 * 控制StatusView显示哪一种视图
 */
public interface StatusController {
    void showLoadingView();

    void showErrorView();

    void showNormalView();

    void showReloadView();

    /**
     * 显示带提示文字的重新加载视图
     */
    void showReloadView(String text);
}
