/*
 * Schedules and gates background upgrade checks, keeping its state in the default
 * SharedPreferences: the last check time, the next alarm time, and a version_info record of the
 * form vercode@count@timestamp. scheduleUpdateCheck sets an RTC_WAKEUP alarm whose broadcast
 * AutoUpdateReceiver handles, and that receiver calls checkUpdate, which lets a query through at
 * most once per 22 hours. After a query finds an update, shouldShowUpdate reads version_info to
 * decide whether to notify, and saveVersionInfo then records the notification.
 */
package com.vivo.floatingball.upgrade;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.NetworkUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class AutoUpdateUtils {
    private static AutoUpdateUtils instance;
    private final String logTag = "VivoFloatingBall:AutoUpdateUtils";
    private final String versionInfoKey = "version_info";
    /**
     * Only a copy of the stored check time taken by checkUpdate; the preference holds the real
     * value.
     */
    private long lastUpdateTime;

    private AutoUpdateUtils() {
    }

    public static AutoUpdateUtils getInstance() {
        if (instance == null) {
            instance = new AutoUpdateUtils();
        }
        return instance;
    }

    public void setLastUpdateTime(long time) {
        SharedPreferences.Editor editor;
        try {
            editor = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext()).edit();
            // The key is named last_update_version but holds the check time in epoch milliseconds;
            // apply writes asynchronously.
            editor.putLong("last_update_version", time);
            editor.apply();
        } catch (Exception e) {
            FloatingBallLog.error(logTag, "set upgrade time" + e.getMessage());
        }

    }

    public long getLastUpdateTime() {
        long time = 0;
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext());
            // Returns 0 when nothing is stored or the read fails, so the first check always passes
            // the 22-hour gate.
            time = defaultSharedPreferences.getLong("last_update_version", 0);
        } catch (Exception e) {
            FloatingBallLog.error(logTag, "get last upgrade time " + e.getMessage());
        }
        return time;
    }

    /**
     * 根据上次更新时间决定是否更新
     */
    public void checkUpdate(Context context) {
        lastUpdateTime = AutoUpdateUtils.getInstance().getLastUpdateTime();
        long now = System.currentTimeMillis();
        // 79200000 ms is 22 hours, and abs also lets a stored time in the future pass. For
        // example, a last check 23 hours ago gives 82800000 and passes, while one 10 hours ago
        // does not.
        if (Math.abs(now - lastUpdateTime) >= 79200000L
                && ContextCompat.checkSelfPermission(FloatingBallApplication.getInstance(),
                android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && NetworkUtils.isNetworkConnected()) {
            // The time is saved before the query runs, so a query that fails still holds off the
            // next one for 22 hours.
            AutoUpdateUtils.getInstance().setLastUpdateTime(now);
            UpgradeManager.getInstance().upgradeAutoIfPermitted(context, null);
        }
    }

    public long getLastAlarmTime() {
        long time = 0;
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext());
            time = defaultSharedPreferences.getLong("last_alarm_time", 0);
        } catch (Exception e) {
            FloatingBallLog.error(logTag, "get last alarm time " + e.getMessage());
        }
        return time;
    }

    /**
     * 更新策略增加了更新间隔时间和更新次数的限制
     * 规则为每一个版本每3天提示一次更新，累计提示三次以上不再提示
     */
    public boolean shouldShowUpdate(AppUpdateInfo updateInfo, String source) {
        if (updateInfo == null) {
            return false;
        }

        // An empty stored string splits to one element, and a failed read keeps this empty array;
        // both cases reach the length check below and return true.
        String[] versionInfo = new String[0];
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext());
            versionInfo = prefs.getString(versionInfoKey, "").split("@");
        } catch (Exception e) {
            FloatingBallLog.error(logTag, "get version info" + e.getMessage());
        }
        // 首次检查更新
        if (versionInfo.length != 3) {
            FloatingBallLog.debug(logTag, "first time check upgrade");
            return true;
        }
        int lastCheckVersion = Integer.valueOf(versionInfo[0]);
        int lastCheckVersionCount = Integer.valueOf(versionInfo[1]);
        long lastNotificationTime = Long.valueOf(versionInfo[2]);
        FloatingBallLog.debug(logTag, "lastCheckVersion " + lastCheckVersion
                + " lastCheckVersionCount " + lastCheckVersionCount
                + " lastNotificationTime " + lastNotificationTime + "@");
        // && binds before ||, so any new vercode shows; otherwise the record needs fewer than 3
        // shows and more than 259200000 ms (3 days) since the last one. For example, 120@2@T with
        // vercode 120 four days later shows, but 120@3@T never shows again.
        if (updateInfo.vercode != lastCheckVersion
                || lastCheckVersionCount < 3 && Math.abs(System.currentTimeMillis() - lastNotificationTime) > 259200000L) {
            return true;
        }
        return false;
    }

    /**
     * 记录版本信息、通知次数及时间戳
     */
    public void saveVersionInfo(AppUpdateInfo updateInfo) {
        if (updateInfo == null) {
            return;
        }

        SharedPreferences defaultSharedPreferences = null;
        try {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            FloatingBallLog.error(logTag, "SharedPreferences error " + e.getMessage());
        }
        if (defaultSharedPreferences == null) {
            return;
        }
        try {
            String[] lastVersionCodeInfo = defaultSharedPreferences.getString(versionInfoKey, "").split("@");
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            // The same vercode increments the count and refreshes the time, so 120@2@T becomes
            // 120@3@now; a higher or lower vercode, or no valid record, restarts at count 1.
            String newValue;
            // 不是首次检查更新
            if (lastVersionCodeInfo.length == 3) {
                // 更新apk 版本
                if (updateInfo.vercode > Integer.valueOf(lastVersionCodeInfo[0])) {
                    newValue = updateInfo.vercode + "@1@" + System.currentTimeMillis();
                    // 同versionCode(通知次数=之前的次数+1、通知时间利用最新的)
                } else if (updateInfo.vercode == Integer.valueOf(lastVersionCodeInfo[0])) {
                    int notificationCount = Integer.valueOf(lastVersionCodeInfo[1]);
                    newValue = updateInfo.vercode + "@" + (++notificationCount)
                            + "@" + System.currentTimeMillis();
                } else {
                    newValue = updateInfo.vercode + "@1@" + System.currentTimeMillis();
                }
            } else {
                newValue = updateInfo.vercode + "@1@" + System.currentTimeMillis();
            }
            editor.putString(versionInfoKey, newValue);
            editor.apply();
        } catch (Exception e) {
            // A non-numeric stored field lands here and leaves the record unchanged.
            return;
        }

    }

    public void scheduleUpdateCheck(Context context, long timeInMillis, Boolean isNow) {
        long lastAlarmTime = AutoUpdateUtils.getInstance().getLastAlarmTime();
        // A stored alarm time still in the future is kept, so repeated scheduling does not push
        // the alarm back; only a passed or missing time (0) becomes now plus the delay.
        if (System.currentTimeMillis() >= lastAlarmTime) {
            lastAlarmTime = System.currentTimeMillis() + timeInMillis;
            AutoUpdateUtils.getInstance().setLastAlarmTime(lastAlarmTime);
        }
        // The alarm is re-armed on every call at the kept time, even when that time did not
        // change.
        AutoUpdateUtils.getInstance().cancelAlarm(context, "com.vivoFloatingball.action_upgrade");
        AutoUpdateUtils.getInstance().setAlarm(context, lastAlarmTime, "com.vivoFloatingball.action_upgrade");
    }

    /**
     * Serializes the read-modify-write of last_alarm_time among callers that use this method.
     */
    public synchronized void scheduleUpdateCheckSync(Context context, long timeInMillis, boolean isNow) {
        scheduleUpdateCheck(context, timeInMillis, isNow);
    }

    public void cancelAlarm(Context context, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Flag 1<<29 is PendingIntent.FLAG_NO_CREATE, so this returns null when no matching
        // broadcast with request code 0 exists.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                new Intent(action), 1 << 29);
        if (sender != null) {
            am.cancel(sender);
        }
    }

    public void setAlarm(Context context, long time, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(action), 1 << 28);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
        // RTC_WAKEUP takes absolute wall-clock milliseconds and wakes the device to deliver the
        // broadcast.
        am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public void setLastAlarmTime(long time) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext()).edit();
            editor.putLong("last_alarm_time", time);
            editor.apply();
        } catch (Exception e) {
            FloatingBallLog.error(logTag, "set alarm time " + e.getMessage());
        }
    }
}
