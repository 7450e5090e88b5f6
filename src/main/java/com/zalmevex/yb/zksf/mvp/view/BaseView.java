package com.zalmevex.yb.zksf.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Presenter 所见的视图：所在的 Activity、主线程 Handler 与 Context
 */
public interface BaseView {
    Handler getHanler();

    Activity getActivtiy();

    Context getContext();
}
