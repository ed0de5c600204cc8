/*
 * Copies a saved anchor and a given position into the manager and saves them for the manager's
 * rotation through ballSettings.
 */
package com.vivo.floatingball;

class NavigationPositionTaskCopy implements Runnable {

    final UpslideTask task;
    final FloatingBallSavedState info;

    final int position;

    NavigationPositionTaskCopy(UpslideTask task, FloatingBallSavedState info, int position) {
        this.task = task;
        this.info = info;
        this.position = position;
    }

    @Override
    public void run() {
        // Fields are set first because savePosition is passed the values it reads back from the
        // manager.
        task.manager.alongEdgeMode = this.info.anchor;
        task.manager.translation = position;
        task.manager.ballSettings.savePosition(task.manager.rotation, task.manager.alongEdgeMode, task.manager.translation);
    }
}
