/*
 * Applies a saved anchor and a given position to the manager and saves them under the manager's
 * current rotation.
 */
package com.vivo.floatingball;

class NavigationPositionTask implements Runnable {
	
	final UpslideVisibilityRunnable task;
	final FloatingBallSavedState info;
    final int position;

    NavigationPositionTask(UpslideVisibilityRunnable task, FloatingBallSavedState info, int position) {
        this.task = task;
        this.info = info;
        this.position = position;
    }

    @Override
    public void run() {
    	// Both fields are assigned before saveBallPosition, which reads them back from the
    	// manager.
    	task.manager.alongEdge = info.anchor;
    	task.manager.translation = position;
    	task.manager.configuration.saveBallPosition(task.manager.currentRotation, task.manager.alongEdge, task.manager.translation);
    }
}
