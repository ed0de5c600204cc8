/*
 * Enables the adapter's items only while fewer than 9 specs are shown. It does nothing when the
 * adapter is not yet created.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

class SpecsUpdateRunnable implements Runnable {

    final ApplicationGridActivity activity;

    SpecsUpdateRunnable(ApplicationGridActivity applicationGridActivity) {
        this.activity = applicationGridActivity;
    }

    public void run() {
        if (this.activity.adapter != null) {
            this.activity.adapter.setItemsEnabled(this.activity.showedSpecs.size() < 9);
        }
    }

}
