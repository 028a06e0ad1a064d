package com.github.mikephil.chartingMobi.animation;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;

/**
 * Interface that allows custom easing functions to be applied to the animator phase.
 */
@SuppressLint("NewApi")
public interface EasingFunction extends TimeInterpolator {

    /**
     * Returns the result of an easing function based on the input time.
     */
    @Override
    float getInterpolation(float input);

}
