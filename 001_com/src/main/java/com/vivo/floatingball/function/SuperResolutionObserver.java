/*
 * register passes a null handler, so onChange runs on whichever thread delivers the change; the
 * icon refresh is therefore posted to the owner's mainHandler.
 */
package com.vivo.floatingball.function;

import android.database.ContentObserver;
import android.os.Handler;

class SuperResolutionObserver extends ContentObserver{
    final SuperResolutionFunction owner;

    SuperResolutionObserver(SuperResolutionFunction owner, Handler handler){
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.owner.mainHandler.post(new SuperResolutionRefreshTask(this));
    }
}
