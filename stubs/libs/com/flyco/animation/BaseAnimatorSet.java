// Stand-in for FlycoAnimation's com.flyco.animation.BaseAnimatorSet (the library is not served here).
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation played on a view: subclasses fill animatorSet in setAnimation, playOn starts it.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
