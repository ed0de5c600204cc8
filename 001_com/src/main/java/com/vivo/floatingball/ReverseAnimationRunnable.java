package com.vivo.floatingball;

class ReverseAnimationRunnable implements Runnable {
    final FloatingBallManager manager;

  ReverseAnimationRunnable(FloatingBallManager floatingballmanager) {
         manager = floatingballmanager;
     }
  @Override
  public void run() {
     // The state is set before posting, so floatingBallReverseOrderAnimationEnd runs with ballState already
     // 3.
     manager.ballState = 3;
     manager.handler.post(new ShowTask(this));

    }
}
