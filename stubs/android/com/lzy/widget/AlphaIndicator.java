// Stand-in for the lzy view-core AlphaIndicator (not on Maven Central): a row of AlphaView tabs,
// one per page of a ViewPager; a tap on a tab shows its page.
package com.lzy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlphaIndicator extends LinearLayout {

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) return;
        if (getChildCount() != viewPager.getAdapter().getCount())
            throw new IllegalArgumentException("LinearLayout的子View数量必须和ViewPager条目数量一致");
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((AlphaView) getChildAt(i)).setIconAlpha(i == position ? 1 : 0);
        }
    }
}
