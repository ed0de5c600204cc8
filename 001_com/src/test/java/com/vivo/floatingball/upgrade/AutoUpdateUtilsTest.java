package com.vivo.floatingball.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.preference.PreferenceManager;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The automatic upgrade check: 22 h between checks, at most 3 notices per version 3 days apart. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateUtilsTest {
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private Application app;
    private AutoUpdateUtils utils;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        utils = AutoUpdateUtils.getInstance();
    }

    private static AppUpdateInfo info(int vercode) {
        AppUpdateInfo info = new AppUpdateInfo();
        info.vercode = vercode;
        return info;
    }

    private void storeVersionInfo(int vercode, int count, long time) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("version_info", vercode + "@" + count + "@" + time).commit();
    }

    @Test
    public void checkRunsOnlyAfter22Hours() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        long now = System.currentTimeMillis();
        utils.setLastUpdateTime(now - 21 * HOUR);
        utils.checkUpdate(app);
        assertEquals(now - 21 * HOUR, utils.getLastUpdateTime());

        utils.setLastUpdateTime(now - 22 * HOUR - 1000L);
        utils.checkUpdate(app);
        assertTrue(utils.getLastUpdateTime() >= now);
    }

    @Test
    public void alarmKeepsAPendingTimeAndRearmsAPastOne() {
        long now = System.currentTimeMillis();
        utils.scheduleUpdateCheck(app, 22 * HOUR, false);
        long first = utils.getLastAlarmTime();
        assertTrue(first >= now + 22 * HOUR);
        utils.scheduleUpdateCheck(app, 24 * HOUR, false);
        assertEquals(first, utils.getLastAlarmTime());
        assertEquals(first, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getTriggerAtMs());

        utils.setLastAlarmTime(now - HOUR);
        utils.scheduleUpdateCheck(app, 24 * HOUR, false);
        assertTrue(utils.getLastAlarmTime() >= now + 24 * HOUR);
    }

    @Test
    public void aVersionIsShownAtMostThreeTimesThreeDaysApart() {
        assertTrue(utils.shouldShowUpdate(info(120), "auto"));
        long now = System.currentTimeMillis();
        storeVersionInfo(120, 1, now - 2 * DAY);
        assertFalse(utils.shouldShowUpdate(info(120), "auto"));
        storeVersionInfo(120, 2, now - 4 * DAY);
        assertTrue(utils.shouldShowUpdate(info(120), "auto"));
        storeVersionInfo(120, 3, now - 30 * DAY);
        assertFalse(utils.shouldShowUpdate(info(120), "auto"));
        // A newer version starts its own count.
        assertTrue(utils.shouldShowUpdate(info(121), "auto"));
    }

    @Test
    public void savingCountsNoticesPerVersion() {
        utils.saveVersionInfo(info(120));
        utils.saveVersionInfo(info(120));
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("version_info", "");
        assertTrue(stored, stored.startsWith("120@2@"));
        utils.saveVersionInfo(info(121));
        stored = PreferenceManager.getDefaultSharedPreferences(app).getString("version_info", "");
        assertTrue(stored, stored.startsWith("121@1@"));
    }
}
