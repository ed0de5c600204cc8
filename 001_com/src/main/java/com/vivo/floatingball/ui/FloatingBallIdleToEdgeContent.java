/*
 * Draws the floating ball's idle-to-edge transition as four nested filled shapes (outline, middle,
 * inner and minimal), each built from four cubic Bezier segments whose points live in per-layer
 * float arrays. When DeviceUtils.useBezierAnimation() is true, initBezierPoints lays the points
 * out as circles, and the create*Animators methods snapshot them into backup arrays and return
 * ValueAnimators that rewrite points, alphas and ballOffset as the snapshot plus or minus a delta
 * scaled by the animated ratio. onDraw then moves and mirrors the canvas for ballPosition and
 * fills all four paths. Otherwise the constructor reads frame counts, and loadSlideOutFrames or
 * loadSlideInFrames installs a FrameDrawable background that startFrameAnimation and
 * stopFrameAnimation drive. The returned animators are not started here, so the caller decides how
 * to sequence them.
 */
package com.vivo.floatingball.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.resource.ResourceHelper;
import com.vivo.floatingball.util.AnimInterpolators;
import com.vivo.floatingball.util.DeviceUtils;
import com.vivo.floatingball.util.FrameDrawable;
import com.vivo.floatingball.util.Logger;
import com.vivo.floatingball.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class FloatingBallIdleToEdgeContent extends View {

    private static final String TAG = "FloatingBallIdleToEdgeContent";
    /**
     * Ratio of control-point distance to radius that lets one cubic segment approximate a quarter
     * circle. Each *ControlOffset is its radius times this value, so radius 20 gives about 11.04.
     */
    private static final float BEZIER_ARC = 0.55191505f;
    // 圆弧
    private Path outlinePath = new Path();
    /**
     * Four anchors stored as x,y pairs. initBezierPoints places them at (0,r), (r,0), (0,-r) and
     * (-r,0) in shape space. onDraw starts at anchor 0, visits them in this order and closes back
     * on anchor 0.
     */
    private float[] outlineAnchors = new float[8];
    /**
     * Two control points per segment: indices 4k to 4k+3 hold the two controls of the segment that
     * ends at anchor k+1, wrapping to anchor 0 for k = 3.
     */
    private float[] outlineControls = new float[16];
    /**
     * Snapshot taken at the start of createSlideOutAnimators or createSlideInAnimators. Every
     * point-moving listener computes from this copy rather than from the live array, so a frame's
     * result depends only on that listener's current ratio.
     */
    private float[] outlineAnchorsBackup = new float[8];
    private float[] outlineControlsBackup = new float[16];
    // 中 ----------------------------------------------------
    private Path middlePath = new Path();
    /**
     * Same layout and snapshot rule as the outline arrays. The middle, inner and minimal sets
     * differ only in radius and control offset.
     */
    private float[] middleAnchors = new float[8];
    private float[] middleControls = new float[16];
    private float[] middleAnchorsBackup = new float[8];
    private float[] middleControlsBackup = new float[16];
    // 小 ----------------------------------------------------
    private Path innerPath = new Path();
    private float[] innerAnchors = new float[8];
    private float[] innerControls = new float[16];
    private float[] innerAnchorsBackup = new float[8];
    private float[] innerControlsBackup = new float[16];
    // 极小 --------------------------------------------
    private Path minimalPath = new Path();
    private float[] minimalAnchors = new float[8];
    private float[] minimalControls = new float[16];
    private float[] minimalAnchorsBackup = new float[8];
    private float[] minimalControlsBackup = new float[16];

    /**
     * Per-layer opacity from 0 to 1. onDraw turns each value into a paint alpha by multiplying by
     * 255 and truncating, so 0.3 becomes 76. The slide animators change only minimalAlpha and
     * littleAlpha.
     */
    private float minimalAlpha = 1f;
    private float littleAlpha = 0.3f;
    private float middleAlpha = 0.3f;
    private float outlineAlpha = 0.95f;

    private FloatingBallManager ballManager;
    /**
     * Frame sequence used as the background in frame mode. Each load*Frames call replaces it, and
     * it is null until the first such call, which startFrameAnimation and stopFrameAnimation check
     * for.
     */
    private FrameDrawable frameDrawable;

    private Paint outlinePaint;
    private Paint middlePaint;
    private Paint littlePaint;
    private Paint minimalPaint;

    private int outlineColor;
    private int middleColor;
    private int littleColor;
    private int minimalColor;

    /**
     * Each radius is half of a size minus 2 pixels. The middle, little and minimal sizes are ints,
     * so the division truncates: a 41 px size gives (41 - 2) / 2 = 19.
     */
    private float outerRadius;
    private float middleRadius;
    private float littleRadius;
    private float minimalRadius;

    //控制点距离半径比
    private float outlineControlOffset;
    private float middleControlOffset;
    private float littleControlOffset;
    private float minimalControlOffset;

    /**
     * These distances set how far each layer's points travel in the slide animators. edgeViewWidth
     * is the base step along the edge, and sideMargin is subtracted from the left-anchor travel.
     */
    private float sideMargin;
    private float edgeViewWidth;
    private float middleLittleGap;
    private float littleMinimalGap;
    private float edgeOffset;

    private float screenWidth;
    private float screenHeight;

    /**
     * Distance along the ball's axis at which onDraw places the shape origin. At rest it is half
     * the ball width; toIcon and startMove animate it between that value and ball width plus
     * edgeOffset.
     */
    private float ballOffset;

    private Handler uiHandler;
    /**
     * Edge selector. In onDraw, values 0 to 3 each pick a canvas transform, and any other value
     * draws untransformed at the view origin. In load*Frames, 1 picks the right_ frame names and
     * any other value the left_ ones.
     */
    private int ballPosition;
    /**
     * Half the view size from onSizeChanged, in whole pixels. onDraw uses centerY as the vertical
     * origin for positions 0 and 1.
     */
    private int centerX;
    private int centerY;

    /**
     * Delegates with null attributes, so the full setup in the two-argument constructor always
     * runs.
     */
    public FloatingBallIdleToEdgeContent(Context context) {
        this(context, null);
    }

    public FloatingBallIdleToEdgeContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A non-empty theme path is loaded before the color lookups below, so those colors come
        // from that theme. A null or empty path leaves ResourceHelper unchanged.
        String launcherThemePath = DeviceUtils.getThemePath();
        if (!TextUtils.isEmpty(launcherThemePath)) {
            ResourceHelper.getInstance().loadTheme(launcherThemePath, FloatingBallApplication.getContext());
        }
        // mContext is declared further down and holds null until this assignment, so nothing above
        // may use it.
        mContext = context;
        Resources res = mContext.getResources();
        ballManager = FloatingBallManager.getInstance(mContext);
        outlineColor = ResourceHelper.getInstance().getColor("floating_ball_idle_view_outline_color");
        middleColor = ResourceHelper.getInstance().getColor("floating_ball_idle_view_middle_round_color");
        littleColor = ResourceHelper.getInstance().getColor("floating_ball_idle_view_little_round_color");
        minimalColor = ResourceHelper.getInstance().getColor("floating_ball_idle_view_minimal_round_color");
        middleRadius = (res.getDimensionPixelSize(R.dimen.floating_ball_idle_view_middle_round_size) - 2) / 2;
        littleRadius = (res.getDimensionPixelSize(R.dimen.floating_ball_idle_view_little_round_size) - 2) / 2;
        minimalRadius = (res.getDimensionPixelSize(R.dimen.floating_ball_idle_view_minimal_round_size) - 2) / 2;
        // outerRadius follows the ball width from ScreenMetrics rather than a dimension resource,
        // so the outline matches the ball size that onDraw and the animators use.
        outerRadius = (ScreenMetrics.getInstance(mContext).getBallWidth() - 2) / 2;
        screenHeight = ScreenMetrics.getInstance(mContext.getApplicationContext()).getScreenHeight();
        sideMargin = ScreenMetrics.getInstance(mContext.getApplicationContext()).getSideMargin();
        edgeViewWidth = res.getDimensionPixelSize(R.dimen.floating_ball_out_and_middle_edge_view_width);
        // Gaps are radius differences between neighbouring layers; for example, middle 20 and
        // little 14 give 6. The animators add them to the inner layers' travel so that the left
        // anchors of all three layers keep their spacing.
        middleLittleGap = middleRadius - littleRadius;
        littleMinimalGap = littleRadius - minimalRadius;
        // screenWidth is set to the ball width here. toIcon, startMove and the slide-in left shift
        // use it as such.
        screenWidth = ScreenMetrics.getInstance(mContext).getBallWidth();
        edgeOffset = ScreenMetrics.getInstance(mContext).getEdgeOffset();
        uiHandler = new Handler(Looper.getMainLooper());
        // The offsets are fixed here from the radii. initBezierPoints reuses them and does not
        // recompute them.
        outlineControlOffset = outerRadius * BEZIER_ARC;
        middleControlOffset = middleRadius * BEZIER_ARC;
        littleControlOffset = littleRadius * BEZIER_ARC;
        minimalControlOffset = minimalRadius * BEZIER_ARC;
        ballOffset = (ScreenMetrics.getInstance(mContext).getBallWidth()) / 2;

        // Each paint fills and strokes with a 1 px line, so the drawn shape extends half a pixel
        // outside its path. The alphas set here (242 and 76 are 0.95 and 0.3 of 255, truncated)
        // are overwritten from the float fields on every Bezier-mode draw.
        outlinePaint = new Paint();
        outlinePaint.setColor(outlineColor);
        outlinePaint.setAlpha(242);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(1F);

        middlePaint = new Paint();
        middlePaint.setColor(middleColor);
        middlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        middlePaint.setAlpha(76);
        middlePaint.setAntiAlias(true);
        middlePaint.setStrokeWidth(1F);

        littlePaint = new Paint();
        littlePaint.setColor(littleColor);
        littlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        littlePaint.setAlpha((int) (littleAlpha * 255));
        littlePaint.setAntiAlias(true);
        littlePaint.setStrokeWidth(1F);

        minimalPaint = new Paint();
        minimalPaint.setColor(minimalColor);
        minimalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        minimalPaint.setAlpha((int) (minimalAlpha * 255));
        minimalPaint.setAntiAlias(true);
        minimalPaint.setStrokeWidth(1F);

        uiHandler = new Handler(Looper.getMainLooper());
        // The mode is fixed per device, and each branch fills only the state its mode uses. In
        // Bezier mode the frame counts stay 0; in frame mode the point arrays stay all zero and
        // onDraw draws nothing.
        if (DeviceUtils.useBezierAnimation()) {
            initBezierPoints();
        } else {
            loadAnimCounts();
        }

    }

    /**
     * Reads the slide-in and slide-out frame counts from string resources. Any value
     * Integer.parseInt rejects, including null, is logged and replaced by 42 or 45. Each count is
     * the highest frame index, so the load methods add count + 1 frames.
     */
    private void loadAnimCounts() {
        try {
            slideInFrameCount =
                    Integer.parseInt(ResourceHelper.getInstance().getResourceValue("ball_slide_in_anim_count", "string"));
        } catch (NumberFormatException e) {
            // Appending an empty string makes a null exception message log as the text null.
            Logger.log(TAG, e.getMessage() + "");
            slideInFrameCount = 42;
        }
        try {
            slideOutFrameCount = Integer.parseInt(ResourceHelper.getInstance().getResourceValue(
                    "ball_slide_out_anim_count", "string"));
        } catch (NumberFormatException e) {
            Logger.log(TAG, e.getMessage() + "");
            slideOutFrameCount = 45;
        }
    }

    /**
     * Puts all four layers back to circles of their radii centred on the shape origin. It also
     * resets minimalAlpha to 1, littleAlpha to 0.3 and ballOffset to half the ball width. It does
     * not invalidate, so the reset becomes visible on the next draw.
     */
    public void initBezierPoints() {
        littleAlpha = 0.3f;
        minimalAlpha = 1f;
        ballOffset = (ScreenMetrics.getInstance(mContext).getBallWidth()) / 2;
        //outline贝塞尔曲线锚点坐标初始化
        outlineAnchors[0] = 0;
        outlineAnchors[1] = outerRadius;
        outlineAnchors[2] = outerRadius;
        outlineAnchors[3] = 0;
        outlineAnchors[4] = 0;
        outlineAnchors[5] = -outerRadius;
        outlineAnchors[6] = -outerRadius;
        outlineAnchors[7] = 0;
        //outline贝塞尔曲线控制点坐标初始化
        outlineControls[0] = outlineAnchors[0] + outlineControlOffset;
        outlineControls[1] = outlineAnchors[1];
        outlineControls[2] = outlineAnchors[2];
        outlineControls[3] = outlineAnchors[3] + outlineControlOffset;
        // Segment 1, which ends at (0,-r), uses (r,-offset) and (offset,-r). Segments 2 and 3
        // mirror these into the negative-x half.
        outlineControls[4] = outlineAnchors[2];
        outlineControls[5] = outlineAnchors[3] - outlineControlOffset;
        outlineControls[6] = outlineAnchors[4] + outlineControlOffset;
        outlineControls[7] = outlineAnchors[5];
        outlineControls[8] = outlineAnchors[4] - outlineControlOffset;
        outlineControls[9] = outlineAnchors[5];
        outlineControls[10] = outlineAnchors[6];
        outlineControls[11] = outlineAnchors[7] - outlineControlOffset;
        outlineControls[12] = outlineAnchors[6];
        outlineControls[13] = outlineAnchors[7] + outlineControlOffset;
        outlineControls[14] = outlineAnchors[0] - outlineControlOffset;
        outlineControls[15] = outlineAnchors[1];
        //middle贝塞尔曲线锚点坐标初始化
        middleAnchors[0] = 0;
        middleAnchors[1] = middleRadius;
        middleAnchors[2] = middleRadius;
        middleAnchors[3] = 0;
        middleAnchors[4] = 0;
        middleAnchors[5] = -middleRadius;
        middleAnchors[6] = -middleRadius;
        middleAnchors[7] = 0;

        //middle贝塞尔曲线控制点坐标初始化
        middleControls[0] = middleAnchors[0] + middleControlOffset;
        middleControls[1] = middleAnchors[1];
        middleControls[2] = middleAnchors[2];
        middleControls[3] = middleAnchors[3] + middleControlOffset;
        middleControls[4] = middleAnchors[2];
        middleControls[5] = middleAnchors[3] - middleControlOffset;
        middleControls[6] = middleAnchors[4] + middleControlOffset;
        middleControls[7] = middleAnchors[5];
        middleControls[8] = middleAnchors[4] - middleControlOffset;
        middleControls[9] = middleAnchors[5];
        middleControls[10] = middleAnchors[6];
        middleControls[11] = middleAnchors[7] - middleControlOffset;
        middleControls[12] = middleAnchors[6];
        middleControls[13] = middleAnchors[7] + middleControlOffset;
        middleControls[14] = middleAnchors[0] - middleControlOffset;
        middleControls[15] = middleAnchors[1];

        //inner贝塞尔曲线锚点坐标初始化
        innerAnchors[0] = 0;
        innerAnchors[1] = littleRadius;
        innerAnchors[2] = littleRadius;
        innerAnchors[3] = 0;
        innerAnchors[4] = 0;
        innerAnchors[5] = -littleRadius;
        innerAnchors[6] = -littleRadius;
        innerAnchors[7] = 0;

        //inner贝塞尔曲线控制点坐标初始化
        innerControls[0] = innerAnchors[0] + littleControlOffset;
        innerControls[1] = innerAnchors[1];
        innerControls[2] = innerAnchors[2];
        innerControls[3] = innerAnchors[3] + littleControlOffset;
        innerControls[4] = innerAnchors[2];
        innerControls[5] = innerAnchors[3] - littleControlOffset;
        innerControls[6] = innerAnchors[4] + littleControlOffset;
        innerControls[7] = innerAnchors[5];
        innerControls[8] = innerAnchors[4] - littleControlOffset;
        innerControls[9] = innerAnchors[5];
        innerControls[10] = innerAnchors[6];
        innerControls[11] = innerAnchors[7] - littleControlOffset;
        innerControls[12] = innerAnchors[6];
        innerControls[13] = innerAnchors[7] + littleControlOffset;
        innerControls[14] = innerAnchors[0] - littleControlOffset;
        innerControls[15] = innerAnchors[1];

        //minimal贝塞尔曲线锚点坐标初始化
        minimalAnchors[0] = 0;
        minimalAnchors[1] = minimalRadius;
        minimalAnchors[2] = minimalRadius;
        minimalAnchors[3] = 0;
        minimalAnchors[4] = 0;
        minimalAnchors[5] = -minimalRadius;
        minimalAnchors[6] = -minimalRadius;
        minimalAnchors[7] = 0;

        //minimal贝塞尔曲线控制点坐标初始化
        minimalControls[0] = minimalAnchors[0] + minimalControlOffset;
        minimalControls[1] = minimalAnchors[1];
        minimalControls[2] = minimalAnchors[2];
        minimalControls[3] = minimalAnchors[3] + minimalControlOffset;
        minimalControls[4] = minimalAnchors[2];
        minimalControls[5] = minimalAnchors[3] - minimalControlOffset;
        minimalControls[6] = minimalAnchors[4] + minimalControlOffset;
        minimalControls[7] = minimalAnchors[5];
        minimalControls[8] = minimalAnchors[4] - minimalControlOffset;
        minimalControls[9] = minimalAnchors[5];
        minimalControls[10] = minimalAnchors[6];
        minimalControls[11] = minimalAnchors[7] - minimalControlOffset;
        minimalControls[12] = minimalAnchors[6];
        minimalControls[13] = minimalAnchors[7] + minimalControlOffset;
        minimalControls[14] = minimalAnchors[0] - minimalControlOffset;
        minimalControls[15] = minimalAnchors[1];
    }

    /**
     * Stores the view centre in whole pixels; an odd height of 101 gives centerY 50.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * Records the edge and puts ballOffset back to half the ball width, discarding any offset left
     * by an earlier toIcon or startMove. The load*Frames methods read ballPosition only while
     * building the sequence, so set it before calling them.
     */
    public void setFloatingBallPositionState(int position) {
        this.ballPosition = position;
        ballOffset = ScreenMetrics.getInstance(mContext).getBallWidth() / 2;
    }

    /**
     * Draws only in Bezier mode. In frame mode this method adds nothing, and the view shows only
     * its FrameDrawable background.
     */
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (DeviceUtils.useBezierAnimation()) {
            // move and mirror the canvas according to the edge the ball sits on
            if (ballPosition == 1) {
                c.translate(ballOffset, centerY);
                c.scale(1, -1);
            } else if (ballPosition == 0) {
                c.translate(ScreenMetrics.getInstance(mContext).getBallWidth()
                                + ScreenMetrics.getInstance(mContext).getEdgeOffset()
                                - ballOffset, centerY);
                c.scale(-1, -1);
            } else if (ballPosition == 3) {
                c.rotate(90);
                c.scale(1, -1);
                c.translate(ballOffset, ScreenMetrics.getInstance(mContext).getScreenHeight() / 2);
            } else if (ballPosition == 2) {
                c.rotate(90);
                c.scale(-1, -1);
                c.translate(ballOffset - ScreenMetrics.getInstance(mContext).getBallHeight() - ScreenMetrics.getInstance(mContext).getEdgeOffset(), ScreenMetrics.getInstance(mContext).getScreenHeight() / 2);
            }
            // Paint alphas are refreshed from the float fields on each draw. Listeners that only
            // change an alpha, such as toShow and hideMinimal, therefore take effect on the next
            // draw without touching the paints.
            minimalPaint.setAlpha((int) (minimalAlpha * 255));
            littlePaint.setAlpha((int) (littleAlpha * 255));
            outlinePaint.setAlpha((int) (outlineAlpha * 255));
            middlePaint.setAlpha((int) (middleAlpha * 255));
            // outline
            {
                // The path is rebuilt from the current arrays on every frame, and reset drops the
                // previous frame's contour. The outline is drawn first, so the middle, inner and
                // minimal layers paint over it.
                outlinePath.reset();
                outlinePath.moveTo(outlineAnchors[0], outlineAnchors[1]);
                // The four cubicTo calls walk anchor 0 → 1 → 2 → 3 → 0, each consuming the next
                // four control floats. The last call ends on the start anchor, which closes the
                // shape.
                outlinePath.cubicTo(
                        outlineControls[0], outlineControls[1],
                        outlineControls[2], outlineControls[3],
                        outlineAnchors[2], outlineAnchors[3]);
                outlinePath.cubicTo(
                        outlineControls[4], outlineControls[5],
                        outlineControls[6], outlineControls[7],
                        outlineAnchors[4], outlineAnchors[5]);
                outlinePath.cubicTo(
                        outlineControls[8], outlineControls[9],
                        outlineControls[10], outlineControls[11],
                        outlineAnchors[6], outlineAnchors[7]);
                outlinePath.cubicTo(
                        outlineControls[12], outlineControls[13],
                        outlineControls[14], outlineControls[15],
                        outlineAnchors[0], outlineAnchors[1]);
                c.drawPath(outlinePath, outlinePaint);
            }
            // middle
            {
                // Same four-segment walk for the middle layer, filled with the middle paint.
                middlePath.reset();
                middlePath.moveTo(middleAnchors[0], middleAnchors[1]);
                middlePath.cubicTo(
                        middleControls[0], middleControls[1],
                        middleControls[2], middleControls[3],
                        middleAnchors[2], middleAnchors[3]);
                middlePath.cubicTo(
                        middleControls[4], middleControls[5],
                        middleControls[6], middleControls[7],
                        middleAnchors[4], middleAnchors[5]);
                middlePath.cubicTo(
                        middleControls[8], middleControls[9],
                        middleControls[10], middleControls[11],
                        middleAnchors[6], middleAnchors[7]);
                middlePath.cubicTo(
                        middleControls[12], middleControls[13],
                        middleControls[14], middleControls[15],
                        middleAnchors[0], middleAnchors[1]);
                c.drawPath(middlePath, middlePaint);
            }
            // inner
            {
                innerPath.reset();
                innerPath.moveTo(innerAnchors[0], innerAnchors[1]);
                innerPath.cubicTo(
                        innerControls[0], innerControls[1],
                        innerControls[2], innerControls[3],
                        innerAnchors[2], innerAnchors[3]);
                innerPath.cubicTo(
                        innerControls[4], innerControls[5],
                        innerControls[6], innerControls[7],
                        innerAnchors[4], innerAnchors[5]);
                innerPath.cubicTo(
                        innerControls[8], innerControls[9],
                        innerControls[10], innerControls[11],
                        innerAnchors[6], innerAnchors[7]);
                innerPath.cubicTo(
                        innerControls[12], innerControls[13],
                        innerControls[14], innerControls[15],
                        innerAnchors[0], innerAnchors[1]);
                c.drawPath(innerPath, littlePaint);
            }
            //minimal
            {
                // The minimal layer is drawn last, on top of every other layer.
                minimalPath.reset();
                minimalPath.moveTo(minimalAnchors[0], minimalAnchors[1]);
                minimalPath.cubicTo(
                        minimalControls[0], minimalControls[1],
                        minimalControls[2], minimalControls[3],
                        minimalAnchors[2], minimalAnchors[3]);
                minimalPath.cubicTo(
                        minimalControls[4], minimalControls[5],
                        minimalControls[6], minimalControls[7],
                        minimalAnchors[4], minimalAnchors[5]);
                minimalPath.cubicTo(
                        minimalControls[8], minimalControls[9],
                        minimalControls[10], minimalControls[11],
                        minimalAnchors[6], minimalAnchors[7]);
                minimalPath.cubicTo(
                        minimalControls[12], minimalControls[13],
                        minimalControls[14], minimalControls[15],
                        minimalAnchors[0], minimalAnchors[1]);
                c.drawPath(minimalPath, minimalPaint);
            }
        }
    }

    private Context mContext;
    /**
     * Both counts stay 0 unless loadAnimCounts ran, which happens only in frame mode. With a count
     * of 0 the load loops still add frame index 0.
     */
    private int slideOutFrameCount;
    private int slideInFrameCount;

    /**
     * Builds a fresh slide-out sequence of slideOutFrameCount + 1 frames, each added with the
     * value 16, and chooses right_ or left_ names from ballPosition. It installs the sequence as
     * the background but does not start it; startFrameAnimation does that.
     */
    public void loadSlideOutFrames() {
        frameDrawable = new FrameDrawable();
        for (int i = 0; i <= slideOutFrameCount; ++i) {
            if (ballPosition == 1) {
                frameDrawable.addFrame(mContext.getApplicationContext(),
                        ResourceHelper.getInstance().getDrawableId("floatingball_right_slide_out_" + i), 16);
            } else {
                frameDrawable.addFrame(mContext.getApplicationContext(),
                        ResourceHelper.getInstance().getDrawableId("floatingball_left_slide_out_" + i), 16);
            }
        }
        frameDrawable.setRepeatCount(1);
        frameDrawable.setRepeatMode(2);
        // Replaces any previously installed sequence, so only the most recently loaded frames can
        // play.
        setBackgroundDrawable(frameDrawable);
    }

    /**
     * Returns four unstarted animators in this order: toBar (150 ms, stretches every layer and
     * pulls points toward negative x), toOval (80 ms, reshapes the outline's height), toIcon (200
     * ms, moves ballOffset) and toShow (80 ms, fades the inner layers in). They touch disjoint
     * outline indices, so they can overlap without overwriting each other.
     */
    public List<Animator> createSlideOutAnimators() {
        // The snapshot has to be taken before any listener runs. Building the animators again
        // after a partial run would treat the already moved points as the new base.
        System.arraycopy(outlineAnchors, 0, outlineAnchorsBackup, 0, 8);
        System.arraycopy(outlineControls, 0, outlineControlsBackup, 0, 16);
        System.arraycopy(middleAnchors, 0, middleAnchorsBackup, 0, 8);
        System.arraycopy(middleControls, 0, middleControlsBackup, 0, 16);
        System.arraycopy(innerAnchors, 0, innerAnchorsBackup, 0, 8);
        System.arraycopy(innerControls, 0, innerControlsBackup, 0, 16);
        System.arraycopy(minimalAnchors, 0, minimalAnchorsBackup, 0, 8);
        System.arraycopy(minimalControls, 0, minimalControlsBackup, 0, 16);
        List<Animator> animatorList = new ArrayList<>();
        ValueAnimator toBar = ValueAnimator.ofFloat(0, 1.0f).setDuration(150);
        toBar.setInterpolator(AnimInterpolators.SLIDE_OUT_STRETCH);
        toBar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At ratio 0 every point equals its snapshot. Each delta below scales linearly
                // with the interpolated ratio.
                float ratio = (float) animation.getAnimatedValue();
                // The positive-x anchor of the outline and its two controls move left by half the
                // outer radius; radius 30 gives 15 at ratio 1, which flattens that side.
                float halfAnimateRatio = ratio * (outerRadius / 2);
                // 外层
                outlineControls[2] = outlineControlsBackup[2] - halfAnimateRatio;
                outlineControls[4] = outlineControlsBackup[4] - halfAnimateRatio;
                outlineAnchors[2] = outlineAnchorsBackup[2] - halfAnimateRatio;

                // The left-half controls beside anchors 2 and 0 move left by sideMargin and by
                // five sixths of it respectively; with sideMargin 12 that is 12 and 10.
                outlineControls[8] = outlineControlsBackup[8] - sideMargin * ratio;
                outlineControls[14] = outlineControlsBackup[14] - sideMargin * 5 / 6 * ratio;

                // The left anchor and both of its controls shift together, which keeps the tangent
                // there vertical while the outline widens leftward. With ball width 120 and
                // sideMargin 12 the shift is 60 - 12 = 48.
                float outlineAnchorLeftRatio = (ScreenMetrics.getInstance(mContext).getBallWidth() / 2 - sideMargin) * ratio;
                outlineAnchors[6] = outlineAnchorsBackup[6] - outlineAnchorLeftRatio;
                outlineControls[10] = outlineControlsBackup[10] - outlineAnchorLeftRatio;
                outlineControls[12] = outlineControlsBackup[12] - outlineAnchorLeftRatio;

                // 中层
                float middleAnimateRatio = (screenHeight / 2 - middleRadius - 2 * edgeViewWidth) * ratio;
                middleAnchors[1] = middleAnchorsBackup[1] - middleAnimateRatio;
                middleAnchors[5] = middleAnchorsBackup[5] + middleAnimateRatio;
                // 圆弧延边展开
                middleAnchors[0] = middleAnchorsBackup[0] - edgeViewWidth * ratio;
                middleAnchors[4] = middleAnchorsBackup[4] - edgeViewWidth * ratio;

                // 点实时向屏幕中央扩散
                middleControls[2] = middleControlsBackup[2] - 0.5f * middleRadius * ratio;
                middleControls[4] = middleControlsBackup[4] - 0.5f * middleRadius * ratio;
                middleAnchors[2] = middleAnchorsBackup[2] - 0.5f * middleRadius * ratio;

                // 跟随边缘延边展开
                middleControls[8] = middleControlsBackup[8] - 2 * edgeViewWidth * ratio;
                middleControls[14] = middleControlsBackup[14] - 2 * edgeViewWidth * ratio;

                float middleControlHeightBaseMiddleLineRatio = (screenHeight / 2 - middleRadius - 2 * edgeViewWidth) * ratio;
                // 中层
                // 这两个点实时向屏幕中央扩散
                middleControls[9] = middleControlsBackup[9] - middleControlHeightBaseMiddleLineRatio;
                middleControls[15] = middleControlsBackup[15] + middleControlHeightBaseMiddleLineRatio;

                middleControls[1] = middleControlsBackup[1] - middleControlHeightBaseMiddleLineRatio;
                middleControls[7] = middleControlsBackup[7] + middleControlHeightBaseMiddleLineRatio;

                // 动画驱动，向左移动
                float middleAnimateRatio1 = (middleRadius - sideMargin + edgeViewWidth) * ratio;
                middleAnchors[6] = middleAnchorsBackup[6] - middleAnimateRatio1;
                middleControls[10] = middleControlsBackup[10] - middleAnimateRatio1;
                middleControls[12] = middleControlsBackup[12] - middleAnimateRatio1;

                // inner layer
                float innerAnimateRatio = (screenHeight / 2 - littleRadius - 3 * edgeViewWidth) * ratio;
                innerAnchors[1] = innerAnchorsBackup[1] - innerAnimateRatio;
                innerAnchors[5] = innerAnchorsBackup[5] + innerAnimateRatio;

                // 圆弧延边展开
                innerAnchors[0] = innerAnchorsBackup[0] - (edgeViewWidth + middleLittleGap) * ratio;
                innerAnchors[4] = innerAnchorsBackup[4] - (edgeViewWidth + middleLittleGap) * ratio;

                // 圆弧延边展开
                innerControls[0] = innerControlsBackup[0] - (edgeViewWidth + middleLittleGap) * ratio;
                innerControls[6] = innerControlsBackup[6] - (edgeViewWidth + middleLittleGap) * ratio;
                innerControls[2] = innerControlsBackup[2] - (edgeViewWidth + middleLittleGap) * ratio;
                innerControls[4] = innerControlsBackup[4] - (edgeViewWidth + middleLittleGap) * ratio;
                // 点实时向屏幕中央扩散
                innerAnchors[2] = innerAnchorsBackup[2] - (edgeViewWidth + middleLittleGap) * ratio;
                // 跟随边缘延边展开
                innerControls[8] = innerControlsBackup[8] - (2 * edgeViewWidth + middleLittleGap) * ratio;
                innerControls[14] = innerControlsBackup[14] - (2 * edgeViewWidth + middleLittleGap) * ratio;

                // 这两个点实时向屏幕中央扩散
                float innerControlHeightBaseMiddleLineRatio = (screenHeight / 2 - littleRadius - 3 * edgeViewWidth) * ratio;
                innerControls[9] = innerControlsBackup[9] + innerControlHeightBaseMiddleLineRatio;
                innerControls[15] = innerControlsBackup[15] - innerControlHeightBaseMiddleLineRatio;
                innerControls[1] = innerControlsBackup[1] - innerControlHeightBaseMiddleLineRatio;
                innerControls[7] = innerControlsBackup[7] + innerControlHeightBaseMiddleLineRatio;

                // 动画驱动，向左移动
                float innerAnimateRatio1 = (littleRadius - sideMargin + edgeViewWidth + middleLittleGap) * ratio;
                innerAnchors[6] = innerAnchorsBackup[6] - innerAnimateRatio1;
                innerControls[10] = innerControlsBackup[10] - innerAnimateRatio1;
                innerControls[12] = innerControlsBackup[12] - innerAnimateRatio1;

                // minimal layer
                float minimalAnimateRatio = (screenHeight / 2 - minimalRadius - 3 * edgeViewWidth - littleMinimalGap) * ratio;
                minimalAnchors[1] = minimalAnchorsBackup[1] - minimalAnimateRatio;
                minimalAnchors[5] = minimalAnchorsBackup[5] + minimalAnimateRatio;
                // The minimal layer's right half shifts by the same edgeViewWidth +
                // middleLittleGap as the inner layer, not by its own gap.
                float minimalAnimateDeltaRatio = (edgeViewWidth + middleLittleGap) * ratio;
                minimalAnchors[0] = minimalAnchorsBackup[0] - minimalAnimateDeltaRatio;
                minimalAnchors[4] = minimalAnchorsBackup[4] - minimalAnimateDeltaRatio;
                // 圆弧延边展开
                minimalControls[0] = minimalControlsBackup[0] - minimalAnimateDeltaRatio;
                minimalControls[6] = minimalControlsBackup[6] - minimalAnimateDeltaRatio;
                minimalControls[2] = minimalControlsBackup[2] - minimalAnimateDeltaRatio;
                minimalControls[4] = minimalControlsBackup[4] - minimalAnimateDeltaRatio;
                // 点实时向屏幕中央扩散
                minimalAnchors[2] = minimalAnchorsBackup[2] - minimalAnimateDeltaRatio;
                // 跟随边缘延边展开
                minimalControls[8] = minimalControlsBackup[8] - (2 * edgeViewWidth + middleLittleGap) * ratio;
                minimalControls[14] = minimalControlsBackup[14] - (2 * edgeViewWidth + middleLittleGap) * ratio;

                // 这两个点实时向屏幕中央扩散
                float minimalControlHeightRatio = (screenHeight / 2 - minimalRadius - 3 * edgeViewWidth - littleMinimalGap) * ratio;
                minimalControls[9] = minimalControlsBackup[9] + minimalControlHeightRatio;
                minimalControls[15] = minimalControlsBackup[15] - minimalControlHeightRatio;
                minimalControls[1] = minimalControlsBackup[1] - minimalControlHeightRatio;
                minimalControls[7] = minimalControlsBackup[7] + minimalControlHeightRatio;
                // 动画驱动，向左移动
                float minimalAnimateRatio1 = (minimalRadius - sideMargin + edgeViewWidth + middleLittleGap + littleMinimalGap) * ratio;
                minimalAnchors[6] = minimalAnchorsBackup[6] - minimalAnimateRatio1;
                minimalControls[10] = minimalControlsBackup[10] - minimalAnimateRatio1;
                minimalControls[12] = minimalControlsBackup[12] - minimalAnimateRatio1;
                // Within this set only this listener and toIcon's call invalidate. Changes made by
                // toOval and toShow appear on whichever redraw comes next.
                invalidate();
            }
        });
        animatorList.add(toBar);
        ValueAnimator toOval = ValueAnimator.ofFloat(0, 1f).setDuration(80);
        toOval.setInterpolator(AnimInterpolators.SLIDE_OUT_SQUEEZE);
        toOval.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // The outline's top and bottom anchors move past each other by screenHeight / 2 -
                // ballHeight / 2. With 2000 and 120 that is 940, so anchor 0's y goes from 30 to
                // -910 for radius 30.
                float animatorDeltaRatio = (screenHeight / 2 - ScreenMetrics.getInstance(mContext).getBallHeight() / 2) * ratio;
                // 缩放动画
                outlineAnchors[1] = outlineAnchorsBackup[1] - animatorDeltaRatio;
                outlineAnchors[5] = outlineAnchorsBackup[5] + animatorDeltaRatio;

                // 点实时向屏幕中央扩散
                float outlineControlsDeltaRatio = (screenHeight / 2 - ScreenMetrics.getInstance(mContext).getBallHeight() / 2) * 1f / 3 * ratio;
                outlineControls[1] = outlineControlsBackup[1] - outlineControlsDeltaRatio;
                outlineControls[7] = outlineControlsBackup[7] + outlineControlsDeltaRatio;

                // 中层点高度缩放
                float middleControlsAnimateRatio = ratio * (outerRadius / 16 * 6);
                outlineControls[9] = outlineControlsBackup[9] - middleControlsAnimateRatio;
                outlineControls[15] = outlineControlsBackup[15] + middleControlsAnimateRatio;
            }
        });
        animatorList.add(toOval);
        ValueAnimator toIcon = ValueAnimator.ofFloat(0, 1f).setDuration(200);
        toIcon.setInterpolator(AnimInterpolators.SLIDE_OUT_MOVE);
        toIcon.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // Moves the origin from ball width + edgeOffset at ratio 0 down to half the ball
                // width at ratio 1; with 120 and 10 that is 130 down to 60.
                ballOffset = screenWidth + edgeOffset - ratio * (screenWidth / 2 + edgeOffset);
                invalidate();
            }
        });
        animatorList.add(toIcon);
        ValueAnimator toShow = ValueAnimator.ofFloat(0, 1f);
        toShow.setDuration(80);
        toShow.setInterpolator(new LinearInterpolator());
        toShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // Fades the minimal layer from 0 to 1 and the inner layer from 0 to 0.3 linearly.
                // From the first update both layers start invisible, whatever their values were
                // before.
                minimalAlpha = 1f * ratio;
                littleAlpha = ratio * 0.3f;
            }
        });
        animatorList.add(toShow);
        return animatorList;
    }

    /**
     * Does nothing until a load*Frames call has created a sequence.
     */
    public void stopFrameAnimation() {
        if (frameDrawable != null) {
            frameDrawable.stop();
        }
    }

    /**
     * Plays the most recently loaded sequence, calling reset on it before start. Does nothing
     * before any load.
     */
    public void startFrameAnimation() {
        if (frameDrawable != null) {
            frameDrawable.reset();
            frameDrawable.start();
        }
    }

    /**
     * Counterpart of loadSlideOutFrames using slideInFrameCount and the slide_in names; the
     * fallback count of 42 gives 43 frames.
     */
    public void loadSlideInFrames() {
        frameDrawable = new FrameDrawable();
        for (int i = 0; i <= slideInFrameCount; ++i) {
            if (ballPosition == 1) {
                frameDrawable.addFrame(mContext.getApplicationContext(),
                        ResourceHelper.getInstance().getDrawableId("floatingball_right_slide_in_" + i), 16);
            } else {
                frameDrawable.addFrame(mContext.getApplicationContext(),
                        ResourceHelper.getInstance().getDrawableId("floatingball_left_slide_in_" + i), 16);
            }
        }
        frameDrawable.setRepeatCount(1);
        frameDrawable.setRepeatMode(2);
        setBackgroundDrawable(frameDrawable);
    }

    /**
     * Snapshots the current points and returns six unstarted animators: toOval, toCircle1,
     * toCircle2, hideMinimal, startMove and outlineToCircle. Every point delta here negates a
     * slide-out delta. If both runs reach ratio 1 with the same metrics and nothing moves the
     * points in between, the points return to their positions before the slide-out.
     */
    public List<Animator> createSlideInAnimators() {
        System.arraycopy(outlineAnchors, 0, outlineAnchorsBackup, 0, 8);
        System.arraycopy(outlineControls, 0, outlineControlsBackup, 0, 16);
        System.arraycopy(middleAnchors, 0, middleAnchorsBackup, 0, 8);
        System.arraycopy(middleControls, 0, middleControlsBackup, 0, 16);
        System.arraycopy(innerAnchors, 0, innerAnchorsBackup, 0, 8);
        System.arraycopy(innerControls, 0, innerControlsBackup, 0, 16);
        System.arraycopy(minimalAnchors, 0, minimalAnchorsBackup, 0, 8);
        System.arraycopy(minimalControls, 0, minimalControlsBackup, 0, 16);
        List<Animator> animatorList = new ArrayList<>();
        ValueAnimator toOval = ValueAnimator.ofFloat(0, 1.0f).setDuration(300);
        toOval.setInterpolator(AnimInterpolators.SLIDE_IN_SHAPE);
        toOval.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // Undoes toBar's flattening of the positive-x side by adding outerRadius / 2,
                // which is 15 for radius 30.
                float halfOuterRadiusDeltaRatio = 1.0f * (outerRadius / 2) * ratio;
                // 弧度复原
                outlineControls[2] = outlineControlsBackup[2] + halfOuterRadiusDeltaRatio;
                outlineControls[4] = outlineControlsBackup[4] + halfOuterRadiusDeltaRatio;
                outlineAnchors[2] = outlineAnchorsBackup[2] + halfOuterRadiusDeltaRatio;

                outlineControls[8] = outlineControlsBackup[8] + sideMargin * 1f * ratio;
                outlineControls[14] = outlineControlsBackup[14] + sideMargin * 5 / 6 * 1f * ratio;

                // 恢复中层点的高度
                float middleControlsAnimateRatio = (outerRadius / 16 * 6) * ratio;
                outlineControls[9] = outlineControlsBackup[9] + middleControlsAnimateRatio;
                outlineControls[15] = outlineControlsBackup[15] - middleControlsAnimateRatio;

                // This is the same amount toBar moved left, because screenWidth holds the ball
                // width: 120 / 2 - 12 = 48, now moved back right.
                float animatorDeltaRatio = (1f * (screenWidth / 2 - sideMargin)) * ratio;
                outlineAnchors[6] = outlineAnchorsBackup[6] + animatorDeltaRatio;
                outlineControls[10] = outlineControlsBackup[10] + animatorDeltaRatio;
                outlineControls[12] = outlineControlsBackup[12] + animatorDeltaRatio;
                // Only this listener invalidates in the slide-in set. The other slide-in
                // listeners' changes, including the ballOffset moves, appear only on redraws
                // triggered by it or by anything else.
                invalidate();
            }
        });
        animatorList.add(toOval);
        ValueAnimator toCircle1 = ValueAnimator.ofFloat(0, 1.0f).setDuration(300);
        toCircle1.setInterpolator(AnimInterpolators.SLIDE_IN_SHAPE);
        toCircle1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // 边缘延边收窄复原
                middleAnchors[0] = middleAnchorsBackup[0] + edgeViewWidth * ratio;
                middleAnchors[4] = middleAnchorsBackup[4] + edgeViewWidth * ratio;

                // 圆弧延边收窄复原
                middleControls[2] = middleControlsBackup[2] + 0.5f * middleRadius * ratio;
                middleControls[4] = middleControlsBackup[4] + 0.5f * middleRadius * ratio;

                // 点实时向半径的0.5处收窄复原
                middleAnchors[2] = middleAnchorsBackup[2] + 0.5f * middleRadius * ratio;

                // 圆弧跟随边缘延边收窄复原
                middleControls[8] = middleControlsBackup[8] + 2 * edgeViewWidth * ratio;
                middleControls[14] = middleControlsBackup[14] + 2 * edgeViewWidth * ratio;

                // 控制点的更新
                float middleControlHeightBaseMiddleLineRatio = (screenHeight / 2 - middleRadius - 2 * edgeViewWidth) * ratio;
                // 中层
                middleControls[9] = middleControlsBackup[9] + middleControlHeightBaseMiddleLineRatio;
                middleControls[15] = middleControlsBackup[15] - middleControlHeightBaseMiddleLineRatio;

                middleControls[1] = middleControlsBackup[1] + middleControlHeightBaseMiddleLineRatio;
                middleControls[7] = middleControlsBackup[7] - middleControlHeightBaseMiddleLineRatio;

                // The left anchor and its controls move back right by middleRadius - sideMargin +
                // edgeViewWidth, 16 in the earlier example.
                float animateRatio = ratio * (middleRadius - sideMargin + edgeViewWidth);
                middleAnchors[6] = middleAnchorsBackup[6] + animateRatio;
                // 与锚点相连的控制点随着锚点移动而移动
                middleControls[10] = middleControlsBackup[10] + animateRatio;
                middleControls[12] = middleControlsBackup[12] + animateRatio;
            }
        });
        animatorList.add(toCircle1);
        ValueAnimator toCircle2 = ValueAnimator.ofFloat(0, 1.0f).setDuration(300);
        toCircle2.setInterpolator(AnimInterpolators.SLIDE_IN_INNER);
        toCircle2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                //圆弧
                //延边收窄复原
                innerAnchors[0] = innerAnchorsBackup[0] + (edgeViewWidth + middleLittleGap) * ratio;
                innerAnchors[4] = innerAnchorsBackup[4] + (edgeViewWidth + middleLittleGap) * ratio;

                // 圆弧延边收窄复原
                innerControls[0] = innerControlsBackup[0] + (edgeViewWidth + middleLittleGap) * ratio;
                innerControls[6] = innerControlsBackup[6] + (edgeViewWidth + middleLittleGap) * ratio;

                innerControls[2] = innerControlsBackup[2] + (edgeViewWidth + middleLittleGap) * ratio;
                innerControls[4] = innerControlsBackup[4] + (edgeViewWidth + middleLittleGap) * ratio;
                innerAnchors[2] = innerAnchorsBackup[2] + (edgeViewWidth + middleLittleGap) * ratio;
                // 圆弧跟随边缘延边收窄复原
                innerControls[8] = innerControlsBackup[8] + (2 * edgeViewWidth + middleLittleGap) * ratio;
                innerControls[14] = innerControlsBackup[14] + (2 * edgeViewWidth + middleLittleGap) * ratio;

                // 控制点的更新
                float innerAnimateRatio = (screenHeight / 2 - littleRadius - 3 * edgeViewWidth) * ratio;
                innerAnchors[1] = innerAnchorsBackup[1] + innerAnimateRatio;
                innerAnchors[5] = innerAnchorsBackup[5] - innerAnimateRatio;
                float innerControlHeightBaseMiddleLineRatio = (screenHeight / 2 - littleRadius - 3 * edgeViewWidth) * ratio;
                innerControls[9] = innerControlsBackup[9] - innerControlHeightBaseMiddleLineRatio;
                innerControls[15] = innerControlsBackup[15] + innerControlHeightBaseMiddleLineRatio;
                innerControls[1] = innerControlsBackup[1] + innerControlHeightBaseMiddleLineRatio;
                innerControls[7] = innerControlsBackup[7] - innerControlHeightBaseMiddleLineRatio;

                float innerAnimateRatio1 = (littleRadius - sideMargin + edgeViewWidth + middleLittleGap) * ratio;
                innerAnchors[6] = innerAnchorsBackup[6] + innerAnimateRatio1;
                innerControls[10] = innerControlsBackup[10] + innerAnimateRatio1;
                innerControls[12] = innerControlsBackup[12] + innerAnimateRatio1;

                // 圆弧延边收窄复原
                minimalAnchors[0] = minimalAnchorsBackup[0] + (edgeViewWidth + middleLittleGap) * ratio;
                minimalAnchors[4] = minimalAnchorsBackup[4] + (edgeViewWidth + middleLittleGap) * ratio;

                // 圆弧延边收窄复原
                minimalControls[0] = minimalControlsBackup[0] + (edgeViewWidth + middleLittleGap) * ratio;
                minimalControls[6] = minimalControlsBackup[6] + (edgeViewWidth + middleLittleGap) * ratio;

                minimalControls[2] = minimalControlsBackup[2] + (edgeViewWidth + middleLittleGap) * ratio;
                minimalControls[4] = minimalControlsBackup[4] + (edgeViewWidth + middleLittleGap) * ratio;
                minimalAnchors[2] = minimalAnchorsBackup[2] + (edgeViewWidth + middleLittleGap) * ratio;
                // 圆弧跟随边缘延边收窄复原
                minimalControls[8] = minimalControlsBackup[8] + (2 * edgeViewWidth + middleLittleGap) * ratio;
                minimalControls[14] = minimalControlsBackup[14] + (2 * edgeViewWidth + middleLittleGap) * ratio;

                // 控制点的更新
                float minimalAnimateRatio = (screenHeight / 2 - minimalRadius - 3 * edgeViewWidth - littleMinimalGap) * ratio;
                minimalAnchors[1] = minimalAnchorsBackup[1] + minimalAnimateRatio;
                minimalAnchors[5] = minimalAnchorsBackup[5] - minimalAnimateRatio;
                float minimalControlHeightRatio = (screenHeight / 2 - minimalRadius - 3 * edgeViewWidth - littleMinimalGap) * ratio;
                minimalControls[9] = minimalControlsBackup[9] - minimalControlHeightRatio;
                minimalControls[15] = minimalControlsBackup[15] + minimalControlHeightRatio;
                minimalControls[1] = minimalControlsBackup[1] + minimalControlHeightRatio;
                minimalControls[7] = minimalControlsBackup[7] - minimalControlHeightRatio;
                float minimalAnimateRatio1 = (minimalRadius - sideMargin + edgeViewWidth + middleLittleGap + littleMinimalGap) * ratio;
                minimalAnchors[6] = minimalAnchorsBackup[6] + minimalAnimateRatio1;
                minimalControls[10] = minimalControlsBackup[10] + minimalAnimateRatio1;
                minimalControls[12] = minimalControlsBackup[12] + minimalAnimateRatio1;
            }
        });
        animatorList.add(toCircle2);
        // The inverse of toShow: the minimal layer fades from 1 to 0 and the inner layer from 0.3
        // to 0. Both end invisible until initBezierPoints sets them back to 1 and 0.3.
        ValueAnimator hideMinimal = ValueAnimator.ofFloat(0, 1f);
        hideMinimal.setDuration(110);
        hideMinimal.setInterpolator(AnimInterpolators.SLIDE_IN_FADE);
        hideMinimal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animateRatio = (float) animation.getAnimatedValue();
                minimalAlpha = 1f - 1f * animateRatio;
                littleAlpha = 0.3f - 0.3f * animateRatio;
            }
        });
        animatorList.add(hideMinimal);
        ValueAnimator startMove = ValueAnimator.ofFloat(0, 1f);
        startMove.setDuration(240);
        startMove.setInterpolator(AnimInterpolators.SLIDE_IN_MOVE);
        startMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animateRatio = (float) animation.getAnimatedValue();
                // The inverse of toIcon: ballOffset goes from half the ball width up to ball width
                // + edgeOffset, which is 60 to 130 with the earlier numbers.
                ballOffset = screenWidth / 2 + animateRatio * (screenWidth / 2 + edgeOffset);
            }
        });
        animatorList.add(startMove);
        // Restores the vertical extent of the outline layer (stretched by toOval) and of the
        // middle layer (stretched by toBar). At 320 ms it is the longest animator in this set.
        ValueAnimator outlineToCircle = ValueAnimator.ofFloat(0, 1f);
        outlineToCircle.setDuration(320);
        outlineToCircle.setInterpolator(AnimInterpolators.SLIDE_IN_HEIGHT);
        outlineToCircle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animateRatio = (float) animation.getAnimatedValue();
                // 缩放动画
                float animatorDeltaRatio = (screenHeight / 2 - ScreenMetrics.getInstance(mContext).getBallHeight() / 2) * animateRatio;
                // 缩放动画
                outlineAnchors[1] = outlineAnchorsBackup[1] + animatorDeltaRatio;
                outlineAnchors[5] = outlineAnchorsBackup[5] - animatorDeltaRatio;
                // 中层
                float middleAnimateRatio = (screenHeight / 2 - middleRadius - 2 * edgeViewWidth) * animateRatio;
                middleAnchors[1] = middleAnchorsBackup[1] + middleAnimateRatio;
                middleAnchors[5] = middleAnchorsBackup[5] - middleAnimateRatio;
                // The outline's right-half controls return by a third of the anchor delta,
                // matching toOval.
                float outlineControlsDeltaRatio = animateRatio * ((screenHeight / 2 - ScreenMetrics.getInstance(mContext).getBallHeight() / 2) * 1f / 3);
                outlineControls[1] = outlineControlsBackup[1] + outlineControlsDeltaRatio;
                outlineControls[7] = outlineControlsBackup[7] - outlineControlsDeltaRatio;
            }
        });
        animatorList.add(outlineToCircle);
        return animatorList;
    }

}
