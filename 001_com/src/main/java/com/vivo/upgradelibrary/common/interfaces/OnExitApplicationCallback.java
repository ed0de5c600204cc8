package com.vivo.upgradelibrary.common.interfaces;

/** Called when the upgrade flow needs the app to quit (forced upgrade refused). */
public interface OnExitApplicationCallback {
    void onExitApplication();
}
