/*
 * Opens the floating-ball settings screen. With power saving off, it closes the control center if
 * it is showing and toggles the floating ball with an OpenSettingsRunnable; with power saving on,
 * it only shows a toast.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;

public class SettingsFunction extends BaseFunction {
    public SettingsFunction(Context context, String spec) {
        super(context, spec);
    }
    @Override
    public void triggerAction() {
        super.triggerAction();
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        // The same check and event as BaseFunction.toggleControlCenter, done before the ball is
        // toggled.
        if  (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        toggleFloatingBall(new OpenSettingsRunnable(this));
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }


    /**
     * Keeps superPowerSaving in step with the bus after the constructor's snapshot.
     */
    public final void onBusEvent(SuperPowerSavingEvent ev) {
        this.superPowerSaving = ev.enabled;
    }
}
