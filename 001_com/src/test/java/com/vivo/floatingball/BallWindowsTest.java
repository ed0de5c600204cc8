package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FullScreenChangedEvent;
import com.vivo.floatingball.events.KeyguardStateChangedEvent;
import com.vivo.floatingball.functions.ui.FunctionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The ball's windows as the service starts them: show, tap to expand, collapse, drag, keyguard. */
@RunWith(RobolectricTestRunner.class)
public class BallWindowsTest {
    private FloatingBallManager manager;

    @Before
    public void startService() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, "floating_ball_single_tap_function", "open_menu");
        Settings.Secure.putString(resolver, "floating_ball_pressed_up_function", "home");
        Settings.Secure.putString(resolver, "floating_ball_long_pressed_function", "home");
        Settings.Secure.putString(resolver, "floating_ball_double_tap_function", "open_menu");
        Settings.Secure.putString(resolver, "floating_ball_function_order", "screenshot;lock_screen;back");
        Settings.Secure.putString(resolver, "skin_visit", "true");
        manager = new BallHost().start();
        idle(500);
    }

    @After
    public void forgetManager() {
        // The bus outlives each test's service; an earlier manager must not answer later events.
        EventBus.getDefault().unregister(manager);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WindowManager.LayoutParams ballParams() {
        return (WindowManager.LayoutParams) manager.idleView.getLayoutParams();
    }

    @Test
    public void ballWindowIsAddedAndShown() {
        assertTrue(manager.idleView.isAttachedToWindow());
        assertEquals(View.VISIBLE, manager.idleView.getVisibility());
        assertTrue(manager.edgeView.isAttachedToWindow());
        assertTrue(manager.expandedView.isAttachedToWindow());
    }

    @Test
    public void tapWithOpenMenuExpandsTheConfiguredTilesAndTapOutsideCollapses() {
        BallHost.tapBall(manager);
        assertEquals(4, manager.getBallState());
        assertEquals(View.VISIBLE, manager.expandedView.getVisibility());
        String[] configured = {"screenshot", "lock_screen", "back"};
        for (int i = 0; i < configured.length; i++) {
            assertEquals(configured[i], ((FunctionView) manager.funcHostView.getChildAt(i)).getBoundFunction().getSpec());
        }

        BallHost.touch(manager.funcHostView, MotionEvent.ACTION_DOWN, 1, 1);
        BallHost.touch(manager.funcHostView, MotionEvent.ACTION_UP, 1, 1);
        idle(1000);
        assertFalse(manager.expanded);
        assertTrue(manager.expandedView.getVisibility() != View.VISIBLE);
        // With idle-to-edge on, the closed ball docks as the edge tab again.
        idle(4000);
        assertEquals(2, manager.getBallState());
    }

    @Test
    public void withIdleToEdgeOffTheClosedBallGoesIdleAndFullScreenHidesIt() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "floating_ball_idle_to_edge", 0);
        idle(500);
        BallHost.tapBall(manager);
        BallHost.touch(manager.funcHostView, MotionEvent.ACTION_DOWN, 1, 1);
        BallHost.touch(manager.funcHostView, MotionEvent.ACTION_UP, 1, 1);
        idle(1000);
        assertEquals(0, manager.getBallState());

        idle(3500);
        assertEquals(manager.idleAlpha, manager.idleView.getAlpha(), 0.001F);
        EventBus.getDefault().send(new FullScreenChangedEvent(false));
        idle(10);
        assertEquals(View.GONE, manager.idleView.getVisibility());
    }

    @Test
    public void dragAndReleaseSnapsToAnEdgeAndSavesThePosition() {
        WindowManager.LayoutParams params = ballParams();
        float x = params.x + 5;
        float y = params.y + 5;
        BallHost.touch(manager.idleView, MotionEvent.ACTION_DOWN, x, y);
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        int width = manager.screenInfo.getOrientedWidth();
        BallHost.touch(manager.idleView, MotionEvent.ACTION_MOVE, width / 2f, y + 40);
        idle(20);
        BallHost.touch(manager.idleView, MotionEvent.ACTION_UP, width / 2f, y + 40);
        idle(1000);

        params = ballParams();
        // The window ends on the snap target, a side edge: left at 0 or right past the middle.
        assertEquals(manager.targetX, params.x);
        assertTrue(params.x == 0 || params.x > width / 2);
        int edge = params.x == 0 ? 0 : 2;
        assertEquals(Integer.valueOf(edge), FloatingBallSavedState.alongEdgeMap.get(manager.currentRotation));
        assertEquals(Integer.valueOf(params.y), FloatingBallSavedState.translationMap.get(manager.currentRotation));
    }

    @Test
    public void flickUpRunsThePressedUpFunction() {
        BallHost.flickUp(manager);
        assertEquals(4, manager.idleView.getAngleDirection());
        // HomeFunction first makes the expanded window not focusable (flag 8), for 200 ms.
        WindowManager.LayoutParams expanded = (WindowManager.LayoutParams) manager.expandedView.getLayoutParams();
        assertEquals(8, expanded.flags & 8);
    }

    @Test
    public void doubleTapWithOpenMenuAlsoExpands() {
        WindowManager.LayoutParams params = ballParams();
        for (int i = 0; i < 2; i++) {
            BallHost.touch(manager.idleView, MotionEvent.ACTION_DOWN, params.x + 5, params.y + 5);
            BallHost.touch(manager.idleView, MotionEvent.ACTION_UP, params.x + 5, params.y + 5);
            idle(50);
        }
        idle(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertEquals(4, manager.getBallState());
    }

    @Test
    public void longPressReleasedInPlaceRunsTheLongPressFunction() {
        WindowManager.LayoutParams params = ballParams();
        BallHost.touch(manager.idleView, MotionEvent.ACTION_DOWN, params.x + 5, params.y + 5);
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        BallHost.touch(manager.idleView, MotionEvent.ACTION_UP, params.x + 5, params.y + 5);
        idle(10);
        WindowManager.LayoutParams expanded = (WindowManager.LayoutParams) manager.expandedView.getLayoutParams();
        assertEquals(8, expanded.flags & 8);
        assertTrue(manager.getBallState() != 4);
    }

    @Test
    public void dockedBallStaysStill() {
        idle(10000);
        assertEquals(2, manager.getBallState());
        assertEquals(View.GONE, manager.idleView.getVisibility());
        // Docked, the tab keeps the idle alpha and no new round of the edge animation is pending.
        for (int i = 0; i < 3; i++) {
            idle(1000);
            assertEquals(View.VISIBLE, manager.edgeView.getVisibility());
            assertEquals(manager.idleAlpha, manager.edgeView.getAlpha(), 0.001F);
            assertFalse(manager.handler.hasCallbacks(manager.resetRunnable));
        }
    }

    @Test
    public void keyguardHidesTheBall() {
        // Idle-to-edge on: after the unlock the ball goes idle and docks as the edge tab again.
        openThePanelThenLockAndUnlock();
        idle(1000);
        assertEquals(2, manager.getBallState());

        // Idle-to-edge off: after the unlock the ball fades to its idle alpha, and full screen then hides it.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "floating_ball_idle_to_edge", 0);
        idle(1000);
        openThePanelThenLockAndUnlock();
        assertEquals(View.VISIBLE, manager.idleView.getVisibility());
        assertEquals(manager.idleAlpha, manager.idleView.getAlpha(), 0.001F);
        EventBus.getDefault().send(new FullScreenChangedEvent(false));
        idle(10);
        assertEquals(View.GONE, manager.idleView.getVisibility());
    }

    private void openThePanelThenLockAndUnlock() {
        BallHost.tapBall(manager);
        assertEquals(4, manager.getBallState());
        EventBus.getDefault().send(new KeyguardStateChangedEvent(true));
        idle(100);
        assertEquals(View.GONE, manager.idleView.getVisibility());
        assertFalse(manager.edgeView.isShown() && manager.edgeView.getAlpha() > 0);
        EventBus.getDefault().send(new KeyguardStateChangedEvent(false));
        idle(300 + 3500);
    }
}
