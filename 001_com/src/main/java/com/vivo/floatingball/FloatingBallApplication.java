/*
 * Application class that stores itself and a SkinAssetsLoader in static fields, then runs startup
 * work in onCreate. It sets instance first because SkinCompatManager.init and initSkinDirectory
 * read it. Next it makes sure a skins folder exists under the cache directory and initialises
 * device type data. Further setup goes to an AsyncTask and the ThreadPoolManager. getInstance and
 * getThemeManager return null until onCreate has run.
 */
package com.vivo.floatingball;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.floatingball.skin.SkinAssetsLoader;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.ThreadPoolManager;
import com.vivo.floatingball.util.VersionUtils;

import java.io.File;

public class FloatingBallApplication extends Application {
    public static SkinAssetsLoader getThemeManager() {
        return themeManager;
    }

    private static FloatingBallApplication instance;
    private static SkinAssetsLoader themeManager;

    private void initSkinDirectory() {
        try {
            // The folder path is the app cache directory plus "skins"; mkdirs is tried only when
            // the folder does not exist yet.
            File skinThemeDir = new File(getCacheDir() + File.separator + "skins");
            boolean success = skinThemeDir.exists();
            if (!success) {
                success = skinThemeDir.mkdirs();
                if (!success) {
                    // When mkdirs fails, the outcome depends on lock state: a locked user gets the
                    // current skin name saved in StateUtils, while an unlocked user gets
                    // skin_black.skin written to the secure setting skinName.
                    UserManager userManager = instance.getSystemService(UserManager.class);
                    boolean userUnlocked = userManager.isUserUnlocked();
                    if (!userUnlocked) {
                        String skinName = VersionUtils.getSkinName();
                        FloatingBallLog.debug("FloatingBallApplication", "user is Locked , theme name: " + skinName);
                        StateUtils.getInstance(instance).setCurrentState(skinName);
                    } else {
                        FloatingBallLog.debug("FloatingBallApplication", "user is unLocked, but file mkdirs return false");
                        Settings.Secure.putString(instance.getContentResolver(),
                                "skinName", "skin_black.skin");
                    }
                }
            }

        } catch (Exception e) {
            // Any exception here is logged and swallowed, so onCreate still goes on to the
            // remaining setup steps.
            FloatingBallLog.error("FloatingBallApplication", "check skin path error" + e);
        }
    }

    private void initThemeLater() {
        ThreadPoolManager.getInstance().execute(() -> VersionUtils.updateSplitScreenFlag());
    }

    final void initDeferred() {
        ThreadPoolManager.getInstance().execute(new RegulateBallPositionTask(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because the next two steps read it through getInstance and the
        // instance field.
        instance = this;
        themeManager = new SkinAssetsLoader();
        SkinCompatManager.init(getInstance());
        initSkinDirectory();
        DeviceTypeUtils.init();
        AsyncTask.execute(new ApplicationInitTask(this));
        initThemeLater();
    }

    public static FloatingBallApplication getInstance() {
        return instance;
    }
}
