/*
 * Runs on mainHandler and redraws the owner's icon from the current setting through updateState.
 */
package com.vivo.floatingball.function;

class SuperResolutionRefreshTask implements Runnable{
    final SuperResolutionObserver owner;

    SuperResolutionRefreshTask(SuperResolutionObserver owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.updateState();
    }
}
