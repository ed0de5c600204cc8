package com.vivo.upgradelibrary.common.upgrademode.callback;

/** Steps of a download on its own thread. */
public interface DownloadCallback {
    void onStart(boolean resumed);

    void onCheck();

    void onFinish();
}
