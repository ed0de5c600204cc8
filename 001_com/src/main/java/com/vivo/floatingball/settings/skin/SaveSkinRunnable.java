/*
 * Persists the chosen skin path to Settings.Secure under the key skinName, off the UI thread. It
 * reads the activity's field at the moment it runs.
 */
package com.vivo.floatingball.settings.skin;

import android.provider.Settings;

/**
 * 存储的工作线程
 */
class SaveSkinRunnable implements Runnable {
    final ApplyClickListener listener;

    SaveSkinRunnable(ApplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Writing Settings.Secure requires the WRITE_SECURE_SETTINGS permission; without it the
        // call throws SecurityException.
        Settings.Secure.putString(listener.activity.getApplicationContext().getContentResolver(),
                "skinName", listener.activity.skinName);
    }
}
