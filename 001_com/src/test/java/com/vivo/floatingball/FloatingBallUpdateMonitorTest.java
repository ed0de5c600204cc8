package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.PackageRepalcedEvent;
import com.vivo.floatingball.events.ShortCutPackageUpdateEvent;
import com.vivo.floatingball.events.StateChangedByMotorModeEvent;
import com.vivo.floatingball.events.WisdomDesktopChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** System broadcasts and settings that FloatingBallUpdateMonitor turns into bus events. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallUpdateMonitorTest {
    private final List<EventBus.BaseEvent> events = new ArrayList<>();
    private Application app;
    private FloatingBallUpdateMonitor monitor;

    public void onBusEvent(EventBus.BaseEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        monitor = new FloatingBallUpdateMonitor(app);
        monitor.register();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void release() {
        EventBus.getDefault().unregister(this);
        monitor.release();
    }

    @Test
    public void packageReplacedIsPostedThroughTheHandler() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.vivo.scanner")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertEquals("com.vivo.scanner", ((ShortCutPackageUpdateEvent) events.get(0)).packageName);
        assertEquals("com.vivo.scanner", ((PackageRepalcedEvent) events.get(1)).packageName);
    }

    @Test
    public void preferredActivityChangeSendsWisdomDesktopState() {
        app.sendBroadcast(new Intent("android.intent.action.ACTION_PREFERRED_ACTIVITY_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.stream().anyMatch(event -> event instanceof WisdomDesktopChangeEvent));
        FloatingBallConfiguration.getInstance(app).release();
    }

    @Test
    public void settingChangeGoesThroughTheMonitor() {
        Settings.System.putInt(app.getContentResolver(), "motor_mode_enabled", 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, ((StateChangedByMotorModeEvent) events.get(0)).enabled);
    }
}
