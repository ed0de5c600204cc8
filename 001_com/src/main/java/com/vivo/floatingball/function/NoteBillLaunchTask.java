package com.vivo.floatingball.function;

class NoteBillLaunchTask implements Runnable{
    final NoteBillStartTask owner;

    NoteBillLaunchTask(NoteBillStartTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted to mainHandler, so openBill runs on that thread.
        this.owner.owner.owner.openBill();
    }
}
