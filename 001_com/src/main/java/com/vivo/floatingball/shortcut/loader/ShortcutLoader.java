/*
 * Serves icon, title, badge state and launcher activity info for "package,userId" shortcut keys
 * through four LRU caches. Three of the caches are filled on a miss by loaders that call back into
 * this class, and the badge cache is filled with default states. Icon and title loading both read
 * the activity-info cache first, so a single icon miss also caches that key's activity info. Bus
 * event handlers clear or evict entries and send RefreshShortcutViewEvent so the views read fresh
 * values. The constructor registers on the EventBus and queues the out-of-time reload on the
 * worker thread, and destroy undoes both.
 */
package com.vivo.floatingball.shortcut.loader;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.floatingball.events.AppStatusChangedEvent;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.IconRaduisChangedEvent;
import com.vivo.floatingball.events.PackageRemovedEvent;
import com.vivo.floatingball.events.ShortCutPackageUpdateEvent;
import com.vivo.floatingball.events.TimeAppChangeEvent;
import com.vivo.floatingball.events.system.ColorToneWallpaperChangedEvent;
import com.vivo.floatingball.events.system.LocaleChangedEvent;
import com.vivo.floatingball.shortcut.event.MessageNumChangedEvent;
import com.vivo.floatingball.shortcut.event.MessageVisibleChangedEvent;
import com.vivo.floatingball.shortcut.event.RefreshShortcutViewEvent;
import com.vivo.floatingball.util.CommonUtils;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.util.WorkerThread;

import java.util.List;
import java.util.Locale;

public class ShortcutLoader {

    private final ValueCache iconCache;
    private final ValueCache titleCache;
    private final ValueCache badgeCache;
    private final ValueCache activityInfoCache;
    Handler handler;
    Context context;
    private SystemServicesProxy manager;
    /**
     * Holds the locale the cached titles were loaded under; each locale change event compares
     * against it.
     */
    private String locale = Locale.getDefault().toString();
    private int cacheVersion = -1;

    ValueCache.ValueLoader iconLoader = new IconLoader(this);
    ValueCache.ValueLoader titleLoader = new TitleLoader(this);
    ValueCache.ValueLoader activityInfoLoader = new ActivityInfoLoader(this);
    ValueCache.ValueLoader badgeStateLoader = new BadgeStateLoader(this);

    private Runnable reloadTask = new ShortcutLoadTask(this);

    /**
     * Shared between threads: ShortcutLoadTask writes it on the worker thread, the
     * TimeAppChangeEvent handler also writes it, and getPendingPackages reads it.
     */
    List timeChangedPackages;

    public ShortcutLoader(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        manager = SystemServicesProxy.getInstance(context);
        // Sizes count entries: up to nine icons, nine titles and nine activity infos, and twenty
        // badge states, with the least recently used entry evicted first.
        iconCache = new ValueCache(9, iconLoader);
        titleCache = new ValueCache(9, titleLoader);
        badgeCache = new ValueCache(20, badgeStateLoader);
        activityInfoCache = new ValueCache(9, activityInfoLoader);
        EventBus.getDefault().register(this);
        // Removing the task before posting it keeps at most one pending run of this loader's
        // reload task.
        WorkerThread.getHandler().removeCallbacks(reloadTask);
        WorkerThread.getHandler().post(reloadTask);
    }

    /**
     * Looks up the activity through its cache and returns null when the key does not resolve; the
     * user id passed on comes from the activity, not from the key.
     */
    final Drawable loadIcon(String key, boolean showBadge) {
        LauncherActivityInfo activityInfo = (LauncherActivityInfo)
                activityInfoCache.getEntry(key);
        if (activityInfo != null) {
            String pkgName = ShortcutInfo.getPackage(key);
            return manager.getActivityIcon(activityInfo, activityInfo.getUser().getIdentifier(),
                    pkgName, showBadge);
        } else {
            FloatingBallLog.warn("ShortcutLoader", "getShortCutIcon is null:" + key);
            return null;
        }
    }

    /**
     * On a miss, getEntry creates a state through BadgeStateLoader, so the count and visibility
     * are set on the cached object itself. putEntry then marks the state most recently used before
     * listeners are told. Invalid keys are ignored.
     */
    public final void onBusEvent(MessageNumChangedEvent event) {
        if (ShortcutInfo.isValidKey(event.shortcutKey)) {
            ShortcutInfo.BadgeState state = (ShortcutInfo.BadgeState)
                    badgeCache.getEntry(event.shortcutKey);
            state.num = event.messageCount;
            state.enabled = event.visible;
            badgeCache.putEntry(event.shortcutKey, state);
            EventBus.getDefault().post(new MessageVisibleChangedEvent(event.shortcutKey, state));
        }
    }

    final String loadTitle(String key) {
        LauncherActivityInfo activityInfo = (LauncherActivityInfo)
                activityInfoCache.getEntry(key);
        if (activityInfo != null) {

            FloatingBallLog.debug("ShortcutLoader", "getShortcutTitle is null: " +
                    "activityInfo != null" + key);
            FloatingBallLog.debug("ShortcutLoader", "getShortcutTitle is null: " +
                    "activityInfo != null " + " activityInfo.getLabel().toString()" +
                    activityInfo.getLabel().toString());
            return manager.getBadgedLabel(activityInfo.getLabel().toString(),
                    activityInfo.getUser().getIdentifier());
        } else {
            FloatingBallLog.warn("ShortcutLoader", "getShortcutTitle is null:" + key);
            return null;
        }
    }

