/*
 * Reads stream volumes and ringer state from the audio services and turns audio broadcasts into
 * event bus events. A singleton, built with the first context it gets, caches a StreamConfig with
 * maximum volume and icons for each of five stream types in the static streamConfigs map. After
 * registerReceiver, a volume broadcast for a listed stream becomes a message to a main-looper
 * handler, which posts a VolumeChangedEvent; vibrate-setting and ringer-mode broadcasts send their
 * events directly. Stream 3 reads its volume and maximum through AudioFeatures when the delta
 * feature is supported, and through AudioManager otherwise.
 */
package com.vivo.floatingball.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFeatures;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.floatingball.R;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.RingerModeChangedEvent;
import com.vivo.floatingball.events.VibrateChangedEvent;
import com.vivo.floatingball.events.system.VolumeChangedEvent;
import com.vivo.floatingball.util.AudioManagerHelper;
import com.vivo.floatingball.util.AudioSystemHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.SystemPropertiesHelper;
import com.vivo.floatingball.util.VersionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VolumeHelper {
    private static final String TAG = "VolumeHelper";
    /**
     * Filled by initStreamConfigs in the constructor and read statically by VolumePanel; the keys
     * are the stream types below.
     */
    public static final Map streamConfigs = new HashMap();
    /**
     * The only stream types that get a StreamConfig and whose volume broadcasts are forwarded.
     */
    public static final List streamTypes = Arrays.asList(new Integer[]{2, 3, 4, 0, 6});
    private static volatile VolumeHelper instance;
    private Context context;
    private AudioFeatures audioFeatures;
    private AudioManager audioManager;
    private VolumeHandler handler;
    /**
     * Cached vibrate state, refreshed at construction and on each vibrate-setting broadcast but
     * not on ringer-mode broadcasts.
     */
    private boolean vibrateMode;
    /**
     * Set once in the constructor; it decides whether stream 3 uses the AudioFeatures delta volume
     * calls.
     */
    private boolean volumeFeatureSupported = false;
    private VolumeReceiver volumeReceiver;

    /**
     * Per-stream display data; iconVibrate is -1 for streams without a vibrate icon, and only
     * stream 3 sets the alternative icons.
     */
    public class StreamConfig {
        int iconAltNormal;
        int iconAltSilent;
        int iconNormal;
        int iconSilent;
        int iconVibrate;
        int maxVolume;
        int streamType;

        public StreamConfig() {
        }
    }

    public class VolumeHandler extends Handler {
        public VolumeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // arg1 carries the stream type and arg2 the volume read when the broadcast arrived.
            if (message.what == 1000) {
                FloatingBallLog.info(VolumeHelper.TAG, "volumeType = " + AudioSystemHelper.streamToString(message.arg1) + " value = " + message.arg2);
                EventBus.getDefault().post(new VolumeChangedEvent(message.arg1, message.arg2));
            }
        }
    }

    public class VolumeReceiver extends BroadcastReceiver {
        public VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            FloatingBallLog.info(VolumeHelper.TAG, "action = " + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case "android.media.VOLUME_CHANGED_ACTION": {
                    // A missing stream extra yields -1, which is not in streamTypes, so such
                    // broadcasts are dropped.
                    int intExtra = intent.getIntExtra(AudioManagerHelper.EXTRA_VOLUME_STREAM_TYPE, -1);
                    if (VolumeHelper.streamTypes.contains(Integer.valueOf(intExtra))) {
                        Message obtain = Message.obtain();
                        obtain.what = 1000;
                        obtain.arg1 = intExtra;
                        // The volume is read through the helper rather than taken from the
                        // broadcast, so stream 3 reports the delta value when that feature is on.
                        obtain.arg2 = VolumeHelper.this.getCurrentVolume(intExtra);
                        VolumeHelper.this.handler.sendMessage(obtain);
                    }
                    break;
                }
                case "android.media.VIBRATE_SETTING_CHANGED":
                    // vibrateMode is refreshed before the event goes out, so listeners that call
                    // isVibrateMode see the new state.
                    VolumeHelper.this.vibrateMode = VolumeHelper.this.checkVibrateMode();
                    EventBus.getDefault().send(new VibrateChangedEvent());
                    break;
                case "android.media.RINGER_MODE_CHANGED":
                    EventBus.getDefault().send(new RingerModeChangedEvent(VolumeHelper.this.audioManager.getRingerMode()));
                    break;
                default:
                    break;
            }
        }
    }

    private VolumeHelper(Context context2) {
        this.context = context2;
        this.handler = new VolumeHandler(Looper.getMainLooper());
        this.audioManager = (AudioManager) context2.getSystemService("audio");
        this.audioFeatures = new AudioFeatures(this.context, null, null);
        this.volumeFeatureSupported = VersionUtils.isDeltaStreamVolumeSupported(this.audioFeatures);
        this.vibrateMode = checkVibrateMode();
        initStreamConfigs();
    }

    private int getMaxVolume(int i) {
        int i2;
        // Every stream except 3, and stream 3 without the delta feature, uses AudioManager's
        // maximum.
        if (!this.volumeFeatureSupported || !isMusicStream(i)) {
            return this.audioManager.getStreamMaxVolume(i);
        }
        try {
            i2 = this.audioFeatures.getDeltaStreamVolumeMax(i);
        } catch (Exception e) {
            FloatingBallLog.info(TAG, "getStreamMaxVolume occurs an error!");
            // A failing delta call yields 0, and that becomes the progress bar maximum for the
            // stream.
            i2 = 0;
        }
        return i2;
    }

    public static boolean isDuringAlarm() {
        // Reads a system property that defaults to off, so the result is true only when the
        // property is exactly on.
        boolean equals = "on".equals(SystemPropertiesHelper.getSystemProperty("persist.vivo.clock.alarm_status", "off"));
        FloatingBallLog.info(TAG, "isDuringAlarm >> isDuringAlarm = " + equals);
        return equals;
    }

    /**
     * put replaces any earlier entry for the same stream type, so the static map holds one config
     * per listed type.
     */
    private void initStreamConfigs() {
        Iterator it = streamTypes.iterator();
        while (it.hasNext()) {
            int intValue = ((Integer) it.next()).intValue();
            StreamConfig streamConfig = new StreamConfig();
            streamConfig.streamType = intValue;
            streamConfig.maxVolume = getMaxVolume(intValue);
            // Streams 0, 3 and 4 share the notification icons with no vibrate icon, stream 3 adds
            // the media icons as alternatives, stream 6 uses the media icons, and only stream 2
            // gets a vibrate icon.
            if (intValue == 0) {
                streamConfig.iconNormal = R.drawable.volume_ringtone_notification;
                streamConfig.iconSilent = R.drawable.volume_ringtone_notification_none;
                streamConfig.iconVibrate = -1;
            } else if (intValue != 6) {
                if (intValue == 2) {
                    streamConfig.iconNormal = R.drawable.volume_ringtone_call;
                    streamConfig.iconSilent = R.drawable.volume_ringtone_call_none;
                    streamConfig.iconVibrate = R.drawable.volume_ringtone_call_vibration;
                } else if (intValue != 3) {
                    if (intValue == 4) {
                        streamConfig.iconNormal = R.drawable.volume_ringtone_notification;
                        streamConfig.iconSilent = R.drawable.volume_ringtone_notification_none;
                        streamConfig.iconVibrate = -1;
                    }
                } else {
                    streamConfig.iconNormal = R.drawable.volume_ringtone_notification;
                    streamConfig.iconSilent = R.drawable.volume_ringtone_notification_none;
                    streamConfig.iconVibrate = -1;
                    streamConfig.iconAltNormal = R.drawable.volume_ringtone_media;
                    streamConfig.iconAltSilent = R.drawable.volume_ringtone_media_none;
                }
            } else {
                streamConfig.iconNormal = R.drawable.volume_ringtone_media;
                streamConfig.iconSilent = R.drawable.volume_ringtone_media_none;
                streamConfig.iconVibrate = -1;
            }
            streamConfigs.put(Integer.valueOf(intValue), streamConfig);
        }
    }

    public boolean isVibrateMode() {
        return this.vibrateMode;
    }

    public void registerReceiver() {
        this.volumeReceiver = new VolumeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.media.VIBRATE_SETTING_CHANGED");
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
        this.context.registerReceiver(this.volumeReceiver, intentFilter);
    }

    /**
     * Vibrate mode means a ringer mode of 1, the same value that selects the vibrate icon in
     * VolumePanel's ringer handler.
     */
    public boolean checkVibrateMode() {
        if (this.audioManager.getRingerMode() == 1) {
            return true;
        }
        return false;
    }

    public static String streamTypeName(int i) {
        return AudioSystemHelper.streamToString(i);
    }

    /**
     * Double-checked locking on the volatile field; later calls ignore their context and return
     * the first instance.
     */
    public static VolumeHelper getInstance(Context context2) {
        if (instance == null) {
            synchronized (VolumeHelper.class) {
                if (instance == null) {
                    instance = new VolumeHelper(context2);
                }
            }
        }
        return instance;
    }

    /**
     * Expects a prior registerReceiver call, since volumeReceiver is only assigned there.
     */
    public void unregisterReceiver() {
        this.context.unregisterReceiver(this.volumeReceiver);
    }

    public static boolean isAlarmActive() {
        return AudioSystem.isStreamActive(4, 0);
    }

    public int getCurrentVolume(int i) {
        int i2;
        // Same split as getMaxVolume: only stream 3 with the delta feature goes through
        // AudioFeatures, and a failure there reads as volume 0.
        if (!this.volumeFeatureSupported || !isMusicStream(i)) {
            return this.audioManager.getStreamVolume(i);
        }
        try {
            i2 = this.audioFeatures.getDeltaStreamVolume(i);
        } catch (Exception e) {
            FloatingBallLog.info(TAG, "getDeltaStreamVolume occurs an error!");
            i2 = 0;
        }
        return i2;
    }

    private boolean isMusicStream(int i) {
        return i == 3;
    }

    public boolean isMusicOnBluetoothA2dp() {
        // True when any of the three Bluetooth A2DP device bits is set in the device mask for
        // stream 3.
        if ((AudioManagerHelper.getDevicesForStream(this.audioManager, 3) & (AudioManagerHelper.BLUETOOTH_A2DP | AudioManagerHelper.BLUETOOTH_A2DP_HEADPHONES | AudioManagerHelper.BLUETOOTH_A2DP_SPEAKER)) != 0) {
            return true;
        }
        return false;
    }
}
