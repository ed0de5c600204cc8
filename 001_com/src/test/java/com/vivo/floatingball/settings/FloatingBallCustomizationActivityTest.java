package com.vivo.floatingball.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.GridLayout;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.util.ScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The customization screen: a long press and a drag reorder the tools, and the drop saves the order. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallCustomizationActivityTest {

    private static void touch(FloatingBallCustomizationActivity activity, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void draggingAToolOntoTheNextSlotSavesTheNewFunctionOrder() {
        ActivityController<FloatingBallCustomizationActivity> controller =
                Robolectric.buildActivity(FloatingBallCustomizationActivity.class).setup();
        FloatingBallCustomizationActivity activity = controller.get();
        GridLayout grid = activity.funcGrid;
        assertTrue(grid.getChildCount() >= 2);
        String first = (String) grid.getChildAt(0).getTag();
        String second = (String) grid.getChildAt(1).getTag();

        // The screen picks the cell under the finger from the grid's position, three columns a row.
        int[] gridAt = new int[2];
        grid.getLocationOnScreen(gridAt);
        int[] parentAt = new int[2];
        activity.mParent.getLocationOnScreen(parentAt);
        float y = gridAt[1] + ScreenInfo.getInstance(activity).getStatusBarHeight() + 5;
        float fromX = gridAt[0] - parentAt[0] + 5;
        float toX = fromX + grid.getWidth() / 3f;

        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, fromX, y);
        idleFor(250);
        touch(activity, down, MotionEvent.ACTION_MOVE, toX, y);
        idleFor(200);
        touch(activity, down, MotionEvent.ACTION_UP, toX, y);
        idleFor(500);

        String expected = second + ";" + first;
        FloatingBallSettingsActivityTest.waitUntil(() -> {
            String order = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                    "floating_ball_function_order");
            return order != null && order.startsWith(expected);
        });
        controller.pause().stop().destroy();
        FloatingBallConfiguration.getInstance(activity).release();
    }
}
