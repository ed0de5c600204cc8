/*
 * Floating-ball silent-mode toggle. updateRingerState reads the ringer mode from AudioManager,
 * remembers the ringer and vibrate settings whenever the phone is in normal mode, and publishes an
 * on or off icon. RingerModeReceiver calls it again on each ringer or vibrate broadcast once
 * register has hooked it up. triggerAction switches to silent with vibration off, or from silent
 * back to the remembered settings, unless the "volume" custom policy forbids it.
 */
package com.vivo.floatingball.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;

import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.CutstomPolicyChangeEvent;
import com.vivo.floatingball.util.FloatingBallLog;

public class SilentModeFunction extends BaseFunction {
    /**
     * These two are the restore targets for leaving silent mode; if normal mode has never been
     * seen, they stay normal ringer with vibration off.
     */
    private int vibrateMode = AudioManager.VIBRATE_SETTING_OFF;
    private int ringerMode = AudioManager.RINGER_MODE_NORMAL;
    /**
     * Registered in register and unregistered in unregister.
     */
    private BroadcastReceiver receiver = new RingerModeReceiver(this);

    protected SilentModeFunction(Context context,String spec) {
        super(context,spec);
        forbidden = CustomManager.getInstance(context.getApplicationContext()).isFeatureRestricted("volume");
        updateRingerState();
    }

    @Override
    public void unregister() {
        super.unregister();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, so that case is logged instead.
        try {
            context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            FloatingBallLog.error("SilentModeFunction", "unregister receiver error " + e);
        }
    }

    @Override
    public void triggerAction() {
        super.triggerAction();
        if (this.forbidden) {
            FloatingBallLog.info("SilentModeFunction", "forbid by system");
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The live mode, distinct from the field this.ringerMode, which holds the restore target.
        int ringerMode = am.getRingerMode();
        FloatingBallLog.info("SilentModeFunction", "onClick >> ringerMode = " + ringerMode + " mRingerMode = " + this.ringerMode + " mVibrateMode = " + vibrateMode);
        // Example: normal mode with ringer vibration on is remembered as (RINGER_MODE_NORMAL,
        // VIBRATE_SETTING_ON). A tap sets silent with vibration off, and a second tap restores
        // normal with vibration on. From vibrate mode a tap goes to silent, and the next tap
        // restores the last normal settings, not vibrate.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            am.setRingerMode(this.ringerMode);
            am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrateMode);
        } else {
            am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            am.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
        }
    }

    @Override
    public void register() {
        super.register();
        // The receiver is registered before the refresh, which then resyncs the icon and the
        // restore targets with the current mode.
        this.ready = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        updateRingerState();
    }

    public final void onBusEvent(CutstomPolicyChangeEvent ev) {
        // Reacts only to the "volume" policy or "none". Unlike the flashlight, no audio setting is
        // changed when the feature becomes forbidden.
        if (TextUtils.equals("volume", ev.policy) || TextUtils.equals("none", ev.policy)) {
            if (this.forbidden != ev.forbidden) {
                this.forbidden = ev.forbidden;
            }
            updateRingerState();
        }
    }

    /**
     * Vibrate and silent modes never overwrite the restore targets. The icon is the _on variant
     * only in silent mode, so vibrate mode shows the off icon, and forbidden adds Color.GRAY.
     */
    public void updateRingerState() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentMode = am.getRingerMode();
        int vibrateSetting = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        // remember the last normal settings so silent mode can be undone
        if (currentMode == AudioManager.RINGER_MODE_NORMAL) {
            ringerMode = currentMode;
            vibrateMode = vibrateSetting;
        }
        boolean isSilent = currentMode == AudioManager.RINGER_MODE_SILENT;
        if (forbidden) {
            FloatingBallLog.info("SilentModeFunction", "refresh state for forbid");
            BaseFunction.FunctionState fs = new BaseFunction.FunctionState();
            fs.icon = isSilent ? resources.getDrawable(R.drawable.f2_function_silent_mode_on, null) : resources.getDrawable(R.drawable.f2_function_silent_mode, null);
            fs.tintColor = Color.GRAY;
            fs.title = state.title;
            fs.alpha = -1;
            this.applyState(fs);
        } else {
            BaseFunction.FunctionState fs = new BaseFunction.FunctionState();
            fs.icon = isSilent ? resources.getDrawable(R.drawable.f2_function_silent_mode_on, null) : resources.getDrawable(R.drawable.f2_function_silent_mode, null);
            fs.title = state.title;
            fs.alpha = -1;
            applyState(fs);
        }
    }
}
