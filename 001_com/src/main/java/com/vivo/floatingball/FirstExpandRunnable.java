package com.vivo.floatingball;

class FirstExpandRunnable implements Runnable {

    final FloatingBallManager owner;

    FirstExpandRunnable(FloatingBallManager floatingBallManager) {
        owner = floatingBallManager;
    }

    public void run() {
        owner.animatedIdleView.setAlpha(1.0f);
    }
}
