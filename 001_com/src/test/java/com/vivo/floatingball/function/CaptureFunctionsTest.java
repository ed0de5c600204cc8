package com.vivo.floatingball.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J23 screenshot through the system UI screenshot service, J24 screen recorder. */
@RunWith(RobolectricTestRunner.class)
public class CaptureFunctionsTest extends FunctionHost {
    private static final ComponentName SCREENSHOT_SERVICE = new ComponentName("com.android.systemui",
            "com.android.systemui.screenshot.TakeScreenshotService");
    private final List<Message> requests = new ArrayList<>();

    /** Stands in for the screenshot service: keeps each request it gets. */
    private void hostScreenshotService() {
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                requests.add(Message.obtain(msg));
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(SCREENSHOT_SERVICE), SCREENSHOT_SERVICE, new Messenger(service).getBinder());
    }

    @Test
    public void screenshotAsksTheServiceForAFullShotAndUnbindsOnItsReply() throws RemoteException {
        hostScreenshotService();
        tap(make("screenshot"));

        assertEquals(1, requests.size());
        Message request = requests.get(0);
        assertEquals(1, request.what);
        assertEquals(1, request.arg1);
        assertEquals(1, request.arg2);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        request.replyTo.send(Message.obtain());
        idle();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void screenshotWithoutReplyUnbindsAfterTenSecondsAndReportsTheError() {
        hostScreenshotService();
        BaseFunction shot = make("screenshot");
        tap(shot);
        tap(shot);
        assertEquals(1, requests.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        Intent error = broadcasts().get(broadcasts().size() - 1);
        assertEquals("com.android.systemui.screenshot.ScreenshotServiceErrorReceiver", error.getComponent().getClassName());

        tap(shot);
        assertEquals(2, requests.size());
    }

    @Test
    public void screenshotForbiddenByPolicyBindsNothing() {
        hostScreenshotService();
        BaseFunction shot = make("screenshot");
        EventBus.getDefault().send(new CutstomPolicyChangeEvent("supershot", true, false));
        tap(shot);
        assertTrue(requests.isEmpty());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void screenRecorderStartsTheSmartShotService() {
        tap(make("screen_recorder"));
        Intent service = nextService();
        assertEquals("vivo.action.ACTION_FLOAT_MAIN_WINDOW", service.getAction());
        assertEquals("com.vivo.smartshot", service.getPackage());
        assertEquals("launch_screen_record", service.getStringExtra("action_intent"));
    }
}
