/*
 * Writes a FloatingBallSettings snapshot into the device's secure settings. It first loads every
 * function spec from FloatingBallConfiguration, so each gesture function from the snapshot is
 * stored only if it appears in that list, and "none" otherwise. It writes the enabled flag, alpha,
 * fullscreen and edge flags, the translation and along-edge values for all four rotations, and the
 * skin name. Then it calls manager.scheduleBackup and broadcasts the move intent. Last, it stores
 * the displayed-function order and the app shortcut order, each filtered through
 * manager.filterSpecsList.
 */
package com.vivo.floatingball.easytransfer;

import android.content.Intent;
import android.provider.Settings;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.settings.customization.ApplicationSettings.ApplicationListHelper;
import com.vivo.floatingball.util.CommonUtils;

import java.util.ArrayList;

class RestoreSettingsTask implements Runnable {
    final BackupDataManager manager;
    /**
     * Read-only source of every value this task writes; run never changes it.
     */
    final BackupDataManager.FloatingBallSettings snapshot;

    RestoreSettingsTask(BackupDataManager manager, BackupDataManager.FloatingBallSettings snapshot) {
        this.manager = manager;
        this.snapshot = snapshot;
    }

    /**
     * Uses manager for its context, filtering and app-list helpers; the order of steps below keeps
     * position values written before the broadcast goes out.
     */
    @Override
    public void run() {
        // 获取允许状态的功能
        ArrayList allFunctionSpecs
                = FloatingBallConfiguration.getInstance(manager.context).getAllFunctionSpecs();
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_enabled",
                snapshot.enabled);
        // The alpha is a float, so it goes through Settings.Secure directly instead of the
        // CommonUtils helper used for the other keys.
        Settings.Secure.putFloat(manager.context.getContentResolver(),
                "floating_ball_idle_view_alpha", snapshot.idleViewAlpha);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_hide_in_full_screen",
                snapshot.hideInFullScreen);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_idle_to_edge",
                snapshot.idleToEdge);
        // contains compares by equals, so a snapshot spec that is not in this device's spec list
        // is stored as "none" rather than as an unknown function; the next five gesture keys
        // follow the same rule.
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_single_tap_function",
                allFunctionSpecs.contains(snapshot.singleTapFunction) ?
                        snapshot.singleTapFunction : "none");
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_double_tap_function",
                allFunctionSpecs.contains(snapshot.doubleTapFunction) ?
                        snapshot.doubleTapFunction : "none");
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_long_pressed_function",
                allFunctionSpecs.contains(snapshot.longPressFunction) ?
                        snapshot.longPressFunction : "none");
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_pressed_horizontally_function",
                allFunctionSpecs.contains(snapshot.pressHorizontallyFunction) ?
                        snapshot.pressHorizontallyFunction : "none");
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_pressed_up_function",
                allFunctionSpecs.contains(snapshot.pressUpFunction) ?
                        snapshot.pressUpFunction : "none");
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_pressed_down_function",
                allFunctionSpecs.contains(snapshot.pressDownFunction) ?
                        snapshot.pressDownFunction : "none");
        // The translation and along-edge values for all four rotations are written without checks,
        // before the broadcast below.
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_translation_0",
                snapshot.translation0);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_translation_90",
                snapshot.translation90);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_translation_180",
                snapshot.translation180);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_translation_270",
                snapshot.translation270);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_along_edge_0",
                snapshot.alongEdge0);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_along_edge_90",
                snapshot.alongEdge90);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_along_edge_180",
                snapshot.alongEdge180);
        CommonUtils.SecureSettings.putInt(manager.context, "floating_ball_along_edge_270",
                snapshot.alongEdge270);
        CommonUtils.SecureSettings.putString(manager.context, "skinName", snapshot.skinName);
        // Called after the core settings and position keys are in place and before the broadcast.
        manager.scheduleBackup();
        // 发送移动到指定位置的广播
        Intent intent = new Intent("android.intent.action.TRANSFER_MOVE_IDLE_POSITION");
        // Sent only after the positions are stored, so any receiver reading these settings finds
        // the restored values.
        manager.context.sendBroadcast(intent);
        // 保存显示功能
        CommonUtils.SecureSettings.putString(manager.context, "floating_ball_function_order",
                manager.filterSpecsList(allFunctionSpecs, snapshot.showFuncSpecs, false));

        // The function order is filtered against allFunctionSpecs with the flag false, while the
        // shortcut order below is filtered against the app list with the flag true.
        ApplicationListHelper helper = new ApplicationListHelper(manager.context);
        // Reload fills helper.appList before getAppsList reads it, so the shortcut order is
        // filtered against a freshly loaded list.
        helper.reload();
        // 应用
        CommonUtils.SecureSettings.putString(manager.context,
                "floating_ball_shortcut_order",
                manager.filterSpecsList(manager.getAppsList(helper.appList),
                        snapshot.showAppSpecs, true));
    }
}
