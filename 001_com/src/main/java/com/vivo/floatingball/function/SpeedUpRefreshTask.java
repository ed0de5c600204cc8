/*
 * Fallback posted 8 s after SpeedUpStartEvent; it ends the speed-up display if no finish event
 * cancelled it first.
 */
package com.vivo.floatingball.function;

class SpeedUpRefreshTask implements Runnable{
    final SpeedUpFunction owner;

    SpeedUpRefreshTask(SpeedUpFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finishSpeedUp();
    }
}
