/*
 * Launches the sound recorder app from the floating ball unless CustomManager restricts that app.
 * selected holds the restriction: the constructor reads it, CustomDisableAppEvent re-reads it, and
 * refreshState grays the icon while it is true. A click checks the restriction first, then super
 * power saving. Only after both checks does it hand a SoundRecorderStarter to toggleFloatingBall;
 * the starter calls back into startSoundRecorder or startSoundRecorderByDeepLink.
 */
package com.vivo.floatingball.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.vivo.floatingball.FunctionManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CustomDisableAppEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.VersionUtils;

public class SoundRecorderFunction extends BaseFunction{
    /**
     * Context given to the constructor, kept package-visible so SoundRecorderStarter can check
     * installation and start activities with it.
     */
    Context functionContext;

    public SoundRecorderFunction(Context context, String spec) {
        super(context, spec);
        this.functionContext = context;

        // selected must be set before refreshState, which reads it to choose the greyed or
        // normal icon.
        this.selected = CustomManager.getInstance(functionContext.getApplicationContext()).isAppRestricted("com.android.bbksoundrecorder");

        refreshState();
    }

    final void startSoundRecorder(){

        Intent intent = new Intent();
        ComponentName comp;
        // The activity class name depends on the platform level: Android P (API 28) and above use
        // one class, older releases another, both in the same package.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            comp = new ComponentName("com.android.bbksoundrecorder", "com.android.activity.SoundRecorder");
        } else {
            comp = new ComponentName("com.android.bbksoundrecorder", "com.android.bbksoundrecorder.SoundRecorder");
        }

        intent.setComponent(comp);
        // NEW_TASK is required when starting an activity from a non-Activity context such as the
        // one passed in; SINGLE_TOP reuses the recorder if it is already on top of its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Throws ActivityNotFoundException if the component is absent; SoundRecorderStarter
        // catches it.
        functionContext.startActivity(intent);
    }

    final void startSoundRecorderByDeepLink(){
        Uri uri = Uri.parse("vivo://bbksoundrecorder/soundrecorder?pkg=com.vivo.floatingball&origin=SoundRecorderFunction&target=recorder");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        functionContext.startActivity(intent);
    }
    private void refreshState(){

        if(selected){
            FloatingBallLog.info("SoundRecorderFunction", "refresh state for forbid");
            FunctionState state = new FunctionState();
            state.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_sound_recorder_new : R.drawable.ic_sound_recorder, null);
            state.tintColor = Color.GRAY;
            state.title = this.state.title;
            state.alpha = -1;
            applyState(state);
            return;
        }

        FunctionState state = new FunctionState();
        state.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.ic_sound_recorder_new : R.drawable.ic_sound_recorder, null);
        state.title = this.state.title;
        state.alpha = -1;
        applyState(state);
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        // A restricted app takes precedence over power saving: the click is logged and dropped
        // with no toast.
        if(selected){
            FloatingBallLog.info("SoundRecorderFunction", "forbid use");
            return;
        }
        if(this.superPowerSaving){
            this.showPowerSavingToast();
        }else {
            if(FunctionManager.upslideVisible){
                EventBus.getDefault().send(new ToggleControlCenterEvent());
            }
            toggleFloatingBall(new SoundRecorderStarter(this));
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        this.superPowerSaving = event.enabled;
    }

    public final void onBusEvent(CustomDisableAppEvent event) {
        // Re-queries the policy on every CustomDisableAppEvent and redraws only when the answer
        // changed, so events about other apps cost one lookup and no redraw.
        boolean restricted = CustomManager.getInstance(functionContext.getApplicationContext()).isAppRestricted("com.android.bbksoundrecorder");
        if (this.selected != restricted) {
            this.selected = restricted;

            refreshState();
        }
    }
}
