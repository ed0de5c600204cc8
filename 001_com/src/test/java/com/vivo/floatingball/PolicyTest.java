package com.vivo.floatingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.floatingball.events.ChangeExpandedFloatingBallFocusableEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.functions.ui.FunctionView;
import com.vivo.vgc.dpm.VivoDevicePolicyManager;
import com.vivo.vgc.impl.VivoDevicePolicyManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Enterprise policy: a policy broadcast greys a forbidden tile and drops a forbidden app's shortcut. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    private BallHost host;
    /** The device-policy service's answers: policy id to value, restriction list id to packages. */
    private final Map<Integer, Integer> policies = new HashMap<>();
    private final Map<Integer, List<String>> lists = new HashMap<>();
    private final List<ChangeExpandedFloatingBallFocusableEvent> focusEvents = new ArrayList<>();

    private void onBusEvent(ChangeExpandedFloatingBallFocusableEvent event) {
        focusEvents.add(event);
    }

    @Before
    public void setUp() {
        VivoDevicePolicyManager service = (VivoDevicePolicyManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {VivoDevicePolicyManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCustomType":
                            return 1;
                        case "getRestrictionPolicy":
                            return policies.getOrDefault((Integer) args[1], 0);
                        case "getRestrictionInfoList":
                            return lists.get((Integer) args[1]);
                        default:
                            return null;
                    }
                });
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(VivoDevicePolicyManagerImpl.class,
                "sDefaultVivoDevicePolicyManager"), "mInstance", service);
        host = new BallHost();
    }

    @After
    public void tearDown() {
        host.stop();
        EventBus.getDefault().unregister(this);
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(VivoDevicePolicyManagerImpl.class,
                "sDefaultVivoDevicePolicyManager"), "mInstance", null);
    }

    private void sendPolicyChange(int poId) {
        host.app.sendBroadcast(new Intent("vivo.app.action.POLICY_MANAGER_STATE_CHANGED").putExtra("poId", poId));
        host.settle();
    }

    private static FunctionView tile(FloatingBallManager ball, String spec) {
        for (int i = 0; i < ball.funcHostView.getChildCount(); i++) {
            FunctionView view = (FunctionView) ball.funcHostView.getChildAt(i);
            if (view.getBoundFunction().getSpec().equals(spec)) {
                return view;
            }
        }
        throw new AssertionError(spec);
    }

    private static void tap(FunctionView view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void forbiddenFunctionGreysItsTileAndIgnoresTaps() {
        Settings.Secure.putString(host.app.getContentResolver(), "floating_ball_function_order", "home;back");
        FloatingBallManager ball = host.start();
        EventBus.getDefault().register(this);
        TextView label = tile(ball, "home").findViewById(R.id.function_label);
        assertEquals(255, Color.alpha(label.getCurrentTextColor()));

        policies.put(301, 1);
        sendPolicyChange(301);
        FunctionView home = tile(ball, "home");
        assertTrue(home.getBoundFunction().isForbidden());
        assertEquals(76, Color.alpha(((TextView) home.findViewById(R.id.function_label)).getCurrentTextColor()));
        tap(home);
        host.settle();
        assertEquals(0, focusEvents.size());

        policies.put(301, 0);
        sendPolicyChange(301);
        tap(tile(ball, "home"));
        host.settle();
        assertFalse(focusEvents.get(0).focusable);
    }

    @Test
    public void forbiddenAppLeavesTheShortcutPage() {
        host.installApp("com.example.one", "One");
        host.installApp("com.example.two", "Two");
        Settings.Secure.putString(host.app.getContentResolver(), "floating_ball_shortcut_order",
                "com.example.one,0;com.example.two,0");
        FloatingBallManager ball = host.start();
        List<LinearLayout> pages = ReflectionHelpers.getField(ball.appShortcutsManager, "pageLayouts");
        assertEquals(2, pages.get(0).getChildCount());

        lists.put(1501, List.of("com.example.two"));
        sendPolicyChange(1501);
        pages = ReflectionHelpers.getField(ball.appShortcutsManager, "pageLayouts");
        assertEquals(1, pages.get(0).getChildCount());
    }
}
