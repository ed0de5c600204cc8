package com.vivo.upgradelibrary.moduleui.dialog;

/** The upgrade dialog shown by the upgrade activity. */
public interface BaseDialog {
    void initDialog();

    void updateDialog();

    void updateProgress(int progress);

    void onRelease();

    void onResume();

    void showDialog();

    void dismissDialog();

    void clickHome();

    void saveDialogInfo();

    void onDestroy(boolean finishActivity);

    /** The activity's configuration changed while the dialog was up. */
    default void onHide() {
    }
}
