/*
 * Guards each call into the upgrade library UpgrageModleHelper. Each public operation returns at
 * once when VersionUtils.isFeatureDisabled() is true, and otherwise initializes the library on
 * demand through ensureInitialized before querying, stopping or downloading. Initialization waits
 * until the user is unlocked and, outside the overseas region, until network permission has been
 * granted; the static flag then stops it from running twice.
 */
package com.vivo.floatingball.upgrade;

import android.os.UserManager;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallSavedState;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Wrapper to handle upgrade logic of library "VivoUpgradeLibrary"
 */
public class UpgradeHelperManager {
    private static UpgradeHelperManager instance = null;
    /**
     * Set only after initialize returns without throwing; a failure leaves it false so the next
     * call retries.
     */
    private static boolean initialized = false;

    private UpgradeHelperManager() {
    }

    public static UpgradeHelperManager getInstance() {
        if (instance == null) {
            // Double-checked creation; the disabled-feature log appears only on calls that found
            // no instance.
            synchronized (UpgradeHelperManager.class) {
                if (instance == null) {
                    instance = new UpgradeHelperManager();
                }
            }
            if (VersionUtils.isFeatureDisabled()) {
                FloatingBallLog.debug("UpgradeModelHelperManager", " special version ");
            }
        }
        return instance;
    }

    /**
     * Does nothing unless initialization succeeds, so a locked user or missing permission skips
     * the query without notice.
     */
    public void queryUpgrade(UpgradeConfigure configure, OnUpgradeQueryListener listener, OnExitApplicationCallback exitCallback) {
        if (VersionUtils.isFeatureDisabled()) {
            return;
        }

        boolean isInitialized = ensureInitialized();
        if (isInitialized) {
            UpgrageModleHelper.getInstance().doQueryProgress(configure, listener, exitCallback);
            FloatingBallLog.debug("UpgradeModelHelperManager", " doQueryProgress ");
        }

    }

    public boolean ensureInitialized() {
        if (VersionUtils.isFeatureDisabled()) {
            return false;
        }

        if (!initialized) {
            UserManager userManager = FloatingBallApplication.getInstance().getSystemService(UserManager.class);
            // While the user is still locked, the method returns false without trying, and later
            // calls try again.
            boolean isUserUnlocked = userManager.isUserUnlocked();
            if (isUserUnlocked) {
                // Outside the overseas region, the saved network authorization is needed before
                // the library may start.
                if (!VersionUtils.isOverseasRegion() && !FloatingBallSavedState.hasAuthNetPermission()) {
                    return false;
                }
                try {
                    UpgrageModleHelper.getInstance().initialize(FloatingBallApplication.getInstance(),
                            new IdentifierProvider(this));
                    FloatingBallLog.debug("UpgradeModelHelperManager", " initialize success... ");
                    initialized = true;
                } catch (Exception e) {
                    initialized = false;
                }
            }
        }
        return initialized;
    }

    public void stopQuery() {
        if (VersionUtils.isFeatureDisabled()) {
            return;
        }

        boolean isInitialized = ensureInitialized();
        if (isInitialized) {
            UpgrageModleHelper.getInstance().doStopQuery();
            FloatingBallLog.debug("UpgradeModelHelperManager", " doStopQuery ");
        }
    }

    /**
     * info may be null here, because UpgradeCallbackListener and UpgradeQueryStatsListener forward
     * a null result unchanged.
     */
    public void downloadUpgrade(AppUpdateInfo upgradeInfo) {
        if (VersionUtils.isFeatureDisabled()) {
            return;
        }

        boolean isInitialized = ensureInitialized();
        if (isInitialized) {
            UpgrageModleHelper.getInstance().doDownloadProgress(upgradeInfo);
            FloatingBallLog.debug("UpgradeModelHelperManager", " doDownloadProgress ");
        }
    }
}
