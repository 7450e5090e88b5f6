package com.zalmevex.library.touchslide;

import android.support.v4.app.Fragment;

/**
 * 抽屉拖动监听
 */
public interface OnSlideListener {
    /** 拖动中, height 为内容高度 */
    void onSlide(Fragment fragment, int height);

    /** 松手后, status: 1 展开到最大, 2 收起, 3 停在内容高度 */
    void onSlideEnd(Fragment fragment, int status);
}
