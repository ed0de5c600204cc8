package com.vivo.upgradelibrary.common.modulebridge;

import android.os.Process;

/** State of the library: initialized, and the download state (50 downloading, 60 done). */
public final class ModuleState {
    private static volatile int state;
    private static volatile boolean initialized;

    private ModuleState() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static void setThreadPriority(int priority) {
        Process.setThreadPriority(priority);
    }
}
