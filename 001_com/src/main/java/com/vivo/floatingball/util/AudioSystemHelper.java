package com.vivo.floatingball.util;

public class AudioSystemHelper {
    public static String streamToString(int streamType) {
        String result;
        try {
            Class audioSystemClass = ReflectUtils.loadClass("android.media.AudioSystem");
            result = (String)ReflectUtils.invokeStaticMethod(audioSystemClass, "streamToString", new Class[]{Integer.TYPE}, new Object[]{streamType});
        } catch (Exception e) {
            FloatingBallLog.error("AudioSystem", "" + e);
            // On failure the literal string "null" is returned, never a null reference.
            result = "null";
        }

        return result;
    }
}
