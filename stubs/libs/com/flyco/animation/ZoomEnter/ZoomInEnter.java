// Stand-in for FlycoAnimation's com.flyco.animation.ZoomEnter.ZoomInEnter (the library is not served here).
package com.flyco.animation.ZoomEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Grows the view from half size while it fades in.
 */
public class ZoomInEnter extends BaseAnimatorSet {
    public ZoomInEnter() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
    }
}
