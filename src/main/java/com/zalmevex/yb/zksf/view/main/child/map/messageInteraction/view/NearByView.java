package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.view;

import com.zalmevex.yb.zksf.mvp.view.BaseView;

/**
 * 附近的课程、设施、人员
 */
public interface NearByView extends BaseView {
}
