/*
 * Y-axis scroller callback: each frame copies the scroller's y into the helper and notifies
 * listeners with type 1. On stop it reports a non-canceled end, but only while the helper is still
 * animating and its edge check returns true.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.scroller.AnimationCallback;

class OwnerPositionCallback implements AnimationCallback {
    final WaterSlideEdgeHelper owner;

    OwnerPositionCallback(WaterSlideEdgeHelper o) {
        owner = o;
    }

    @Override
    public void stop() {
        // The animating check keeps the end from being reported twice, because notifyAnimEnd
        // clears that flag.
        if (owner.checkEdgeOverScroll() && owner.animating) {
            owner.notifyAnimEnd(false);
        }
    }

    @Override
    public void update() {
        owner.currentY = owner.yScroller.getCurrentY();
        owner.notifyPositionChanged(owner.currentX, owner.currentY, 1);
    }
}
