/*
 * Wraps several Android system services behind one lazily created singleton. Callers can ask for
 * keyguard state, display rotation, keyboard height, launcher activities, badged labels and icons,
 * key injection and multi-window state without holding the services themselves. The constructor
 * caches each service once and then starts multi-window tracking. That tracking writes the shared
 * dockedStackExists flag, through either DockedStackObserver or the inner DockedStackListener, and
 * isDockedStackExists reads it. Icon lookup usually starts with getLauncherActivityInfo and then
 * calls getActivityIcon, which chains getLauncherIcon and getBadgedIcon before building the final
 * bitmap. Several getters return 0, false or null when their service is missing instead of
 * throwing.
 */
package com.vivo.floatingball.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.IDockedStackListener;
import android.view.KeyEvent;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;

import com.vivo.floatingball.proxy.ImageUtilProxy;
import com.vivo.floatingball.proxy.VivoThemeProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SystemServicesProxy {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SystemServicesProxy instance;
    private ActivityManager activityManager;
    /**
     * Written by whichever watcher registerDockedStackWatcher installed; it stays false until the
     * first update arrives, or for good if registration failed.
     */
    boolean dockedStackExists = false;
    /**
     * Created in a field initializer, so it already exists when the constructor calls
     * registerDockedStackWatcher; it keeps a back reference to this object and sets
     * dockedStackExists directly.
     */
    ContentObserver dockedStackObserver = new DockedStackObserver(this, null);
    Context context;
    private DisplayHelper configHelper;
    private DisplayManager displayManager;
    private InputMethodManager inputMethodManager;
    private KeyguardManager keyguardManager;
    private LauncherApps launcherApps;
    private PackageManager packageManager;
    private StatusBarManager statusBarManager;
    private TelephonyManager telephonyManager;

    /**
     * Callback used only below SDK 30; of its callbacks only onDockedStackExistsChanged does
     * anything, storing the new state in the shared flag.
     */
    class DockedStackListener extends IDockedStackListener.Stub {
        DockedStackListener() {
        }

        @Override
        public void onDividerVisibilityChanged(boolean visible) {
        }

        @Override
        public void onDockedStackExistsChanged(boolean exists) {
            SystemServicesProxy.this.dockedStackExists = exists;
        }

        @Override
        public void onDockedStackMinimizedChanged(boolean minimized, long duration, boolean homeResizable) {
        }

        @Override
        public void onAdjustedForImeChanged(boolean adjusted, long duration) {
        }

        @Override
        public void onDockSideChanged(int dockSide) {
        }
    }

    /**
     * The context has to be assigned before registerDockedStackWatcher runs, because on SDK 30 and
     * above the observer's immediate onChange reads it through owner.context.
     */
    private SystemServicesProxy(Context context) {
        this.context = context;
        this.configHelper = DisplayHelper.getInstance(this.context);
        // Each service is looked up once by its string name and cached; a lookup can yield null,
        // which most of the getters below check before use.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.statusBarManager = (StatusBarManager) this.context.getSystemService("statusbar");
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        this.displayManager = (DisplayManager) context.getSystemService("display");
        this.keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        this.packageManager = context.getPackageManager();
        this.launcherApps = (LauncherApps) context.getSystemService("launcherapps");
        registerDockedStackWatcher();
    }

    // From SDK 30 the multi-window state is read from a system setting; older releases use the hidden docked stack listener.
    private void registerDockedStackWatcher() {
        if (VersionUtils.getSdkVersion() >= 30) {
            this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("in_multi_window"), false, this.dockedStackObserver);
            // The observer fires only on later changes, so calling onChange by hand seeds the flag
            // from the setting's current value.
            this.dockedStackObserver.onChange(false);
            return;
        }
        try {
            // Looks up the listener registration method on the window manager interface by
            // reflection and invokes it on the service instance; any failure is only printed, and
            // the flag keeps its default false.
            Class<?> cls = Class.forName("android.view.IWindowManager");
            Method declaredMethod = cls.getDeclaredMethod("registerDockedStackListener", IDockedStackListener.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(WindowManagerGlobal.getWindowManagerService(), new DockedStackListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isKeyguardLocked() {
        KeyguardManager manager = this.keyguardManager;
        if (manager == null) {
            return false;
        }
        return manager.inKeyguardRestrictedInputMode();
    }

    public void unregisterPhoneStateListener(PhoneStateListener phoneStateListener) {
        if (phoneStateListener != null) {
            // An event mask of 0 asks for no events, which stops callbacks to this listener; a
            // null listener is ignored.
            this.telephonyManager.listen(phoneStateListener, 0);
        }
    }

    /**
     * Only the first caller's context is used; the context passed on later calls is ignored for
     * the life of the object.
     */
    public static SystemServicesProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemServicesProxy.class) {
                if (instance == null) {
                    instance = new SystemServicesProxy(context);
                }
            }
        }
        return instance;
    }

    public void unregisterDisplayListener(DisplayManager.DisplayListener displayListener) {
        DisplayManager manager = this.displayManager;
        if (manager != null) {
            manager.unregisterDisplayListener(displayListener);
        }
    }

    public LauncherActivityInfo getLauncherActivityInfo(String packageName, int userId) {
        if (this.launcherApps == null) {
            return null;
        }
        try {
            // For a non-owner user the requested userId is replaced by the calling user's own id,
            // and that replaced value is also what the warning below prints.
            if (VersionUtils.isNonOwnerUser()) {
                userId = UserHandle.myUserId();
            }
            List<LauncherActivityInfo> activityList = this.launcherApps.getActivityList(packageName, (UserHandle) UserHandleHelper.newUserHandle(userId));
            // When a package has several launchable activities the first one is returned; a null
            // or empty list falls through to the warning and a null result.
            if (activityList != null && activityList.size() > 0) {
                return activityList.get(0);
            }
        } catch (Exception e) {
            FloatingBallLog.error("SystemServicesProxy", "get launcher activity info error " + e);
        }
        FloatingBallLog.warn("SystemServicesProxy", "pkg:" + packageName + ",userId:" + userId + "LauncherActivityInfo is null");
        return null;
    }

    public void registerPhoneStateListener(PhoneStateListener phoneStateListener) {
        if (phoneStateListener != null) {
            // Same null check as unregisterPhoneStateListener, but it registers with an event mask
            // of 32 instead of clearing it.
            this.telephonyManager.listen(phoneStateListener, 32);
        }
    }

    public void registerDisplayListener(DisplayManager.DisplayListener displayListener) {
        DisplayManager manager = this.displayManager;
        if (manager != null) {
            manager.registerDisplayListener(displayListener, null);
        }
    }

    /**
     * Returns 0 both when there is no display manager and when displayId matches no current
     * display, so callers can't tell these cases from a real rotation value of 0.
     */
    public int getDisplayRotation(int displayId) {
        DisplayManager manager = this.displayManager;
        if (manager == null) {
            return 0;
        }
        Display display = manager.getDisplay(displayId);
        if (display == null) {
            return 0;
        }
        return display.getRotation();
    }

    public int getInputMethodWindowHeight() {
        InputMethodManager manager = this.inputMethodManager;
        if (manager == null) {
            return 0;
        }
        return manager.getInputMethodWindowVisibleHeight();
    }

    /**
     * Returns the last value stored by DockedStackObserver or DockedStackListener; it makes no
     * query of its own.
     */
    public boolean isDockedStackExists() {
        return this.dockedStackExists;
    }

    /**
     * The event time is the current uptime, and injectKeyEvent also takes the down time from
     * uptime, so the two stamps are nearly equal.
     */
    public static void sendKeyEvent(int keyCode, int action, int flags) {
        injectKeyEvent(keyCode, action, flags, SystemClock.uptimeMillis());
    }

    private static void injectKeyEvent(int keyCode, int action, int flags, long eventTime) {
        // The repeat count is 1 when bit 128 is set in flags and 0 otherwise, and bits 8 and 64
        // are always added. The device id is -1, and scan code and meta state are 0. For example,
        // flags 128 gives repeat 1 and final flags 200.
        KeyEvent keyEvent = new KeyEvent(SystemClock.uptimeMillis(), eventTime, action, keyCode, (flags & 128) != 0 ? 1 : 0, 0, -1, 0, flags | 8 | 64, 257);
        InputManagerHelper.injectInputEvent(keyEvent, InputManagerHelper.DEFAULT_INJECT_MODE);
    }

    public String getBadgedLabel(String label, int userId) {
        // Badging applies only to another user; for the caller's own user, or when building the
        // reflective user handle throws, the label comes back unchanged.
        if (userId != UserHandleHelper.myUserId()) {
            try {
                return this.packageManager.getUserBadgedLabel(label, (UserHandle) UserHandleHelper.newUserHandle(userId)).toString();
            } catch (InstantiationException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badge label error " + e);
            } catch (IllegalAccessException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badge label error " + e);
            } catch (InvocationTargetException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badge label error " + e);
            } catch (NoSuchMethodException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badge label error " + e);
            } catch (ClassNotFoundException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badge label error " + e);
            }
        }
        return label;
    }

    private Drawable getBadgedIcon(Drawable drawable, int userId) {
        // Same rule as getBadgedLabel: the caller's own user, or any reflection failure, returns
        // the given drawable unchanged.
        if (userId != UserHandleHelper.myUserId()) {
            try {
                return this.packageManager.getUserBadgedIcon(drawable, (UserHandle) UserHandleHelper.newUserHandle(userId));
            } catch (InstantiationException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badged icon error " + e);
            } catch (IllegalAccessException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badged icon error " + e);
            } catch (InvocationTargetException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badged icon error " + e);
            } catch (NoSuchMethodException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badged icon error " + e);
            } catch (ClassNotFoundException e) {
                FloatingBallLog.error("SystemServicesProxy", "get badged icon error " + e);
            }
        }
        return drawable;
    }

    private Drawable getLauncherIcon(LauncherActivityInfo launcherActivityInfo, int userId) {
        PackageManager manager = this.packageManager;
        // A null result here makes getActivityIcon skip both bitmap stages and return null.
        if (manager == null) {
            return null;
        }
        return getBadgedIcon(launcherActivityInfo.getIcon(0), userId);
    }

    /**
     * Tries two stages in order and returns null only if both are skipped or throw. The first
     * stage needs the icon, the target app's resources and a nonzero icon id; the second needs
     * only the icon.
     */
    public Drawable getActivityIcon(LauncherActivityInfo launcherActivityInfo, int userId, String packageName, boolean themed) {
        Drawable launcherIcon = getLauncherIcon(launcherActivityInfo, userId);
        Resources resources = null;
        try {
            // Any failure, including a missing package manager, leaves resources null, which skips
            // the first stage.
            resources = this.packageManager.getResourcesForApplication(launcherActivityInfo.getApplicationInfo());
        } catch (Exception ignored) {
            // resources stay null and the fallback below is used
        }
        int iconId = launcherActivityInfo.getApplicationInfo().icon;
        if (launcherIcon != null && resources != null && iconId != 0) {
            try {
                // System-themed icons and the double-app user's icons are copied as a plain
                // bitmap; if the icon isn't a BitmapDrawable the cast throws, is logged, and
                // control moves on to the second stage.
                if (VivoThemeProxy.isSystemIcon(resources, iconId) || userId == DoubleAppUtils.getDoubleAppUserId()) {
                    return new BitmapDrawable(this.context.getResources(), ((BitmapDrawable) launcherIcon).getBitmap());
                }
                return new BitmapDrawable(this.context.getResources(), ImageUtilProxy.createIconBitmap(this.context, launcherIcon, resources, iconId, themed, packageName, null));
            } catch (Exception e) {
                FloatingBallLog.error("SystemServicesProxy", "get activity icon error " + e);
            }
        }
        // Fallback stage: one package name compared below still goes through createIconBitmap,
        // here possibly with null resources and the icon id as read, while every other package
        // gets the redrawn bitmap.
        if (launcherIcon != null) {
            try {
                // Only the calendar package keeps createIconBitmap here, possibly with null
                // resources; every other package gets the redrawn icon.
                Bitmap bitmap = "com.bbk.calendar".equals(packageName) ? ImageUtilProxy.createIconBitmap(this.context, launcherIcon, resources, iconId, themed, packageName, null) : ImageUtilProxy.createRedrawIconBitmap(this.context, launcherIcon, themed, packageName, null);
                return new BitmapDrawable(this.context.getResources(), bitmap);
            } catch (Exception e) {
                FloatingBallLog.error("SystemServicesProxy", "create icon bitmap error " + e);
            }
        }
        // Reached when no launcher icon was found or when every stage that ran threw.
        FloatingBallLog.debug("SystemServicesProxy", "getActivityIcon error:" + launcherActivityInfo);
        return null;
    }
}
