/*
 * First step of the note-bill launch: moves the work off the calling thread onto AsyncTask's
 * executor through NoteBillStartTask.
 */
package com.vivo.floatingball.function;

import android.os.AsyncTask;

class NoteBillTask implements Runnable{
    final NotesBillFunction owner;

    NoteBillTask(NotesBillFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        AsyncTask.execute(new NoteBillStartTask(this));
    }
}
