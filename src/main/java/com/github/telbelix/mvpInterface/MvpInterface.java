/*
 * Groups the view contract that presenters call: access to the intent, context and activity, a
 * Handler for posting work, and the StatusController for switching loading or error states.
 */
package com.github.telbelix.mvpInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.github.telbelix.view.statusView.StatusController;

public interface MvpInterface {
    /**
     * presenter可调用的视图方法，BaseActivity与BaseFragment实现
     */
    interface ViewInterface {
        Intent getIntent();
        Context getContext();
        Activity getActivity();
        Handler getHandler();
        StatusController getStatusController();
    }
}
