package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.multidisplay.MultiDisplayManager;
import android.provider.Settings;

import com.vivo.floatingball.events.ToggleFloatingBallEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J31 launchers, J32 wisdom desktop and collection, J36 sound recorder. */
@RunWith(RobolectricTestRunner.class)
public class LauncherFunctionsTest extends FunctionHost {

    @Test
    public void launchersOpenTheirScreenOnceTheBallHasClosed() {
        tap(make("global_search"));
        Intent search = nextActivity();
        assertEquals("com.vivo.globalsearch.ACTION_SHOW_SEARCH", search.getAction());
        assertEquals("floatingball", search.getStringExtra("come_from"));

        tap(make("settings"));
        Intent settings = nextActivity();
        assertEquals("com.vivo.floatingball.settings.FloatingBallSettingsActivity", settings.getComponent().getClassName());
        assertEquals("FromFloatingBall", settings.getStringExtra("come_from"));

        tap(make("custom_func"));
        assertEquals("com.vivo.floatingball.settings.FloatingBallCustomizationActivity", nextActivity().getComponent().getClassName());

        tap(make("multi_screen_settings"));
        Intent dual = nextActivity();
        assertEquals("com.vivo.settings.action.DUAL_SCREEN_SETTINGS", dual.getAction());
        assertEquals("com.android.settings", dual.getPackage());

        assertEquals(4, count(ToggleFloatingBallEvent.class));
    }

    @Test
    public void changeScreenAsksTheToolbarServiceToMoveToTheFocusedDisplay() {
        // The vendor framework's display service, which the device provides.
        Context device = new ContextWrapper(app) {
            @Override
            public String getSystemServiceName(Class<?> serviceClass) {
                return serviceClass == MultiDisplayManager.class ? "multidisplay" : super.getSystemServiceName(serviceClass);
            }

            @Override
            public Object getSystemService(String name) {
                return "multidisplay".equals(name) ? new MultiDisplayManager() : super.getSystemService(name);
            }
        };
        BaseFunction changeScreen = BaseFunction.create(device, "change_screen");
        changeScreen.register();
        tap(changeScreen);
        changeScreen.unregister();
        Intent toolbar = nextService();
        assertEquals("com.vivo.backtoolbar.multidisplay.CHANGE_DISPLAY", toolbar.getAction());
        assertEquals("com.vivo.backtoolbar.service.ToolbarService", toolbar.getComponent().getClassName());
        assertEquals(0, toolbar.getIntExtra("extra_displayid", -1));
    }

    @Test
    public void wisdomDesktopMovesToHiboardUnlessHiboardIsOff() {
        BaseFunction desktop = make("wisdom_desktop");
        tap(desktop);
        assertEquals("action_direct_move_to_hiboard", broadcasts().get(broadcasts().size() - 1).getAction());

        Settings.System.putInt(app.getContentResolver(), "hiboard_enabled", 0);
        int sent = broadcasts().size();
        tap(desktop);
        assertEquals(sent, broadcasts().size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, count(ToggleFloatingBallEvent.class));
    }

    @Test
    public void wisdomCollectionOpensTheFavorites() {
        tap(make("wisdom_collection"));
        Intent favorites = nextActivity();
        assertEquals(Intent.ACTION_VIEW, favorites.getAction());
        assertEquals("favorite://vivo.favorite.com/favorites", favorites.getDataString());
    }

    @Test
    public void soundRecorderOpensTheRecorderOnlyWhenInstalled() {
        BaseFunction recorder = make("sound_recorder");
        tap(recorder);
        assertNull(nextActivity());

        install("com.android.bbksoundrecorder");
        tap(recorder);
        assertEquals("com.android.activity.SoundRecorder", nextActivity().getComponent().getClassName());
    }
}
