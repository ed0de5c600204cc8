/*
 * Holds where the floating ball rests: a display rotation, the screen edge it clings to, and its
 * offset along that edge. It also converts that position into the ball's top-left point for a
 * given rotation. Static maps keyed by rotation hold an edge code and an offset for each rotation.
 * restore starts from createDefault and overrides it with the defaultRotation entries when both
 * maps hold them. translateForRotation uses the instance's own edge and offset when the rotation
 * matches, and the map entries otherwise. A network-permission flag is also stored in and read
 * from secure settings.
 */
package com.vivo.floatingball;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.view.Surface;

import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.SystemServicesProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FloatingBallSavedState {

    /**
     * Display rotation, 0 to 3, that anchor and translation refer to.
     */
    public int rotation = 0;

    /**
     * Edge code as handled by the switches: 0 left, 1 top, 2 right, 3 bottom.
     */
    public int anchor = 0;

    /**
     * Offset along the anchor edge: the y value for the left and right edges, the x value for the
     * top and bottom edges.
     */
    public int translation = 0;

    public static List<Integer> rotations = Arrays.asList(0, 1, 2, 3);

    /**
     * Offset for each rotation, used when the requested rotation differs from the instance's own.
     */
    public static HashMap<Integer, Integer> translationMap = new HashMap<>();

    /**
     * Despite the name, this holds the edge code (0 to 3) for each rotation, not a boolean.
     */
    public static HashMap<Integer, Integer> alongEdgeMap = new HashMap<>();

    public static Integer defaultRotation = 0;

    public static FloatingBallSavedState restore(Context context) {
        FloatingBallSavedState savedState = createDefault(context);
        // Both maps must hold defaultRotation; if either lacks it, the createDefault values stay.
        if (alongEdgeMap.containsKey(defaultRotation) &&
                translationMap.containsKey(defaultRotation)) {
            savedState.rotation = defaultRotation;
            savedState.anchor = alongEdgeMap.get(defaultRotation);
            savedState.translation = translationMap.get(defaultRotation);
        }
        return savedState;
    }

    public Point translateForRotation(Context context, int orientation) {
        Point appearPoint = new Point();
        ScreenInfo screenInfo = ScreenInfo.getInstance(context);
        int shortDim = screenInfo.getShortEdge();
        int longDim = screenInfo.getLongEdge();
        int ballDimen = screenInfo.getBallDiameter();
        int smallBallSize = screenInfo.getBallSmallSize();
        if (rotation == orientation) {
            //转到当前方向
            switch (anchor) {
                case 0: // 左边缘
                    appearPoint.x = 0;
                    appearPoint.y = translation;
                    break;
                case 1: // 上边缘
                    appearPoint.x = translation;
                    appearPoint.y = 0;
                    break;
                case 2: // 右边缘
                    // In rotations 0 and 180 the width is the short edge. For example, a short
                    // edge of 1080 and a ball diameter of 150 give x = 930; in rotations 1 and 3
                    // the long edge is used instead.
                    appearPoint.x = isAlongEdge(orientation) ? shortDim - ballDimen :
                            longDim - ballDimen;
                    appearPoint.y = translation;
                    break;
                case 3: // 下边缘
                    appearPoint.x = translation;
                    // The bottom edge subtracts the small ball size instead of the full diameter,
                    // so the ball sits partly below the screen edge or shrinks there.
                    appearPoint.y = isAlongEdge(orientation) ? longDim - smallBallSize :
                            shortDim - smallBallSize;
                    break;
                // An unknown edge code leaves the point at (0, 0).
                default:
                    break;
            }
        } else {
            // alongEdgeMap must hold an entry for orientation, and translationMap must too for
            // codes 0 to 3. A missing entry unboxes null and throws NullPointerException.
            switch (alongEdgeMap.get(orientation)) {
                case 0:
                    appearPoint.x = 0;
                    appearPoint.y = translationMap.get(orientation);
                    break;
                case 1:
                    appearPoint.x = translationMap.get(orientation);
                    appearPoint.y = 0;
                    break;
                case 2:
                    appearPoint.x = isAlongEdge(orientation) ? shortDim - ballDimen :
                            longDim - ballDimen;
                    appearPoint.y = translationMap.get(orientation);
                    break;
                case 3:
                    appearPoint.x = translationMap.get(orientation);
                    appearPoint.y = isAlongEdge(orientation) ? longDim - smallBallSize :
                            shortDim - smallBallSize;
                    break;
                default:
                    break;
            }
        }
        FloatingBallLog.info(" FloatingBallSavedState",
                String.format("translateToPointForRotation rotation:%s,translation:%s,alongEdge:%s",
                        orientation, translation, alongEdgeMap.get(orientation)));
        return appearPoint;
    }

    public static FloatingBallSavedState createDefault(Context context) {
        FloatingBallSavedState savedState = new FloatingBallSavedState();
        savedState.rotation = SystemServicesProxy.getInstance(context).getDisplayRotation(0);
        // The default is the right edge at half the oriented height; a height of 2340 gives an
        // offset of 1170.
        savedState.anchor = 2;
        savedState.translation = ScreenInfo.getInstance(context).getOrientedHeight() / 2;
        return savedState;
    }

    public static void setHasAuthNetPermission(boolean hasPermission) {
        // Stored as 1 for true and 0 for false in secure settings.
        Settings.Secure.putInt(FloatingBallApplication.getInstance().getContentResolver(), "floating_ball_has_auth_net_permission", hasPermission ? 1 : 0);
    }

    public static boolean hasAuthNetPermission() {
        // An unset value reads as 0, so the flag is false until it has been stored as true.
        return Settings.Secure.getInt(FloatingBallApplication.getInstance().getContentResolver(), "floating_ball_has_auth_net_permission",0) == 1;
    }

    /**
     * Surface.ROTATION_0 and ROTATION_180 are the rotations in which this class takes the width as
     * the short edge.
     */
    public static boolean isAlongEdge(int rotation) {
        return rotation == Surface.ROTATION_0 ||
                rotation == Surface.ROTATION_180;
    }
}
