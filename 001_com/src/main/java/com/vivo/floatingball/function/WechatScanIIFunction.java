/*
 * Starts the com.tencent.mm.action.BIZSHORTCUT action as the user id returned by
 * DoubleAppUtils.getDoubleAppUserId(), and checks the hidden-app state for that same id. Unlike
 * WechatScanFunction, it has no install check or dialog: triggerAction passes the restriction,
 * power-saving and hidden checks and then launches directly. selected follows CustomManager's
 * restriction on com.tencent.mm and drives the grey tint through refreshState.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.ContextUserHelper;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.UserHandleHelper;
import com.vivo.floatingball.util.VersionUtils;

public class WechatScanIIFunction extends BaseFunction {

    protected WechatScanIIFunction(Context context, String id) {
        super(context, id);
        selected = CustomManager.getInstance(context.getApplicationContext())
                .isAppRestricted("com.tencent.mm");
        refreshState();
    }

    private void startScanner() {
        try {
            // No package is set on this intent, so the action resolves among activities for the
            // target user. The start goes through ContextUserHelper with a user handle built from
            // the id.
            Intent intent = new Intent("com.tencent.mm.action.BIZSHORTCUT");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Object userHandle = UserHandleHelper.newUserHandle(DoubleAppUtils.getDoubleAppUserId());
            // Any failure, including one from building the user handle, is caught and logged.
            ContextUserHelper.startActivityAsUser(context, intent, userHandle);
        } catch (Exception e) {
            FloatingBallLog.warn("WechatScanIIFunction", "start scanner service error : " + e);
        }
    }

    private void refreshState() {
        if (selected) {
            FloatingBallLog.info("WechatScanIIFunction", "refresh state for forbid");

            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_wechat_scan_ii_layer_bg : R.drawable.ic_fb_wechat_scan_ii, null);
            functionState.tintColor = Color.GRAY;
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        } else {
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_wechat_scan_ii_layer_bg : R.drawable.ic_fb_wechat_scan_ii, null);
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The restriction and power-saving exits leave the ball open. The other paths close it.
        if(selected){
            FloatingBallLog.info("WechatScanIIFunction", "forbid use");
            return;
        }

        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }

        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }

        // The hidden check uses the same user id as the launch, not UserHandle.myUserId() as in
        // WechatScanFunction.
        if (isHiddenAppState("com.tencent.mm", DoubleAppUtils.getDoubleAppUserId())) {
            showInfoToast();
            closeFloatingBall();
            return;
        }

        startScanner();
        closeFloatingBall();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        boolean forbidEnable = CustomManager.getInstance(context.getApplicationContext())
                .isAppRestricted("com.tencent.mm");
        // Only an actual change redraws the icon.
        if (selected != forbidEnable) {
            selected = forbidEnable;
            refreshState();
        }
    }
}
