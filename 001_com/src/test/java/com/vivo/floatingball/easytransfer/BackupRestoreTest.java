package com.vivo.floatingball.easytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.floatingball.FloatingBallConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

    /** The host finds the service by its action and the chunk by the service's meta-data. */
    private DataBackupRestore chunk() throws Exception {
        Intent intent = new Intent("com.vivo.easytransfer.service.EasyTransferService").setPackage(app.getPackageName());
        ServiceInfo service = app.getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(FloatingBallEasyTransferService.class.getName(), service.name);
        String name = service.metaData.getString("com.vivo.easytransfer.chunk.DataBackupRestore");
        return (DataBackupRestore) Class.forName(name).newInstance();
    }

    private int secureInt(String key) {
        return Settings.Secure.getInt(app.getContentResolver(), key, -1);
    }

    private String secureString(String key) {
        return Settings.Secure.getString(app.getContentResolver(), key);
    }

    @Test
    public void restoredSettingsComeBackAndTheBallIsMoved() throws Exception {
        List specs = FloatingBallConfiguration.getInstance(app).getAllFunctionSpecs();
        String gesture = (String) specs.get(1);
        String order = specs.get(2) + ";" + specs.get(0);
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 1);
        Settings.Secure.putFloat(app.getContentResolver(), "floating_ball_idle_view_alpha", 0.8f);
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_double_tap_function", gesture);
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_translation_0", 345);
        Settings.Secure.putString(app.getContentResolver(), "skinName", "skin_engine.skin");
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_function_order", order);

        DataBackupRestore backup = chunk();
        assertTrue(backup.onInit(app, DataBackupRestore.MODE_GET_DATA));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        for (int n; (n = backup.onRead(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        backup.onClose();

        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 0);
        Settings.Secure.putFloat(app.getContentResolver(), "floating_ball_idle_view_alpha", 0.3f);
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_double_tap_function", "none");
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_translation_0", 10);
        Settings.Secure.putString(app.getContentResolver(), "skinName", "skin_black.skin");
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_function_order", "none");
        file.delete();

        DataBackupRestore restore = chunk();
        assertTrue(restore.onInit(app, DataBackupRestore.MODE_SET_DATA));
        restore.onWrite(data.toByteArray(), 0, data.size());
        restore.onClose();
        assertTrue(restore.onRestore(null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, secureInt("floating_ball_enabled"));
        assertEquals(0.8f, Settings.Secure.getFloat(app.getContentResolver(), "floating_ball_idle_view_alpha", 0f), 0f);
        assertEquals(gesture, secureString("floating_ball_double_tap_function"));
        assertEquals(345, secureInt("floating_ball_translation_0"));
        assertEquals("skin_engine.skin", secureString("skinName"));
        assertEquals(order, secureString("floating_ball_function_order"));
        assertEquals(MOVE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aBadNumberStopsTheParseAndWhatWasReadIsStillApplied() throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<floatingSettings version=\"1\"><floatingCenterSettings floatingBallEnable=\"1\""
                    + " floatingBallHideInFullScreen=\"1\" floatingBallIdleToEdge=\"0\""
                    + " floatingBallTranslation0=\"x\" floatingBallTranslation90=\"700\""
                    + " floatingBallAlongEdge0=\"1\"/></floatingSettings>").getBytes("UTF-8"));
        }
        BackupDataManager.getInstance(app).restoreDataFile();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, secureInt("floating_ball_enabled"));
        assertEquals(1, secureInt("floating_ball_hide_in_full_screen"));
        assertEquals(0, secureInt("floating_ball_idle_to_edge"));
        // From floatingBallTranslation0 on, the values held before the parse are applied.
        assertEquals(0, secureInt("floating_ball_translation_90"));
        assertEquals(2, secureInt("floating_ball_along_edge_0"));
        assertEquals(MOVE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
