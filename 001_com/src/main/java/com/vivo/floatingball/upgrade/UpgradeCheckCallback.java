/*
 * Receives whether an upgrade query reported an available update.
 */
package com.vivo.floatingball.upgrade;

public interface UpgradeCheckCallback {
    void onUpdateChecked(boolean isUpgradeAvailable);
}
