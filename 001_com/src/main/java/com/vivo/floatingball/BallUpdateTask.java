/*
 * Pushes the manager's current rotation to the function host view, the idle view and the shortcut
 * manager, and then lays out the volume panel again.
 */
package com.vivo.floatingball;

class BallUpdateTask implements Runnable {
    final FloatingBallManager manager;

    BallUpdateTask(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        manager.funcHostView.updateRotation(manager.rotation);
        manager.animatedIdleView.onRotationChanged(manager.rotation);
        manager.appShortcutsManager.updateRotation(manager.rotation);
        manager.volumePanel.updateLayout();
    }
}
