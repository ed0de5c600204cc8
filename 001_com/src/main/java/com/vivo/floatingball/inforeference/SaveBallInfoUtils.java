/*
 * Gathers the floating ball's settings from secure settings and reports them through
 * StatisticsReporter, sending each group both as collected data and as a single event, and keeps
 * an alarm that triggers this report. The next due time is stored in the default shared
 * preferences under last_ball_info_time. reportUsageStats sends only once that time has been
 * reached, and scheduleInfoSave moves it forward only after it has passed, so the stored time
 * gates both. cancelAlarm and setAlarm build the same broadcast PendingIntent, with request code 0
 * and the same action, so the new alarm replaces the old one.
 */
package com.vivo.floatingball.inforeference;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.util.CommonUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.floatingball.util.VersionUtils;

import java.util.HashMap;

public class SaveBallInfoUtils {
    private static SaveBallInfoUtils instance;
    /**
     * Copy of the stored due time, taken at the start of each reportUsageStats call.
     */
    private long lastInfoTime;

    private SaveBallInfoUtils() {
    }

    public static SaveBallInfoUtils getInstance() {
        if (instance == null) {
            instance = new SaveBallInfoUtils();
        }
        return instance;
    }

    /**
     * Builds two parallel values from six gesture settings checked in a fixed order, numbered 1 to
     * 6: gesture_type appends the number of each non-empty setting, and function joins their
     * values with commas. For example, if only double tap and pressed-up are set, gesture_type is
     * "25" and function is the double-tap value, a comma, then the pressed-up value. When none is
     * set, both map values stay null.
     */
    private void reportGestureSettings() {
        String gestureNum = null;
        String gestureSettings = null;
        String gestureSetting = Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(),
                "floating_ball_single_tap_function");
        if (!TextUtils.isEmpty(gestureSetting)) {
            gestureNum = "1";
            gestureSettings = gestureSetting;
        }
        gestureSetting = Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(),
                "floating_ball_double_tap_function");
        if (!TextUtils.isEmpty(gestureSetting)) {
            // Without the null checks, string concatenation would produce "null2" instead of
            // starting the strings with the first non-empty setting.
            gestureNum = (gestureNum == null ? "" : gestureNum) + "2";
            gestureSettings = gestureSettings == null ? gestureSetting : gestureSettings + "," + gestureSetting;
        }
        gestureSetting = Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(),
                "floating_ball_long_pressed_function");
        if (!TextUtils.isEmpty(gestureSetting)) {
            gestureNum = (gestureNum == null ? "" : gestureNum) + "3";
            gestureSettings = gestureSettings == null ? gestureSetting : gestureSettings + "," + gestureSetting;
        }
        gestureSetting = Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(),
                "floating_ball_pressed_horizontally_function");
        if (!TextUtils.isEmpty(gestureSetting)) {
            gestureNum = (gestureNum == null ? "" : gestureNum) + "4";
            gestureSettings = gestureSettings == null ? gestureSetting : gestureSettings + "," + gestureSetting;
        }
        gestureSetting = Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(),
                "floating_ball_pressed_up_function");
        if (!TextUtils.isEmpty(gestureSetting)) {
            gestureNum = (gestureNum == null ? "" : gestureNum) + "5";
            gestureSettings = gestureSettings == null ? gestureSetting : gestureSettings + "," + gestureSetting;
        }
        gestureSetting = Settings.Secure.getString(FloatingBallApplication.getInstance().getContentResolver(),
                "floating_ball_pressed_down_function");
        if (!TextUtils.isEmpty(gestureSetting)) {
            gestureNum = (gestureNum == null ? "" : gestureNum) + "6";
            gestureSettings = gestureSettings == null ? gestureSetting : gestureSettings + "," + gestureSetting;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("gesture_type", gestureNum);
        map.put("function", gestureSettings);
        StatisticsReporter.reportCollectData(FloatingBallApplication.getInstance(), "109631", map);
        StatisticsReporter.reportSingleEvent("A347|10011", map);
    }

    /**
     * Returns the stored next-report time in wall-clock milliseconds. It returns 0 when no time
     * was ever stored or when reading the preferences throws, and 0 makes the due check in
     * reportUsageStats pass at once.
     */
    public long getLastBallInfoTime() {
        long lastBallInfoTime = 0;
        try {
            lastBallInfoTime = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext()).getLong("last_ball_info_time", 0);
        } catch (Exception e) {
            FloatingBallLog.error("SaveBallInfoUtils", "get last ball info time " + e.getMessage());
        }
        return lastBallInfoTime;
    }

    /**
     * Sends seven report groups in order: the enabled switch, the shortcut and tool order, the
     * double-tap function, the idle alpha, full-screen hiding, the skin name, and finally the
     * gesture summary. AutoSaveTask calls this before scheduleInfoSave, so the check sees the due
     * time that fired the alarm and not the next one, which would still be in the future and
     * suppress the report.
     */
    public void reportUsageStats(Context context) {
        lastInfoTime = getLastBallInfoTime();
        if (System.currentTimeMillis() >= lastInfoTime) {
            boolean flAtEnabled;
            // Only a stored value of exactly 1 counts as enabled; a missing setting defaults to 0
            // and is reported as swt "0".
            if (Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "floating_ball_enabled", 0) == 1) {
                flAtEnabled = true;
            } else {
                flAtEnabled = false;
            }
            FloatingBallLog.info("SaveBallInfoUtils", " save data info of FloatingBallEnabled >> isChecked = " + flAtEnabled);

            HashMap<String, String> map = new HashMap<>();
            map.put("swt", flAtEnabled ? "1" : "0");
            StatisticsReporter.reportCollectData(context.getApplicationContext(), "109601", map);
            StatisticsReporter.reportSingleEvent("A347|10005", map);

            String shortcutOrder = CommonUtils.SecureSettings.getString(context.getApplicationContext(),
                    "floating_ball_shortcut_order", VersionUtils.getSpecialAppList());
            String toolList = CommonUtils.SecureSettings.getString(context.getApplicationContext(),
                    "floating_ball_function_order",
                    StateUtils.getInstance(context).getFunctionList());

            HashMap<String, String> orderMap = new HashMap<>();
            orderMap.put("app_list", shortcutOrder);
            orderMap.put("tool_list", toolList);
            orderMap.put("ver", FloatingBallUtils.getAppVersion(false));
            StatisticsReporter.reportCollectData(context.getApplicationContext(), "109612", orderMap);
            StatisticsReporter.reportSingleEvent("A347|10006", orderMap);

            String doubleClickFunc = CommonUtils.SecureSettings.getString(context.getApplicationContext(),
                    "floating_ball_double_tap_function", "none");
            HashMap<String, String> doubleClickMap = new HashMap<>();
            doubleClickMap.put("set_st", doubleClickFunc);
            doubleClickMap.put("ver", FloatingBallUtils.getAppVersion(false));
            StatisticsReporter.reportCollectData(context.getApplicationContext(), "109617", doubleClickMap);
            StatisticsReporter.reportSingleEvent("A347|10007", doubleClickMap);

            // A missing alpha setting is reported as "0.5", because the float is turned into a
            // string by concatenation.
            float ballAlpha = Settings.Secure.getFloat(FloatingBallApplication.getInstance().getContentResolver(),
                    "floating_ball_idle_view_alpha", 0.5F);
            HashMap<String, String> alphaMap = new HashMap<>();
            alphaMap.put("set_st", ballAlpha + "");
            alphaMap.put("ver", FloatingBallUtils.getAppVersion(false));
            StatisticsReporter.reportCollectData(context.getApplicationContext(), "109618", alphaMap);
            StatisticsReporter.reportSingleEvent("A347|10008", alphaMap);

            String sBallHideInFullScreen;
            // The reported sw value is the inverse of the setting: a non-zero hide flag reports
            // "0", and 0 or a missing setting reports "1".
            if (Settings.Secure.getInt(FloatingBallApplication.getInstance().getContentResolver(),
                    "floating_ball_hide_in_full_screen", 0) != 0) {
                sBallHideInFullScreen = "0";
            } else {
                sBallHideInFullScreen = "1";
            }
            HashMap<String, String> fullScreenMap = new HashMap<>();
            fullScreenMap.put("sw", sBallHideInFullScreen);
            fullScreenMap.put("ver", FloatingBallUtils.getAppVersion(false));
            StatisticsReporter.reportCollectData(context.getApplicationContext(), "109619", fullScreenMap);
            StatisticsReporter.reportSingleEvent("A347|10009", fullScreenMap);

            String theme = VersionUtils.getSkinName();
            HashMap<String, String> skinMap = new HashMap<>();
            skinMap.put("cur_skin_name", theme);
            StatisticsReporter.reportCollectData(context.getApplicationContext(), "109623", skinMap);
            StatisticsReporter.reportSingleEvent("A347|10010", skinMap);

            //手势设置的操作
            reportGestureSettings();
        }
    }

    /**
     * A due time that is still in the future is left untouched, so repeated calls before it
     * arrives reuse it. Otherwise the due time becomes now plus timePause and is persisted; for
     * example, a stored 0 with timePause 600000000 gives next = now + 600000000. In both cases the
     * old alarm is cancelled and a new one is set for next.
     */
    public void scheduleInfoSave(Context context, long timePause) {
        long next = 0;
        if (System.currentTimeMillis() < getLastBallInfoTime()) {
            next =  getLastBallInfoTime();
        } else {
            next = System.currentTimeMillis() + timePause;
            setLastBallInfoTime(next);
        }

        cancelAlarm(context, "com.vivo.floatingball.action_point_ball_info");
        setAlarm(context, next, "com.vivo.floatingball.action_point_ball_info");
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one exists,
     * so cancel runs only for an alarm already set with this action and request code 0.
     */
    public void cancelAlarm(Context context, String actionString) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(actionString), PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            am.cancel(pi);
        }
    }

    /**
     * FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and makes a fresh one.
     * RTC_WAKEUP treats time as wall-clock milliseconds and wakes the device when the alarm fires,
     * which delivers a broadcast with actionString.
     */
    public void setAlarm(Context context, long time, String actionString) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(actionString),
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (operation != null) {
            am.cancel(operation);
        }
        am.set(AlarmManager.RTC_WAKEUP, time, operation);
    }

    /**
     * apply writes asynchronously, but later reads in this process see the new value at once
     * because the in-memory preferences are updated first; failures are only logged.
     */
    public void setLastBallInfoTime(long time) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FloatingBallApplication.getInstance().getApplicationContext()).edit();
            editor.putLong("last_ball_info_time", time);
            editor.apply();
        } catch (Exception e) {
            FloatingBallLog.error("SaveBallInfoUtils", "set ball info time " + e.getMessage());
        }
    }
}
