/*
 * Reload panel whose content comes entirely from reload_layout, which each constructor inflates
 * into the view itself; the screens that own it attach the click handling.
 */
package com.github.telbelix.view.statusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalmevex.commons.R;

/**
 * @内容 重新加载页面
 */

public class ReloadView extends FrameLayout {

    public ReloadView(Context context) {
        super(context);
        init();
    }

    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.reload_layout, this);
    }
}
