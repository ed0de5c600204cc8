/*
 * Writes the ball position for each rotation in FloatingBallSavedState.rotations from the shared
 * translationMap and alongEdgeMap into secure settings. It mirrors RegulateBallPositionTask, which
 * reads the same keys back. A rotation with no map entry is written with the same defaults that
 * the loader uses: half the oriented height or width, and edge 2, or edge 0 for rotation 1. As a
 * result, a save followed by a load returns the same values.
 */
package com.vivo.floatingball;

import android.provider.Settings;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;

import java.util.Iterator;

class SaveBallStateTask implements Runnable {
    final FloatingBallConfiguration manager;

    SaveBallStateTask(FloatingBallConfiguration manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // If either map is null, nothing is written and the stored settings keep their earlier
        // values.
        if (FloatingBallSavedState.translationMap != null && FloatingBallSavedState.alongEdgeMap != null) {
            // Defaults are computed for the current orientation; for example, a width of 1080
            // gives 540 for rotations 1 and 3.
            int halfHeight = ScreenInfo.getInstance(this.manager.context).getOrientedHeight() / 2;
            int halfWidth = ScreenInfo.getInstance(this.manager.context).getOrientedWidth() / 2;
            Iterator iterator = FloatingBallSavedState.rotations.iterator();

            // Write the ball position of each rotation to the secure settings, using defaults for missing entries
            int translation = halfHeight;
            // These starting values are logged only when a rotation outside 0 to 3 comes first,
            // because such an entry skips the switch.
            int alongEdge = 2;
            while(iterator.hasNext()) {
                int rotation = (Integer)iterator.next();
                switch(rotation) {
                    case 0:
                        // A null entry means the rotation was never stored. For example, an empty
                        // map writes halfHeight and edge 2 for rotation 0 instead of failing on
                        // unboxing.
                        translation = FloatingBallSavedState.translationMap.get(0) == null ? halfHeight : (Integer)FloatingBallSavedState.translationMap.get(0);
                        alongEdge = FloatingBallSavedState.alongEdgeMap.get(0) == null ? 2 : (Integer)FloatingBallSavedState.alongEdgeMap.get(0);
                        // Each case writes a translation key and an edge key. These must stay in
                        // step with the keys read in RegulateBallPositionTask.
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_translation_0", translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_along_edge_0", alongEdge);
                        break;
                    case 1:
                        // Rotation 1 uses halfWidth and edge 0, matching the loader's defaults for
                        // the 90 keys.
                        translation = FloatingBallSavedState.translationMap.get(1) == null ? halfWidth : (Integer)FloatingBallSavedState.translationMap.get(1);
                        alongEdge = FloatingBallSavedState.alongEdgeMap.get(1) == null ? 0 : (Integer)FloatingBallSavedState.alongEdgeMap.get(1);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_translation_90", translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_along_edge_90", alongEdge);
                        break;
                    case 2:
                        translation = FloatingBallSavedState.translationMap.get(2) == null ? halfHeight : (Integer)FloatingBallSavedState.translationMap.get(2);
                        alongEdge = FloatingBallSavedState.alongEdgeMap.get(2) == null ? 2 : (Integer)FloatingBallSavedState.alongEdgeMap.get(2);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_translation_180", translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_along_edge_180", alongEdge);
                        break;
                    // Being the last case, rotation 3 needs no break.
                    case 3:
                        translation = FloatingBallSavedState.translationMap.get(3) == null ? halfWidth : (Integer)FloatingBallSavedState.translationMap.get(3);
                        alongEdge = FloatingBallSavedState.alongEdgeMap.get(3) == null ? 2 : (Integer)FloatingBallSavedState.alongEdgeMap.get(3);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_translation_270", translation);
                        Settings.Secure.putInt(this.manager.context.getContentResolver(), "floating_ball_along_edge_270", alongEdge);
                }

                // Logs each rotation with the values written, including any defaults used for
                // missing entries.
                FloatingBallLog.info("FloatingBallConfiguration", String.format("saveBallStateFromMapToDatabase -> rotation:%s,transition:%s,alongEdge:%s", rotation, translation, alongEdge));
            }
        }
    }
}
