/*
 * Gives fragments the same JPushInterface and MobclickAgent pause and resume reporting as the
 * activity base, passing getContext() to both instead of the fragment itself.
 */
package com.zalmevex.yb.zksf.modules.base;

import cn.jpush.android.api.JPushInterface;

import com.github.taltanor.mvp.view.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseUmengFragment extends BaseFragment {
    @Override
    public void onPause() {
        JPushInterface.onPause(getContext());
        MobclickAgent.onPause(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        JPushInterface.onResume(getContext());
        MobclickAgent.onResume(getContext());
        super.onResume();
    }
}
