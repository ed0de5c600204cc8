/*
 * A Runnable that calls showDialog on the ScanHelper it was constructed with.
 */
package com.vivo.floatingball.util;

class CallbackRunnable implements Runnable {

    final ScanHelper owner;

    CallbackRunnable(ScanHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showDialog();
    }
}
