package com.smarthome.smartMattress.healthRecord;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change with depth: the page leaving to the left slides away as usual, the page coming from
 * the right grows out of the background and fades in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Off screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // Moving to the left: the default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // Coming from the right: held in place against the slide, faded and scaled down.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Off screen to the right.
            view.setAlpha(0);
        }
    }
}
