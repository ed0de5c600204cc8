/*
 * A floating-ball function with one step before its main action: if FunctionManager.upslideVisible
 * is set, it asks the control center to toggle. It then passes a CustomMenuLauncher to
 * toggleFloatingBall so the customization screen can be opened.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.ToggleControlCenterEvent;

public class CustomMenuFunction extends BaseFunction {
    protected CustomMenuFunction(Context context, String str) {
        super(context, str);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        toggleFloatingBall(new CustomMenuLauncher(this));
    }
}
