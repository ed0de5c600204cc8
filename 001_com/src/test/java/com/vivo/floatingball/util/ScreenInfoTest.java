package com.vivo.floatingball.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.floatingball.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screen split FloatingBallManager docks the ball by (1080 x 1920 screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenInfoTest {
    private ScreenInfo info;
    private int diameter;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ScreenInfo.getInstance(context).reset();
        info = ScreenInfo.getInstance(context);
        info.setRotation(0);
        diameter = context.getResources().getDimensionPixelOffset(R.dimen.ball_view_size);
    }

    @After
    public void tearDown() {
        info.reset();
    }

    @Test
    public void firstHalfEndsHalfABallBeforeTheShortEdgeMiddle() {
        int split = 1080 / 2 - diameter / 2;
        assertTrue(info.isInFirstHalf(split - 1));
        assertFalse(info.isInFirstHalf(split));
        // Landscape still splits on the short edge, not on the oriented width.
        info.setRotation(1);
        assertTrue(info.isInFirstHalf(split - 1));
        assertFalse(info.isInFirstHalf(split));
    }
}
