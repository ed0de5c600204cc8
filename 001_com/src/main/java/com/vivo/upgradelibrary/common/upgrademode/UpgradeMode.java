package com.vivo.upgradelibrary.common.upgrademode;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.vivo.upgradelibrary.appstore.NormalAppStoreGuide;
import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.FileManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadListener;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadTask;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One offered upgrade: the dialog (title, version, description; update and cancel, and the app
 * store's WLAN update guide when the app store asks for it), then the download with its progress,
 * then the APK, once its SHA-256 matches the answer's, handed to the platform installer. Level 3
 * (forced) can't be dismissed, and cancelling it exits the app.
 */
public final class UpgradeMode implements UpgradeInfo, UpgradeModeCallback, DownloadListener,
        DownloadTask.ProgressListener {
    private final AppUpdateInfo info;
    private final OnExitApplicationCallback exitCallback;
    private NormalAppStoreGuide guide;

    UpgradeMode(AppUpdateInfo info, OnExitApplicationCallback exitCallback) {
        this.info = info;
        this.exitCallback = exitCallback;
    }

    @Override
    public int getUpgradeLevel() {
        return info.level;
    }

    @Override
    public void stopUpgrade() {
        DownloadManager.getInstance().cancelAll();
    }

    @Override
    public AppUpdateInfo getAppupdateInfo() {
        return info;
    }

    private void show(DialogInfo dialogInfo) {
        DialogBridge bridge = ModuleBridge.getInstance().getDialogBridge();
        ModuleBridge.getInstance().setDialogInfo(dialogInfo);
        bridge.startDialog();
    }

    private DialogInfo newDialogInfo() {
        DialogInfo dialogInfo = new DialogInfo(info.level != 3);
        dialogInfo.getViewInfoMap().put(1, 1);
        dialogInfo.getViewInfoMap().put(2, 2);
        dialogInfo.getViewListenerMap().put(13, v -> cancel());
        dialogInfo.getViewInfoMap().put(13, 13);
        return dialogInfo;
    }

    private DialogInfo newConfirmDialogInfo() {
        DialogInfo dialogInfo = newDialogInfo();
        dialogInfo.getViewInfoMap().put(5, 5);
        dialogInfo.getViewInfoMap().put(11, 11);
        dialogInfo.getViewListenerMap().put(11, v -> startDownload());
        return dialogInfo;
    }

    void showConfirmDialog() {
        show(newConfirmDialogInfo());
        guide = new NormalAppStoreGuide(ModuleBridge.getInstance().getContext(), this, this);
        guide.showDialog();
    }

    /** The app store asked for its guide: the confirm dialog again, with the guide that opens its WLAN update. */
    @Override
    public void showAppStoreGuideDialog() {
        if (DownloadManager.getInstance().hasTasks()) {
            return;
        }
        DialogInfo dialogInfo = newConfirmDialogInfo();
        dialogInfo.getViewInfoMap().put(3, 3);
        dialogInfo.getViewListenerMap().put(3, v -> guide.openWlanUpdate());
        show(dialogInfo);
    }

    private void startDownload() {
        DialogInfo dialogInfo = newDialogInfo();
        dialogInfo.getViewInfoMap().put(6, 0);
        show(dialogInfo);
        DownloadManager.getInstance().enqueue(new DownloadTask.Builder().setInfo(info).setDownloadListener(this)
                .setProgressListener(this).build());
    }

    private void cancel() {
        stopUpgrade();
        ModuleBridge.getInstance().getDialogBridge().destroyDialog();
        if (info.level == 3 && exitCallback != null) {
            exitCallback.onExitApplication();
        }
    }

    @Override
    public void onProgressUpdate(float progress) {
        ModuleBridge.getInstance().getDialogBridge().updateProgress((int) (progress * 100));
    }

    @Override
    public void prepareDownload() {
    }

    @Override
    public void onDownloadSuccess(String path) {
        String sha256 = ModuleBridge.getInstance().getHashProvider().getFileSha256(path);
        if (sha256 == null || !sha256.equalsIgnoreCase(info.getSha256())) {
            FileManager.getInstance().deleteFile(path);
            onDownloadFailed(new DownloadState(4, "sha256 mismatch"));
            return;
        }
        ModuleBridge.getInstance().getDialogBridge().destroyDialog();
        try {
            install(ModuleBridge.getInstance().getContext(), path);
        } catch (Exception e) {
            Logger.error("UpgradeMode", "install " + e);
        }
    }

    @Override
    public void onDownloadFailed(DownloadState state) {
        Logger.info("UpgradeMode", "download failed " + state);
        DialogInfo dialogInfo = newDialogInfo();
        dialogInfo.getViewInfoMap().put(10, 10);
        show(dialogInfo);
    }

    @Override
    public void onDownloadCancel() {
        ModuleBridge.getInstance().getDialogBridge().destroyDialog();
    }

    /** Writes the APK into an installer session and commits it. */
    static void install(Context context, String path) throws Exception {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = session.openWrite("base.apk", 0, new File(path).length())) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            }
            Intent result = new Intent("com.vivo.upgradelibrary.INSTALL_RESULT").setPackage(context.getPackageName());
            session.commit(PendingIntent.getBroadcast(context, sessionId, result,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
    }

    /** Receives the installer session's status: starts the platform's confirmation when it asks for it. */
    public static final class InstallResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (status != PackageInstaller.STATUS_SUCCESS) {
                Logger.error("UpgradeMode", "install failed " + status + " "
                        + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
            }
        }
    }
}
