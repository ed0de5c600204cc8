/*
 * Floating-ball function that sends the action_direct_move_to_hiboard broadcast, or shows a toast
 * when the hiboard_enabled setting is off. Two flags, simpleLauncherActive and sceneThemeActive,
 * are set at construction and kept current by AppTransitionEvent and WisdomDesktopChangeEvent.
 * Either flag greys the icon through refreshState and makes taps do nothing. triggerAction also
 * exits early under power saving, and refuses with a hint toast in landscape while a docked stack
 * exists.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.Toast;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.WisdomDesktopChangeEvent;
import com.vivo.floatingball.events.system.AppTransitionEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;

public class WisdomDesktopFunction extends BaseFunction {

    /**
     * True while the top package is com.vivo.simplelauncher. It is set from
     * VersionUtils.getTopPackageName at start, then from each AppTransitionEvent.
     */
    private boolean simpleLauncherActive = false;
    /**
     * Set at construction from isThemeLauncherRunning. Each WisdomDesktopChangeEvent recomputes it
     * and also requires that event's enabled flag.
     */
    private boolean sceneThemeActive = false;

    public WisdomDesktopFunction(Context context, String functionId) {
        super(context, functionId);
        refreshSimpleLauncherActive();

        if (FloatingBallUtils.isThemeLauncherRunning(context)) {
            sceneThemeActive = true;
        }

        // Both flags must be set before refreshState, which greys the icon when either is true.
        refreshState();
    }

    private void refreshSimpleLauncherActive() {
        simpleLauncherActive = "com.vivo.simplelauncher".equals(VersionUtils.getTopPackageName());
    }

    private boolean isForbidWisdomDesktop() {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isDocked = SystemServicesProxy.getInstance(context).isDockedStackExists();
        FloatingBallLog.debug("WisdomDesktopFunction", String.format("isForbidWisdomDesktop landscape : %b, docked : %b", landscape, isDocked));
        // Both conditions are needed. Landscape without a docked stack, or docked in portrait, is
        // allowed.
        return landscape && isDocked;
    }

    private void moveToHiboard() {
        Intent intent = new Intent();
        intent.setAction("action_direct_move_to_hiboard");
        intent.putExtra("come_from", "com.vivo.floatingball");
        context.sendBroadcast(intent);
    }

    private void showHiboardDisabledToast() {
        String pkg = context.getResources().getString(R.string.wisdom_pkg_name);
        String tip = context.getResources().getString(R.string.hiboard_disabling_toast, pkg, pkg);
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    private void refreshState() {
        if (simpleLauncherActive || sceneThemeActive) {
            FloatingBallLog.info("WisdomDesktopFunction", "refresh state for forbid");
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_wisdom_desktop_layer_bg : R.drawable.ic_fb_wisdom_desktop, null);
            functionState.tintColor = Color.GRAY;
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        } else {
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_wisdom_desktop_layer_bg : R.drawable.ic_fb_wisdom_desktop, null);
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }

        // The check order decides the feedback. Power saving and the landscape-docked case show
        // toasts, while the launcher and theme cases return silently. None of these early exits
        // closes the ball.
        if (isForbidWisdomDesktop()) {
            showHintToast();
            return;
        }

        if (simpleLauncherActive) {
            FloatingBallLog.debug("WisdomDesktopFunction", "forbid in simplelauncher");
            return;
        }

        if (sceneThemeActive) {
            FloatingBallLog.debug("WisdomDesktopFunction", "forbid in sceneTheme");
            return;
        }

        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }

        // A missing setting counts as 1 (enabled). Any other stored value shows the disabled toast
        // instead of sending the broadcast.
        if (Settings.System.getInt(context.getContentResolver(), "hiboard_enabled", 1) != 1) {
            showHiboardDisabledToast();
        } else {
            moveToHiboard();
        }

        // The ball closes after either the toast or the broadcast.
        closeFloatingBall();
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }

    public final void onBusEvent(AppTransitionEvent event) {
        // The local shadows the field, so the comparison below needs "this." to reach the stored
        // value. A redraw happens only when the state changes.
        boolean simpleLauncherActive = "com.vivo.simplelauncher".equals(event.packageName);
        FloatingBallLog.info("WisdomDesktopFunction", "AppTransitionEvent, inSimpleLauncher = " + simpleLauncherActive);
        if (this.simpleLauncherActive != simpleLauncherActive) {
            this.simpleLauncherActive = simpleLauncherActive;
            refreshState();
        }
    }

    public final void onBusEvent(WisdomDesktopChangeEvent event) {
        // The flag is reset first, so a disabled event, or no theme launcher running, leaves it
        // false. refreshState runs on every event.
        sceneThemeActive = false;
        if (event.enabled && FloatingBallUtils.isThemeLauncherRunning(context)) {
            sceneThemeActive = true;
        }
        refreshState();
    }
}
