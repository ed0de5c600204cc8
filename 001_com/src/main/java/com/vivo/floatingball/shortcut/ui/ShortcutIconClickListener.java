/*
 * Handles clicks on a ShortcutIconView. It posts a LaunchShortcutEvent for the bound item, sends a
 * click event through the view, then reports the click to statistics with the item's package name
 * and user id.
 */
package com.vivo.floatingball.shortcut.ui;

import android.view.View;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.shortcut.event.LaunchShortcutEvent;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.StatisticsReporter;

import java.util.HashMap;

class ShortcutIconClickListener implements View.OnClickListener {
    final ShortcutIconView view;

    ShortcutIconClickListener(ShortcutIconView shortcutIconView) {
        this.view = shortcutIconView;
    }

    @Override
    public void onClick(View v) {
        // A view that was reset or never bound has no item, so the click is ignored and no event
        // or report is sent.
        if (view.item == null) {
            return;
        }

        // The item's userId fills the event's launchType field.
        EventBus.getDefault().post(new LaunchShortcutEvent(view.item.packageName, view.item.userId));
        view.sendClickEvent();
        HashMap<String, String> map = new HashMap<>();
        map.put("click", "app");
        map.put("name", view.item.packageName + "," + view.item.userId);
        map.put("ver", FloatingBallUtils.getAppVersion(false));
        StatisticsReporter.reportCollectData(FloatingBallApplication.getInstance(), "109613", map);
        StatisticsReporter.reportSingleEvent("A347|10003", map);
    }
}
