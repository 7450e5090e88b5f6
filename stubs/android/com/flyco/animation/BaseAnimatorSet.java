// Stand-in for FlycoAnimation's BaseAnimatorSet (com.flyco.animation, not served on Maven Central): an animation played on a view.
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        setAnimation(view);
        animatorSet.setDuration(500).start();
    }
}
