/*
 * Static helpers for the floating ball's settings screens and system queries: window styling, skin
 * entry filtering, icon lookup, version text, list scrolling, RAM class, installed-package and
 * launcher checks, and toasts. Skin entries are comma-separated strings whose first field is a
 * package name. The two filter methods split the saved entries by CustomManager.isForbidden, so
 * every entry lands in exactly one of their results. scrollToTop and springBackList share the
 * scroll path, and springBackList falls back to scrollToTop whenever reflection fails.
 */
package com.vivo.floatingball.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.custom.CustomManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import common.support.log.trace.TraceLogger;
import vivo.R;

public class FloatingBallUtils {
    /**
     * A single shared Toast, reused so that repeated calls replace the shown text instead of
     * queuing new toasts.
     */
    private static Toast toast = null;
    /**
     * Read once when the class loads; the value "4" is used when the property is absent.
     */
    private static final String ramSize = SystemPropertiesHelper.getSystemProperty("ro.vivo.project.ramsize", "4");

    // 统一Activity的背景
    public static void setCommonWindowBackground(Activity activity) {
        if (VersionUtils.isOreoOrLater()) {
            try {
                // The drawable id is read by reflection from the platform R class; any failure is
                // only logged and the window background is left unchanged.
                int light_background = (int) ReflectUtils.getStaticField(R.drawable.class, "vigour_window_settting_background_light");
                activity.getWindow().setBackgroundDrawableResource(light_background);
            } catch (Exception e) {
                FloatingBallLog.info("FloatingBallUtils", "setCommonWindowBackground occurs an error." + e);
            }
        }
    }

    public static boolean ensureSkinsDir(Context context) {
        File dir = new File(context.getCacheDir().getAbsolutePath() + File.separator + "skins");
        // Returns true if the skins folder in the cache dir already exists or was just created;
        // false means mkdirs failed.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Keeps the entries whose package isForbidden reports true. For example, "pkg.a,x" is kept
     * when isForbidden("pkg.a") is true; filterNotAvailableSkins returns exactly the other
     * entries.
     */
    public static List filterAvailableSkins(Context context, FloatingBallConfiguration config) {
        List<String> availableEntries = new ArrayList<String>();
        List<String> savedEntries = config.getShowedAppSpecs();
        for (String entry : savedEntries) {
            String packageName = entry.split(",")[0];
            if (CustomManager.getInstance(context.getApplicationContext()).isForbidden(packageName)) {
                availableEntries.add(entry);
            }
        }
        return availableEntries;
    }

    /**
     * For a Chinese locale the base id from FUNCTION_ICON_RES is swapped for its ICON_RES_REMAP
     * value when the map has one; otherwise the base id is returned.
     */
    public static Integer getDrawableResId(Context context, String funcType) {
        if (VersionUtils.isChineseLocale(context)) {
            if (FloatingBallConfig.ICON_RES_REMAP.containsKey(FloatingBallConfig.FUNCTION_ICON_RES.get(funcType))) {
                return (FloatingBallConfig.ICON_RES_REMAP.get(FloatingBallConfig.FUNCTION_ICON_RES.get(funcType)));
            }
        }
        return FloatingBallConfig.FUNCTION_ICON_RES.get(funcType);
    }

    /**
     * get current version name or version code
     *
     * @param codeOrName true is returned version code; false is returned version name
     * @return version
     */
    public static String getAppVersion(boolean codeOrName) {
        String version = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = FloatingBallApplication.getInstance().getPackageManager()
                    .getPackageInfo(FloatingBallApplication.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                // true gives versionCode as text, for example "3" for code 3; false gives
                // versionName. Both give "" if the lookup throws.
                version = codeOrName ? "" + packageInfo.versionCode : packageInfo.versionName;
            }
        } catch (Exception e) {
            TraceLogger.error("FloatingBallUtils", "get version name error " + e);
        }
        return version;
    }

    public static void scrollToTop(ListView listView) {
        // Smooth-scrolls for 500 ms, then the runnable posted for the same moment jumps straight
        // to row 0, so the list ends at the top even if the smooth scroll is cut short.
        listView.smoothScrollToPositionFromTop(0, 0, 500);
        listView.postDelayed(new ScrollToTopRunnable(listView), 500);
    }


    public static boolean isNotLowRam() {
        // Only the exact string "2" counts as low RAM; "3", "4" or any other value gives true.
        return !("2".equals(ramSize));
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        boolean installed = true;
        try {
            // The flag also matches packages that were uninstalled but kept their data, so such
            // packages count as installed here.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (applicationInfo == null) {
                installed =  false;
            }
            return installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        // The first call creates the toast with its context; later calls reuse it and only change
        // the text and duration.
        if (toast == null) {
            toast = Toast.makeText(context, resId, duration);
        } else {
            toast.setText(context.getResources().getText(resId));
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static boolean isThemeLauncherRunning(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            // Resolves the default HOME activity, so the check reflects the user's chosen launcher
            // rather than every installed one.
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfo.activityInfo != null) {
                ActivityInfo info = resolveInfo.activityInfo;
                String currentLauncherName = info.packageName;
                FloatingBallLog.info("FloatingBallUtils", "get Running launcher is : " + currentLauncherName);
                return "com.bbk.scene.launcher.theme".equals(currentLauncherName);
            }
        } catch (Exception e) {
            TraceLogger.error("FloatingBallUtils", "get package message error " + e);
        }
        return false;
    }

    public static List filterNotAvailableSkins(Context context, FloatingBallConfiguration config) {
        List<String> notAvailableEntries = new ArrayList<String>();
        List<String> savedEntries = config.getShowedAppSpecs();
        for (String entry : savedEntries) {
            String packageName = entry.split(",")[0];
            if (CustomManager.getInstance(context.getApplicationContext()).isForbidden(packageName)) {
                continue;
            }
            notAvailableEntries.add(entry);
        }
        return notAvailableEntries;
    }

    /**
     * Returns the first comma field; for example "pkg.a,1" gives "pkg.a". The input "," splits
     * into an empty array, so "" is returned.
     */
    public static String getPackageFromEntry(String entry) {
        String[] parts = entry.split(",");
        if (parts == null || parts.length < 1) {
            return "";
        }
        return parts[0];
    }

    public static void springBackList(ListView listAppGrid) {
        try {
            // Reads a hidden AbsListView flag; if it is false the list is scrolled to the top,
            // otherwise the hidden springBack is called. Any reflection failure also ends in
            // scrollToTop.
            Method getIsHoldingMode = AbsListView.class.getDeclaredMethod("getIsHoldingMode");
            getIsHoldingMode.setAccessible(true);
            String type = ((Boolean) getIsHoldingMode.invoke(listAppGrid)).toString();
            if ("false".equals(type)) {
                scrollToTop(listAppGrid);
            } else {
                Method method = AbsListView.class.getDeclaredMethod("springBack");
                method.setAccessible(true);
                method.invoke(listAppGrid);
            }
        } catch (Exception e) {
            scrollToTop(listAppGrid);
        }
    }

    public static void setNoFitInsets(WindowManager.LayoutParams attrs) {
        // Android 11 及以上通过反射将 FitInsetsTypes 设为 0
        if (VersionUtils.isAndroid11OrLater()) {
            // A value of 0 passed to setFitInsetsTypes means the window is fitted to no system
            // inset types; on older releases the params are left unchanged.
            ReflectUtils.invokeMethod(attrs, "setFitInsetsTypes",
                    new Class<?>[]{int.class},
                    new Object[]{0});
        }
    }
}
