package com.vivo.floatingball.easytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.IProgressCallBack;
import com.vivo.easytransfer.service.IEasyTransferService;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.FloatingBallService;
import com.vivo.floatingball.events.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Backup and restore of the ball settings as the data-transfer host drives them. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private static final String MOVE = "android.intent.action.TRANSFER_MOVE_IDLE_POSITION";
    private Application app;
    private File file;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(BackupDataManager.class, "instance", null);
        // The app's data folder of a device; Robolectric's lies elsewhere.
        file = new File(app.getFilesDir(), "flotingball_backup.xml");
        ReflectionHelpers.setField(BackupDataManager.getInstance(app), "backupFilePath", file.getPath());
    }

    /** The host binds the service that it finds by its action and talks to it through the proxy. */
    private IEasyTransferService bind() {
        Intent intent = new Intent("com.vivo.easytransfer.service.EasyTransferService").setPackage(app.getPackageName());
        assertEquals(FloatingBallEasyTransferService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        IBinder binder = Robolectric.buildService(FloatingBallEasyTransferService.class, intent).create().get().onBind(intent);
        return new IEasyTransferService.Stub.Proxy(binder);
    }

    /** A made-up app with a launcher activity. */
    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private int secureInt(String key) {
        return Settings.Secure.getInt(app.getContentResolver(), key, -1);
    }

    private String secureString(String key) {
        return Settings.Secure.getString(app.getContentResolver(), key);
    }

    @Test
    public void restoredSettingsComeBackAndTheBallIsMoved() throws Exception {
        install("com.example.notes");
        install("com.example.maps");
        List specs = FloatingBallConfiguration.getInstance(app).getAllFunctionSpecs();
        String gesture = (String) specs.get(1);
        String order = specs.get(2) + ";" + specs.get(0);
        String shortcuts = "com.example.maps,0;com.example.notes,0";
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, "floating_ball_enabled", 1);
        Settings.Secure.putFloat(resolver, "floating_ball_idle_view_alpha", 0.8f);
        Settings.Secure.putString(resolver, "floating_ball_double_tap_function", gesture);
        Settings.Secure.putString(resolver, "floating_ball_pressed_up_function", "home");
        Settings.Secure.putInt(resolver, "floating_ball_translation_0", 345);
        Settings.Secure.putInt(resolver, "floating_ball_along_edge_0", 0);
        Settings.Secure.putString(resolver, "skinName", "skin_engine.skin");
        Settings.Secure.putString(resolver, "floating_ball_function_order", order);
        Settings.Secure.putString(resolver, "floating_ball_shortcut_order", shortcuts);

        List<String> progress = new ArrayList<>();
        IProgressCallBack callback = new IProgressCallBack.Stub() {
            @Override public void onStart(int code) { progress.add("start " + code); }
            @Override public void onProgressCount(int done, int total) { progress.add(done + "/" + total); }
            @Override public void onProgressSize(long done, long total) { progress.add(done + "/" + total + " bytes"); }
            @Override public void onFinish(int code) { progress.add("finish " + code); }
        };
        IEasyTransferService backup = bind();
        assertTrue(backup.onInit(DataBackupRestore.MODE_GET_DATA));
        assertTrue(backup.onBackup(callback));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        for (int n; (n = backup.onRead(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        backup.onClose();
        assertTrue(data.toString("UTF-8").contains("floatingBallShowAppSpecs=\"" + shortcuts + "\""));

        Settings.Secure.putFloat(resolver, "floating_ball_idle_view_alpha", 0.3f);
        Settings.Secure.putString(resolver, "floating_ball_double_tap_function", "none");
        Settings.Secure.putString(resolver, "floating_ball_pressed_up_function", "none");
        Settings.Secure.putInt(resolver, "floating_ball_translation_0", 10);
        Settings.Secure.putInt(resolver, "floating_ball_along_edge_0", 2);
        Settings.Secure.putString(resolver, "skinName", "skin_black.skin");
        Settings.Secure.putString(resolver, "floating_ball_function_order", "none");
        Settings.Secure.putString(resolver, "floating_ball_shortcut_order", "none");
        file.delete();
        // The ball shows where the changed settings put it, on the right edge.
        FloatingBallManager ball = ReflectionHelpers.getField(
                Robolectric.buildService(FloatingBallService.class).create().get(), "floatingBallManager");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        IEasyTransferService restore = bind();
        assertTrue(restore.onInit(DataBackupRestore.MODE_SET_DATA));
        // The backup comes from a phone that also had an app that is not installed here; the restore
        // leaves its shortcut out.
        byte[] bytes = data.toString("UTF-8").replace(shortcuts, shortcuts + ";com.example.gone,0").getBytes("UTF-8");
        for (int off = 0; off < bytes.length; off += buffer.length) {
            restore.onWrite(bytes, off, Math.min(buffer.length, bytes.length - off));
        }
        restore.onClose();
        assertTrue(restore.onRestore(callback));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(0.8f, Settings.Secure.getFloat(resolver, "floating_ball_idle_view_alpha", 0f), 0f);
        assertEquals(gesture, secureString("floating_ball_double_tap_function"));
        assertEquals("home", secureString("floating_ball_pressed_up_function"));
        assertEquals(345, secureInt("floating_ball_translation_0"));
        assertEquals(0, secureInt("floating_ball_along_edge_0"));
        assertEquals("skin_engine.skin", secureString("skinName"));
        assertEquals(order, secureString("floating_ball_function_order"));
        assertEquals(shortcuts, secureString("floating_ball_shortcut_order"));
        assertEquals(List.of("start 0", "1/1", "1/1 bytes", "finish 0", "start 0", "1/1", "1/1 bytes", "finish 0"), progress);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getIdleView().getLayoutParams();
        assertEquals(345, params.y);
        assertTrue(params.x < app.getResources().getDisplayMetrics().widthPixels / 2);
        // The bus outlives the test's service.
        EventBus.getDefault().unregister(ball);
    }

    @Test
    public void aBadNumberStopsTheParseAndNothingIsApplied() throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<floatingSettings version=\"1\"><floatingCenterSettings floatingBallEnable=\"1\""
                    + " floatingBallHideInFullScreen=\"1\" floatingBallIdleToEdge=\"0\""
                    + " floatingBallTranslation0=\"x\" floatingBallTranslation90=\"700\""
                    + " floatingBallAlongEdge0=\"1\"/></floatingSettings>").getBytes("UTF-8"));
        }
        BackupDataManager.getInstance(app).restoreDataFile();
        shadowOf(Looper.getMainLooper()).idle();

        // Neither the values read before the bad number nor the defaults reach the settings.
        assertEquals(-1, secureInt("floating_ball_enabled"));
        assertEquals(-1, secureInt("floating_ball_translation_90"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
