/*
 * Ignores the intent's contents and, for every broadcast it receives, posts
 * SilentModeFunction.updateRingerState to the owner's main handler.
 */
package com.vivo.floatingball.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RingerModeReceiver extends BroadcastReceiver {
    final SilentModeFunction owner;

    RingerModeReceiver(SilentModeFunction owner) {
       this.owner = owner;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        owner.mainHandler.post(() -> owner.updateRingerState());
    }
}
