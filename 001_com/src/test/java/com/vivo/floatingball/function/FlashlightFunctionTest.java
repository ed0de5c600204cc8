package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;

/** J26: the flashlight tile toggles the torch of the back camera through camera2. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightFunctionTest extends FunctionHost {
    private ShadowCameraManager cameras;

    @Before
    public void addCameras() {
        cameras = shadowOf(app.getSystemService(CameraManager.class));
        cameras.addCamera("0", camera(CameraCharacteristics.LENS_FACING_FRONT, true));
        cameras.addCamera("1", camera(CameraCharacteristics.LENS_FACING_BACK, true));
    }

    private static CameraCharacteristics camera(int facing, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return c;
    }

    /** Runs the controller's camera lookup and torch threads, then the main thread. */
    private static void runThreads() {
        for (int i = 0; i < 2; i++) {
            for (Looper l : ShadowLooper.getAllLoopers()) {
                if (l != Looper.getMainLooper() && l.getThread().isAlive()) {
                    shadowOf(l).idle();
                }
            }
            idle();
        }
    }

    @Test
    public void tapsTurnTheBackTorchOnAndOff() {
        BaseFunction flashlight = make("flashlight");
        runThreads();

        tap(flashlight);
        runThreads();
        assertTrue(cameras.getTorchMode("1"));

        tap(flashlight);
        runThreads();
        assertFalse(cameras.getTorchMode("1"));
    }

    @Test
    public void forbiddingTheFlashlightSwitchesALitTorchOffAndGreysTheTile() {
        BaseFunction flashlight = make("flashlight");
        runThreads();
        tap(flashlight);
        runThreads();

        EventBus.getDefault().send(new CutstomPolicyChangeEvent("flashlight", true, false));
        runThreads();
        assertFalse(cameras.getTorchMode("1"));
        assertEquals(Color.GRAY, flashlight.state.tintColor);

        tap(flashlight);
        runThreads();
        assertFalse(cameras.getTorchMode("1"));
    }
}
