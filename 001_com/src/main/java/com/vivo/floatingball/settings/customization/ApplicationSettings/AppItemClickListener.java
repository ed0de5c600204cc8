/*
 * Handles a tap on one row of the app list. It checks whether the row's spec key is in the
 * configuration's shown specs and, using the shown count captured when the row was bound, either
 * shows a toast, sends a SettingsAppAddEvent, or sends a SettingsAppDeleteEvent on the EventBus.
 * The adapter's clickable flag acts as a lock: this listener clears it after sending, and
 * AppListAdapter sets it again when an AppDataSetEvent arrives, so further taps before the refresh
 * send nothing.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.SettingsAppAddEvent;
import com.vivo.floatingball.events.SettingsAppDeleteEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;

class AppItemClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    /**
     * Shown-spec count read when the row was bound; it is not re-read at click time.
     */
    final int size;
    final String specKey;
    final String packageName;
    final int flag;
    final Bitmap icon;
    final String label;

    AppItemClickListener(AppListAdapter applicationListAdapter, int size, String specKey,
                         String packageName, int flag, Bitmap icon, String label) {
        this.adapter = applicationListAdapter;
        this.size = size;
        this.specKey = specKey;
        this.packageName = packageName;
        this.flag = flag;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        FloatingBallLog.debug(AppListAdapter.LOG_TAG, "onClick--size:" + size + ", mClickable:" + adapter.clickable
                + ", showedSpecs:" + FloatingBallConfiguration.getInstance(adapter.context).getShowedAppSpecs());
        // An app that is not shown yet, tapped while more than 9 are shown (for example 10), only
        // gets the toast and no event.
        if (!FloatingBallConfiguration.getInstance(adapter.context).getShowedAppSpecs().contains(specKey)
                && size > 9) {
            FloatingBallUtils.showToast(adapter.context, 2131492893, Toast.LENGTH_SHORT);
        }
        // Adding is allowed up to a count of 9, so 9 shown apps can still become 10.
        if (adapter.clickable
                && !FloatingBallConfiguration.getInstance(adapter.context).getShowedAppSpecs().contains(specKey)
                && size <= 9) {
            adapter.clickable = false;
            EventBus.getDefault().send(new SettingsAppAddEvent(packageName, flag, icon, label));
        } else if (adapter.clickable
                && FloatingBallConfiguration.getInstance(adapter.context).getShowedAppSpecs().contains(specKey)
                && size <= 10) {
            EventBus.getDefault().send(new SettingsAppDeleteEvent(packageName, flag, icon, label));
            // With 2 or fewer shown, the lock stays open after a delete request, so more taps can
            // send more events before the refresh.
            if (size > 2) {
                adapter.clickable = false;
            }
        }
    }
}
