package com.vivo.floatingball.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

/** The settings screen: each row writes its Secure setting through the configuration. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallSettingsActivityTest {
    private Application app;
    private ContentResolver resolver;
    private ActivityController<FloatingBallSettingsActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, "floating_ball_enabled", 1);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private FloatingBallSettingsActivity launch() {
        controller = Robolectric.buildActivity(FloatingBallSettingsActivity.class).setup();
        // The reset and upgrade rows drop clicks within a second of the last accepted one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    private static void click(FloatingBallSettingsActivity activity, String key) {
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String secure(String key) {
        return Settings.Secure.getString(resolver, key);
    }

    @Test
    public void switchingRowsWritesTheirSecureSettings() {
        FloatingBallSettingsActivity activity = launch();
        CheckBoxPreference hide = (CheckBoxPreference) activity.findPreference("hide_floating_ball_in_full_screen");
        CheckBoxPreference edge = (CheckBoxPreference) activity.findPreference("enable_idle_to_edge");
        boolean hideWasChecked = hide.isChecked();
        boolean edgeWasChecked = edge.isChecked();

        click(activity, "hide_floating_ball_in_full_screen");
        click(activity, "enable_idle_to_edge");
        click(activity, "enable_floating_ball");

        // Hiding in full screen is stored inverted: 0 when the box is ticked.
        String hideValue = hideWasChecked ? "1" : "0";
        String edgeValue = edgeWasChecked ? "0" : "1";
        waitUntil(() -> hideValue.equals(secure("floating_ball_hide_in_full_screen"))
                && edgeValue.equals(secure("floating_ball_idle_to_edge"))
                && "0".equals(secure("floating_ball_enabled")));
    }

    @Test
    public void resetToDefaultAsksThenRestoresTheDefaultsAndBroadcasts() {
        Settings.Secure.putString(resolver, "floating_ball_double_tap_function", "home");
        Settings.Secure.putInt(resolver, "floating_ball_idle_to_edge", 0);
        Settings.Secure.putFloat(resolver, "floating_ball_idle_view_alpha", 0.9f);
        FloatingBallSettingsActivity activity = launch();

        click(activity, "reset_to_default");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> "none".equals(secure("floating_ball_double_tap_function"))
                && "open_menu".equals(secure("floating_ball_single_tap_function"))
                && "1".equals(secure("floating_ball_idle_to_edge"))
                && "0".equals(secure("floating_ball_hide_in_full_screen"))
                && "skin_black.skin".equals(secure("skinName")));
        assertEquals(0.5f, Settings.Secure.getFloat(resolver, "floating_ball_idle_view_alpha", 0f), 0.001f);
        boolean broadcast = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= "vivo.intent.action.FLOATING_BALL_RESET".equals(intent.getAction())
                    && app.getPackageName().equals(intent.getPackage());
        }
        assertTrue(broadcast);
    }

    @Test
    public void upgradeRowShowsItsRedDotFromTheUpgradeCheck() {
        FloatingBallSettingsActivity activity = launch();
        UpgradePreference upgrade = (UpgradePreference) activity.findPreference("pref_key_upgrade");
        View row = upgrade.getView(null, activity.getListView());
        View dot = row.findViewById(com.vivo.floatingball.R.id.updateDot);

        upgrade.onUpdateChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        upgrade.onUpdateChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void gestureRowOpensThePickerWhichStoresTheTappedFunction() {
        FloatingBallSettingsActivity settings = launch();
        click(settings, "double_tap_floating_ball");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureTapFunctionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("double_tap_floating_ball", intent.getStringExtra("gesture"));

        ActivityController<GestureTapFunctionActivity> picker =
                Robolectric.buildActivity(GestureTapFunctionActivity.class, intent).setup();
        GestureTapFunctionActivity activity = picker.get();
        ListView list = activity.listView;
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("super_resolution".equals(((GestureTapFunctionActivity.FunctionItem) list.getAdapter().getItem(i)).function)) {
                position = i;
            }
        }
        // Offered where the device has the feature (the framework's manager says so).
        assertTrue("super_resolution is offered", position >= 0);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);

        waitUntil(() -> Objects.equals("super_resolution", secure("floating_ball_double_tap_function")));
        assertTrue(activity.isFinishing());
        picker.pause().stop().destroy();
    }
}
