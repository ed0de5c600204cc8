/*
 * Floating-ball toggle for the torch. A FlashlightController created in the constructor is
 * observed through a FlashlightStateListener, which posts updateState to the main thread whenever
 * the torch state or its availability changes. updateState reads the torch state back from the
 * controller and publishes an on or off icon, tinted gray while the custom policy forbids the
 * feature or the torch is unavailable. triggerAction flips the torch unless power saving,
 * unavailability or the policy blocks it, and a policy event that forbids the feature also turns
 * the torch off.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class FlashlightFunction extends BaseFunction {
    /**
     * Written by FlashlightStateListener.onAvailabilityChanged before it posts updateState; false
     * greys the icon and blocks triggerAction.
     */
    boolean available = true;
    /**
     * The last value read from the controller, refreshed by each updateState and switchFlashlight.
     */
    private boolean torchOn = false;
    private FlashlightController controller;
    private FlashlightController.FlashlightListener listener;

    protected FlashlightFunction(Context context, String spec) {
        super(context, spec);
        // The policy key is "flashlight"; the listener is added before the first updateState reads
        // the torch state.
        forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("flashlight");
        if (controller == null) {
            controller = new FlashlightController(context.getApplicationContext());
        }
        listener = new FlashlightStateListener(this);
        controller.addListener(listener);
        FloatingBallLog.info("FlashlightFunction", "FlashlightFunction>>updateState()");
        updateState();
    }

    /**
     * Passes !forceOff to setFlashlight, so forceOff true turns the torch off whatever its current
     * state.
     */
    private void forceSwitchTorch(boolean forceOff) {
        FloatingBallLog.info("FlashlightFunction", "forceSwitchFlashLight>>setFlashlight");
        if (controller == null) {
            FloatingBallLog.debug("FlashlightFunction", "forceSwitchFlashLight, mController is null ");
            return;
        }
        controller.setFlashlight(!forceOff);
    }

    /**
     * Reads the live torch state and requests the opposite. This method does not redraw the icon;
     * that happens when updateState runs after the listener's onTorchStateChanged.
     */
    private void switchFlashlight() {
        FloatingBallLog.info("FlashlightFunction", "switchFlashlight>>setFlashlight()");
        if (controller == null) {
            FloatingBallLog.debug("FlashlightFunction", "switchFlashlight, mController is null ");
            return;
        }
        torchOn = controller.isTorchEnabled();
        controller.setFlashlight(!torchOn);
        FloatingBallLog.info("FlashlightFunction", "isFlashlightOn = " + torchOn);
    }

    /**
     * Uses f12 drawables on ROM 12 or later and f2 ones otherwise, with the _on variant while the
     * torch is on. Only the forbidden-or-unavailable branch sets Color.GRAY; the other leaves
     * tintColor 0. It returns early once unregister has cleared controller.
     */
    final void updateState() {
        if (controller == null) {
            FloatingBallLog.debug("FlashlightFunction", "updateState, mController is null ");
            return;
        }
        torchOn = controller.isTorchEnabled();
        FloatingBallLog.info("FlashlightFunction", "updateState, isFlashlightOn = " + torchOn);
        if (forbidden || !available) {
            FloatingBallLog.info("FlashlightFunction", "refresh state for forbid");
            BaseFunction.FunctionState fs = new BaseFunction.FunctionState();
            fs.icon = torchOn ? resources.getDrawable(!VersionUtils.isRomVersionAtLeast12() ?
                    R.drawable.f2_function_flashlight_on : R.drawable.f12_function_flashlight_on, null) :
                    resources.getDrawable(!VersionUtils.isRomVersionAtLeast12() ?
                            R.drawable.f2_function_flashlight : R.drawable.f12_function_flashlight, null);
            fs.tintColor = Color.GRAY;
            fs.title = state.title;
            fs.alpha = -1;
            this.applyState(fs);
        } else {
            BaseFunction.FunctionState fs = new BaseFunction.FunctionState();
            fs.icon = torchOn ? resources.getDrawable(!VersionUtils.isRomVersionAtLeast12() ?
                    R.drawable.f2_function_flashlight_on : R.drawable.f12_function_flashlight_on, null) :
                    resources.getDrawable(!VersionUtils.isRomVersionAtLeast12() ?
                            R.drawable.f2_function_flashlight : R.drawable.f12_function_flashlight, null);
            fs.title = state.title;
            fs.alpha = -1;
            this.applyState(fs);
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        // The listener is removed before the controller is destroyed. Afterwards controller is
        // null, so updateState, switchFlashlight and forceSwitchTorch all return early.
        controller.removeListener(listener);
        controller.destroy();
        controller = null;
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // The checks run in this order: power saving shows a toast, while unavailability and the
        // policy only log.
        if (superPowerSaving) {
            showPowerSavingToast();
            return;
        }
        if (!available) {
            FloatingBallLog.info("FlashlightFunction", "Flashlight is not available");
            return;
        }
        if (forbidden) {
            FloatingBallLog.info("FlashlightFunction", "Forbided by Custom");
            return;
        }
        switchFlashlight();
    }

    @Override
    public void register() {
        super.register();
        // ready is cleared on register, and updateState runs again to resync the icon with the
        // torch.
        this.ready = false;
        FloatingBallLog.info("FlashlightFunction", "init()>>updateState()");
        updateState();
    }

    /**
     * Reacts only to the "flashlight" policy or "none". When the feature is forbidden after the
     * event, the torch is forced off; the icon is redrawn either way.
     */
    public final void onBusEvent(CutstomPolicyChangeEvent ev) {
        if (TextUtils.equals("flashlight", ev.policy) || TextUtils.equals("none", ev.policy)) {
            if (forbidden != ev.forbidden) {
                forbidden = ev.forbidden;
            }
            if (forbidden) {
                forceSwitchTorch(true);
            }
            FloatingBallLog.info("FlashlightFunction", "onBusEvent>>updateState()");
            updateState();
        }
    }

    /**
     * Keeps superPowerSaving current after the snapshot taken in the constructor.
     */
    public final void onBusEvent(SuperPowerSavingEvent ev) {
        this.superPowerSaving = ev.enabled;
    }

}
