// Stand-in for FlycoAnimation's SlideTopExit (not served on Maven Central): slides the view out upwards.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, -250), ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
