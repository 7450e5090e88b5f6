// Stand-in for the lzy view-core AlphaView (not on Maven Central): a bottom tab whose text colour
// follows how far it is selected.
package com.lzy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaView extends TextView {

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconAlpha(0);
    }

    /** 0 not selected, 1 selected. */
    public void setIconAlpha(float alpha) {
        int grey = 0x99, blue = 0x1E;
        setTextColor(Color.rgb((int) (grey + (blue - grey) * alpha), (int) (grey + (0x88 - grey) * alpha), (int) (grey + (0xE5 - grey) * alpha)));
    }
}
