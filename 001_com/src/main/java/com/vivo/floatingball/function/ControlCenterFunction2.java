/*
 * Floating-ball function that toggles the control center through the event bus and then closes the
 * ball. It is forbidden when either the status bar or the menu feature is restricted. The two
 * flags are read in the constructor and updated by CutstomPolicyChangeEvent, then combined into
 * forbidden, which refreshState shows as a grey or a normal icon. During super power saving a tap
 * only shows a toast, and forbidden taps are only logged.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class ControlCenterFunction2 extends BaseFunction {
    private boolean menuForbidden;
    private boolean statusBarForbidden;

    protected ControlCenterFunction2(Context context, String id) {
        super(context, id);
        this.statusBarForbidden = false;
        this.menuForbidden = false;
        this.statusBarForbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("statusbar");
        this.menuForbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("menu");
        // forbidden is the OR of both flags; for example, status bar allowed and menu restricted
        // gives true.
        this.forbidden = this.statusBarForbidden || this.menuForbidden;
        refreshState();
    }

    private void refreshState() {
        // The icon depends only on the ROM version, and the grey tint alone marks the forbidden
        // state.
        if (this.forbidden) {
            FloatingBallLog.info("ControlCenterFunction", "refresh state for forbid");
            FunctionState newState = new FunctionState();
            newState.icon = this.resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165299 : 2131165298, null);
            newState.tintColor = Color.GRAY;
            newState.title = this.state.title;
            newState.alpha = -1;
            applyState(newState);
            return;
        }
        FunctionState newState = new FunctionState();
        newState.icon = this.resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165299 : 2131165298, null);
        newState.title = this.state.title;
        newState.alpha = -1;
        applyState(newState);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (this.forbidden) {
            FloatingBallLog.info("ControlCenterFunction", "forbid by system");
        } else if (this.superPowerSaving) {
            showPowerSavingToast();
        } else {
            // The toggle event is sent before the ball is closed.
            EventBus.getDefault().send(new ToggleControlCenterEvent());
            closeFloatingBall();
        }
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        this.superPowerSaving = event.enabled;
    }


    public final void onBusEvent(CutstomPolicyChangeEvent event) {
        // Each named policy updates only its own flag, while the none policy writes the same value
        // into both flags.
        if (TextUtils.equals("statusbar", event.policy)) {
            this.statusBarForbidden = event.forbidden;
        } else if (TextUtils.equals("menu", event.policy)) {
            this.menuForbidden = event.forbidden;
        } else if (TextUtils.equals("none", event.policy)) {
            this.statusBarForbidden = event.forbidden;
            this.menuForbidden = event.forbidden;
        } else {
            // Any other policy name changes nothing and skips the redraw.
            return;
        }
        // Example: a menu event with forbidden false while the status bar stays restricted leaves
        // forbidden true.
        if (this.forbidden != (this.menuForbidden || this.statusBarForbidden)) {
            this.forbidden = this.menuForbidden || this.statusBarForbidden;
        }
        // The icon is redrawn after every recognised policy event, even when forbidden did not
        // change.
        refreshState();
    }
}
