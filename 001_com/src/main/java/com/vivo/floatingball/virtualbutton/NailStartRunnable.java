/*
 * VirtualButtonManager.start posts this with a 100 ms delay to send the nail-service start
 * broadcast.
 */
package com.vivo.floatingball.virtualbutton;

class NailStartRunnable implements Runnable {
    final VirtualButtonManager manager;

    NailStartRunnable(VirtualButtonManager virtualButtonManager) {
        this.manager = virtualButtonManager;
    }

    @Override
    public void run() {
        this.manager.sendNailStartBroadcast();
    }
}
