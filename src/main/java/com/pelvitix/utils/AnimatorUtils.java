/*
 * Wraps PropertyValuesHolder.ofFloat for a View's rotation and X/Y translation; the values are the
 * keyframes, so translationY(0, -40, 0) moves the view 40 pixels up and back.
 */
package com.pelvitix.utils;

import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Short builders for the property holders passed to ObjectAnimator.ofPropertyValuesHolder.
 */
public class AnimatorUtils {

    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat(View.ROTATION, values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, values);
    }
}
