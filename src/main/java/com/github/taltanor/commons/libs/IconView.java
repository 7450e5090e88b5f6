package com.github.taltanor.commons.libs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图标文字视图：与 com.zalmevex.commons.libs.IconView 同一个控件，布局里写这个名字时两边的代码都能取用
 */
public class IconView extends com.zalmevex.commons.libs.IconView {

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
