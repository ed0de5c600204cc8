/*
 * Computes and caches the floating ball's sizes and the screen's geometry for the focused display.
 * The constructor loads dimensions from resources and the current skin, picks the focused display
 * (from MultiDisplayManager only when DisplayHelper detects the fold layout), and measures it
 * through updateDisplaySize. Width and height depend on orientation: the short and long edges are
 * stored once, and getOrientedWidth and getOrientedHeight recompute them from the stored rotation
 * on every call. The edge and margin getters build on these values, so setRotation and
 * updateDisplaySize must be called when the screen turns or the display changes.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.multidisplay.MultiDisplayManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.R;
import com.vivo.floatingball.skin.SkinCompatManager;

public class ScreenInfo {
    private static volatile ScreenInfo instance;
    /**
     * Read from resources; replaced by half the diameter on the screen type that
     * IrregularScreenUtils.isEarPhoneScreen detects.
     */
    private int ballRadius;
    private int ballMinWidth;
    private int ballSpacing;
    private int ballMaxHeight;
    private int ballMaxWidth;
    private int bottomMargin;
    private int bottomOffset;
    private Display display;
    private DisplayManager displayManager;
    private int defaultNavOffset;
    private int focusedDisplayId;
    private MultiDisplayManager multiDisplayManager;
    private int ballSmallSize;
    private int ballScaledSize;
    private int ballPadding;
    private int dockWidth;
    private int dockEdgeOffset;
    private int marginX;
    private int marginY;
    private int safeMargin;
    private int splitBarHeight;
    private int ballDiameter;
    private int ballLargeSize;
    /**
     * Larger side of the measured display in pixels; 0 if the display could not be found.
     */
    private int longEdge;
    private int navigationBarHeight;
    private int orientedHeight;
    private int orientedWidth;
    /**
     * Surface rotation constant; it decides which edge counts as width.
     */
    private int rotation;
    /**
     * Smaller side of the measured display in pixels; 0 if the display could not be found.
     */
    private int shortEdge;
    private int statusBarHeight;
    private Context context;
    private int topInset;

    private ScreenInfo(Context context) {
        this.context = context;
        displayManager = (DisplayManager) this.context.getSystemService("display");
        Resources res = context.getResources();

        ballDiameter = res.getDimensionPixelOffset(R.dimen.ball_view_size);
        ballSmallSize = res.getDimensionPixelOffset(R.dimen.ball_view_small_content_size);
        marginX = res.getDimensionPixelOffset(R.dimen.ball_view_margin_x);
        marginY = res.getDimensionPixelOffset(R.dimen.ball_view_margin_y);
        String skinName = VersionUtils.getSkinName();
        // The skin is loaded before ballScaledSize is read, so the skin's string value is used
        // instead of the default one.
        if (!TextUtils.isEmpty(skinName)) {
            SkinCompatManager.getInstance().loadSkin(skinName, FloatingBallApplication.getThemeManager());
        }
        // The skin string must be an integer in dp; for example density 3.0 and "48" give 144 px.
        ballScaledSize = (int) (getDensity(this.context) *
                Integer.parseInt(SkinCompatManager.getInstance().getSkinString(R.string.ball_scale_size)));
        ballLargeSize = res.getDimensionPixelOffset(R.dimen.ball_view_large_content_size);
        dockEdgeOffset = res.getDimensionPixelOffset(R.dimen.dock_ball_edge_margin);
        bottomMargin = res.getDimensionPixelOffset(R.dimen.ball_view_bottom_margin);
        ballRadius = res.getDimensionPixelOffset(R.dimen.ball_radius);
        if (IrregularScreenUtils.isEarPhoneScreen()) {
            ballRadius = ballDiameter / 2;
        }
        // rotation must be set before updateDisplaySize below, which orients the size with it.
        rotation = SystemServicesProxy.getInstance(context).getDisplayRotation(0);
        ballPadding = res.getDimensionPixelSize(R.dimen.ball_padding);
        ballSpacing = res.getDimensionPixelOffset(R.dimen.ball_interval);
        dockWidth = res.getDimensionPixelOffset(R.dimen.dock_width);
        ballMaxHeight = res.getDimensionPixelSize(R.dimen.ball_max_height);
        ballMaxWidth = res.getDimensionPixelSize(R.dimen.ball_max_width);
        ballMinWidth = res.getDimensionPixelSize(R.dimen.ball_min_width);
        // On the fold layout the focused display comes from MultiDisplayManager; otherwise display
        // 0 is measured.
        if (DisplayHelper.getInstance(context).isFoldDisplayPresent()) {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            multiDisplayManager = (MultiDisplayManager)this.context.getApplicationContext().getSystemService(MultiDisplayManager.class);
            focusedDisplayId = multiDisplayManager.getFocusedDisplayId();
        } else {
            focusedDisplayId = 0;
        }
        statusBarHeight = computeStatusBarHeight(res);
        navigationBarHeight = computeNavigationBarHeight(res);
        defaultNavOffset = res.getDimensionPixelOffset(R.dimen.default_nav_offset);
        safeMargin = res.getDimensionPixelSize(R.dimen.safe_margin);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Measures the focused display and fills shortEdge, longEdge and the oriented size.
        updateDisplaySize(focusedDisplayId);
        statusBarHeight = res.getDimensionPixelSize(com.android.internal.R.dimen.status_bar_height);
        navigationBarHeight = res.getDimensionPixelSize(com.android.internal.R.dimen.navigation_bar_height);
        splitBarHeight = res.getDimensionPixelSize(R.dimen.transient_nav_bar_height);
        topInset = context.getResources().getDimensionPixelSize(R.dimen.top_inset);
        bottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.bottom_offset);
    }

    /**
     * Double-checked locking creates one instance; the context passed on later calls is ignored
     * until reset() clears it.
     */
    public static ScreenInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenInfo.class) {
                if (instance == null) {
                    instance = new ScreenInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * For 90 or 270 degrees the long edge is the width; for 0 or 180 it is the height. For
     * example, edges 1080 and 2400 at ROTATION_90 give width 2400 and height 1080.
     */
    private void updateOrientedSize(int rotate) {
        if (rotate != Surface.ROTATION_0 && rotate != Surface.ROTATION_180) {
            orientedWidth = Math.max(shortEdge, longEdge);
            orientedHeight = Math.min(shortEdge, longEdge);
        } else {
            orientedWidth = Math.min(shortEdge, longEdge);
            orientedHeight = Math.max(shortEdge, longEdge);
        }
    }

    /**
     * Falls back to 24 dp when the platform dimen is missing; at density 3.0 that is 72 px.
     */
    public int computeStatusBarHeight(Resources res) {
        int height = (int) (24 * res.getDisplayMetrics().density);
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = res.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public int getShortEdge() {
        return this.shortEdge;
    }

    public int getFocusedDisplayId() {
        return this.focusedDisplayId;
    }
    public int getMarginX() {
        return marginX;
    }

    public int getVerticalMargin() {
        return marginY;
    }

    public int getBallScaledSize() {
        return ballScaledSize;
    }

    public int getDockWidth() {
        return dockWidth;
    }

    public int getBallRadius() {
        return ballRadius;
    }
    public int getBallSmallSize() {
        return ballSmallSize;
    }

    public int getBallLargeSize() {
        return ballLargeSize;
    }

    public int getBallSpacing() {
        return ballSpacing;
    }

    public int getBallDiameter() {
        return ballDiameter;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }
    public int getBallMinWidth() {
        return ballMinWidth;
    }

    /**
     * Negative, so a docked ball can sit partly past the left screen edge.
     */
    public int getLeftEdge() {
        return -dockEdgeOffset;
    }

    public int getEdgeOffset() {
        return dockEdgeOffset;
    }

    public int getBallMaxWidth() {
        return ballMaxWidth;
    }

    /**
     * Uses the full navigation bar height in the default navigation mode and the split bar height
     * in docked mode. Any other case, including navigation disabled by config, uses the default
     * offset.
     */
    public int getSplitBarHeight() {
        StateUtils state = StateUtils.getInstance(context);
        if (state.isNavigationEnabledByConfig()) {
            if (state.isNavigationModeDefault()) {
                return navigationBarHeight;
            }
            if (state.isNavigationModeDocked()) {
                return splitBarHeight;
            }
        }
        return defaultNavOffset;
    }

    public int getSafeMargin() {
        return safeMargin;
    }

    /**
     * For example, an oriented width of 1080, an offset of 20 and a diameter of 144 give 956. The
     * width follows the current rotation.
     */
    public int getRightEdge() {
        return getOrientedWidth() + dockEdgeOffset - ballDiameter;
    }

    public int getOrientedHeight() {
        updateOrientedSize(rotation);
        return orientedHeight;
    }

    public int getOrientedWidth() {
        updateOrientedSize(rotation);
        return orientedWidth;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getBallMaxHeight() {
        return ballMaxHeight;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getLongEdge() {
        return longEdge;
    }

    /**
     * Compares against the short edge, not the oriented width. With a short edge of 1080 and a
     * diameter of 144 the limit is 468, so x = 400 is in the first half.
     */
    public boolean isInFirstHalf(int xPosition) {
        return (xPosition < (shortEdge / 2) - (ballDiameter / 2));
    }

    /**
     * Only stores the value; the oriented size is recomputed when it is next read.
     */
    public void setRotation(int rotate) {
        rotation = rotate;
    }

    /**
     * Also replaces the cached display field. An unknown id gives an empty 0x0 rect, which leaves
     * both edges at 0.
     */
    public Rect getDisplaySize(int displayId) {
        Rect rect = new Rect();
        display = displayManager.getDisplay(displayId);
        if (display == null) {
            return rect;
        }
        Point point = new Point();
        display.getRealSize(point);
        rect.set(0,0,point.x,point.y);
        return rect;
    }

    /**
     * Falls back to 42 dp when the platform dimen is missing; at density 3.0 that is 126 px.
     */
    public int computeNavigationBarHeight(Resources res) {
        int height = (int) (42 * res.getDisplayMetrics().density);
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = res.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Clears the singleton so the next getInstance rebuilds it; references that callers already
     * hold keep the old values.
     */
    public void reset() {
        instance = null;
    }

    public static float getDensity(Context context) {
        // A null context yields a fixed density of 3.0.
        return context == null ? 3.0f : context.getResources().getDisplayMetrics().density;
    }

    /**
     * Call after a display or size change; the stored rotation decides the orientation of the new
     * edges.
     */
    public void updateDisplaySize(int displayId) {
        Rect size = getDisplaySize(displayId);
        int width = size.width();
        int height = size.height();
        shortEdge = Math.min(width, height);
        longEdge = Math.max(width, height);
        updateOrientedSize(rotation);
    }
}
