package com.vivo.floatingball.util;

import android.hardware.input.InputManager;
import android.view.InputEvent;

public class InputManagerHelper {
    public static final int DEFAULT_INJECT_MODE = (Integer)ReflectUtils.getStaticFieldValue("android.hardware.input.InputManager", "DEVICE_OUT_BLUETOOTH_A2DP", Integer.TYPE, 0);

    /**
     * Does nothing when InputManager.getInstance is unavailable. Failures are logged rather than
     * thrown, so callers get no signal that the event was dropped.
     */
    public static void injectInputEvent(InputEvent event, int mode) {
        try {
            Object inputManager = ReflectUtils.callStaticMethod("android.hardware.input.InputManager", "getInstance", InputManager.class, null);
            if (inputManager != null) {
                ReflectUtils.invokeInstanceMethod(inputManager, "injectInputEvent", new Class[]{InputEvent.class, Integer.TYPE}, new Object[]{event, mode});
            }
        } catch (Exception e) {
            FloatingBallLog.error("InputManagerHelper", "inject input event error " + e);
        }

    }
}
