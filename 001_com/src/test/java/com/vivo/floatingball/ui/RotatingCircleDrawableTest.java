package com.vivo.floatingball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.vivo.floatingball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The speed-up icon's spinner: the circle takes the shorter side and turns while started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RotatingCircleDrawableTest {

    @Test
    public void spinsWhileStartedAndStopsOnStop() {
        assertEquals("Floating ball", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        RotatingCircleDrawable drawable =
                new RotatingCircleDrawable(Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888));
        assertEquals(40, drawable.getIntrinsicWidth());

        drawable.start();
        assertTrue(drawable.isRunning());
        assertTrue(drawable.angle > 15.0f);

        drawable.stop();
        assertFalse(drawable.isRunning());
    }
}
