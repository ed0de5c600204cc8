package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.Looper;

/** A call to the app store's provider: run off the main thread, result back on it. */
public abstract class ContentProviderAppStoreCommand {
    protected abstract Object runCommand();

    protected void onCommandResult(Object result) {
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result = runCommand();
            main.post(() -> onCommandResult(result));
        }).start();
    }
}
