/*
 * Starts split screen from the floating ball. Under super power saving a click only shows the
 * toast. Otherwise it sends ToggleControlCenterEvent when FunctionManager.upslideVisible is true
 * and passes SplitScreenRunnable to toggleFloatingBall. onBusEvent keeps superPowerSaving equal to
 * the latest SuperPowerSavingEvent.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;

public class SplitScreenFunction extends BaseFunction{
    protected SplitScreenFunction(Context context, String spec) {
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
            toggleFloatingBall(new SplitScreenRunnable(this));
        }
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        superPowerSaving = event.enabled;
    }
}
