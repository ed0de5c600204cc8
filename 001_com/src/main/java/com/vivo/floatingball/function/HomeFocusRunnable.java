/*
 * Runs on the owner's mainHandler about 100 ms after a home click. It injects the HOME key and,
 * another 100 ms later, sends ChangeExpandedFloatingBallFocusableEvent(true), which undoes the
 * false that HomeFunction.triggerAction sent before posting this runnable.
 */
package com.vivo.floatingball.function;

import android.view.KeyEvent;

import com.vivo.floatingball.events.ChangeExpandedFloatingBallFocusableEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.util.SystemServicesProxy;

class HomeFocusRunnable implements Runnable{
    final HomeFunction owner;

    HomeFocusRunnable(HomeFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        // Inject a HOME key press (down, then up)
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_HOME, KeyEvent.ACTION_DOWN, 0);
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_HOME, KeyEvent.ACTION_UP, 0);

        this.owner.mainHandler.postDelayed(() -> {
            EventBus.getDefault().send(new ChangeExpandedFloatingBallFocusableEvent(true));
        }, 100);
    }
}
