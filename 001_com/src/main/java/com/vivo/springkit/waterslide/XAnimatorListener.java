package com.vivo.springkit.waterslide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Reports the end of a WaterSlideEdgeHelper x, y or rollback animator once nothing else moves,
 * as its fling end listeners do.
 */
class XAnimatorListener extends AnimatorListenerAdapter {
    final WaterSlideEdgeHelper owner;

    XAnimatorListener(WaterSlideEdgeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.checkEdgeOverScroll() && owner.animating) {
            owner.notifyAnimEnd(false);
        }
    }
}
