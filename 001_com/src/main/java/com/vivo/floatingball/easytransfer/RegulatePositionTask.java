/*
 * Brings the floating ball's saved per-rotation position in line with Settings.Secure. It runs
 * only when both static maps in FloatingBallSavedState exist. For each entry in
 * FloatingBallSavedState.rotations it reads the translation and along-edge values from
 * Settings.Secure, falling back to half the oriented screen size or an edge default, and stores
 * them in both maps keyed by rotation. It then writes the same values back, so every handled key
 * exists in Settings.Secure afterwards. The manager is used only for its context.
 */
package com.vivo.floatingball.easytransfer;

import android.provider.Settings;
import android.view.Surface;

import com.vivo.floatingball.FloatingBallSavedState;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;

class RegulatePositionTask implements Runnable {
    private static final String TAG = "FloatingBallBackupDataManager";

    /**
     * Supplies the context for screen size, the content resolver and the settings calls.
     */
    final BackupDataManager manager;

    RegulatePositionTask(BackupDataManager manager) {
        this.manager = manager;
    }

    /**
     * 根据当前的4个方向，如果备份路径图和在边缘位置图不为空，那么矫正垂直和偏移坐标
     */
    @Override
    public void run() {
        // 不为空表示存在悬浮球数据
        if (FloatingBallSavedState.translationMap != null && FloatingBallSavedState.alongEdgeMap != null) {
            FloatingBallLog.info(TAG, "backDataManager: prepare to execute regulateFloatingBallPosition()");
            // Sets the fallback translations: half the oriented height for rotations 0 and 180,
            // and half the oriented width for 90 and 270. For an oriented size of 1080 by 2400,
            // that gives 1200 and 540.
            int height = ScreenInfo.getInstance(this.manager.context).getOrientedHeight() / 2;
            int width = ScreenInfo.getInstance(this.manager.context).getOrientedWidth() / 2;
            // Initialised before the loop so the log after the switch always has values; a
            // rotation that matches no case logs the previous rotation's values, or height and 2
            // on the first pass.
            int translation = height;
            int alongEdge = 2;
            // 遍历悬浮球的悬浮坐标
            for (int rotation : FloatingBallSavedState.rotations) {
                // Every case follows the same steps: read with a fallback, put the value into both
                // maps, then write it back, which saves the fallback when the key was missing.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        // 正常方向
                        translation = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_0", height);
                        alongEdge = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_0", 2);
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_0, translation);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_0, alongEdge);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_0",
                                translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_0", alongEdge);
                        break;
                    // Rotation 90 falls back to along-edge 0, while the other three rotations fall
                    // back to 2.
                    case Surface.ROTATION_90:
                        // 旋转90度
                        translation = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_90", width);
                        alongEdge = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_90", 0);
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_90, translation);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_90, alongEdge);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_90", translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_90", alongEdge);
                        break;
                    // Inverted orientation uses the height-based fallback, the same as rotation 0.
                    case Surface.ROTATION_180:
                        // 反向
                        translation = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_180", height);
                        alongEdge = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_180",
                                2);
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_180, translation);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_180, alongEdge);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_translation_180",
                                translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_along_edge_180",
                                alongEdge);
                        break;
                    // As the last case, it needs no break; control simply leaves the switch.
                    case Surface.ROTATION_270:
                        // 旋转270度
                        translation = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_270", width);
                        alongEdge = Settings.Secure.getInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_270", 2);
                        FloatingBallSavedState.translationMap.put(Surface.ROTATION_270, translation);
                        FloatingBallSavedState.alongEdgeMap.put(Surface.ROTATION_270, alongEdge);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(),
                                "floating_ball_translation_270", translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(),
                                "floating_ball_along_edge_270", alongEdge);
                }
                // Logs once per rotation in the list, including rotations that none of the four
                // cases handle.
                FloatingBallLog.info(TAG, String.format("backDataManager: regulateFloatingBallData -> "
                                + "rotation:%s,transition:%s,alongEdge:%s",
                        rotation, translation, alongEdge));
            }
        }
    }
}
