/*
 * Callbacks for a building panel that gets its data as a raw JSON object, with separate loading
 * and reload states.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 建筑信息面板
 */
public interface MessageInteractionView extends BaseView {
    void showLoading();
    void hideLoading();
    void showReload();
    void bindData(JSONObject dataLists);
}
