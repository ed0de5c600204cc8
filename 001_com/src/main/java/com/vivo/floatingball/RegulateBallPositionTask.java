/*
 * Loads the saved ball position for each rotation in FloatingBallSavedState.rotations from secure
 * settings into the shared translationMap and alongEdgeMap. It also records the display rotation
 * as defaultRotation. Each rotation reads one translation key and one edge key, whose suffixes are
 * 0, 90, 180 and 270. A missing setting falls back to half the oriented screen size and a default
 * edge. SaveBallStateTask writes the same keys back from these maps.
 */
package com.vivo.floatingball;

import android.provider.Settings;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.SystemServicesProxy;

import java.util.Iterator;

class RegulateBallPositionTask implements Runnable {
    final FloatingBallApplication application;

    RegulateBallPositionTask(FloatingBallApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Both maps must already exist; if either is null, nothing is loaded and defaultRotation
        // stays unchanged.
        if (FloatingBallSavedState.translationMap != null && FloatingBallSavedState.alongEdgeMap != null) {
            FloatingBallLog.info("FloatingBallApplication", "prepare to execute regulateFloatingBallPosition()");
            // The default translation is half the oriented height or width; for example, a height
            // of 2400 gives 1200.
            int halfHeight = ScreenInfo.getInstance(this.application).getOrientedHeight() / 2;
            int halfWidth = ScreenInfo.getInstance(this.application).getOrientedWidth() / 2;
            // The rotation reported by SystemServicesProxy, called with 0, is kept as
            // defaultRotation for later use.
            FloatingBallSavedState.defaultRotation = SystemServicesProxy.getInstance(this.application).getDisplayRotation(0);
            Iterator iterator = FloatingBallSavedState.rotations.iterator();

            // Load the saved ball position of each rotation from the secure settings
            int translation = halfHeight;
            // These starting values only reach the log when a rotation outside 0 to 3 is listed
            // first. Any such entry skips the switch and logs the values left from earlier.
            int alongEdge = 2;
            while(iterator.hasNext()) {
                int rotation = (Integer)iterator.next();
                switch(rotation) {
                    case 0:
                        translation = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_translation_0", halfHeight);
                        alongEdge = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_along_edge_0", 2);
                        FloatingBallSavedState.translationMap.put(0, translation);
                        FloatingBallSavedState.alongEdgeMap.put(0, alongEdge);
                        break;
                    case 1:
                        // Rotations 1 and 3 default to half the width instead of half the height.
                        // Rotation 1 is also the only one whose edge defaults to 0 rather than 2.
                        translation = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_translation_90", halfWidth);
                        alongEdge = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_along_edge_90", 0);
                        FloatingBallSavedState.translationMap.put(1, translation);
                        FloatingBallSavedState.alongEdgeMap.put(1, alongEdge);
                        break;
                    case 2:
                        translation = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_translation_180", halfHeight);
                        alongEdge = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_along_edge_180", 2);
                        FloatingBallSavedState.translationMap.put(2, translation);
                        FloatingBallSavedState.alongEdgeMap.put(2, alongEdge);
                        break;
                    // Being the last case, rotation 3 needs no break.
                    case 3:
                        translation = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_translation_270", halfWidth);
                        alongEdge = Settings.Secure.getInt(this.application.getContentResolver(), "floating_ball_along_edge_270", 2);
                        FloatingBallSavedState.translationMap.put(3, translation);
                        FloatingBallSavedState.alongEdgeMap.put(3, alongEdge);
                }

                // Logs each rotation with the values just loaded, so every stored entry is
                // traceable.
                FloatingBallLog.info("FloatingBallApplication", String.format("regulateFloatingBallPosition -> rotation:%s,transition:%s,alongEdge:%s", rotation, translation, alongEdge));
            }
        }
    }
}
