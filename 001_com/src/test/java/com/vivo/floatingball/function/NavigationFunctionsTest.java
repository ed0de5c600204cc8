package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.vivo.floatingball.events.ChangeExpandedFloatingBallFocusableEvent;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.LaunchSplitScreenEvent;
import com.vivo.floatingball.events.StopLockTaskEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.ToggleFloatingBallEvent;
import com.vivo.floatingball.events.ToggleNotificationEvent;
import com.vivo.floatingball.events.ToggleRecentsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J20-J22: back, home, recent; notification, control centre, split screen; lock screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FunctionHost.KeyRecorder.class, NavigationFunctionsTest.SleepRecorder.class})
public class NavigationFunctionsTest extends FunctionHost {

    /** PowerManager.goToSleep needs the system; this records the call instead. */
    @Implements(PowerManager.class)
    public static class SleepRecorder extends ShadowPowerManager {
        static int sleeps;

        @Implementation
        protected void goToSleep(long time) {
            sleeps++;
        }
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void backClosesTheBallThenInjectsTheBackKey() {
        BaseFunction back = make("back");
        tap(back);
        assertEquals(1, count(ToggleFloatingBallEvent.class));
        assertFalse(((ChangeExpandedFloatingBallFocusableEvent) events.get(0)).focusable);
        assertTrue(KeyRecorder.injected.isEmpty());

        later(100);
        assertEquals(List.of(KeyEvent.KEYCODE_BACK), keys(KeyEvent.ACTION_DOWN));
        assertEquals(List.of(KeyEvent.KEYCODE_BACK), keys(KeyEvent.ACTION_UP));
        assertEquals(2, count(ChangeExpandedFloatingBallFocusableEvent.class));

        back.onLongClick();
        assertEquals(1, count(StopLockTaskEvent.class));
    }

    @Test
    public void backForbiddenByPolicyIsGreyAndInjectsNothing() {
        BaseFunction back = make("back");
        EventBus.getDefault().send(new CutstomPolicyChangeEvent("back", true, false));
        assertEquals(Color.GRAY, back.state.tintColor);
        tap(back);
        later(200);
        assertTrue(KeyRecorder.injected.isEmpty());
        assertEquals(0, count(ToggleFloatingBallEvent.class));
    }

    @Test
    public void homeInjectsTheHomeKeyAndGivesFocusBack() {
        tap(make("home"));
        later(100);
        assertEquals(List.of(KeyEvent.KEYCODE_HOME), keys(KeyEvent.ACTION_DOWN));
        assertEquals(List.of(KeyEvent.KEYCODE_HOME), keys(KeyEvent.ACTION_UP));
        later(100);
        assertTrue(((ChangeExpandedFloatingBallFocusableEvent) events.get(events.size() - 1)).focusable);
    }

    @Test
    public void recentTogglesRecentsAfterTheBallClosesAndLongPressStartsTheAssistant() {
        BaseFunction recent = make("recent");
        tap(recent);
        assertEquals(1, count(ToggleRecentsEvent.class));

        Settings.Global.putInt(app.getContentResolver(), "com.bbk.VoiceAssistant.SWITCH", 1);
        recent.onLongClick();
        assertEquals("com.bbk.VoiceAssistant.VoiceAssistantActivity", nextActivity().getComponent().getClassName());
    }

    @Test
    public void notificationControlCentreAndSplitScreenGoToTheUpSlideService() {
        tap(make("notification"));
        assertEquals(1, count(ToggleNotificationEvent.class));
        assertEquals(1, count(ToggleFloatingBallEvent.class));

        tap(make("control_center"));
        assertEquals(1, count(ToggleControlCenterEvent.class));

        tap(make("split_screen"));
        assertEquals(1, count(LaunchSplitScreenEvent.class));
    }

    @Test
    public void superPowerSavingOnlyShowsAToast() {
        BaseFunction split = make("split_screen");
        EventBus.getDefault().send(new SuperPowerSavingEvent(true));
        tap(split);
        assertEquals(0, count(LaunchSplitScreenEvent.class));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void lockScreenSleepsWhileInteractiveAndLongPressAsksForTheShutdownMenu() {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        SleepRecorder.sleeps = 0;
        BaseFunction lock = make("lock_screen");
        tap(lock);
        assertEquals(1, SleepRecorder.sleeps);

        lock.onLongClick();
        idle();
        Intent sent = broadcasts().get(broadcasts().size() - 1);
        assertEquals("android.intent.action.ShutdownGlobalAction", sent.getAction());
        assertEquals(1, count(ToggleFloatingBallEvent.class));
    }
}
