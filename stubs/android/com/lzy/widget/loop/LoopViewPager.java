// Stand-in for the lzy LoopViewPager (not on Maven Central): a ViewPager for the banner that goes
// back to the first page after the last one every few seconds.
package com.lzy.widget.loop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1)
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            postDelayed(this, 4000);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, 4000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
