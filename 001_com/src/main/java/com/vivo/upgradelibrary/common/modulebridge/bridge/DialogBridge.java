package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** How the upgrade flow drives its dialog. */
public interface DialogBridge {
    void startDialog();

    void recoverActivity();

    void setStopQuery(boolean stopQuery);

    void initUi();

    void destroyDialog();

    void showDialog();

    void dismissDialog();

    void removeDialog();

    void updateProgress(int progress);

    boolean isActive();

    boolean isForeground();

    void requestStoragePermission(String[] permissions, PermissionCallback callback);
}
