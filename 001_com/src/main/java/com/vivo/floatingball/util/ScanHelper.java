/*
 * Opens a QR/scan screen from the floating ball, choosing between the installed scanner app, an
 * install/upgrade prompt, and the global-search scan action. One instance is kept, with the first
 * context it was given and a Handler on the main looper. startScan picks the path. The prompt path
 * posts a CallbackRunnable to the main thread instead of building the dialog on the calling
 * thread. showDialog keeps at most one dialog on screen at a time.
 */
package com.vivo.floatingball.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.floatingball.R;

public class ScanHelper {

    Context context;
    /**
     * The dialog currently shown; showDialog checks it to avoid stacking a second prompt.
     */
    AlertDialog dialog = null;
    private Handler handler;
    private static ScanHelper instance;

    private void launchScanner(int mode) {
        FloatingBallLog.debug("VivoScanHelper", "launch scanner mode " + mode);
        ComponentName componentName = new ComponentName("com.vivo.scanner", "com.vivo.scanner.view.CaptureActivity");
        Intent intent = new Intent();
        intent.setPackage("com.vivo.scanner");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "com.vivo.floatingball");
        bundle.putBoolean("in_search", true);
        // A mode of 0 means no "mode" extra is sent, leaving the scanner to use its own default.
        if (mode != 0) {
            intent.putExtra("mode", mode);
        }
        intent.putExtras(bundle);
        // A failed launch is only logged, so startScan never hears of it.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.error("VivoScanHelper", "launch scanner error: e = " + e);
        }
    }

    /**
     * The check and the creation are not synchronized; the first context passed is kept for the
     * life of the instance.
     */
    public static ScanHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScanHelper(context);
        }
        return instance;
    }

    private ScanHelper(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The branches are checked in order: an installed scanner wins, then the install prompt where
     * supported, and otherwise the global-search scan intent. Any exception is logged as a
     * warning.
     */
    public void startScan(int itemId) {
        try {
            if (PackageHelper.getInstance(context).isScannerInstalled()) {
                launchScanner(itemId);
            } else if (VersionUtils.isVivoScanSupported(context)) {
                handler.post(new CallbackRunnable(this));
            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.vivo.globalsearch");
                intent.setAction("com.vivo.globalsearch.ACTION_SHOW_SCAN");
                intent.putExtra("come_from", "floatingball");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FloatingBallLog.error("VivoScanHelper", "can not find global search activity, e = " + e);
                }
            }
        } catch (Exception e) {
            FloatingBallLog.warn("VivoScanHelper", "start vivo scan error : " + e);
        }
    }

    final void showDialog() {
        // Returns early while a dialog is already visible, so repeated taps do not open
        // duplicates.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        String appName = context.getResources().getString(R.string.vivo_scanner_name);
        String message = context.getResources().getString(R.string.install_or_upgrade_confirm, appName);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 51314692);
        builder.setTitle(R.string.download_from_market);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new ScannerClickListener(this));
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DismissClickListener(this));
        builder.setOnDismissListener(new DialogDismissListener(this));
        dialog = builder.create();
        // The window type is set before show(), because it must be in place when the dialog window
        // is added.
        VersionUtils.attachShowListener(context, dialog);
        dialog.getWindow().setType(2009);
        dialog.show();
    }
}
