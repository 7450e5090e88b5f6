package com.zalmevex.yb.zksf.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Presenter 所见的视图
 */
public interface BaseView {
    Activity getActivtiy();

    Context getContext();

    Handler getHanler();
}
