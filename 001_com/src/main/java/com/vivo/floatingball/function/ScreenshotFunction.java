/*
 * Floating-ball screenshot action. triggerAction toggles the floating ball with a
 * ScreenshotDelayRunnable. takeScreenshot binds the system UI TakeScreenshotService, keeps the
 * connection in connection and arms timeoutRunnable for 10 seconds. The icon never changes with
 * use; it is only greyed while the "supershot" custom policy forbids the feature, which onBusEvent
 * keeps in step.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.util.ContextConstants;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.IntentConstants;
import com.vivo.floatingball.util.VersionUtils;

public class ScreenshotFunction extends BaseFunction {
    /**
     * Non-null while a bind is outstanding; takeScreenshot refuses to start another bind while it
     * is set.
     */
    ServiceConnection connection;
    /**
     * Created once and reused for every postDelayed in takeScreenshot.
     */
    final Runnable timeoutRunnable;

    protected ScreenshotFunction(Context context, String spec) {
        super(context, spec);
        timeoutRunnable = new ScreenshotTimeout(this);
        // The policy key is "supershot", not the spec string "screenshot".
        forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("supershot");
        updateScreenshotState();
    }

    /**
     * Sends a USER_PRESENT-action broadcast addressed explicitly to the system UI
     * ScreenshotServiceErrorReceiver; a failure is logged only.
     */
    final void notifyScreenshotError() {
        try {
            Intent intent = new Intent("android.intent.action.USER_PRESENT");
            intent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.screenshot.ScreenshotServiceErrorReceiver"));
            intent.addFlags(IntentConstants.FLAG_REGISTERED_ONLY_BEFORE_BOOT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            FloatingBallLog.error("ScreenshotFunction", "sendBroadcast error :" + e.getMessage());
        }
    }

    /**
     * The icon is f12 on ROM 12 or later and f2 otherwise; the forbidden branch adds Color.GRAY,
     * and the other leaves tint 0.
     */
    private void updateScreenshotState() {
        if (forbidden) {
            FloatingBallLog.info("ScreenshotFunction", "refresh state for forbid");
            BaseFunction.FunctionState fs = new BaseFunction.FunctionState();
            fs.icon = resources.getDrawable(!VersionUtils.isRomVersionAtLeast12() ? R.drawable.f2_function_screenshot : R.drawable.f12_function_screenshot, null);
            fs.tintColor = Color.GRAY;
            fs.title = state.title;
            fs.alpha = -1;
            this.applyState(fs);
        } else {
            BaseFunction.FunctionState fs = new BaseFunction.FunctionState();
            fs.icon = resources.getDrawable(!VersionUtils.isRomVersionAtLeast12() ? R.drawable.f2_function_screenshot : R.drawable.f12_function_screenshot, null);
            fs.title = state.title;
            fs.alpha = -1;
            this.applyState(fs);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // This check comes after super.triggerAction, so the notification toggle still happens
        // when the feature is forbidden.
        if (forbidden) {
            FloatingBallLog.info("ScreenshotFunction", "forbid by system");
            return;
        }
        toggleFloatingBall(new ScreenshotDelayRunnable(this));
    }

    public final void onBusEvent(CutstomPolicyChangeEvent ev) {
        // Acts only when policy is "supershot" or "none". The state is redrawn even when forbidden equals the
        // current flag.
        if (TextUtils.equals("supershot", ev.policy) || TextUtils.equals("none", ev.policy)) {
            if (forbidden != ev.forbidden) {
                forbidden = ev.forbidden;
            }
            updateScreenshotState();
        }
    }

    /**
     * Synchronized on this so that two callers cannot both pass the null check and bind twice.
     * connection is assigned only when bindService returns true; on failure nothing is armed, and
     * a later call can try again.
     */
    void takeScreenshot(int screenshotMode) {
        synchronized (this) {
            if (connection != null) {
                FloatingBallLog.debug("ScreenshotFunction", "takescreenshot running...");
                return;
            }
            FloatingBallLog.debug("ScreenshotFunction", "takeScreenshot go take!");
            ComponentName compName = new ComponentName("com.android.systemui", "com.android.systemui.screenshot.TakeScreenshotService");
            Intent intent = new Intent();
            intent.setComponent(compName);
            intent.putExtra("trigger_type", 2);
            ScreenshotServiceConnection connection2 = new ScreenshotServiceConnection(this, screenshotMode);
            if (context.bindService(intent, connection2, ContextConstants.BIND_EXTRA_FLAGS | Context.BIND_AUTO_CREATE)) {
                FloatingBallLog.debug("ScreenshotFunction", "screenshot start.");
                connection = connection2;
                // The timeout runs on the main thread after 10000 ms.
                mainHandler.postDelayed(timeoutRunnable, 10000L);
            } else {
                FloatingBallLog.warn("ScreenshotFunction", "screenshot bind failed!");
            }
        }
    }
}
