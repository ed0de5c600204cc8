/*
 * Bound service that starts the floating ball components in onCreate and tears them down in
 * onDestroy. onCreate starts the virtual button and nail managers, sets up irregular screen data
 * and registers a FloatingBallUpdateMonitor. It also builds both ball managers and registers the
 * volume receiver. Last come two broadcast receivers, whose alarms are scheduled after random
 * delays. onDestroy releases these pieces and cancels the auto-save alarm. onBind returns the
 * settings binder only for the settings request action.
 */
package com.vivo.floatingball;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.vivo.floatingball.aidl.IFloatingBallServiceForSettings;
import com.vivo.floatingball.inforeference.AutoSaveInfoReceiver;
import com.vivo.floatingball.inforeference.SaveBallInfoUtils;
import com.vivo.floatingball.nail.NailRemoteManager;
import com.vivo.floatingball.upgrade.AutoUpdateReceiver;
import com.vivo.floatingball.upgrade.AutoUpdateUtils;
import com.vivo.floatingball.upgrade.UpgradeManager;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.IrregularScreenUtils;
import com.vivo.floatingball.util.MathUtils;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.WorkerThread;
import com.vivo.floatingball.virtualbutton.VirtualButtonManager;
import com.vivo.floatingball.volume.VolumeHelper;

public class FloatingBallService extends Service {

    private FloatingBallUpdateMonitor mMonitor;
    private FloatingBallManager2 mFloatingBallController;
    private VolumeHelper mVolumeHelper;
    /**
     * Package-visible so the settings stub can reach it through the service to switch expansion on
     * and off.
     */
    FloatingBallManager floatingBallManager;

    /**
     * Both receivers stay null until their register methods run; onDestroy checks for null before
     * unregistering each one.
     */
    private AutoSaveInfoReceiver mAutoSaveManager = null;
    private AutoUpdateReceiver mAutoUpdateManager = null;

    /**
     * Created once per service instance and returned for every settings request bind, so all
     * settings clients share one stub.
     */
    private IFloatingBallServiceForSettings.FloatingBallServiceForSettingsStub settingsBinder = new FloatingBallServiceStub(this);

    /**
     * Register an automatic reporting message broadcast
     */
    private void registerAutoSaveReceiver() {
        mAutoSaveManager = new AutoSaveInfoReceiver();
        IntentFilter autoSaveFilter = new IntentFilter();
        autoSaveFilter.addAction("com.vivo.floatingball.action_point_ball_info");
        registerReceiver(mAutoSaveManager, autoSaveFilter);
        // The next save is scheduled after a random delay between 554400000 ms (154 hours, about
        // 6.4 days) and 604800000 ms (168 hours, 7 days).
        long autoSaveInterval = MathUtils.randomInRange(554400000L, 604800000L);
        SaveBallInfoUtils.getInstance().scheduleInfoSave(getApplicationContext(), autoSaveInterval);
    }

    @Override
    public IBinder onBind(Intent intent) {
        FloatingBallLog.info("FloatingBallService", "onBind");
        IBinder binder;
        // Calling equals on the constant means an intent with no action gets the plain Binder
        // instead of throwing.
        if ("vivo.intent.action.SETTINGS_REQUEST".equals(intent.getAction()))
            binder = settingsBinder;
        else
            binder = new Binder();
        return binder;
    }

    @Override
    public void onCreate() {
        FloatingBallLog.info("FloatingBallService", "onCreate");
        super.onCreate();

        VirtualButtonManager.getInstance().start();
        NailRemoteManager.getInstance().start();
        IrregularScreenUtils.initIrregularScreen(getApplicationContext());
        mMonitor = new FloatingBallUpdateMonitor(getApplicationContext());
        mMonitor.register();
        floatingBallManager = new FloatingBallManager(getApplicationContext());
        mFloatingBallController = new FloatingBallManager2(getApplicationContext());
        mFloatingBallController.init();
        mVolumeHelper = VolumeHelper.getInstance(getApplicationContext());
        mVolumeHelper.registerReceiver();
        registerAutoUpdateReceiver();
        registerAutoSaveReceiver();
    }

    @Override
    public void onDestroy() {
        FloatingBallLog.info("FloatingBallService", "onDestroy");
        super.onDestroy();
        floatingBallManager.fadeOutIdleView();
        mMonitor.release();
        mFloatingBallController.destroy();
        if (mAutoUpdateManager != null) {
            unregisterReceiver(mAutoUpdateManager);
        }
        ScreenInfo.getInstance(getApplicationContext()).reset();
        FloatingBallConfiguration.getInstance(getApplicationContext()).release();
        mVolumeHelper.unregisterReceiver();
        UpgradeManager.getInstance().checkVersionUpgrade(this, 4);
        if (mAutoSaveManager != null) {
            unregisterReceiver(mAutoSaveManager);
        }
        // Cancels by the same action string the auto-save receiver was registered for above.
        SaveBallInfoUtils.getInstance().cancelAlarm(this, "com.vivo.floatingball.action_point_ball_info");
        WorkerThread.resetWorker();
        VirtualButtonManager.getInstance().stop();
        NailRemoteManager.getInstance().destroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FloatingBallLog.info("FloatingBallService", "onStartCommand");
        // Only logs; the returned start mode comes from the base Service implementation.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FloatingBallLog.info("FloatingBallService", "onUnbind");
        return super.onUnbind(intent);
    }

    private void registerAutoUpdateReceiver() {
        FloatingBallLog.info("FloatingBallService", "registerAutoUpdateReceiver()");
        mAutoUpdateManager = new AutoUpdateReceiver();
        IntentFilter autoUpdateFilter = new IntentFilter();
        autoUpdateFilter.addAction("com.vivoFloatingball.action_upgrade");
        registerReceiver(mAutoUpdateManager, autoUpdateFilter);
        // The update check is scheduled after a random delay between 79200000 ms (22 hours) and
        // 86400000 ms (24 hours); false is passed straight through to scheduleUpdateCheckSync.
        long autoUpdateInterval = MathUtils.randomInRange(79200000L, 86400000L);
        AutoUpdateUtils.getInstance().scheduleUpdateCheckSync(getApplicationContext(), autoUpdateInterval, false);
    }
}
