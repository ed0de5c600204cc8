/*
 * Floating-ball function that opens the favorites page. A tap shows a toast under power saving,
 * toggles the control center if it is up, and hands WisdomCollectionLaunchTask to
 * toggleFloatingBall.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;

public class WisdomCollectionFunction extends BaseFunction {

    public WisdomCollectionFunction(Context context, String functionId) {
        super(context, functionId);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }

        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }

        // The launch is passed as a Runnable rather than run here, so its timing follows
        // toggleFloatingBall.
        toggleFloatingBall(new WisdomCollectionLaunchTask(this));
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }
}
