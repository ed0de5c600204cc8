/*
 * Runs the application's initDeferred step whenever something executes this Runnable.
 */
package com.vivo.floatingball;

class ApplicationInitTask implements Runnable {

    final FloatingBallApplication application;

    ApplicationInitTask(FloatingBallApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.initDeferred();
    }
}
