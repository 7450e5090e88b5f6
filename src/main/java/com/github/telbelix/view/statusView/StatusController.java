/*
 * Switches a status container among loading, error, normal and reload states; there is no overload
 * taking prompt text.
 */
package com.github.telbelix.view.statusView;

/**
 * 控制StatusView显示哪一种视图
 */
public interface StatusController {
    void showLoadingView();

    void showErrorView();

    void showNormalView();

    void showReloadView();
}
