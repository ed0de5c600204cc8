/*
 * Main-thread branch taken when notes is not installed: it reaches the NoteFunction through two
 * owner links and shows its install dialog.
 */
package com.vivo.floatingball.function;

class NoteFallbackTask implements Runnable {
    final NoteInstallCheckTask owner;

NoteFallbackTask(NoteInstallCheckTask noteInstallCheckTask) {
        this.owner = noteInstallCheckTask;
    }

    @Override
    public void run() {
        this.owner.owner.owner.showInstallDialog();
    }
}
