package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.floatingball.R;
import com.vivo.floatingball.events.DriveingModeStateChanged;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SpeedUpFinishEvent;
import com.vivo.floatingball.events.SpeedUpStartEvent;
import com.vivo.floatingball.events.ToggleFloatingBallEvent;
import com.vivo.floatingball.ui.RotatingCircleDrawable;
import com.vivo.framework.superresolution.SuperResolutionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** J28 speed up, J29 driving mode, J30 super resolution. */
@RunWith(RobolectricTestRunner.class)
public class SystemToggleFunctionsTest extends FunctionHost {

    @Test
    public void speedUpAsksTheUpSlideServiceAndSpinsItsIconUntilTheKillEnds() {
        BaseFunction speedUp = make("speed_up");
        tap(speedUp);
        Intent service = nextService();
        assertEquals("com.android.KILL_BG_APPS_SERVICE", service.getAction());
        assertEquals("com.vivo.upslide", service.getPackage());
        assertEquals("com.vivo.floatingball", service.getStringExtra("PKGNAME"));

        EventBus.getDefault().send(new SpeedUpStartEvent());
        RotatingCircleDrawable spinner = (RotatingCircleDrawable) speedUp.state.icon;
        assertTrue(spinner.isRunning());
        speedUp.onClick();
        assertNull(nextService());

        EventBus.getDefault().send(new SpeedUpFinishEvent());
        assertFalse(spinner.isRunning());
        assertFalse(speedUp.state.icon instanceof RotatingCircleDrawable);
        idle();
        assertEquals(1, count(ToggleFloatingBallEvent.class));
    }

    @Test
    public void speedUpStopsSpinningAfterEightSecondsWithoutAnEnd() {
        BaseFunction speedUp = make("speed_up");
        EventBus.getDefault().send(new SpeedUpStartEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(speedUp.state.icon instanceof RotatingCircleDrawable);
        assertEquals(1, count(ToggleFloatingBallEvent.class));
    }

    @Test
    public void drivingModeTellsTheCarModeAppTheOppositeState() throws InterruptedException {
        install("com.vivo.carmode");
        Settings.System.putInt(app.getContentResolver(), "drive_mode_enabled", 0);
        BaseFunction driving = make("driving_mode");
        tap(driving);
        settle();
        Intent off = broadcasts().get(broadcasts().size() - 1);
        assertEquals("vivo.intent.action.CAR_MODE_CHANGED", off.getAction());
        assertEquals("com.vivo.carmode", off.getComponent().getPackageName());
        assertEquals(1, off.getIntExtra("state", -1));

        EventBus.getDefault().send(new DriveingModeStateChanged(true));
        tap(driving);
        settle();
        assertEquals(0, broadcasts().get(broadcasts().size() - 1).getIntExtra("state", -1));
    }

    @Test
    public void superResolutionPassesTheSettingOnAndItsIconFollowsTheSetting() {
        Settings.Global.putInt(app.getContentResolver(), "super_resolution_main", 1);
        BaseFunction superResolution = make("super_resolution");
        SuperResolutionManager.getInstance().stopStates.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(superResolution);
        Settings.Global.putInt(app.getContentResolver(), "super_resolution_main", 0);
        // Within 300 ms of the first: dropped, the stop state stays.
        tap(superResolution);
        assertEquals(Map.of(5, true), SuperResolutionManager.getInstance().stopStates);
        assertSame(app.getDrawable(R.drawable.ic_super_resolution_off).getConstantState(),
                superResolution.state.icon.getConstantState());
    }
}
