package com.vivo.floatingball;

class ShowTask implements Runnable {
    final ReverseAnimationRunnable stateTask;

    ShowTask(ReverseAnimationRunnable statechangetask) {
        stateTask = statechangetask;
    }

    @Override
    public void run() {
        // Posted by ReverseAnimationRunnable after ballState is set to 3.
        stateTask.manager.floatingBallReverseOrderAnimationEnd();
    }
}
