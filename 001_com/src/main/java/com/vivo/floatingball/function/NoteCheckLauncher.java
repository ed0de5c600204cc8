/*
 * Moves the notes install check off the calling thread by submitting a new NoteInstallCheckTask to
 * AsyncTask's executor.
 */
package com.vivo.floatingball.function;

import android.os.AsyncTask;

class NoteCheckLauncher implements Runnable {
    final NoteFunction owner;

    NoteCheckLauncher(NoteFunction noteFunction) {
        this.owner = noteFunction;
    }

    @Override
    public void run() {
        AsyncTask.execute(new NoteInstallCheckTask(this));
    }
}
