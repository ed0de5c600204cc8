/*
 * Floating-ball function that injects a back key press, and is greyed out and inert while the
 * "back" feature is restricted. forbidden is read from CustomManager at construction and later
 * updated from policy change events, with refreshState redrawing the icon each time. A tap closes
 * the ball and sends the key down/up pair 100 ms later on the main handler. A long press sends
 * StopLockTaskEvent instead.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.ChangeExpandedFloatingBallFocusableEvent;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.StopLockTaskEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;

public class BackFunction extends BaseFunction {

    public BackFunction(Context context, String functionId) {
        super(context, functionId);
        forbidden = CustomManager.getInstance(context.getApplicationContext())
                .isFeatureRestricted("back");
        refreshState();
    }

    /**
     * Rebuilds the icon state from forbidden.
     */
    private void refreshState() {
        // Both branches share the icon and title. forbidden only adds the grey tint.
        if(forbidden) {
            FloatingBallLog.info("BackFunction", "refresh state for forbid");
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_back_layer_bg : R.drawable.ic_fb_back, null);
            functionState.tintColor = Color.GRAY;
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        } else {
            FunctionState functionState = new FunctionState();
            functionState.icon = resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_fb_back_layer_bg : R.drawable.ic_fb_back, null);
            functionState.title = state.title;
            functionState.alpha = -1;
            applyState(functionState);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if(forbidden){
            FloatingBallLog.info("BackFunction", "forbid by system");
            return;
        }
        // Focusable is turned off before the ball closes and turned back on only after both key
        // events are sent, so it stays off through the whole 100 ms delay and the injection.
        EventBus.getDefault().send(new ChangeExpandedFloatingBallFocusableEvent(false));
        closeFloatingBall();
        mainHandler.postDelayed(() -> {
            // ACTION_DOWN is sent before ACTION_UP with the same keycode, so the two events form
            // one back press.
            SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN, 0);
            SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_UP, 0);
            EventBus.getDefault().send(new ChangeExpandedFloatingBallFocusableEvent(true));
        }, 100);
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        // The long press skips the forbidden check, then sends StopLockTaskEvent and closes the
        // ball.
        EventBus.getDefault().send(new StopLockTaskEvent());
        closeFloatingBall();
    }

    public final void onBusEvent(CutstomPolicyChangeEvent evt){
        // Only "back" and "none" policy changes apply. Both take evt.forbidden as the new forbidden
        // value.
        if (!TextUtils.equals("back", evt.policy)
                && !TextUtils.equals("none", evt.policy)) {
            return;
        }
        if (forbidden != evt.forbidden) {
            forbidden =  evt.forbidden;
        }
        // refreshState runs for every matching event, even when forbidden did not change.
        refreshState();
    }
}
