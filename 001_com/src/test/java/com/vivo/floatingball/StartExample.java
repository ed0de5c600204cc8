package com.vivo.floatingball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ServiceConnection;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * The program's start, with Robolectric as the host (README, "Start"): the host creates the
 * Application, the up-slide and smart multi-window apps stand in as plain binders,
 * FloatingBallService starts with floating_ball_enabled=1 on a set-up device, its windows are
 * shown, and what it set going is printed, the ball's windows again once it has docked; then the
 * settings screen is launched. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        OtherApps otherApps = new OtherApps(app);
        Settings.Secure.putInt(app.getContentResolver(), "floating_ball_enabled", 1);
        // A set-up device: out of the setup guide, which keeps the ball hidden.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Robolectric.buildService(FloatingBallService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        BallHost.showWindows(app);

        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            StringBuilder actions = new StringBuilder();
            receiver.intentFilter.actionsIterator().forEachRemaining(a -> actions.append(' ').append(a));
            System.out.println("receiver " + receiver.broadcastReceiver.getClass().getSimpleName() + ":" + actions);
        }
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            System.out.println("bound " + connection.getClass().getSimpleName());
        }
        System.out.println("up-slide stand-in got transaction codes " + otherApps.upSlideCalls);
        printWindows(app);
        // The ball goes idle and docks at the edge as the tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        System.out.println("after 10 s idle:");
        printWindows(app);

        try {
            Class<? extends Activity> settings = Class.forName("com.vivo.floatingball.settings.FloatingBallSettingsActivity")
                    .asSubclass(Activity.class);
            PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(settings).setup().get();
            System.out.println("settings screen " + screen.getTitle() + ":");
            printRows(screen.getPreferenceScreen(), "  ");
        } catch (ClassNotFoundException e) {
            System.out.println("settings screen: not built yet");
        }
    }

    private static void printWindows(Application app) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            System.out.println("window " + view.getClass().getSimpleName() + " type " + params.type
                    + " at " + params.x + "," + params.y + " size " + params.width + "x" + params.height + " "
                    + (view.getVisibility() == View.VISIBLE ? "VISIBLE alpha " + view.getAlpha()
                    : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE"));
        }
    }

    private static void printRows(PreferenceGroup group, String indent) {
        for (int i = 0; group != null && i < group.getPreferenceCount(); i++) {
            Preference row = group.getPreference(i);
            System.out.println(indent + row.getTitle() + (row.getSummary() != null ? " - " + row.getSummary() : ""));
            if (row instanceof PreferenceGroup) {
                printRows((PreferenceGroup) row, indent + "  ");
            }
        }
    }
}
