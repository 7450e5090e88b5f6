/*
 * A bare View with only the inflation constructor, so it can be declared in XML but draws nothing
 * of its own.
 */
package com.zalmevex.yb.zksf.view.main.child.map.messageInteraction.chat.bouncecircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 私信列表上的未读提示圆点
 */
public class BounceCircle extends View {

    public BounceCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
