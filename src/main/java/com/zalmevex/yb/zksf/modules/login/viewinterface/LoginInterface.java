/*
 * View callbacks that LoginPresenter drives: input missing, login success or failure, and filling
 * in the name and password fields when it starts.
 */
package com.zalmevex.yb.zksf.modules.login.viewinterface;

import com.github.taltanor.mvp.mvpInterface.MvpInterface;

public interface LoginInterface extends MvpInterface.ViewInterface{
    /**
     * 没有输入信息
     */
    void notInput();

    /**
     * 登录成功
     */
    void loginSuccess();

    /**
     * 登录失败
     */
    void loginError();

    void networkError();

    void setUpNamePassword();
}
