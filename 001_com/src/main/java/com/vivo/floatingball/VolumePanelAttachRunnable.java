package com.vivo.floatingball;

/**
 * Places the volume panel once the animated ball holds it.
 */
class VolumePanelAttachRunnable implements Runnable {
    final FloatingBallManager manager;

    VolumePanelAttachRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.volumePanel.updatePosition();
    }
}
