package com.vivo.floatingball;

class ShowTask implements Runnable {
    final StateChangeTask stateTask;

    ShowTask(StateChangeTask statechangetask) {
        stateTask = statechangetask;
    }

    @Override
    public void run() {
        // Posted by StateChangeTask after ballState is set to 3.
        stateTask.manager.onReverseOrderAnimationEnd();
    }
}
