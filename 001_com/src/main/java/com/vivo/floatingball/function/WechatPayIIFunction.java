/*
 * Floating-ball action that starts the quick-pay foreground service with function id "-10" and the
 * startDoubleApp extra set to true. It has no install prompt and no installation check. A tap is
 * refused when com.tencent.mm is restricted, when super power saving is on, or when the package is
 * hidden for the user id from DoubleAppUtils.getDoubleAppUserId(). The restriction flag selected
 * is read at construction and on CustomDisableAppEvent, and refreshState redraws the icon.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class WechatPayIIFunction extends BaseFunction {
    private final String quickPayPackage = "com.vivo.quickpay";
    private final String quickPayService = "com.vivo.quickpay.fingerkey.QuickPayService";

    protected WechatPayIIFunction(Context context, String functionName) {
        super(context, functionName);
        // True means restricted; taps are then refused and the icon is tinted grey.
        selected = CustomManager.getInstance(this.context.getApplicationContext()).isAppRestricted(
                "com.tencent.mm");
        refreshState();
    }

    /**
     * Uses the same component and id as the single-user variant; only the startDoubleApp extra
     * differs. Failures are logged and ignored.
     */
    private void startQuickPayService() {
        try {
            ComponentName componentName = new ComponentName(quickPayPackage, quickPayService);
            Intent intent = new Intent();
            intent.putExtra("actionName", "startServiceWithFunctionId");
            intent.putExtra("functionId", "-10");
            intent.putExtra("startDoubleApp", true);
            intent.setComponent(componentName);
            context.startForegroundService(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("WechatPayIIFunction", "start pay service error : " + e);
        }
    }

    /**
     * Both branches use the same ROM-dependent icon and the current title; only the restricted
     * branch adds the grey tint.
     */
    private void refreshState() {
        if (selected) {
            FloatingBallLog.info("WechatPayIIFunction", "refresh state for forbid");
            FunctionState tempDisabledState = new FunctionState();
            tempDisabledState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165366 : 2131165365, null);
            tempDisabledState.tintColor = Color.GRAY;
            tempDisabledState.title = state.title;
            tempDisabledState.alpha = -1;
            applyState(tempDisabledState);
        } else {
            FunctionState normalState = new FunctionState();
            normalState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165366 : 2131165365, null);
            normalState.title = state.title;
            normalState.alpha = -1;
            applyState(normalState);
        }
    }

    @Override
    public void triggerAction() {
        // Base handling runs first, whatever the outcome of the checks below.
        super.triggerAction();
        if (selected) {
            FloatingBallLog.info("WechatPayIIFunction", "forbid use");
            return;
        }
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        // Visibility is checked for the user id from DoubleAppUtils, not the current user. This
        // check also comes before the control-center toggle, so a hidden package closes the ball
        // without toggling the panel.
        if (isHiddenAppState("com.tencent.mm", DoubleAppUtils.getDoubleAppUserId())) {
            showInfoToast();
            closeFloatingBall();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        // Starts the service without checking whether the package is installed; any start failure
        // stays inside startQuickPayService.
        startQuickPayService();
        closeFloatingBall();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        // Cached for the power-saving refusal.
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        // The restriction is read for the same package name as the single-user variant, and
        // refreshState runs only when it changes.
        boolean isForbid = CustomManager.getInstance(context.getApplicationContext()).isAppRestricted(
                "com.tencent.mm");
        if (selected != isForbid) {
            selected = isForbid;
            refreshState();
        }
    }

}
