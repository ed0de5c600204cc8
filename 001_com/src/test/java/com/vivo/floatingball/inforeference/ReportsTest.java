package com.vivo.floatingball.inforeference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.vivo.common.VivoCollectData;
import com.vivo.floatingball.util.StatsManager;
import com.vivo.floatingball.util.WorkerThread;
import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vivo.app.ffpm.FFPMBuilder;

/** The weekly ball-info report and the fault reports, as handed to the report stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private static final String ACTION = "com.vivo.floatingball.action_point_ball_info";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        VivoCollectData.RECORDED.clear();
        EventTransferProxy.RECORDED.clear();
        FFPMBuilder.RECORDED.clear();
    }

    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        WorkerThread.getHandler().post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static void drainReports() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static Map collected(String eventId) {
        for (Object[] entry : VivoCollectData.RECORDED) {
            if (eventId.equals(entry[1])) {
                return (Map) entry[6];
            }
        }
        return null;
    }

    @Test
    public void theAlarmReportsEnabledStateAndOrderAndRearmsAWeekAhead() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_function_order", "back;home");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("last_ball_info_time", 0).commit();
        app.registerReceiver(new AutoSaveInfoReceiver(), new IntentFilter(ACTION));

        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        drainWorker();
        drainReports();

        assertEquals("1", collected("109601").get("swt"));
        assertEquals("back;home", collected("109612").get("tool_list"));
        assertEquals(7, VivoCollectData.RECORDED.size());
        assertEquals(7, EventTransferProxy.RECORDED.size());
        long due = SaveBallInfoUtils.getInstance().getLastBallInfoTime();
        assertTrue(due >= now + 554400000L && due <= System.currentTimeMillis() + 604800000L);
        assertEquals(due, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void aFaultReportReachesTheBuilder() throws Exception {
        StatsManager.getInstance().reportEvent(1, 1, "10033_2", "com.example.app");
        StatsManager.getInstance().reportEventWithExtra(2, 1, "10033_3", "10033_3_1", "key");
        drainWorker();

        assertEquals(2, FFPMBuilder.RECORDED.size());
        Object[] trouble = FFPMBuilder.RECORDED.get(0);
        assertEquals(10033, trouble[0]);
        assertEquals("10033_2", trouble[4]);
        assertEquals("com.example.app", trouble[5]);
        assertEquals("key", FFPMBuilder.RECORDED.get(1)[6]);
    }
}
