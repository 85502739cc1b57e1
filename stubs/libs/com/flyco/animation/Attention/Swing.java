// Stand-in for FlycoAnimation's com.flyco.animation.Attention.Swing (the library is not served here).
package com.flyco.animation.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Rocks the view around its centre with a shrinking swing until it rests straight.
 */
public class Swing extends BaseAnimatorSet {
    public Swing() {
        duration = 1000;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.ROTATION, 10f, -10f, 6f, -6f, 3f, -3f, 0f));
    }
}
