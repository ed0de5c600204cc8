/*
 * Task that sends the host's elevation spring animation back to its base elevation.
 */
package com.vivo.floatingball.util;

class PositionAnimRunnable implements Runnable {
    final IconDragAnimator host;

    PositionAnimRunnable(IconDragAnimator host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.elevationAnimation.animateToFinalPosition(host.baseElevation);
    }
}
