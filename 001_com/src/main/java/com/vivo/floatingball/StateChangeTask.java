package com.vivo.floatingball;

class StateChangeTask implements Runnable {
    final FloatingBallManager manager;

  StateChangeTask(FloatingBallManager floatingballmanager) {
         manager = floatingballmanager;
     }
  @Override
  public void run() {
     // The state is set before posting, so onReverseOrderAnimationEnd runs with ballState already
     // 3.
     manager.ballState = 3;
     manager.mainHandler.post(new ShowTask(this));

    }
}
