/*
 * Hands each received broadcast's intent and context to an AutoSaveTask posted to the WorkerThread
 * handler, which sends the report and schedules the next one.
 */
package com.vivo.floatingball.inforeference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.util.WorkerThread;

public class AutoSaveInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WorkerThread.getHandler().post(new AutoSaveTask(this, intent, context));
    }
}
