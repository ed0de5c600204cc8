/*
 * Process-wide holder that records the displays present at first use and tracks which display has
 * focus. The first getInstance call takes a snapshot of the displays, keyed by id. It also reads
 * the focused display from MultiDisplayManager, but only when the fold layout check passes. Later
 * focus changes come only through setFocusedDisplay.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.multidisplay.MultiDisplayManager;
import android.util.SparseArray;
import android.view.Display;

public class DisplayHelper {
    private static boolean enabled = true;
    private static volatile DisplayHelper instance;

    /**
     * Display id to Display, filled once in the constructor and never refreshed afterwards.
     */
    private SparseArray displays;
    private int focusedDisplay;
    private DisplayManager displayManager;
    private MultiDisplayManager multiDisplayManager;

    /**
     * loadDisplays must run before isFoldDisplayPresent, because the fold check counts the entries
     * in displays.
     */
    private DisplayHelper(Context context) {
        displays = new SparseArray(2);
        focusedDisplay = 0;
        displayManager = context.getSystemService(DisplayManager.class);
        loadDisplays();
        if (isFoldDisplayPresent()) {
            multiDisplayManager = context.getSystemService(MultiDisplayManager.class);
            if (multiDisplayManager != null) {
                focusedDisplay = multiDisplayManager.getFocusedDisplayId();
            }
        }
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance; the context
     * passed on later calls is ignored.
     */
    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplayHelper.class) {
                if (instance == null) {
                    instance = new DisplayHelper(context);
                }
            }
        }
        return instance;
    }

    private void loadDisplays() {
        for (Display display : displayManager.getDisplays()) {
            displays.put(display.getDisplayId(), display);
        }
    }

    /**
     * True only when exactly two displays are present and one of them has id 4096; one display, or
     * three and more, gives false.
     */
    public boolean isFoldDisplayPresent() {
        if (!enabled) {
            return false;
        }
        int count = displays.size();
        if (count != 2) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (displays.keyAt(i) == 4096) {
                return true;
            }
        }
        return false;
    }

    public void setFocusedDisplay(int displayId) {
        focusedDisplay = displayId;
    }

    public int getFocusedDisplay() {
        return focusedDisplay;
    }
}
