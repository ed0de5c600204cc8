package com.vivo.floatingball;

class AlphaResetRunnable implements Runnable {

    final FloatingBallManager owner;

    AlphaResetRunnable(FloatingBallManager floatingBallManager) {
        owner = floatingBallManager;
    }

    public void run() {
        owner.animatedIdleView.setAlpha(1.0f);
    }
}
