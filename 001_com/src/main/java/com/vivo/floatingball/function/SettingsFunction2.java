/*
 * Floating-ball function that sends a change-display request to a toolbar service. A tap checks
 * power saving, toggles a visible control center and passes a SettingsStartRunnable to
 * toggleFloatingBall. That runnable calls changeDisplay, which puts the gesture orientation and
 * display id into an explicit intent for startService. The display and app-transition events only
 * record values in inherited fields.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.events.DisplayChangedEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.system.AppTransitionEvent;
import com.vivo.floatingball.util.FloatingBallLog;

public class SettingsFunction2 extends BaseFunction {
    /**
     * The explicit component makes the intent go only to this service.
     */
    private static final ComponentName TOOLBAR_SERVICE = new ComponentName("com.vivo.backtoolbar","com.vivo.backtoolbar.service.ToolbarService");

    public SettingsFunction2(Context context, String functionID) {
        super(context, functionID);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (this.superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (FunctionManager.upslideVisible) {
            EventBus.getDefault().send(new ToggleControlCenterEvent());
        }
        toggleFloatingBall(new SettingsStartRunnable(this));
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        this.superPowerSaving = event.enabled;
    }

    final void changeDisplay(Context context, int gestureOrientation, int displayId) {
        Intent intent = new Intent("com.vivo.backtoolbar.multidisplay.CHANGE_DISPLAY");
        intent.setComponent(TOOLBAR_SERVICE);
        intent.putExtra("extra_gestureOrientation", gestureOrientation);
        intent.putExtra("extra_displayid", displayId);
        // startService can throw when the service cannot be started; SettingsStartRunnable catches
        // and logs that.
        context.startService(intent);
    }

    public final void onBusEvent(DisplayChangedEvent event) {
        FloatingBallLog.info("SettingsFunction", "onBusEvent(DisplayChangedEvent) >> currentDisplayId = " + event.displayId);
        // changeDisplay does not read this field, because the runnable queries the focused display
        // itself.
        this.displayId = event.displayId;
    }

    public final void onBusEvent(AppTransitionEvent event) {
        FloatingBallLog.info("SettingsFunction", "onBusEvent(AppTransitionEvent) >> currentPkg = " + event.packageName);
        // Records the package name from each app transition in the inherited focusedPackage field.
        this.focusedPackage = event.packageName;
    }
}
