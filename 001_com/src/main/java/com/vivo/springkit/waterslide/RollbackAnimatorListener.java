package com.vivo.springkit.waterslide;

/**
 * Same end report as XAnimatorListener.
 */
class RollbackAnimatorListener extends XAnimatorListener {
    RollbackAnimatorListener(WaterSlideEdgeHelper owner) {
        super(owner);
    }
}
