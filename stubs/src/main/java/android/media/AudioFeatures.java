// Stand-in for the vendor framework's android.media.AudioFeatures: a plain device has no separate
// "delta" stream volume, so it is unsupported and the stream's own volume and maximum are given.
package android.media;

import android.content.Context;

public class AudioFeatures {
    private final AudioManager audioManager;

    public AudioFeatures(Context context, String params, Object callback) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isSupportDeltaStreamVolume() {
        return false;
    }

    public int getDeltaStreamVolumeMax(int streamType) {
        return audioManager.getStreamMaxVolume(streamType);
    }

    public int getDeltaStreamVolume(int streamType) {
        return audioManager.getStreamVolume(streamType);
    }
}
