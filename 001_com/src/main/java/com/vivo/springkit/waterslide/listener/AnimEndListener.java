package com.vivo.springkit.waterslide.listener;

/**
 * Told when a water-slide release animation settles (WaterSlideAnimBase.notifyAnimEnd).
 */
public interface AnimEndListener {
    void onAnimEnd(boolean canceled);
}
