// Stand-in for the lzy HeaderViewPager (not on Maven Central): a vertical layout whose first child
// (the header) scrolls away before the current page's list scrolls, reporting the scroll.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {
    private HeaderScrollHelper.ScrollableContainer container;
    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private float lastY;
    private int maxY;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.container = container;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = header.getMeasuredHeight();
        }
        // 内容区域比可见高度多出头部的高度，头部滑出后内容占满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    private boolean listAtTop() {
        View list = container == null ? null : container.getScrollableView();
        return list == null || !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) lastY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            return Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < maxY) || (dy > 0 && getScrollY() > 0 && listAtTop()));
        }
        return false;
    }

    /**
     * Moving the finger scrolls only by the distance moved. Nothing keeps scrolling after the
     * finger lifts, unlike the library's HeaderViewPager, which flings the header with the release
     * speed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - ev.getY()));
        }
        lastY = ev.getY();
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) onScrollListener.onScroll(y, maxY);
    }
}
