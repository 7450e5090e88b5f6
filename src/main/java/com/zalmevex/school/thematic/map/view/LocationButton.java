/*
 * Shows a location icon that turns into a spinning loading indicator while locating. All three
 * constructors inflate the same layout into this FrameLayout and build one shared rotation
 * animator. showProgress and hideProgress then swap the three child views and start or cancel that
 * animator, so they are meant to be called in pairs on the UI thread.
 */
package com.zalmevex.school.thematic.map.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmevex.school.thematic.map.R;

public class LocationButton extends FrameLayout {

    /**
     * Runs from 0 to 360 degrees over 1000 ms and repeats forever, so it stops only when
     * hideProgress cancels it.
     */
    ValueAnimator rotateAnimator;
    private View locationIcon;
    private View loadingView;
    private View loadingBackgroundView;

    public LocationButton(Context context) {
        super(context);
        initView();
    }

    public LocationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly, which is
        // why findViewById works right after.
        LayoutInflater.from(getContext()).inflate(R.layout.location_button_layout, this);
        locationIcon = findViewById(R.id.map_location);
        loadingView = findViewById(R.id.map_loading);
        loadingBackgroundView = findViewById(R.id.map_loading_bg);
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Each frame sets an absolute angle; for example, halfway through a cycle the
                // value is 180.
                loadingView.setRotation(value);
            }
        });
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /** 定位中: 显示转圈 */
    public void showProgress() {
        loadingBackgroundView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        locationIcon.setVisibility(GONE);
        rotateAnimator.start();
    }

    /** 定位结束: 显示定位图标 */
    public void hideProgress() {
        // Cancelling first stops rotation updates before the spinner is hidden; its last angle
        // stays but cannot be seen.
        rotateAnimator.cancel();
        loadingBackgroundView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        locationIcon.setVisibility(VISIBLE);
    }
}
