/*
 * Enables the adapter only while fewer than 9 specs are shown: 8 enables it, and 9 or more
 * disables it. Nothing happens while the adapter is null.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

class PadCapacityRunnable implements Runnable {
    final ToolPadActivity activity;
    PadCapacityRunnable(ToolPadActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.setEnabledState(activity.shownSpecs.size() < 9);
        }
    }
}
