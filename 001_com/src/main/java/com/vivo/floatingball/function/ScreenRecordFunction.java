/*
 * Floating-ball tile that starts screen recording through the smartshot service. Its forbidden
 * flag comes from CustomManager's restriction on the supershot feature at construction, and from
 * CutstomPolicyChangeEvent afterwards. Each relevant event re-renders the tile through
 * refreshState. triggerAction only logs when forbidden and shows a toast under super power saving.
 * Otherwise it toggles a visible control center, starts the service and closes the floating ball.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class ScreenRecordFunction extends BaseFunction {
    protected ScreenRecordFunction(Context context, String str) {
        super(context, str);
        // Must be set before refreshState below, so that the very first tile already reflects a
        // restriction.
        this.forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("supershot");
        refreshState();
    }

    // Starts screen recording through the smartshot service.
    private void launchScreenRecord() {
        try {
            FloatingBallLog.debug("ScreenRecordFunction", "launch ScreenRecord");
            Intent intent = new Intent("vivo.action.ACTION_FLOAT_MAIN_WINDOW");
            intent.setPackage("com.vivo.smartshot");
            Bundle bundle = new Bundle();
            bundle.putString("start_from", "fast_screen_record");
            bundle.putString("action_intent", "launch_screen_record");
            bundle.putString("send_package_name_intent", "com.vivo.floatingball");
            intent.putExtras(bundle);
            // Started as a service, not an activity; any exception from startService is caught
            // below and only logged.
            this.context.startService(intent);
        } catch (Exception e) {
            FloatingBallLog.warn("ScreenRecordFunction", "start screen record error : " + e);
        }
    }

    // Refreshes the tile; a forbidden tile is drawn with a grey tint.
    private void refreshState() {
        if (this.forbidden) {
            FloatingBallLog.info("ScreenRecordFunction", "refresh state for forbid");
            FunctionState functionState = new FunctionState();
            Resources resources = this.resources;
            // The icon choice depends on isRomVersionAtLeast12. The title is copied from the
            // current state, so only the icon and tint are replaced.
            functionState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165334 : 2131165333, (Resources.Theme) null);
            functionState.tintColor = -7829368;
            functionState.title = this.state.title;
            functionState.alpha = -1;
            applyState(functionState);
            return;
        }
        // The allowed tile uses the same icon and title but sets no tintColor, which leaves
        // FunctionState's default in place.
        FunctionState functionState2 = new FunctionState();
        Resources resources2 = this.resources;
        functionState2.icon = resources2.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165334 : 2131165333, (Resources.Theme) null);
        functionState2.title = this.state.title;
        functionState2.alpha = -1;
        applyState(functionState2);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The checks run in this order, so a forbidden tile logs and ignores the tap even when
        // power saving is on, and shows no toast.
        if (this.forbidden) {
            FloatingBallLog.info("ScreenRecordFunction", "forbid by system");
        } else if (superPowerSaving) {
            showPowerSavingToast();
        } else {
            if (FunctionManager.upslideVisible) {
                EventBus.getDefault().send(new ToggleControlCenterEvent());
            }
            launchScreenRecord();
            closeFloatingBall();
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent superPowerSavingEvent) {
        this.superPowerSaving = superPowerSavingEvent.enabled;
    }

    public final void onBusEvent(CutstomPolicyChangeEvent cutstomPolicyChangeEvent) {
        // Only the supershot policy and the none policy concern this tile; events for any other
        // policy are ignored.
        if (!TextUtils.equals("supershot", cutstomPolicyChangeEvent.policy) && !TextUtils.equals("none", cutstomPolicyChangeEvent.policy)) {
            return;
        }
        if (this.forbidden != cutstomPolicyChangeEvent.forbidden) {
            this.forbidden = cutstomPolicyChangeEvent.forbidden;
        }
        // Runs for every relevant event, even when forbidden did not change.
        refreshState();
    }
}
