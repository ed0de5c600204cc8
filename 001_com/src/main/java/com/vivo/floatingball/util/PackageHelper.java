package com.vivo.floatingball.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Opens store pages or local installer APKs for a fixed set of packages.
 */
public class PackageHelper {

    private Context context;

    private static PackageHelper instance;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first context it receives. Later calls return that instance whatever context they
     * pass.
     */
    public static PackageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PackageHelper(context);
        }
        return instance;
    }

    public void openAppStore(String pkgName) {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("PackageHelper", "start appStore " + pkgName + " error : " + e);
        }
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled;
        PackageManager packageManager = context.getPackageManager();
        try {
            // MATCH_UNINSTALLED_PACKAGES also counts packages removed with their data kept, so
            // those report as installed.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                PackageManager.MATCH_UNINSTALLED_PACKAGES);
            isInstalled = (applicationInfo != null);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        FloatingBallLog.info("PackageHelper", "packageName : " + packageName + " is exist : " + isInstalled);
        return isInstalled;
    }

    /**
     * Only five package names do anything: two go to the store page, and three open a bundled APK
     * in the installer if the file exists. Any other name only logs; a null name throws.
     */
    public void installApplication(String pkgname) {
        FloatingBallLog.info("PackageHelper", "installApplication, pkgname = " + pkgname);
        if (pkgname.equals("com.tencent.mm")) {
            openAppStore("com.tencent.mm");
        }
        if (pkgname.equals("com.eg.android.AlipayGphone")) {
            openAppStore("com.eg.android.AlipayGphone");
        }
        if (pkgname.equals("com.vivo.scanner")) {
            File apkFile = new File("/system/custom/app/vivoScan/vivoScan.apk");
            boolean isScannerApkExists = apkFile.exists();
            FloatingBallLog.debug("PackageHelper", "isScannerApkExists, file.exists() = " + isScannerApkExists);
            if (isScannerApkExists) {
                openApkInstaller(apkFile, "com.vivo.scanner");
            }
        }
        if (pkgname.equals("com.android.bbkcalculator")) {
            File apkFile = new File("/system/custom/app/BBKCalculator/BBKCalculator.apk");
            boolean isCalculatorApkExists = apkFile.exists();
            FloatingBallLog.debug("PackageHelper", "isCalculatorApkExists, file.exists() = " + isCalculatorApkExists);
            if (isCalculatorApkExists) {
                openApkInstaller(apkFile, "com.android.bbkcalculator");
            }
        }
        if (pkgname.equals("com.android.notes")) {
            File apkFile = new File("/system/custom/app/BBKNotes/BBKNotes.apk");
            boolean isNoteApkExists = apkFile.exists();
            FloatingBallLog.debug("PackageHelper", "isNoteApkExists, file.exists() = " + isNoteApkExists);
            if (isNoteApkExists) {
                openApkInstaller(apkFile, "com.android.notes");
            }
        }
    }

    private void openApkInstaller(File file, String packageName) {
        try {
            // NEW_TASK is required because the held context need not be an activity.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("PackageHelper", "start settings install " + packageName + " error : " + e);
        }
    }

    /**
     * Checks the held context's package manager, not one supplied by the caller.
     */
    public boolean isScannerInstalled() {
        return FloatingBallUtils.isPackageInstalled(context.getPackageManager(), "com.vivo.scanner");
    }
}
