package com.vivo.floatingball;

class NavigationPositionTask implements Runnable {
	
	final UpslideTask task;
	final FloatingBallSavedState info;
    final int position;

    NavigationPositionTask(UpslideTask task, FloatingBallSavedState info, int position) {
        this.task = task;
        this.info = info;
        this.position = position;
    }

    /**
     * Runs when the move animation ends. It adopts the saved anchor and the new position, then
     * persists both for the current rotation.
     */
    @Override
    public void run() {
    	task.manager.alongEdgeMode = info.anchor;
    	task.manager.translation = position;
    	task.manager.ballSettings.savePosition(task.manager.rotation, task.manager.alongEdgeMode, task.manager.translation);
    }
}
