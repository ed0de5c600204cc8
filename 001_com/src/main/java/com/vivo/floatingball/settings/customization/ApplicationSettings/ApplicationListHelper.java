/*
 * Builds and keeps a label-sorted list of launchable apps as AppInfo entries, covering both the
 * current user and the double-app user, and calls registered ChangeListeners when it changes.
 * reload() rebuilds the list through loadAppList and then sorts it. registerReceivers hooks two
 * package receivers whose broadcasts arrive as messages on MessageHandler, which adds or removes
 * single entries, re-sorts and notifies. addAppItem, removeAppItem, sortByLabel and refreshAll
 * lock on the helper; loadAppList does not. unregisterReceivers does nothing unless
 * registerReceivers ran first.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;
import android.os.UserManager;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.util.ContextUserHelper;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.UserHandleHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ApplicationListHelper {
    /**
     * Sentinel meaning no user id has been set; the constructor copies it into currentUserId.
     */
    private static int NO_USER_ID = -1;
    private Context context;
    private int currentUserId;
    /**
     * Registered by registerPackageReceiver for add and remove broadcasts of the current user.
     */
    BroadcastReceiver duplicateAppReceiver;
    /**
     * A set, so a listener added twice is still called once per change; addListener logs the
     * duplicate.
     */
    private HashSet listeners;
    private PackageManager packageManager;
    private boolean registered;

    /**
     * Holds AppInfo entries, sorted by label after reload and after every handled message.
     */
    public List appList;
    /**
     * Package names already taken in the current-user pass of loadAppList, so a package with
     * several launcher activities contributes only the first one the query returns.
     */
    private ArrayList appPackageNames;

    BroadcastReceiver packageReceiver;
    /**
     * Built with the constructing thread's Looper, so the helper must be created on a thread that
     * has one, and every broadcast-driven list change runs on that thread.
     */
    MessageHandler handler;

    /**
     * Resolved by reflection in loadAppList and passed to every AppInfo.bind; it is null until
     * loadAppList has reached that step.
     */
    public UserHandle doubleAppUser;

    public ApplicationListHelper(Context context) {
        this.currentUserId = this.NO_USER_ID;
        this.appList = new ArrayList();

        this.appPackageNames = new ArrayList();
        this.duplicateAppReceiver = new PackageChangeReceiver(this);
        this.packageReceiver = new PackageChangeReceiver2(this);
        this.registered = false;
        this.listeners = new HashSet();
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.handler = new MessageHandler();
    }

    /**
     * Rebuilds appList in two passes: first the enabled launcher activities of the current user,
     * then those of the double-app user, which are bound with dual set to true.
     */
    private void loadAppList() {
        Intent launcherIntent = new Intent("android.intent.action.MAIN", (Uri) null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List apps = this.packageManager.queryIntentActivities(launcherIntent, 0);
        FloatingBallLog.debug("ApplicationListHelper", "initContentInfo--apps:" + apps);
        // Both lists are cleared so the load is a full rebuild; a stale appPackageNames would
        // block packages from the previous load from being added again.
        this.appList.clear();
        this.appPackageNames.clear();
        Iterator iterator = apps.iterator();

        while(iterator.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                if (this.isAppEnabled(activityInfo.applicationInfo)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.bind(this.context, resolveInfo.activityInfo, false, this.packageManager, doubleAppUser);
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (packageName != null && !this.appList.contains(appInfo) && !this.appPackageNames.contains(packageName)) {
                        this.appList.add(appInfo);
                        this.appPackageNames.add(packageName);
                    }
                } else {
                    String packageName = resolveInfo.activityInfo.packageName;

                    try {
                        int uid = this.packageManager.getPackageInfo(packageName, 0).applicationInfo.uid;
                    } catch (Exception e) {
                        FloatingBallLog.error("ApplicationListHelper", "ApplicationListHelper.initContentInfo e = " + e);
                    }
                }
            }
        }

        // Any failure in this block is caught below and leaves the list with only the current-user
        // entries, including the reflective method not existing on the platform.
        try {
            UserManager userManager = (UserManager)this.context.getSystemService("user");
            // The double-app user id is only reachable by reflection.
            Method method = UserManager.class.getMethod("getDoubleAppUserId");
            int userId;
            userId = (int) method.invoke(userManager);
            // Every dual entry is bound with this handle, and the query on the next line runs as
            // the same user id.
            doubleAppUser = UserHandle.of(userId);
            Iterator doubleAppIterator = this.packageManager.queryIntentActivitiesAsUser(launcherIntent, 0, userId).iterator();

            while (doubleAppIterator.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) doubleAppIterator.next();
                // Chrome and Settings are never offered as double apps, and disabled apps are
                // skipped.
                if (!"com.android.chrome".equals(resolveInfo.activityInfo.packageName) && !"com.android.settings".equals(resolveInfo.activityInfo.packageName) && isAppEnabled(resolveInfo.activityInfo.applicationInfo)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.bind(this.context, resolveInfo.activityInfo, true, this.packageManager, doubleAppUser);
                    // A dual entry must be new to the list, belong to the double-app set and not
                    // be forbidden by the custom policy.
                    if (!this.appList.contains(appInfo) && DoubleAppUtils.isPackageInDoubleApp(appInfo.getPackageName()) && !CustomManager.getInstance(FloatingBallApplication.getInstance()).isForbidden(appInfo.getPackageName())) {
                        FloatingBallLog.debug("ApplicationListHelper", "initContentInfo--doubleApp:" + appInfo.getPackageName());
                        this.appList.add(appInfo);
                    }
                }
            }
        } catch (Exception e) {
            FloatingBallLog.info("ApplicationListHelper", " Exception: " + e);
        }
    }

    /**
     * Listeners are called synchronously on the calling thread, in the set's iteration order,
     * which HashSet leaves unspecified.
     */
    private void notifyListeners() {
        if (this.listeners.size() != 0) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ApplicationListHelper.ChangeListener listener = (ApplicationListHelper.ChangeListener)iterator.next();
                listener.onChanged();
            }

        }
    }

    /**
     * Package broadcasts carry a package: data URI, so the filter needs that scheme or no
     * broadcast matches.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        this.context.registerReceiver(this.duplicateAppReceiver, filter);
    }

    /**
     * Recycles the icon of every entry but keeps the entries themselves in the list.
     */
    public void refreshAll() {
        synchronized(this) {
            Iterator iterator = this.appList.iterator();

            while (iterator.hasNext()) {
                ((AppInfo) iterator.next()).recycleIcon();
            }

        }
    }

    /**
     * The second unregister is guarded because double-app registration can fail after registered
     * was set, leaving packageReceiver unregistered; unregisterReceiver then throws
     * IllegalArgumentException.
     */
    public void unregisterReceivers() {
        if (this.registered) {
            this.context.unregisterReceiver(this.duplicateAppReceiver);
            try {
                this.context.unregisterReceiver(packageReceiver);
            } catch (IllegalArgumentException e) {
                FloatingBallLog.error("ApplicationListHelper", "unregister double app receiver error " + e);
            }
            this.registered = false;
        }

    }

    /**
     * Listens as the double-app user, at priority 1000, for four package actions.
     * PackageChangeReceiver2 acts only on added and removed. Each reflection failure is logged and
     * leaves the receiver unregistered.
     */
    public void registerDoubleAppReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        filter.addDataScheme("package");
        filter.setPriority(1000);

        try {
            ContextUserHelper.registerReceiverAsUser(this.context, this.packageReceiver, (UserHandle) UserHandleHelper.newUserHandle(DoubleAppUtils.getDoubleAppUserId()), filter, (String)null, (Handler)null);
        } catch (InstantiationException e) {
            FloatingBallLog.error("ApplicationListHelper", "register double app receiver error " + e);
        } catch (IllegalAccessException e) {
            FloatingBallLog.error("ApplicationListHelper", "register double app receiver error " + e);
        } catch (InvocationTargetException e) {
            FloatingBallLog.error("ApplicationListHelper", "register double app receiver error " + e);
        } catch (NoSuchMethodException e) {
            FloatingBallLog.error("ApplicationListHelper", "register double app receiver error " + e);
        } catch (ClassNotFoundException e) {
            FloatingBallLog.error("ApplicationListHelper", "register double app receiver error " + e);
        }

    }

    public void registerReceivers() {
        this.registerPackageReceiver();
        this.registerDoubleAppReceiver();
        // Set even when double-app registration failed, which is why unregisterReceivers guards
        // the second unregister.
        this.registered = true;
    }

    /**
     * The load runs without the lock; only the following sort takes it.
     */
    public void reload() {
        this.loadAppList();
        this.sortByLabel(this.appList);
    }

    /**
     * A new comparator is made per call, so the sort uses the Collator of the default locale at
     * the time. A sort failure is logged instead of thrown.
     */
    private void sortByLabel(List list) {
        synchronized(this) {
            ApplicationListHelper.LabelComparator comparator = new ApplicationListHelper.LabelComparator();

            try {
                Collections.sort(list, comparator);
            } catch (Exception e) {
                FloatingBallLog.info("ApplicationListHelper", "ApplicationListHelper.sortByLabel, e = " + e);
            }

        }
    }

    /**
     * Replacing and plain removals both end here, so the two are handled the same.
     */
    private void removePackage(String packageName, boolean dual) {
        this.removeAppItem(packageName, dual);
    }

    public void removeListener(ApplicationListHelper.ChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Only state 2, PackageManager's COMPONENT_ENABLED_STATE_DISABLED, excludes an app; default,
     * enabled and every other state count as enabled.
     */
    private boolean isAppEnabled(ApplicationInfo info) {
        return info.enabledSetting != 2;
    }

    /**
     * Queries launcher activities as the double-app user when dual is true, otherwise as the
     * current user. It adds each enabled activity of the named package that is not already equal
     * to an entry. Unlike loadAppList it keeps no per-package limit and applies no double-app or
     * forbidden checks.
     */
    private void addAppItem(String packageName, boolean dual) {
        FloatingBallLog.info("ApplicationListHelper", "addContentInfo, dual = " + dual);
        Intent launcherIntent = new Intent("android.intent.action.MAIN", (Uri)null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List activities;
        if (dual) {
            activities = this.packageManager.queryIntentActivitiesAsUser(launcherIntent, 0, DoubleAppUtils.getDoubleAppUserId());
        } else {
            activities = this.packageManager.queryIntentActivities(launcherIntent, 0);
        }

        synchronized(this) {
            Iterator iterator = activities.iterator();

            while(true) {
                ResolveInfo resolveInfo;
                // The inner loop skips disabled apps and the outer one skips other packages; when
                // the iterator runs out the method returns and releases the lock.
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        resolveInfo = (ResolveInfo)iterator.next();
                    } while(!this.isAppEnabled(resolveInfo.activityInfo.applicationInfo));
                } while(!packageName.equals(resolveInfo.activityInfo.packageName));

                AppInfo appInfo = new AppInfo();
                appInfo.bind(this.context, resolveInfo.activityInfo, dual, this.packageManager, doubleAppUser);
                if (!this.appList.contains(appInfo)) {
                    this.appList.add(appInfo);
                    FloatingBallLog.info("ApplicationListHelper", "add pkg name = " + appInfo.getPackageName());
                }
            }
        }
    }

    /**
     * Removes every entry that matches both the package name and the dual flag. The
     * hidden-app entry is dropped by package name alone.
     */
    private void removeAppItem(String packageName, boolean dual) {
        synchronized(this) {
            Iterator iterator = this.appList.iterator();

            AppInfo appInfo;
            while (iterator.hasNext()) {
                appInfo = (AppInfo)iterator.next();
                if (packageName.equals(appInfo.getPackageName()) && dual == appInfo.isDual()) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the loop continues.
                    iterator.remove();
                    // The icon is recycled only after the entry has left the list, so no listed
                    // entry holds a recycled bitmap.
                    appInfo.recycleIcon();
                    HiddenAppStore.getInstance().remove(packageName);
                    FloatingBallLog.info("ApplicationListHelper", "remove pkg name = " + appInfo.getPackageName());
                }
            }

        }
    }

    public void addListener(ApplicationListHelper.ChangeListener listener) {
        // HashSet.add returns false when the listener is already present, which is only logged.
        if (!this.listeners.add(listener)) {
            FloatingBallLog.warn("ApplicationListHelper", "Warning: double register by " + listener);
        }

    }

    /**
     * Applies list changes on the helper's thread. Code 10002 adds a current-user package and
     * 10004 a dual one, both with the package name in obj. Code 10003 removes using the Bundle
     * keys pkg, replacing and dual. Code 10005 reloads everything. Each of these paths notifies
     * listeners afterwards.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch(message.what) {
                case 10002:
                    addAppItem((String) message.obj, false);
                    sortByLabel(appList);
                    notifyListeners();
                    break;
                case 10003:
                    Bundle data = message.getData();
                    boolean replacing = data.getBoolean("replacing");
                    String packageName = data.getString("pkg");
                    boolean dual = data.getBoolean("dual");
                    // Both branches end in removeAppItem with the same arguments.
                    if (replacing) {
                        removeAppItem(packageName, dual);
                    } else {
                        removePackage(packageName, dual);
                    }

                    sortByLabel(appList);
                    notifyListeners();
                    break;
                case 10004:
                    addAppItem((String) message.obj, true);
                    sortByLabel(appList);
                    notifyListeners();
                    break;
                case 10005:
                    reload();
                    notifyListeners();
                    break;
                default:
                    break;
            }

        }
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Compares labels by the locale's collation rules rather than raw character codes, so case and
     * accents sort as the language expects.
     */
    static class LabelComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        LabelComparator() {
        }

        public int compare(Object first, Object second) {
            AppInfo firstInfo = (AppInfo)first;
            AppInfo secondInfo = (AppInfo)second;
            return this.collator.compare(firstInfo.getLabel(), secondInfo.getLabel());
        }
    }
}
