/*
 * Receives a place's detail bean, or showReload when the request fails or its status is not
 * "true".
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.bean.RoomDetailBean;
import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 房间详情
 */
public interface RoomDetailView extends BaseView {
    void showDetail(RoomDetailBean bean);
    void showReload();
}
