package com.vivo.floatingball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SystemServiceRegistry;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.hardware.display.DisplayManagerGlobal;
import android.multidisplay.MultiDisplayManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.nail.NailRemoteManager;
import com.vivo.floatingball.shortcut.ui.ShortcutIconPool;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.PackageHelper;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.WorkerThread;
import com.vivo.floatingball.virtualbutton.VirtualButtonManager;
import com.vivo.floatingball.volume.VolumeHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Plays Android's part for the ball's tests: installs apps with a launcher activity, starts
 * FloatingBallService with floating_ball_enabled=1 on a set-up device (device_provisioned=1),
 * shows each window the ball adds, and lets the main and worker threads run.
 * The app's singletons keep the first context they get, and each test has a new application, so
 * they are dropped first.
 */
public final class BallHost {
    final Application app;
    ServiceController<FloatingBallService> controller;

    public BallHost() {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> helper : List.of(PackageHelper.class, CustomManager.class, SystemServicesProxy.class,
                DisplayHelper.class, ShortcutIconPool.class, VolumeHelper.class, VirtualButtonManager.class,
                NailRemoteManager.class)) {
            ReflectionHelpers.setStaticField(helper, "instance", null);
        }
        ReflectionHelpers.setStaticField(StateUtils.class, "sInstance", null);
        // A stopped service's destroy task asks for the configuration after the service released it.
        ReflectionHelpers.setStaticField(FloatingBallConfiguration.class, "sInstance", null);
        new OtherApps(app);
    }

    /** An installed app with one launcher activity, labelled with its name, as a launcher lists it. */
    public void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity.name), launcher);
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ReflectionHelpers.ClassParameter.from(Context.class, app),
                ReflectionHelpers.ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, null, UserHandle.of(0))));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(UserHandle.of(0), launcherInfo);
    }

    /** The label Android gives the app's launcher activity. */
    String label(String pkg) {
        return app.getSystemService(LauncherApps.class).getActivityList(pkg, UserHandle.of(0)).get(0).getLabel().toString();
    }

    /**
     * A fold device: its second display (id 4096) and the vendor framework's MultiDisplayManager
     * (the stand-in in stubs/), served as the system service "multidisplay".
     */
    void addFoldDisplay() {
        Object displays = ReflectionHelpers.getField(Shadow.extract(DisplayManagerGlobal.getInstance()), "mDm");
        ReflectionHelpers.setField(displays, "nextDisplayId", 4096);
        ShadowDisplayManager.addDisplay("");
        Map<Class<?>, String> names = ReflectionHelpers.getStaticField(SystemServiceRegistry.class, "SYSTEM_SERVICE_NAMES");
        names.put(MultiDisplayManager.class, "multidisplay");
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("multidisplay", new MultiDisplayManager());
    }

    public FloatingBallManager start() {
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 1);
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        controller = Robolectric.buildService(FloatingBallService.class).create();
        settle();
        return controller.get().floatingBallManager;
    }

    /** Runs what the main thread, the worker thread and the configuration's thread have queued, back and forth. */
    public void settle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(WorkerThread.getHandler().getLooper()).idle();
            FloatingBallConfiguration configuration = ReflectionHelpers.getStaticField(FloatingBallConfiguration.class, "sInstance");
            if (configuration != null) {
                shadowOf(ReflectionHelpers.<HandlerThread>getField(configuration, "bgThread").getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            showWindows(app);
        }
    }

    /**
     * The window manager's part: each added overlay window is shown, as the system tells a window's
     * root once the window is visible. Robolectric does this for activity windows itself.
     */
    static void showWindows(Context app) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            ViewRootImpl root = view.getViewRootImpl();
            if (root != null && ((WindowManager.LayoutParams) view.getLayoutParams()).type > WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                    && !ReflectionHelpers.<Boolean>getField(root, "mAppVisible")) {
                root.dispatchAppVisibility(true);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system stops the service; its main thread runs on past the ball's fade, and the
     * configuration that the destroy task builds anew has written its settings.
     */
    public void stop() {
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

    /** One touch event on the view, down and event time now. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on the ball, then the double-tap timeout runs out. */
    static void tapBall(FloatingBallManager ball) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.idleView.getLayoutParams();
        touch(ball.idleView, MotionEvent.ACTION_DOWN, params.x + 5, params.y + 5);
        touch(ball.idleView, MotionEvent.ACTION_UP, params.x + 5, params.y + 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    /** A flick up from below the ball. */
    static void flickUp(FloatingBallManager ball) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.idleView.getLayoutParams();
        touch(ball.idleView, MotionEvent.ACTION_DOWN, params.x + 5, params.y + 200);
        touch(ball.idleView, MotionEvent.ACTION_MOVE, params.x + 5, params.y + 100);
        touch(ball.idleView, MotionEvent.ACTION_UP, params.x + 5, params.y + 100);
    }

    ComponentName nextStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent();
    }
}
