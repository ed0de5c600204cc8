package com.vivo.floatingball.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.vivo.common.VivoCollectData;
import com.vivo.floatingball.R;
import com.vivo.floatingball.ShortcutPanelTest;
import com.vivo.floatingball.settings.FloatingBallSettingsActivity;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import upgradeserver.UpgradeServer;

/**
 * The upgrade check against the stand-in server: automatic notice, user dialog, download, install, app
 * store guide, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFlowTest {
    /** The app's own version (the manifest's versionCode 1): no upgrade. */
    private static final String OWN = "{\"vercode\":1,\"vername\":\"1.0\",\"level\":1,\"filename\":\"floatingball.apk\"}";
    private static final String NEWER = "{\"vercode\":120,\"vername\":\"1.2.0\",\"level\":1,"
            + "\"description\":\"fixes\",\"filename\":\"floatingball.apk\"}";
    private static final byte[] APK = "apk bytes".getBytes(StandardCharsets.UTF_8);

    private Application app;
    private File versionFile;
    private UpgradeServer server;
    private ActivityController<FloatingBallSettingsActivity> settings;
    private ActivityController<VivoUpgradeActivityDialog> dialogController;
    private final List<AppUpdateInfo> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singletons keep the first test's application; start each test from a fresh one.
        setStatic(UpgradeManager.class, "sInstance", null);
        setStatic(UpgradeHelperManager.class, "initialized", false);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        VivoCollectData.RECORDED.clear();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_has_auth_net_permission", 1);
        File dir = Files.createTempDirectory("upgrade").toFile();
        versionFile = new File(dir, "version.json");
        Files.write(new File(dir, "floatingball.apk").toPath(), APK);
        server = UpgradeServer.start(0, versionFile);
        Settings.Global.putString(app.getContentResolver(), "upgrade_server_url", server.getQueryUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        closeDialog();
        if (settings != null) {
            settings.pause().stop().destroy();
        }
    }

    private void closeDialog() {
        if (dialogController != null) {
            dialogController.pause().stop().destroy();
            dialogController = null;
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void serve(String answer) throws Exception {
        Files.write(versionFile.toPath(), answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag("VivoUpgrade." + tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Fires the alarm that the service schedules, with the receiver it registers. */
    private void runAutomaticCheck() throws Exception {
        app.registerReceiver(new AutoUpdateReceiver(), new IntentFilter("com.vivoFloatingball.action_upgrade"));
        AutoUpdateUtils.getInstance().scheduleUpdateCheck(app, 1000L, false);
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        waitUntil(() -> logged("ChainManagerBase", "callback from upgrade"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void automaticCheckPostsTheNoticeOnlyForANewerVersion() throws Exception {
        serve(OWN);
        runAutomaticCheck();
        assertEquals(0, shadowOf(notifications()).size());

        ShadowLog.clear();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        serve(NEWER);
        runAutomaticCheck();
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("floatingball_version_update",
                shadowOf(notifications()).getNotification(UpgradeManager.VERSION_UPGRADING_NOTIFICATION_ID).getChannelId());
    }

    @Test
    public void offlineTheNetworkHandlerStopsTheChain() throws Exception {
        serve(NEWER);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        UpgradeHelperManager.getInstance().queryUpgrade(UpgradeConfigure.getConfigure(8), results::add, null);
        waitUntil(() -> !results.isEmpty());
        assertEquals(302, results.get(0).stat);
    }

    /** Opens the settings screen, whose background check finds the app's own version: nothing shows. */
    private void openSettings() throws Exception {
        serve(OWN);
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 1);
        settings = Robolectric.buildActivity(FloatingBallSettingsActivity.class).setup();
        waitUntil(() -> logged("ChainManagerBase", "callback from upgrade"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Runs the user check from the settings' version row and opens the upgrade activity it starts. */
    private Dialog userCheckShowsTheDialog(String offered) throws Exception {
        if (settings == null) {
            openSettings();
        }
        closeDialog();
        serve(offered);
        // The row drops clicks within a second of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settings.get().findPreference("pref_key_upgrade").performClick(settings.get().getPreferenceScreen());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(VivoUpgradeActivityDialog.class.getName(), started[0].getComponent().getClassName());
        // The check's stats event tells that an update was found.
        waitUntil(() -> VivoCollectData.RECORDED.stream().anyMatch(e -> "109633".equals(e[1])
                && "1".equals(((java.util.Map) e[6]).get("isupdatable"))));
        dialogController = Robolectric.buildActivity(VivoUpgradeActivityDialog.class, started[0]).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.upgrade_notification_title),
                ((TextView) dialog.findViewById(R.id.vivo_upgrade_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.vivo_upgrade_version)).getText().toString().contains("1.2.0"));
        return dialog;
    }

    @Test
    public void confirmingDownloadsTheApkAndTheInstallerAsksForConfirmation() throws Exception {
        Dialog dialog = userCheckShowsTheDialog(NEWER);
        dialog.findViewById(R.id.vivo_upgrade_ok).performClick();
        File apk = new File(app.getFilesDir(), "upgrade/floatingball.apk");
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        waitUntil(() -> !installer.getAllSessions().isEmpty());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // The platform answers through the committed session's status receiver: first it asks for
        // its confirmation, then it reports a failure.
        PendingIntent status = PendingIntent.getBroadcast(app, installer.getAllSessions().get(0).getSessionId(),
                new Intent("com.vivo.upgradelibrary.INSTALL_RESULT").setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        status.send(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        status.send(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_STORAGE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("UpgradeMode", "install failed " + PackageInstaller.STATUS_FAILURE_STORAGE));
    }

    @Test
    public void cancellingARunningDownloadDropsItsTask() throws Exception {
        Dialog dialog = userCheckShowsTheDialog(NEWER);
        dialog.findViewById(R.id.vivo_upgrade_ok).performClick();
        // The task stays queued until its result reaches the main thread, so the cancel finds it.
        ShadowDialog.getLatestDialog().findViewById(R.id.vivo_upgrade_cancel).performClick();
        assertFalse(DownloadManager.getInstance().hasTasks());
        // A download that ended before the cancel still posts its result: let that run in this test.
        CountDownLatch drained = new CountDownLatch(1);
        ReflectionHelpers.<Executor>getStaticField(DownloadManager.class, "EXECUTOR").execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The served APK changes after the answer: the dialog tells the download failed, and nothing is installed. */
    private void assertDownloadFails(byte[] servedAfterAnswer) throws Exception {
        Dialog dialog = userCheckShowsTheDialog(NEWER);
        File served = new File(versionFile.getParentFile(), "floatingball.apk");
        if (servedAfterAnswer == null) {
            Files.delete(served.toPath());
        } else {
            Files.write(served.toPath(), servedAfterAnswer);
        }
        dialog.findViewById(R.id.vivo_upgrade_ok).performClick();
        TextView error = (TextView) dialog.findViewById(R.id.vivo_upgrade_errormsg);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.vivo_upgrade_download_failed), error.getText().toString());
        assertTrue(app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
    }

    @Test
    public void aFailedDownloadIsReportedInTheDialog() throws Exception {
        assertDownloadFails(null);
    }

    @Test
    public void anApkWhoseSha256DiffersFromTheAnswerIsNotInstalled() throws Exception {
        // Same size, other bytes: only the SHA-256 of the answer tells them apart.
        assertDownloadFails("APK BYTES".getBytes(StandardCharsets.UTF_8));
    }

    /** The app store, another app: answers the guide's query with needShow and records what it is sent. */
    public static final class AppStore extends ShortcutPanelTest.RowsProvider {
        static final List<String> CALLS = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            CALLS.add(method);
            Bundle answer = new Bundle();
            answer.putString("resultJson", "{\"code\":0,\"message\":\"ok\",\"needShow\":true}");
            return answer;
        }
    }

    private void installAppStore(int versionCode) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.bbk.appstore";
        store.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    private static String offering(int showAppstoreGuide) {
        return NEWER.replace("{", "{\"showAppstoreGuide\":" + showAppstoreGuide + ",");
    }

    @Test
    public void theAppStoreGuideShowsWhenTheAnswerAndTheAppStoreAskForIt() throws Exception {
        AppStore.CALLS.clear();
        Robolectric.buildContentProvider(AppStore.class).create("com.bbk.appstore.provider.appstatus");
        installAppStore(13421);
        TextView guide = userCheckShowsTheDialog(offering(1)).findViewById(R.id.vivo_upgrade_v_fun_guide);
        waitUntil(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.vivo_upgrade_appstore_guide), guide.getText().toString());
        guide.performClick();
        waitUntil(() -> AppStore.CALLS.contains("openWlanUpdate"));

        // Not asked for by the answer, or an app store too old for the query: no guide.
        for (int[] run : new int[][] {{0, 13421}, {1, 13420}}) {
            installAppStore(run[1]);
            ShadowLog.clear();
            TextView none = userCheckShowsTheDialog(offering(run[0])).findViewById(R.id.vivo_upgrade_v_fun_guide);
            waitUntil(() -> !ShadowLog.getLogsForTag("VivoUpgrade.NormalAppStoreGuideImpl").isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, none.getVisibility());
        }
        assertEquals(List.of("queryWlanTip", "openWlanUpdate"), AppStore.CALLS);
    }

    @Test
    public void stoppingARunningQueryDropsItsResult() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Settings.Global.putString(app.getContentResolver(), "upgrade_server_url",
                    "http://127.0.0.1:" + silent.getLocalPort() + "/appSelfUpgrade");
            UpgradeHelperManager.getInstance().queryUpgrade(UpgradeConfigure.getConfigure(67108864), results::add, null);
            waitUntil(() -> logged("AppRequestManager", "new Query start"));
            UpgradeManager.getInstance().checkVersionUpgrade(app, 4);
        }
        waitUntil(() -> logged("RealWorkChain", "this app request has been stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
