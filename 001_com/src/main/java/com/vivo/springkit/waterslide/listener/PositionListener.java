package com.vivo.springkit.waterslide.listener;

/**
 * Told each new window position (WaterSlideAnimBase.notifyPositionChanged): type 2 for drag and
 * release-animator moves, 1 for scroller-driven moves.
 */
public interface PositionListener {
    void onPositionChanged(int x, int y, int type);
}
