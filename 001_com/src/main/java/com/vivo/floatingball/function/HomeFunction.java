/*
 * Floating-ball home button that can be restricted through CustomManager. The constructor reads
 * the restriction into forbidden and draws the icon; refreshState uses the same version-dependent
 * icon in both cases and adds a gray tint only when forbidden. An allowed click makes the expanded
 * ball unfocusable, toggles the ball and posts HomeFocusRunnable, which presses HOME and restores
 * focus. Policy events can change forbidden later and redraw the icon.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.ChangeExpandedFloatingBallFocusableEvent;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.StartAssistEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class HomeFunction extends BaseFunction{
    public HomeFunction(Context context, String spec) {
        super(context, spec);
        // forbidden must be read before refreshState, which picks the gray or normal icon
        // from it.
        this.forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("home");
        refreshState();
    }

    private void refreshState(){
        if(this.forbidden){
            FloatingBallLog.info("HomeFunction", "refresh state for forbid");
            FunctionState state = new FunctionState();
            state.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_launch_function_home_new : R.drawable.ic_launch_function_home, null);
            state.tintColor = Color.GRAY;
            state.title = this.state.title;
            state.alpha = -1;
            applyState(state);
            return;
        }

        FunctionState state = new FunctionState();
        state.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_launch_function_home_new : R.drawable.ic_launch_function_home, null);
        state.title = this.state.title;
        state.alpha = -1;
        applyState(state);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // super.triggerAction still runs for a forbidden click; only the home press is skipped.
        if(forbidden){
            FloatingBallLog.info("HomeFunction", "forbid by system");
            return;
        }

        // Timeline of an allowed click: focusable off now, HOME down and up about 100 ms later,
        // focusable back on about 100 ms after that.
        EventBus.getDefault().send(new ChangeExpandedFloatingBallFocusableEvent(false));
        toggleFloatingBall(null);

        mainHandler.postDelayed(new HomeFocusRunnable(this), 100);
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        if (VersionUtils.isOverseasRegion()){
            EventBus.getDefault().send(new StartAssistEvent());
        }
    }

    public final void onBusEvent(CutstomPolicyChangeEvent event) {
        // Only policies named home or none concern this function; any other policy event leaves
        // forbidden and the icon untouched. For a matching event the icon is redrawn even when
        // forbidden did not change.
        if(!TextUtils.equals("home", event.policy) && !TextUtils.equals("none", event.policy)){
            return;
        }
        if (this.forbidden != event.forbidden) {
            this.forbidden = event.forbidden;
        }
        refreshState();
    }
}
