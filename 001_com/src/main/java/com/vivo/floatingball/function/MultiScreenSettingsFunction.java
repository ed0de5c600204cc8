/*
 * Click handler whose actual launch lives in MultiScreenSettingsRunnable. Under super power saving
 * a click only shows the toast. Otherwise it sends ToggleControlCenterEvent when
 * FunctionManager.upslideVisible is true and passes the runnable to toggleFloatingBall. onBusEvent
 * keeps superPowerSaving equal to the enabled flag of the latest SuperPowerSavingEvent.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;

public class MultiScreenSettingsFunction extends BaseFunction{
    protected MultiScreenSettingsFunction(Context context, String spec) {
        super(context, spec);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (this.superPowerSaving) {
            this.showPowerSavingToast();
        } else {
            if(FunctionManager.upslideVisible){
                EventBus.getDefault().send(new ToggleControlCenterEvent());
            }
            toggleFloatingBall(new MultiScreenSettingsRunnable(this));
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
