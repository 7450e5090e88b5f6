/*
 * Makes every subclass activity report pause and resume to JPushInterface and MobclickAgent,
 * calling both before the BaseActivity super method so subclasses need not do it themselves.
 */
package com.zalmevex.yb.zksf.modules.base;

import cn.jpush.android.api.JPushInterface;

import com.github.taltanor.mvp.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseUmengActivity extends BaseActivity {

    @Override
    protected void onPause() {
        JPushInterface.onPause(getContext());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(getContext());
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
