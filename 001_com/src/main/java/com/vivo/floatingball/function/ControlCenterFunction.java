/*
 * Handles a click on the control-center function of the floating ball. When superPowerSaving is
 * set, the click only shows the power-saving toast. Otherwise it sends ToggleControlCenterEvent if
 * FunctionManager.upslideVisible is true, then hands a GlobalSearchRunnable to toggleFloatingBall.
 * onBusEvent copies each SuperPowerSavingEvent's enabled flag into superPowerSaving, so the check
 * follows the latest event.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;

public class ControlCenterFunction extends BaseFunction {
    public ControlCenterFunction(Context context, String spec) {
        super(context, spec);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();

        if (superPowerSaving) {
            showPowerSavingToast();
        } else {
            if (FunctionManager.upslideVisible) {
                EventBus.getDefault().send(new ToggleControlCenterEvent());
            }
            toggleFloatingBall(new GlobalSearchRunnable(this));
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }
}