    /**
     * Returns null without asking the system when the key is malformed: "pkg" has no user id, so
     * it resolves nothing.
     */
    final LauncherActivityInfo loadActivityInfo(String key) {
        String pkgName = ShortcutInfo.getPackage(key);
        int userId = ShortcutInfo.getUserId(key);
        return pkgName == null || userId == -1 ? null :
                manager.getLauncherActivityInfo(pkgName, userId);
    }

    private void clearTitleCache() {
        titleCache.clear();
    }

    public Drawable getIcon(String key, boolean cache, boolean showBadge) {
        // The calendar shortcut always bypasses the cache.
        if (cache && !"com.bbk.calendar".equals(ShortcutInfo.getPackage(key))) {
            // With the cache on, showBadge is ignored, because IconLoader loaded the cached icon
            // without a badge.
            return (Drawable) iconCache.getEntry(key);
        }
        return loadIcon(key, showBadge);
    }

    public ShortcutInfo.BadgeState getBadgeState(String key, boolean cache) {
        return (ShortcutInfo.BadgeState) badgeCache.getEntry(key);
    }

    public void destroy() {
        clearCaches();
        WorkerThread.getHandler().removeCallbacks(reloadTask);
        EventBus.getDefault().unregister(this);
    }

    public String getTitle(String key, boolean cache) {
        // A miss on titleCache.getEntry already calls loadTitle. If that returns null, nothing is
        // stored, getEntry returns null, and loadTitle runs a second time. An empty cached title
        // is likewise reloaded but not stored.
        if (cache && !"com.bbk.calendar".equals(ShortcutInfo.getPackage(key))) {
            return TextUtils.isEmpty((CharSequence) titleCache.getEntry(key)) ? loadTitle(key) :
                    (String) titleCache.getEntry(key);
        }
        return loadTitle(key);
    }

    /**
     * Only the key for the double-app user id is evicted; the same package under other users stays
     * cached.
     */
    public final void onBusEvent(AppStatusChangedEvent event) {
        if (!event.available) {
            evictPackage(event.packageName + ","
                    + DoubleAppUtils.getDoubleAppUserId());
        }
    }

    public LauncherActivityInfo getActivityInfo(String key, boolean cache) {
        if (cache) {
            return (LauncherActivityInfo) activityInfoCache.getEntry(key);
        }
        // Bypassing the cache does not store the result.
        return loadActivityInfo(key);
    }

    public final void onBusEvent(LocaleChangedEvent event) {
        String current = Locale.getDefault().toString();
        // An unchanged locale does nothing; otherwise only titles are dropped, while icons and
        // activity info stay cached.
        if (!TextUtils.equals(locale, current)) {
            locale = current;
            clearTitleCache();
            EventBus.getDefault().send(new RefreshShortcutViewEvent());
        }
    }

    /**
     * putEntry logs and drops a null title.
     */
    public void putTitle(String key, String title) {
        titleCache.putEntry(key, title);
    }

    public List getPendingPackages() {
        return timeChangedPackages;
    }

    /**
     * Badge states are kept, so message counts survive; evictPackage is the only path that removes
     * them.
     */
    public void clearCaches() {
        activityInfoCache.clear();
        titleCache.clear();
        iconCache.clear();
    }

    /**
     * Expects a full "package,userId" key; all four caches, badges included, drop it.
     */
    public void evictPackage(String key) {
        activityInfoCache.removeEntry(key);
        titleCache.removeEntry(key);
        iconCache.removeEntry(key);
        badgeCache.removeEntry(key);
    }


    /**
     * Only a refresh is sent; the cached icons are kept.
     */
    public final void onBusEvent(ColorToneWallpaperChangedEvent event) {
        EventBus.getDefault().send(new RefreshShortcutViewEvent());
    }

    public final void onBusEvent(IconRaduisChangedEvent event) {
        clearCaches();
        EventBus.getDefault().send(new RefreshShortcutViewEvent());
    }

    public final void onBusEvent(TimeAppChangeEvent event) {
        clearCaches();
        timeChangedPackages = event.packages;
        // The list comes from the observer's thread; the views are rebuilt on the main thread.
        EventBus.getDefault().sendOntoMainThread(new RefreshShortcutViewEvent());
    }

    public final void onBusEvent(ShortCutPackageUpdateEvent event) {
        String order = CommonUtils.SecureSettings.getString(context,
                "floating_ball_shortcut_order", VersionUtils.getSpecialAppList());
        // This is a plain substring test on the stored order string, so a package name that merely
        // occurs inside another entry also matches.
        if (order.contains(event.packageName)) {
            clearCaches();
            EventBus.getDefault().send(new RefreshShortcutViewEvent());
        }
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        clearCaches();
        EventBus.getDefault().send(new RefreshShortcutViewEvent());
    }

    public final void onBusEvent(PackageRemovedEvent event) {
        // For the notes package, the stored note name setting is reset and only its title for the
        // double-app user id is dropped.
        if ("com.android.notes".equals(event.packageName)) {
            Settings.Secure.putString(context.getContentResolver(),
                    "floating_ball_note_name", "");
            titleCache.removeEntry(event.packageName + "," + DoubleAppUtils.getDoubleAppUserId());
        }
    }
}
