/*
 * Floating-ball function for the recents screen, where a long press launches the voice assistant.
 * A tap is ignored when the menu feature is restricted and shows a toast during super power
 * saving; otherwise it hands a RecentToggleRunnable to toggleFloatingBall, and that runnable
 * chooses between a delayed broadcast and a recents event. The restriction is read in the
 * constructor, updated by CutstomPolicyChangeEvent for the menu and none policies, and drawn as a
 * grey icon by refreshState. The long press reads several system settings to decide whether to
 * start an assistant activity and which one.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class RecentFunction extends BaseFunction {
    /**
     * Kept as a single instance so RecentToggleRunnable can cancel a pending post of it before
     * posting it again.
     */
    Runnable toggleBroadcastRunnable = new RecentToggleBroadcastRunnable(this);

    protected RecentFunction(Context context, String id) {
        super(context, id);
        this.forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("menu");
        refreshState();
    }

    private boolean isVivoiceDisabled() {
        boolean unwizard = false;
        // A missing launchable setting reads as 1, so it counts as launchable.
        boolean forbidden = Settings.System.getInt(this.context.getContentResolver(), "vivo_vivoice_launchable", 1) == 0;
        // A missing setup-wizard flag also reads as 1, which leaves unwizard false.
        if (Settings.System.getInt(this.context.getContentResolver(), "setup_wizard_has_run", 1) == 0) {
            unwizard = true;
        }
        FloatingBallLog.debug("RecentFunction", "isVivoiceDisabled >> unlaunch = " + forbidden + ", unwizard = " + unwizard);
        // Disabled only when both hold; for example, launch switched off with setup already run
        // still allows launching.
        if (forbidden && unwizard) {
            return true;
        }
        return false;
    }

    private boolean isVoiceSwitchOn() {
        // A missing setting reads as -1 and counts as off; the tip check below works the same way.
        return Settings.Global.getInt(this.context.getContentResolver(), "com.bbk.VoiceAssistant.SWITCH", -1) == 1;
    }

    private boolean isVoiceTipOn() {
        return Settings.Global.getInt(this.context.getContentResolver(), "com.bbk.VoiceAssistant.TIP", -1) == 1;
    }

    /**
     * Returns true only when startVoiceAssistant finishes without throwing, and onLongClick
     * ignores the result.
     */
    private boolean launchVivoice() {
        if (isVivoiceDisabled()) {
            FloatingBallLog.info("RecentFunction", "launchVivoice >> return for vivoice is disable.");
        } else if (this.superPowerSaving) {
            FloatingBallLog.info("RecentFunction", "launchVivoice >> return for sps.");
        } else {
            try {
                startVoiceAssistant();
                // true even when nothing was started, because startVoiceAssistant can end without
                // a launch.
                return true;
            } catch (Exception e) {
                FloatingBallLog.error("RecentFunction", "start voice assitant error " + e);
            }
        }
        return false;
    }

    private void startVoiceAssistant() {
        Intent intent = new Intent();
        // With the switch on, the main assistant activity is opened and the method returns.
        if (isVoiceSwitchOn()) {
            intent.addFlags(268435456);
            intent.setClassName("com.bbk.VoiceAssistant", "com.bbk.VoiceAssistant.VoiceAssistantActivity");
            this.context.startActivity(intent);
            return;
        }
        // With the switch off, the tip activity opens only when the tip setting is not 1;
        // otherwise nothing starts.
        if (!isVoiceTipOn()) {
            intent.addFlags(268435456);
            intent.setClassName("com.bbk.VoiceAssistant", "com.bbk.VoiceAssistant.LauchTipActivity");
            this.context.startActivity(intent);
        }
    }

    private void refreshState() {
        // The same icon is used in both branches, and only the forbidden state adds the grey tint.
        if (this.forbidden) {
            FloatingBallLog.info("RecentFunction", "refresh state for forbid");
            FunctionState newState = new FunctionState();
            newState.icon = this.resources.getDrawable(
                    VersionUtils.isRomVersionAtLeast12()
                            ? 2131165325
                            : 2131165322,
                    null);
            newState.tintColor = Color.GRAY;
            newState.title = this.state.title;
            newState.alpha = -1;
            applyState(newState);
            return;
        }
        FunctionState newState = new FunctionState();
        newState.icon = this.resources.getDrawable(
                VersionUtils.isRomVersionAtLeast12()
                        ? 2131165325
                        : 2131165322,
                null);
        newState.title = this.state.title;
        newState.alpha = -1;
        applyState(newState);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // Forbidden taps are only logged, with no toast.
        if (this.forbidden) {
            FloatingBallLog.info("RecentFunction", "forbid by system");
        } else if (this.superPowerSaving) {
            showPowerSavingToast();
        } else {
            toggleFloatingBall(new RecentToggleRunnable(this));
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        // The long press still calls launchVivoice, which checks power saving itself but does not
        // check the menu restriction.
        launchVivoice();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        this.superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CutstomPolicyChangeEvent event) {
        // Only the menu and none policies apply here; other policies leave both state and icon
        // untouched.
        if (TextUtils.equals("menu", event.policy) || TextUtils.equals("none", event.policy)) {
            if (this.forbidden != event.forbidden) {
                this.forbidden = event.forbidden;
            }
            // The icon is redrawn for every matching event, whether or not forbidden changed.
            refreshState();
        }
    }
}
