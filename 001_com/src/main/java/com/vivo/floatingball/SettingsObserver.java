/*
 * Reacts to changes of watched settings by matching the changed URI against a fixed list of
 * system, secure and global keys. Each key either calls the matching handler on the monitor or
 * sends an event-bus event. The first match wins and returns; a URI that matches no key is
 * ignored.
 */
package com.vivo.floatingball;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.floatingball.events.ChildModeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.shortcut.event.RefreshShortcutViewEvent;
import com.vivo.floatingball.util.FloatingBallLog;

class SettingsObserver extends ContentObserver {
    final FloatingBallUpdateMonitor monitor;

    SettingsObserver(FloatingBallUpdateMonitor ballupdatemonitor, Handler handler) {
        super(handler);
        monitor = ballupdatemonitor;
    }

    @Override
    public void onChange(boolean flag, Uri uri) {
        super.onChange(flag, uri);
        FloatingBallLog.info("FloatingBallUpdateMonitor", (new StringBuilder()).append("onChange >> uri = ").append(uri).toString());
        // getUriFor builds the URI on each call, so every change is compared in turn against the
        // keys above it.
        if (Settings.System.getUriFor("vivo_children_mode_enable").equals(uri)) {
            // Only the exact string "true" enables child mode; a missing or different value sends
            // false.
            boolean flag1 = "true".equals(Settings.System.getString(monitor.resolver, "vivo_children_mode_enable"));
            EventBus.getDefault().send(new ChildModeEvent(flag1));
            return;
        }
        // The navigation gesture, landscape nav-bar position and gesture mode keys each have their
        // own handler, so the monitor reads the new value itself.
        if (Settings.Secure.getUriFor("navigation_gesture_on").equals(uri)) {
            monitor.handleNavigationGestureChanged();
            return;
        }
        if (Settings.Secure.getUriFor("nav_bar_landscape_position").equals(uri)) {
            monitor.handleNavBarLandscapePositionChanged();
            return;
        }
        if (Settings.Secure.getUriFor("navigation_gesture_mode").equals(uri)) {
            monitor.handleGestureModeChanged();
            return;
        }
        // The three game-related keys below all lead to the same handleGameModeChanged call, so that
        // method must re-read whatever state it needs.
        if (Settings.System.getUriFor("game_do_not_disturb").equals(uri)) {
            monitor.handleGameModeChanged();
            return;
        }
        if (Settings.System.getUriFor("game_floating_ball_enabled").equals(uri)) {
            monitor.handleGameModeChanged();
            return;
        }
        if (Settings.System.getUriFor("is_game_mode").equals(uri)) {
            monitor.handleGameModeChanged();
            return;
        }
        // Motor mode, provisioning and drive mode changes are passed on without a value, so each
        // handler must look up the setting itself.
        if (Settings.System.getUriFor("motor_mode_enabled").equals(uri)) {
            monitor.handleMotorModeChanged();
            return;
        }
        if (Settings.Global.getUriFor("device_provisioned").equals(uri)) {
            monitor.handleBootGuideChanged();
            return;
        }
        if (Settings.System.getUriFor("drive_mode_enabled").equals(uri)) {
            monitor.handleDriveModeChanged();
            return;
        }
        if (Settings.System.getUriFor("vtouch_screenshot").equals(uri)) {
            monitor.handleVtouchChanged();
            return;
        }
        // A skin name change goes to killProcessIfAvailable, not to a skin reload.
        if (Settings.Secure.getUriFor("skinName").equals(uri)) {
            monitor.killProcessIfAvailable();
            return;
        }
        // The mix-panel show flag and the pull-up toast flag each map to one monitor handler and
        // carry no value.
        if (Settings.System.getUriFor("floating_ball_widget_mix_panel_show").equals(uri)) {
            monitor.handleSuperCardStateChanged();
            return;
        }
        if (Settings.System.getUriFor("pull_up_floating_ball_toast").equals(uri)) {
            monitor.handleRunToastChanged();
            return;
        }
        // A theme icon style change sends RefreshShortcutViewEvent to the bus instead of calling
        // the monitor.
        if (Settings.System.getUriFor("theme_icons_style_explore").equals(uri)) {
            EventBus.getDefault().send(new RefreshShortcutViewEvent());
        }
    }
}
