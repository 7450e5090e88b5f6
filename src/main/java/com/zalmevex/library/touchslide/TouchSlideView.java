/*
 * Builds a drawer layout from an inflated layout: a touch strip whose drags resize a content area
 * that hosts a fragment. A drag (ACTION_MOVE) changes the content height directly. On release it
 * animates to the full maxHeight, to the last height set through setContentViewHeight, or to zero,
 * and reports the outcome to the OnSlideListener. Every height animation goes through one shared
 * animator, and starting a new one cancels the previous one. Dragging does nothing until
 * setContentView has put a fragment's view into the content area.
 */
package com.zalmevex.library.touchslide;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmevex.library.R;

/**
 * 抽屉式布局
 */
public class TouchSlideView extends FrameLayout implements View.OnTouchListener {
    private LinearLayout touchView;
    private LinearLayout contentView;
    private Fragment fragment;
    private OnSlideListener slideListener;
    /**
     * Last slide outcome: -1 untouched, 1 shown fully, 2 collapsed, 3 settled at
     * contentViewHeight; onTouch changes it only when both a listener and a fragment are present.
     */
    private int status = -1;
    private int touchViewHeight = 0;
    private int maxHeight=0;
    /**
     * Settle height used on release; it only changes when a setContentViewHeight animation ends.
     */
    private int contentViewHeight=0;
    private ValueAnimator heightAnimator;

    public TouchSlideView(Context context) {
        super(context);
        init();
    }

    public TouchSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_touch_slide, this);
        touchView = (LinearLayout) findViewById(R.id.touch_view);
        touchView.setOnTouchListener(this);
        contentView = (LinearLayout) findViewById(R.id.content_view);
        touchViewHeight = touchView.getMeasuredHeight();
    }

    public void hideTouchView() {
        touchView.setVisibility(GONE);
    }

    public void showTouchView() {
        touchView.setVisibility(VISIBLE);
    }

    /**
     * The fragment goes into the content container through the activity's fragment manager, so the
     * drawer's content comes from that transaction and not from views added here.
     */
    public void setContentView(FragmentActivity activity, Fragment fragment) {
        this.fragment = fragment;
        contentView.removeAllViews();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_view, fragment);
        fragmentTransaction.commit();
    }

    public void removeContentView(FragmentActivity activity) {
        contentView.removeAllViews();
        if (fragment != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        this.fragment = null;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    /**
     * Animates the content height through the given values over 500 ms, writing each value into
     * the layout params and requesting a layout pass.
     */
    public void setHideView(int... value) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        ValueAnimator animation = ValueAnimator.ofInt(value);
        heightAnimator = animation;
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                contentView.requestLayout();
            }
        });
        animation.setDuration(500);
        animation.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no content child the event is not consumed, so the strip cannot be dragged open
        // while the drawer is empty.
        if (contentView.getChildCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // y is relative to the touch strip, so dragging upward gives a negative y and
                // subtracting it grows the height; a result of zero or less is ignored, so the
                // height never drops to zero while dragging.
                int y = (int) event.getY();
                if (contentView.getLayoutParams().height - y > 0) {
                    if (this.slideListener != null && fragment != null) {
                        slideListener.onSlide(fragment, contentView.getLayoutParams().height - y);
                    }
                    contentView.getLayoutParams().height = contentView.getLayoutParams().height - y;
                    contentView.requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                y = (int) event.getY();
                // Example with contentViewHeight 200: height 280 and y 20 gives 260 > 200, status
                // 3, animating 260→200; height 150 and y 20 gives 130, status 2, animating 130→0;
                // a release above the strip (y -50) gives status 1, animating toward maxHeight.
                if (y >= 0) {
                    if (contentView.getLayoutParams().height - y > contentViewHeight) {
                        if (this.slideListener != null && fragment != null) {
                            status = 3;
                            slideListener.onSlideEnd(fragment, status);
                        }
                        setHideView(contentView.getLayoutParams().height - y, contentViewHeight);
                    } else if (contentView.getLayoutParams().height - y > 0) {
                        if (this.slideListener != null && fragment != null) {
                            status = 2;
                            slideListener.onSlideEnd(fragment, status);
                        }
                        setHideView(contentView.getLayoutParams().height - y, 0);
                    }
                } else {
                    //显示完全
                    if (this.slideListener != null && fragment != null) {
                        status = 1;
                        slideListener.onSlideEnd(fragment, status);
                    }
                    setHideView(contentView.getLayoutParams().height - y, maxHeight);
                }
                break;
        }
        return true;
    }

    /**
     * Without layout params there is no height to animate from, so the call does nothing.
     */
    public void setContentViewHeight(final int height){
        if (contentView.getLayoutParams() == null) {
            return;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(contentView.getLayoutParams().height, height);
        heightAnimator = valueAnimator;
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                contentView.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The new settle height takes effect here, so releases during this animation still
                // compare against the old value.
                contentViewHeight = height;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /** 回到未拖动过的状态 */
    public void reset() {
        // Only the status goes back to -1; the content height is left as it is.
        status = -1;
    }

    /** 收起内容 */
    public void close() {
        status = 2;
        // Math.max keeps the animation from starting below zero if the layout params hold a
        // negative value.
        setHideView(Math.max(contentView.getLayoutParams().height, 0), 0);
    }

    public int getStatus(){
        return status;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
