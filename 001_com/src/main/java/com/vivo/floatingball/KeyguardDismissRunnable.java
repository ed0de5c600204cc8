package com.vivo.floatingball;

import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.floatingball.upgrade.UpgradeHelperManager;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.StateUtils;

class KeyguardDismissRunnable implements Runnable {
    final FloatingBallManager manager;

    KeyguardDismissRunnable(FloatingBallManager floatingballmanager) {
        manager = floatingballmanager;
    }

    @Override
    public void run() {
        // Clears the keyguard flag first, so the following showFloatingBallIfNeeded call sees it as false.
        manager.keyguardShowed = false;
        manager.showFloatingBallIfNeeded(false);
        // The lock dropped the idle countdown; the shown ball starts it again.
        manager.idleView.setWindowVisible(true);
        String skinName = StateUtils.getInstance(manager.context.getApplicationContext()).getCurrentState();
        FloatingBallLog.debug("FloatingBallManager", (new StringBuilder()).append("getLockedStateSkinName ").append(skinName).toString());
        // Initialization runs every time, before the saved skin is checked.
        UpgradeHelperManager.getInstance().ensureInitialized();
        // The saved skin is written back only if it is non-empty and the skins directory is
        // available. The saved state is then set to null, so the same skin is not restored twice.
        if (!TextUtils.isEmpty(skinName) && FloatingBallUtils.ensureSkinsDir(manager.context.getApplicationContext())) {
            // This is the key SettingsObserver maps to onSkinChanged.
            Settings.Secure.putString(manager.context.getApplicationContext().getContentResolver(), "skinName", skinName);
            StateUtils.getInstance(manager.context.getApplicationContext()).setCurrentState(null);
        }
    }
}
