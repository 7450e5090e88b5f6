package com.zalmevex.yb.zksf.modules.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class maxListView extends ListView {
    public maxListView(Context context) {
        super(context);
    }

    public maxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with an unbounded height so every item is laid out (for use inside scrolling containers)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
