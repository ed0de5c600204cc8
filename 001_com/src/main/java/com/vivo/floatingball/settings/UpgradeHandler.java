/*
 * Applies an update-check result to the upgrade preference on this handler's thread. Code 1 sets
 * hasUpdate and shows the update dot; any other code clears hasUpdate and hides the dot.
 */
package com.vivo.floatingball.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UpgradeHandler extends Handler {
    final UpgradePreference preference;

    UpgradeHandler(UpgradePreference upgradePreference) {
        preference = upgradePreference;
    }

    @Override
    public void handleMessage(Message msg) {
        // what == 1 means a newer version is available
        preference.hasUpdate = msg.what == 1;
        // The dot is null until the preference view is created, so hasUpdate is kept for
        // onCreateView to apply later.
        if (msg.what == 1) {
            if (preference.updateDot != null) {
                preference.updateDot.setVisibility(View.VISIBLE);
            }
        } else if (preference.updateDot != null) {
            preference.updateDot.setVisibility(View.INVISIBLE);
        }
    }
}
