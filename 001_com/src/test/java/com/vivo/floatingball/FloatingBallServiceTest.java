package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.function.BaseFunction;
import com.vivo.floatingball.function.FlashlightFunction;
import com.vivo.floatingball.functions.ui.FunctionView;
import com.vivo.floatingball.inforeference.AutoSaveInfoReceiver;
import com.vivo.floatingball.ui.FloatingBallIdleView;
import com.vivo.floatingball.upgrade.AutoUpdateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** FloatingBallService's start, its settings binder and floating_ball_enabled reaching the listeners. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallServiceTest {
    private BallHost host;
    private Application app;
    private OtherApps otherApps;
    private ServiceController<FloatingBallService> controller;

    @Before
    public void start() {
        host = new BallHost();
        app = host.app;
        otherApps = new OtherApps(app);
        host.start();
        controller = host.controller;
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void startRegistersReceiversAndBindsTheOtherApps() {
        Set<Class<?>> receivers = registeredReceivers();
        assertTrue(receivers.toString(), receivers.containsAll(List.of(FloatingBallUpdateMonitor.class,
                StatusBarStateReceiver.class, UpdateReceiver.class, AutoUpdateReceiver.class, AutoSaveInfoReceiver.class)));
        // setFloatingBallService (1) hands over the diplomat, then the ball's state goes out (7).
        assertEquals(List.of(1, 7), otherApps.upSlideCalls);
        assertTrue(FloatingBallConfiguration.getInstance(app).getListeners().contains(controller.get().floatingBallManager));
    }

    @Test
    public void settingsBinderHidesAndShowsTheBall() throws Exception {
        IBinder binder = controller.get().onBind(new Intent("vivo.intent.action.SETTINGS_REQUEST"));
        FloatingBallManager manager = controller.get().floatingBallManager;

        transact(binder, 1);
        assertFalse(manager.expandEnabled);
        transact(binder, 2);
        assertTrue(manager.expandEnabled);
        assertNull(controller.get().onBind(new Intent("other")).queryLocalInterface(
                "com.vivo.floatingball.aidl.IFloatingBallServiceForSettings"));
    }

    @Test
    public void floatingBallEnabledReachesEveryListener() {
        FloatingBallConfiguration config = FloatingBallConfiguration.getInstance(app);
        List<String> calls = new ArrayList<>();
        config.addListener((FloatingBallConfiguration.FloatingBallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FloatingBallConfiguration.FloatingBallListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    calls.add(method.getName() + " " + args[0]);
                    return null;
                }));
        assertTrue(config.isEnabled());

        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(config.isEnabled());
        assertEquals(List.of("onFloatingBallEnabledChanged false"), calls);
    }

    @Test
    public void stopRemovesTheBallAndARestartShowsOneBall() throws Exception {
        Class<?> ringerReceiver = Class.forName("com.vivo.floatingball.function.RingerModeReceiver");
        FloatingBallManager old = controller.get().floatingBallManager;
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_function_order", "flashlight;silent_mode");
        host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(registeredReceivers().contains(ringerReceiver));
        assertEquals(2, old.getBallState());
        View oldTile = old.funcHostView.getChildAt(0);
        host.stop();
        assertTrue(windows().isEmpty());
        // The old panel's functions let go of their torch controller and ringer receiver.
        for (int i = 0; i < old.funcHostView.getChildCount(); i++) {
            BaseFunction function = ((FunctionView) old.funcHostView.getChildAt(i)).getBoundFunction();
            if (function instanceof FlashlightFunction) {
                assertNull(ReflectionHelpers.getField(function, "controller"));
            }
        }
        assertFalse(registeredReceivers().contains(ringerReceiver));

        FloatingBallManager ball = host.start();
        assertEquals(1, windows().stream().filter(view -> view instanceof FloatingBallIdleView).count());
        // Only the new panel's FunctionManager answers: it rebuilds its tiles, the old one does not.
        View newTile = ball.funcHostView.getChildAt(0);
        EventBus.getDefault().send(new SuperPowerSavingEvent(false));
        assertSame(oldTile, old.funcHostView.getChildAt(0));
        assertNotSame(newTile, ball.funcHostView.getChildAt(0));
        // The old ball, docked, would go back to the default spot as a ball.
        app.sendBroadcast(new Intent("vivo.intent.action.FLOATING_BALL_RESET"));
        host.settle();
        assertEquals(2, old.getBallState());
        assertFalse(old.idleView.isAttachedToWindow());

        BallHost.tapBall(ball);
        assertEquals(4, ball.getBallState());
    }

    private Set<Class<?>> registeredReceivers() {
        Set<Class<?>> receivers = new HashSet<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.broadcastReceiver.getClass());
        }
        return receivers;
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        return windows.getViews();
    }

    @Test
    public void onAFoldDeviceGesturesRunTheFoldFunctions() {
        host.stop();
        host = new BallHost();
        host.addFoldDisplay();
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_single_tap_function", "change_screen");
        Settings.Secure.putString(app.getContentResolver(), "floating_ball_pressed_up_function", "multi_screen_settings");
        FloatingBallManager ball = host.start();
        shadowOf(app).clearStartedServices();

        BallHost.tapBall(ball);
        Intent toolbar = shadowOf(app).getNextStartedService();
        assertEquals("com.vivo.backtoolbar.multidisplay.CHANGE_DISPLAY", toolbar.getAction());
        assertEquals(0, toolbar.getIntExtra("extra_displayid", -1));

        BallHost.flickUp(ball);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.vivo.settings.action.DUAL_SCREEN_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    private static void transact(IBinder binder, int code) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.floatingball.aidl.IFloatingBallServiceForSettings");
        binder.transact(code, data, null, 0);
        data.recycle();
    }
}
