/*
 * Runs SettingsFunction2's display change and logs any exception, so a failing service start never
 * escapes the runnable.
 */
package com.vivo.floatingball.function;

import android.content.Context;

import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.FloatingBallLog;

class SettingsStartRunnable implements Runnable {

    final SettingsFunction2 function;

    SettingsStartRunnable(SettingsFunction2 settingsFunction2) {
        this.function = settingsFunction2;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            SettingsFunction2 settingsFunction = this.function;
            Context context = this.function.context;
            // Focused display 0 maps to id 0 and any other display maps to 1; for example, display
            // 2 sends 1. The orientation is always 0.
            int displayId = DisplayHelper.getInstance(this.function.context).getFocusedDisplay() == 0 ? 0 : 1;
            settingsFunction.changeDisplay(context, 0, displayId);
        } catch (Exception e) {
            FloatingBallLog.warn("SettingsFunction", "start floatingball settings error : " + e);
        }
    }
}
