package com.vivo.floatingball.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.input.InputManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleFloatingBallEvent;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.ScanHelper;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.SystemServicesProxy;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the ball's part for the function tests: builds functions through BaseFunction.create,
 * records what they put on the event bus and, like the ball, runs the task handed over with
 * ToggleFloatingBallEvent once it has "collapsed".
 */
abstract class FunctionHost {
    final List<EventBus.BaseEvent> events = new ArrayList<>();
    private final List<BaseFunction> built = new ArrayList<>();
    Application app;

    /** Key events that reached InputManager.injectInputEvent. */
    @Implements(InputManager.class)
    public static class KeyRecorder extends ShadowInputManager {
        static final List<KeyEvent> injected = new ArrayList<>();

        @Implementation
        @Override
        protected boolean injectInputEvent(InputEvent event, int mode) {
            injected.add((KeyEvent) event);
            return true;
        }
    }

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        // The app's helpers keep the first context they get; each test has a new application.
        for (Class<?> helper : List.of(PackageHelper.class, ScanHelper.class, CustomManager.class,
                SystemServicesProxy.class, DisplayHelper.class)) {
            ReflectionHelpers.setStaticField(helper, "instance", null);
        }
        ReflectionHelpers.setStaticField(StateUtils.class, "sInstance", null);
        KeyRecorder.injected.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopHost() {
        EventBus.getDefault().unregister(this);
        for (BaseFunction f : built) {
            f.unregister();
        }
    }

    private void onBusEvent(EventBus.BaseEvent event) {
        events.add(event);
        if (event instanceof ToggleFloatingBallEvent && ((ToggleFloatingBallEvent) event).taskAfterCollapse != null) {
            ((ToggleFloatingBallEvent) event).taskAfterCollapse.run();
        }
    }

    BaseFunction make(String key) {
        BaseFunction f = BaseFunction.create(app, key);
        f.register();
        built.add(f);
        return f;
    }

    /** Taps the function and lets the main thread run what it posted. */
    void tap(BaseFunction f) {
        f.onClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the work a function handed to AsyncTask's serial executor, then for what it posted back. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        idle();
    }

    <T extends EventBus.BaseEvent> int count(Class<T> type) {
        int n = 0;
        for (EventBus.BaseEvent e : events) {
            if (type.isInstance(e)) {
                n++;
            }
        }
        return n;
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    static List<Integer> keys(int action) {
        List<Integer> codes = new ArrayList<>();
        for (KeyEvent e : KeyRecorder.injected) {
            if (e.getAction() == action) {
                codes.add(e.getKeyCode());
            }
        }
        return codes;
    }
}
