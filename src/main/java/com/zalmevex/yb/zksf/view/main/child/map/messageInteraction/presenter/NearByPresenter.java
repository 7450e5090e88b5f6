/*
 * Only attaches NearByView to BasePresenter; init is empty and no request is made.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.presenter;

import com.zalmevex.yb.zksf.mvp.base.BasePresenter;
import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view.NearByView;

/**
 * 附近：数据随面板参数传入，无需请求
 */
public class NearByPresenter extends BasePresenter<NearByView> {

    public NearByPresenter(NearByView view) {
        super(view);
    }

    @Override
    public void init() {
    }
}
