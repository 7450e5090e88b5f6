/*
 * Receives a publish result; an error carries the server's message or a fixed one.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 发布动态
 */
public interface PutInteractionView extends BaseView {
    void onPublishSuccess();
    void onPublishError(String message);
}
