package com.vivo.floatingball;

/**
 * Posted for the nominal end of a collapse: the collapse guard set when the collapse animation
 * starts ends here as well, even when the end runnable of the function host was not reached.
 */
class CollapseFinishRunnable implements Runnable {
    final FloatingBallManager manager;

    CollapseFinishRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.duringToggleAnim = false;
    }
}
