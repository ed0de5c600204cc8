package com.vivo.springkit.scroller;

/**
 * Told by a FrictionScroller on each frame (update) and when it settles (stop).
 */
public interface AnimationCallback {
    void stop();

    void update();
}
