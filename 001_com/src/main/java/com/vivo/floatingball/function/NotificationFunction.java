/*
 * Floating-ball action that sends a ToggleNotificationEvent on the bus and then closes the ball,
 * unless the statusbar feature is restricted. The forbidden flag comes from CustomManager at
 * construction and later from CutstomPolicyChangeEvent, and refreshState greys the icon while it
 * is set.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.ToggleNotificationEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class NotificationFunction extends BaseFunction {

    protected NotificationFunction(Context context, String functionName) {
        super(context, functionName);
        // Read before refreshState, so the first drawn icon already shows the restriction.
        forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted(
                "statusbar");
        refreshState();
    }

    private void refreshState() {
        if (forbidden) {
            FloatingBallLog.info("NotificationFunction", "refresh state for forbid");
            FunctionState tempDisabledState = new FunctionState();
            tempDisabledState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165321 : 2131165320, null);
            tempDisabledState.tintColor = Color.GRAY;
            tempDisabledState.title = state.title;
            tempDisabledState.alpha = -1;
            applyState(tempDisabledState);
        } else {
            FunctionState normalState = new FunctionState();
            normalState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? 2131165321 : 2131165320, null);
            normalState.title = state.title;
            normalState.alpha = -1;
            applyState(normalState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // A forbidden tap returns before the control center toggle, so nothing on screen changes.
        if (forbidden) {
            FloatingBallLog.info("NotificationFunction", "forbid by system");
            return;
        }
        // When the control center panel is flagged visible, a toggle is sent before the
        // notification toggle.
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        EventBus.getDefault().send(new ToggleNotificationEvent());
        closeFloatingBall();
    }

    public final void onBusEvent(CutstomPolicyChangeEvent event) {
        // Only the statusbar policy or the none policy matters; any other policy name leaves the
        // state untouched.
        if (!TextUtils.equals("statusbar", event.policy) && !TextUtils.equals("none", event.policy)) {
            return;
        }

        // After this check, forbidden equals event.forbidden in every case.
        if (forbidden != event.forbidden) {
            forbidden = event.forbidden;
        }
        // Redraws on every relevant event, even when the flag did not change.
        refreshState();
    }
}
