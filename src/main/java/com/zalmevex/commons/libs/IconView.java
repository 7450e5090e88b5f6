package com.zalmevex.commons.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字视图
 */
public class IconView extends TextView {

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
