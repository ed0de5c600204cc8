package com.vivo.springkit.spring;

import androidx.dynamicanimation.animation.FloatValueHolder;

/**
 * The value a FlingAnimation moves; it hands on to androidx's FloatValueHolder.
 */
public class SpringAnimator {
    final FloatValueHolder holder = new FloatValueHolder();

    public void setValue(float value) {
        holder.setValue(value);
    }

    public FloatValueHolder getHolder() {
        return holder;
    }
}
