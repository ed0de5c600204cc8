/*
 * X-axis counterpart of the y callback: each frame copies the scroller's x into the helper and
 * notifies listeners with type 1. When x stops, any running y fling is cancelled first, then the
 * end is reported once, under the same edge-check and animating condition.
 */
package com.vivo.springkit.waterslide;

import com.vivo.springkit.scroller.AnimationCallback;

class OwnerStopUpdateCallback implements AnimationCallback {
    final WaterSlideEdgeHelper owner;

    OwnerStopUpdateCallback(WaterSlideEdgeHelper o) {
        owner = o;
    }

    @Override
    public void stop() {
        if (owner.yFling != null && owner.yFling.isRunning()) {
            owner.yFling.cancel();
        }
        if (owner.checkEdgeOverScroll() && owner.animating) {
            owner.notifyAnimEnd(false);
        }
    }

    @Override
    public void update() {
        owner.currentX = owner.xScroller.getCurrentX();
        owner.notifyPositionChanged(owner.currentX, owner.currentY, 1);
    }
}
