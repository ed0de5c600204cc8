package com.vivo.floatingball.util;

import static org.junit.Assert.assertEquals;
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

/** The ball geometry FloatingBallManager docks and splits the screen by (1080 x 1920 screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenInfoTest {
    private ScreenInfo info;
    private int diameter;
    private int dockOffset;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ScreenInfo.getInstance(context).reset();
        info = ScreenInfo.getInstance(context);
        info.setRotation(0);
        diameter = context.getResources().getDimensionPixelOffset(R.dimen.ball_view_size);
        dockOffset = context.getResources().getDimensionPixelOffset(R.dimen.dock_ball_edge_margin);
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

    @Test
    public void orientedSizeSwapsInLandscape() {
        assertEquals(1080, info.getOrientedWidth());
        assertEquals(1920, info.getOrientedHeight());
        info.setRotation(1);
        assertEquals(1920, info.getOrientedWidth());
        assertEquals(1080, info.getOrientedHeight());
        info.setRotation(3);
        assertEquals(1920, info.getOrientedWidth());
    }

    @Test
    public void dockEdgesLetTheBallOverhangBothSidesByTheEdgeOffset() {
        assertEquals(-dockOffset, info.getLeftEdge());
        assertEquals(dockOffset, info.getEdgeOffset());
        assertEquals(1080 + dockOffset - diameter, info.getRightEdge());
        info.setRotation(1);
        assertEquals(1920 + dockOffset - diameter, info.getRightEdge());
        assertEquals(-dockOffset, info.getLeftEdge());
    }
}
