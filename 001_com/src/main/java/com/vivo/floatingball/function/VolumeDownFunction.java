/*
 * Floating-ball function that raises volume by injecting KEYCODE_VOLUME_UP events. A tap sends one
 * down/up pair. A long press sends a long-press down, then VolumeDownRepeatTask resends downs
 * every 150 ms until onTouchEnd clears longPressing and the final up goes out. The forbidden flag,
 * read from the custom volume policy at construction and on policy events, greys the icon and
 * stops taps. After injecting keys, it checks whether music volume is at its maximum and posts a
 * VolumeChangedEvent if so.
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

public class VolumeDownFunction extends BaseFunction {
    private AudioManager audioManager;
    /**
     * Set true by onLongClick and false by onTouchEnd; VolumeDownRepeatTask reads it on the main
     * handler to decide whether to keep repeating.
     */
    boolean longPressing = false;
    /**
     * A single shared instance, so the repeat task can repost itself by reference.
     */
    Runnable repeatTask = new VolumeDownRepeatTask(this);

    protected VolumeDownFunction(Context context, String packageName) {
        super(context, packageName);
        forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("volume");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        refreshIcon();
    }

    final void sendActionDown() {
        FloatingBallLog.info("VolumeUpFunction", "sendActionDown");
        // Sends only a key down. The matching up comes from sendActionUp when the repeat task
        // finds longPressing false.
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN, KeyEvent.FLAG_LONG_PRESS);
    }

    final void sendActionUp() {
        FloatingBallLog.info("VolumeUpFunction", "sendActionUp");
        // Ends the sequence of long-press downs sent by sendActionDown.
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP, 0);
    }

    private void sendVolumeUpEvent() {
        FloatingBallLog.info("VolumeUpFunction", "sendVolumeUpEvent");
        // A tap is a complete down/up pair with no flags, unlike the long-press path.
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN, 0);
        SystemServicesProxy.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP, 0);
        sendMaxStreamVolumeEvent();
    }

    private void refreshIcon() {
        if (forbidden) {
            FloatingBallLog.info("VolumeUpFunction", "refresh state for forbid");
            // The function is forbid for custom, set color.
            FunctionState newState = new FunctionState();
            newState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.fb_volume_down_10 : R.drawable.fb_volume_down, null);
            newState.tintColor = Color.GRAY;
            newState.title = state.title;
            newState.alpha = -1;
            applyState(newState);
        } else {
            FunctionState newState = new FunctionState();
            newState.icon = resources.getDrawable(VersionUtils.isRomVersionAtLeast12() ? R.drawable.fb_volume_down_10 : R.drawable.fb_volume_down, null);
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
        // During an alarm no key is injected; the broadcast below takes its place.
        if (VolumeHelper.isDuringAlarm()) {
            FloatingBallLog.info("VolumeUpFunction", "executeFunction >> During alarm, send broadcast to alarm.");
            Intent intent = new Intent("vivo.intent.action.HW_KEY_ALARM_CHANGE");
            context.sendBroadcast(intent);
        } else {
            sendVolumeUpEvent();
        }
    }

    @Override
    public void onLongClick() {
        super.onLongClick();
        sendActionDown();
        longPressing = true;
        mainHandler.postDelayed(repeatTask, 150);
        sendMaxStreamVolumeEvent();
    }

    public final void onBusEvent(CutstomPolicyChangeEvent event) {
        // Only the volume and none policies apply here; any other policy leaves the state alone.
        // The icon is redrawn even when the flag did not change.
        if (!TextUtils.equals(event.policy, "volume")
                && !TextUtils.equals(event.policy, "none")) {
            return;
        }

        if (forbidden != event.forbidden) {
            forbidden = event.forbidden;
        }
        refreshIcon();
    }

    // Notifies listeners when the music volume is already at its maximum.
    public void sendMaxStreamVolumeEvent() {
        FloatingBallLog.info("VolumeUpFunction", "sendMaxStreamVolumeEvent");
        // Example: with a maximum of 15, a volume of 15 posts the event and a volume of 14 posts
        // nothing.
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (streamVolume == streamMaxVolume) {
            FloatingBallLog.info("VolumeUpFunction",
                    "sendMaxStreamVolumeEvent, streamVolume = " + streamVolume + ",streamMaxVolume = " + streamMaxVolume);
            EventBus.getInstance().post(new VolumeChangedEvent(AudioManager.STREAM_MUSIC, streamVolume));
        }
    }
}
