/*
 * Main-thread branch taken when notes is installed: it follows two owner links back to the
 * NoteFunction and calls launchNotes.
 */
package com.vivo.floatingball.function;

class NoteMainThreadTask implements Runnable {
    final NoteInstallCheckTask owner;

NoteMainThreadTask(NoteInstallCheckTask noteInstallCheckTask) {
        this.owner = noteInstallCheckTask;
    }

    @Override
    public void run() {
        this.owner.owner.owner.launchNotes();
    }
}
