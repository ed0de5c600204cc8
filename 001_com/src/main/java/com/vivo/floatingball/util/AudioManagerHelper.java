package com.vivo.floatingball.util;

/**
 * Hidden AudioManager constants are read by reflection. The last argument is the value used when
 * the field cannot be read.
 */
public final class AudioManagerHelper {
    public static final int BLUETOOTH_A2DP = (Integer)ReflectUtils.getStaticFieldValue("android.media.AudioManager", "DEVICE_OUT_BLUETOOTH_A2DP", Integer.TYPE, 128);
    public static final int BLUETOOTH_A2DP_HEADPHONES = (Integer)ReflectUtils.getStaticFieldValue("android.media.AudioManager", "DEVICE_OUT_BLUETOOTH_A2DP_HEADPHONES", Integer.TYPE, 256);
    public static final int BLUETOOTH_A2DP_SPEAKER = (Integer)ReflectUtils.getStaticFieldValue("android.media.AudioManager", "DEVICE_OUT_BLUETOOTH_A2DP_SPEAKER", Integer.TYPE, 512);
    public static final String EXTRA_VOLUME_STREAM_TYPE = (String)ReflectUtils.getStaticFieldValue("android.media.AudioManager", "EXTRA_VOLUME_STREAM_TYPE", String.class, "android.media.EXTRA_VOLUME_STREAM_TYPE");

    /**
     * Returns 0 when the reflective call fails, which callers cannot tell apart from a real 0
     * result.
     */
    public static int getDevicesForStream(Object audioManager, int streamType) {
        try {
            return (Integer)ReflectUtils.invokeInstanceMethod(audioManager, "getDevicesForStream", new Class[]{Integer.TYPE}, new Object[]{streamType});
        } catch (Exception e) {
            FloatingBallLog.error("AudioManager", "get devices for stream error " + e);
            return 0;
        }
    }
}
