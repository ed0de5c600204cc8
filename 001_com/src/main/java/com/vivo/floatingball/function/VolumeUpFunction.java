/*
 * Floating-ball function that lowers volume by injecting KEYCODE_VOLUME_DOWN events. Each tap, and
 * the start of a long press, sends a full down/up pair and then checks whether music volume is at
 * zero. The forbidden flag comes from the custom volume policy at construction and on
 * CutstomPolicyChangeEvent; it greys the icon and stops taps. A long press sets longPressing,
 * which onTouchEnd clears, and schedules repeatTask 150 ms later on the main handler.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.system.VolumeChangedEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.volume.VolumeHelper;

public class VolumeUpFunction extends BaseFunction{
    private AudioManager audioManager;
    /**
     * Set by onLongClick and cleared by onTouchEnd, bracketing the long press.
     */
    boolean longPressing = false;
    /**
     * Kept as a field so the same runnable instance is scheduled for every long press.
     */
    Runnable repeatTask = new RefreshRunnable(this);

    protected VolumeUpFunction(Context context, String packageName) {
        super(context, packageName);
        forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("volume");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        refreshState();
    }

    final void sendVolumeDownEvent() {
        FloatingBallLog.info("VolumeUpFunction", "sendVolumeUpEvent");
        // Both events carry no flags, so each call is one discrete step.
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN, 0);
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_UP, 0);
        sendMinStreamVolumeEvent();
    }

    private void refreshState() {
        if (forbidden) {
            FloatingBallLog.info("VolumeUpFunction", "refresh state for forbid");
            // The function is forbid for custom, set color.
            FunctionState newState = new FunctionState();
            newState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.fb_volume_up_10 : R.drawable.fb_volume_up, null);
            newState.tintColor = Color.GRAY;
            newState.title = state.title;
            newState.alpha = -1;
            applyState(newState);
        } else {
            FunctionState newState = new FunctionState();
            newState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.fb_volume_up_10 : R.drawable.fb_volume_up, null);
            newState.title = state.title;
            newState.alpha = -1;
            applyState(newState);
        }
    }

    @Override
    public void onTouchEnd() {
        super.onTouchEnd();
        longPressing = false;
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (forbidden) {
            FloatingBallLog.info("VolumeUpFunction", "forbid by system");
            return;
        }
        // Both the during-alarm state and an active alarm are required before the alarm broadcast
        // replaces the key.
        if (VolumeHelper.isDuringAlarm() && VolumeHelper.isAlarmActive()) {
            FloatingBallLog.info("VolumeUpFunction", "executeFunction >> During alarm, send broadcast to alarm.");
            Intent intent = new Intent("vivo.intent.action.HW_KEY_ALARM_CHANGE");
            context.sendBroadcast(intent);
        } else {
            sendVolumeDownEvent();
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        // A long press starts with an ordinary down/up pair rather than a long-press down.
        sendVolumeDownEvent();
        longPressing = true;
        mainHandler.postDelayed(repeatTask, 150);
        sendMinStreamVolumeEvent();
    }

    public final void onBusEvent(CutstomPolicyChangeEvent event) {
        // Policies other than volume and none are ignored. For those two, the icon is redrawn even
        // when forbidden is unchanged.
        if (!TextUtils.equals(event.policy, "volume")
                && !TextUtils.equals(event.policy, "none")) {
            return;
        }

        if (forbidden != event.forbidden) {
            forbidden = event.forbidden;
        }
        refreshState();
    }

    // Notifies listeners when the music volume is already at its minimum.
    public void sendMinStreamVolumeEvent() {
        FloatingBallLog.info("VolumeUpFunction", "sendMinStreamVolumeEvent");
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only an exact zero counts. Example: a volume of 1 after the step posts nothing, while 0
        // posts the event with value 0.
        if (streamVolume == 0) {
            FloatingBallLog.info("VolumeUpFunction", "sendMinStreamVolumeEvent, streamVolume = " + streamVolume);
            EventBus.getInstance().post(new VolumeChangedEvent(AudioManager.STREAM_MUSIC, streamVolume));
        }
    }
}
