/*
 * A SurfaceView subclass with only the context constructor, adding no behaviour of its own.
 */
package com.zalmevex.school.thematic.map.haiKang;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 多画面预览中的一个播放窗口
 */
public class PlaySurfaceView extends SurfaceView {

    public PlaySurfaceView(Context context) {
        super(context);
    }
}
