package com.vivo.springkit.waterslide;

/**
 * Same end report as XAnimatorListener.
 */
class YAnimatorListener extends XAnimatorListener {
    YAnimatorListener(WaterSlideEdgeHelper owner) {
        super(owner);
    }
}
