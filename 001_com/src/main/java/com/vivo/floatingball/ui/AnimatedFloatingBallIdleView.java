/*
 * Draws the floating ball's menu as two rounded outlines, a small top strip and the main panel,
 * plus the ball bitmap, and builds the animators that morph between the ball and the open panel.
 * buildExpandAnimator works out target rectangles from the ball position and display rotation,
 * snaps the live rectangles to the ball, and returns an AnimatorSet whose update listeners are
 * handed this view. buildCollapseAnimators returns the reverse animators, and
 * updateOutlinePosition and animateSecondPanel move the open panel afterwards. onDraw only reads
 * the shared fields these methods write (rectangles, radii, alphas), so buildExpandAnimator must
 * run first to set the expanded position.
 */
package com.vivo.floatingball.ui;

import static com.vivo.floatingball.util.FloatingBallConfig.DURATION_ALPHA;
import static com.vivo.floatingball.util.FloatingBallConfig.DURATION_ICON_FADE;
import static com.vivo.floatingball.util.FloatingBallConfig.DURATION_ICON_SCALE;
import static com.vivo.floatingball.util.FloatingBallConfig.DURATION_MENU_EXPAND;
import static com.vivo.floatingball.util.FloatingBallConfig.DURATION_PANEL_OPEN;
import static com.vivo.floatingball.util.FloatingBallConfig.DURATION_ROTATE;
import static com.vivo.floatingball.util.FloatingBallConfig.INTERP_ICON_OUT;
import static com.vivo.floatingball.util.FloatingBallConfig.INTERP_PANEL_OUT;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.util.BlurManager;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.IrregularScreenUtils;
import com.vivo.floatingball.util.MathUtils;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.util.WorkerThread;
import com.vivo.floatingball.volume.VolumePanel;

import java.util.ArrayList;
import java.util.List;

public class AnimatedFloatingBallIdleView extends View {
    /**
     * Blend factor between panel and ball: onDraw gives ballDrawable an alpha of alphaFactor*255
     * and the ball bitmap the inverse, (1 - alphaFactor)*255.
     */
    float alphaFactor;
    float cornerRadius;
    float cornerRadiusY;
    /**
     * Volatile; onDraw installs it as the background and pushes the current alpha and outline
     * rectangles into it on every frame.
     */
    volatile RoundedBitmapDrawable ballDrawable;
    /**
     * Target left and top of the main panel; set by buildExpandAnimator, then shifted by
     * updateOutlinePosition and read by animateSecondPanel.
     */
    float expandedOutlineLeftX;
    float expandedOutlineY;
    float finalSecondPanelTop;
    int panelMinOffset;
    private FloatingBallConfiguration floatingBallConfig;
    private int functionOrderAmount;
    private int ballWidth;
    private float density;
    private int baseLength;
    /**
     * Height of the main panel in pixels, derived from the number of function entries; recomputed
     * by setFunctionOrderAmount.
     */
    int panelHeight;
    int panelWidth;
    /**
     * When true, the top strip is drawn, included in getExpandedOutline, and its own bounds
     * animator is added to the expand and collapse animations.
     */
    private boolean showOutline = true;
    private int outlineWidth;
    int outlineHeight;
    /**
     * Alpha applied to both outlines in onDraw; buildExpandAnimator resets it to 0.95 unless the
     * expansion continues from a scale animation.
     */
    float outlineAlpha;
    private int outlineColor;
    private Paint outlinePaint;
    /**
     * Live main-panel rectangle drawn each frame; topOutline below is the live strip above it.
     */
    RectF secondPanelOutline = new RectF();
    RectF topOutline = new RectF();
    int screenWidth;
    int screenHeight;
    private int ballSize;
    /**
     * Expand set returned by buildExpandAnimator; while it is started or running, onDraw skips the
     * ball bitmap.
     */
    AnimatorSet idleAnimatorSet ;
    int panelOffset ;
    Bitmap ballBitmapCache;
    private Context mContext;
    private Paint bitmapPaint;
    private Handler handler;

    int edgeMarginStart;
    int topPanelGap;

    BlurManager windowWatcher;
    private ValueAnimator panelAnimator;
    VolumePanel volumePanel;


    /**
     * Snapshot of the live rectangles at the start of an animation; the final* rectangles below
     * hold the targets.
     */
    RectF startOutline = new RectF();

    RectF finalBottomOutline = new RectF();
    RectF finalOutline = new RectF();
    RectF finalTopOutline = new RectF();

    /**
     * Long screen edge; maxHeight holds the short edge. Both are re-read on every drag update.
     */
    private int maxWidth;
    int maxHeight;
    /**
     * Minimum inset from the cutout side: the ear height when positive, otherwise a fixed margin
     * dimension.
     */
    private int minX;
    private int panelMargin = 0;

    /**
     * Static, so every instance shares these; they hold the integer-truncated panel left and strip
     * top written last by buildExpandAnimator or updateOutlinePosition.
     */
    static int expandPanelLeft;
    static int topPanelTop;

    private static int finalPanelTop;





    /**
     * Display rotation value; 0 and 2 share one layout branch, 1 and the remaining value each get
     * their own.
     */
    private int dockMode = 0;

    private Bitmap ballBitmap;

    /**
     * Rectangle the side ball bitmap is drawn into; ballOutlineTarget and ballInitialBounds are
     * set by buildCollapseAnimators for the collapse.
     */
    RectF ballBounds = new RectF();
    RectF ballOutlineTarget = new RectF();
    RectF ballInitialBounds = new RectF();
    /**
     * True selects the centred ball bitmap and inset square outlines; false selects the side
     * bitmap and full ball rectangles.
     */
    private boolean ballState;
    private Bitmap leftBallBitmap;
    private Bitmap rightBallBitmap;
    private boolean isLeftSide;

    private RectF ballInAnimOutline = new RectF();

    public static int getExpandPanelLeft() {
        return expandPanelLeft;
    }

    public static int getTopPanelTop() {
        return topPanelTop;
    }

    public RectF getBallInAnimOutline()
    {
        return ballInAnimOutline;
    }

    /**
     * Returns a new rectangle covering the main panel, extended upward by the strip height plus
     * the gap when the strip is shown. Example: panel top 500, outlineHeight 60, gap 10 gives a
     * top of 430.
     */
    public RectF getExpandedOutline()
    {
        RectF rectF = new RectF();
        if (showOutline) {
            rectF.set(secondPanelOutline.left, secondPanelOutline.top - outlineHeight - topPanelGap,
                secondPanelOutline.right,
                secondPanelOutline.bottom);
        }
        else{
            rectF.set(secondPanelOutline.left, secondPanelOutline.top,
                secondPanelOutline.right,
                secondPanelOutline.bottom);
        }
        return rectF;
    }

    public float getExpandedOutlineLeftX(){
        return expandedOutlineLeftX;
    }


    public float getFinalSecondPanelTop() {
        return finalSecondPanelTop;
    }

    public RectF getSecondPanelOutline() {
        return secondPanelOutline;
    }





    /**
     * Reads sizes from ScreenInfo and resources, works out the panel height, and prepares paints
     * and animators. The skin is loaded before the outline color and the ball drawables are read
     * from it.
     */
    public AnimatedFloatingBallIdleView(Context context) {
        super(context);
        Resources resources = context.getResources();
        mContext = context.getApplicationContext();
        handler = new Handler();
        String skinName = VersionUtils.getSkinName();
        if (!TextUtils.isEmpty(skinName)) {
            SkinCompatManager.getInstance().loadSkin(skinName, FloatingBallApplication.getThemeManager());
        }
        // The ball radius doubles as the panel corner radius that buildExpandAnimator starts from.
        panelOffset = ScreenInfo.getInstance(getContext()).getBallRadius();
        panelMinOffset = resources.getDimensionPixelSize(R.dimen.floating_ball_idle_view_panel_min_offset);
        floatingBallConfig = FloatingBallConfiguration.getInstance(context);
        ballSize = ScreenInfo.getInstance(context.getApplicationContext()).getBallDiameter();
        ballWidth = ScreenInfo.getInstance(mContext.getApplicationContext()).getBallScaledSize();
        panelWidth = resources.getDimensionPixelSize(R.dimen.floating_ball_menu_width);
        functionOrderAmount = floatingBallConfig.getFunctionOrderCount();
        edgeMarginStart = resources.getDimensionPixelSize(R.dimen.floating_ball_menu_margin_edge);
        topPanelGap = resources.getDimensionPixelSize(R.dimen.floating_ball_panel_gap);
        float f = context.getResources().getDisplayMetrics().density;
        density = f;
        baseLength = resources.getDimensionPixelSize(R.dimen.floating_ball_menu_item_row_height);
        // Integer part first, then 5 dp is added as a float. Example: baseLength 300,
        // ceilDivideByThree returning 3, density 2 gives 300*3/3 + 10 = 310.
        panelHeight = (int)((baseLength * MathUtils.ceilDivideByThree(functionOrderAmount) / 3 + 5 * f));
        outlineWidth = resources.getDimensionPixelSize(R.dimen.floating_ball_panel_outline_width);
        outlineHeight = resources.getDimensionPixelSize(R.dimen.floating_ball_panel_outline_height);
        outlineColor = SkinCompatManager.getInstance().getSkinColor("floating_ball_idle_view_outline_color");
        edgeMarginStart = resources.getDimensionPixelSize(R.dimen.floating_ball_menu_margin_edge);
        topPanelGap = resources.getDimensionPixelSize(R.dimen.floating_ball_panel_gap);
        panelMargin = ScreenInfo.getInstance(mContext).getSplitBarHeight();
        maxWidth = ScreenInfo.getInstance(context).getLongEdge();
        maxHeight = ScreenInfo.getInstance(context).getShortEdge();
        // A positive ear height wins over the resource margin.
        minX = IrregularScreenUtils.getEarHeight() > 0 ? IrregularScreenUtils.getEarHeight() : resources.getDimensionPixelSize(R.dimen.floating_ball_panel_oval_margin);
        bitmapPaint = new Paint();
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(outlineColor);
        // Initial rotation; buildExpandAnimator, animateSecondPanel and updateOutlinePosition
        // overwrite it with the mode they are given.
        dockMode = SystemServicesProxy.getInstance(mContext).getDisplayRotation(0);
        idleAnimatorSet = new AnimatorSet();
        // Created up front so animateSecondPanel and updateOutlinePosition can cancel it without a
        // null check.
        panelAnimator = ValueAnimator.ofFloat(0, 1);

        String name = VersionUtils.getSkinName();
        if (!TextUtils.isEmpty(name)) {
            SkinCompatManager.getInstance().loadSkin(name, FloatingBallApplication.getThemeManager());
        }

        // Runs last, after the skin is loaded, so the bitmaps come from the active skin.
        loadBallBitmaps();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on every attach and released on detach; buildExpandAnimator posts worker tasks
        // only while this is non-null.
        windowWatcher = new BlurManager(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowWatcher != null){
            windowWatcher.release();
            windowWatcher = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is reassigned on every frame, so a new ballDrawable takes effect on the
        // next draw.
        setBackground(ballDrawable);
        if (getBackground() != null && ballDrawable != null) {
            // Failures while updating the drawable are logged so the outlines and ball are still
            // drawn.
            try
            {
                ballDrawable.setAlpha((int) (alphaFactor * 255));
                ballDrawable.setRects(secondPanelOutline, cornerRadius, topOutline, cornerRadiusY, showOutline);
            }

            catch (Exception ex)
            {
                FloatingBallLog.error("AnimatedFloatingBallIdleView", "onDraw" + ex);
            }
        }

        // The strip uses cornerRadius horizontally and cornerRadiusY vertically; the main panel
        // below uses cornerRadius for both.
        if (showOutline) {
            outlinePaint.setAlpha((int)(this.outlineAlpha * 255));
            canvas.drawRoundRect(topOutline, cornerRadius, cornerRadiusY, outlinePaint);
        }
        outlinePaint.setAlpha((int)(this.outlineAlpha * 255));
        canvas.drawRoundRect(secondPanelOutline, cornerRadius, cornerRadius, outlinePaint);
        // Inverse of the drawable alpha. Example: alphaFactor 0.25 gives (0.75*255) = 191.
        int opacity = (int)((1 - alphaFactor) * 255);
        bitmapPaint.setAlpha(opacity);
        // The ball bitmap is hidden while the expand set is active.
        if (idleAnimatorSet != null && (idleAnimatorSet.isStarted() || idleAnimatorSet.isRunning())){
            return;
        }
        // If loadBallBitmaps failed, any of these can be null, and the ball is then not drawn.
        if (ballBitmap == null || leftBallBitmap == null || rightBallBitmap == null) {
            return;
        }
        // The centred bitmap fills the panel rectangle grown by ballSize/3 on every side. Example:
        // ballSize 90 adds 30 px per side.
        if(ballState){
            ballInAnimOutline.left = (int)secondPanelOutline.left - ballSize / 3;
            ballInAnimOutline.right = (int)secondPanelOutline.right + ballSize / 3;
            ballInAnimOutline.top = (int)secondPanelOutline.top - ballSize / 3;
            ballInAnimOutline.bottom = (int)secondPanelOutline.bottom + ballSize / 3;
            canvas.drawBitmap(ballBitmap, null, ballInAnimOutline , bitmapPaint);
        }
        else{
            // isLeftSide is chosen by buildCollapseAnimators from the ball position.
            if(isLeftSide){
                canvas.drawBitmap(leftBallBitmap, null, ballBounds , bitmapPaint);
            }
            else {
                canvas.drawBitmap(rightBallBitmap, null, ballBounds , bitmapPaint);
            }
        }
    }

    /**
     * Both are posted to the WorkerThread handler; buildExpandAnimator removes any pending copies
     * before posting hideRunnable.
     */
    Runnable hideRunnable = new CreateDrawableRunnable(this);

    Runnable showRunnable = new ReleaseDrawableRunnable(this);

    public void setBallState(boolean ballState) {
        this.ballState = ballState;
    }

    /**
     * Uses the same height formula as the constructor; it does not redraw or move the panel, so
     * the new height shows from the next buildExpandAnimator.
     */
    public void setFunctionOrderAmount(int paramInt) {
        functionOrderAmount = paramInt;
        panelHeight = (int)((baseLength * MathUtils.ceilDivideByThree(functionOrderAmount) / 3 + 5 * density));
    }

    public void setVolumePanel(VolumePanel volumePanel) {
        this.volumePanel = volumePanel;
    }

    /**
     * Each skin drawable is cast to BitmapDrawable. Any failure is logged and the secure setting
     * skinName is set to skin_black.skin, leaving the bitmaps as they were.
     */
    private void loadBallBitmaps() {
        try {
            ballBitmap  = ((BitmapDrawable)SkinCompatManager.getInstance().getSkinDrawable("floatingball", "drawable")).getBitmap();
            leftBallBitmap  = ((BitmapDrawable)SkinCompatManager.getInstance().getSkinDrawable("floatingball_left", "drawable")).getBitmap();
            rightBallBitmap  = ((BitmapDrawable)SkinCompatManager.getInstance().getSkinDrawable("floatingball_right", "drawable")).getBitmap();
        }
        catch (Exception e)
        {
            FloatingBallLog.error("AnimatedFloatingBallIdleView", "init ball bitmap error" + e);
            Settings.Secure.putString(mContext.getContentResolver(), "skinName", "skin_black.skin");
        }
    }

    /**
     * Strict comparison, so on a 1080 px wide screen x = 539 is left and x = 540 is right.
     */
    private boolean isInLeftHalf(int x)
    {
        return x < ScreenInfo.getInstance(mContext).getOrientedWidth() / 2;
    }

    public void setPanelMargin(int panelMargin) {
        this.panelMargin = panelMargin;
    }

    // Clamps a panel top coordinate to the visible area for the current rotation.
    private float clampOutlineX(float pos) {
        // Rotations 0 and 2 keep the value within [minX, maxWidth - panelHeight - panelMargin];
        // others within [0, maxHeight - panelHeight]. Example: maxWidth 2400, panelHeight 600,
        // panelMargin 0 clamps 2000 to 1800.
        float adjustedPos = pos;
        if (dockMode != 0 && dockMode != 2) {
            if (pos < 0)
                adjustedPos = 0;
            else if (pos > maxHeight - panelHeight)
                adjustedPos = maxHeight - panelHeight;
        } else if (pos < minX) {
            adjustedPos = minX;
        } else if (pos > maxWidth - panelHeight - panelMargin) {
            adjustedPos = maxWidth - panelHeight - panelMargin;
        }

        return adjustedPos;
    }


    /**
     * left and top are the ball's position, mode the rotation, state the ballState. With
     * isFromScaleAnim the animation starts from the current rectangles; otherwise it starts from
     * the ball and outlineAlpha is reset. The returned set is not started here.
     */
    public AnimatorSet buildExpandAnimator(int left,int top, int mode,boolean state, boolean isFromScaleAnim){
        this.ballState = state;
        dockMode = mode;
        ScreenInfo screenInfo = ScreenInfo.getInstance(getContext());
        screenWidth = screenInfo.getOrientedWidth();
        screenHeight = screenInfo.getOrientedHeight();
        List<Animator> animators;

        // Pending worker tasks are dropped first, so only one hideRunnable is queued per
        // expansion.
        if (windowWatcher != null)
        {
            if (WorkerThread.getHandler().hasCallbacks(hideRunnable))
            {
                WorkerThread.getHandler().removeCallbacks(hideRunnable);
            }

            if (WorkerThread.getHandler().hasCallbacks(showRunnable))
            {
                WorkerThread.getHandler().removeCallbacks(showRunnable);
            }

            WorkerThread.getHandler().post(hideRunnable);
        }

        // Continuing from a scale animation keeps the current rectangles as the start.
        if(isFromScaleAnim){
            startOutline.set(secondPanelOutline);
            finalOutline.set(topOutline);
        }
        else {
            if(ballState){
                // Inset square: ballSize 140 gives an inset of 20, so the rectangle spans left+20
                // to left+120.
                startOutline.set(left + ballSize/7, top + ballSize / 7, left + ballSize / 7 * 6,  top + ballSize / 7 * 6);
                finalOutline.set(left + ballSize/7, top + ballSize / 7, left + ballSize / 7 * 6,  top + ballSize / 7 * 6);
            }
            else {
                startOutline.set(left, top, left + ballWidth, top + ballSize);
                finalOutline.set(left, top, left + ballWidth, top + ballSize);
            }
            outlineAlpha = 0.95f;
        }

        // The live rectangles snap to the start and the drawable is fully shown before the
        // animators run.
        secondPanelOutline.set(startOutline);
        topOutline.set(finalOutline);
        cornerRadius = panelOffset;
        alphaFactor = 1;
        invalidate();

        // In rotations 0 and 2 the panel docks to the screen side nearest the ball and centres
        // vertically on the adjusted ball centre.
        if (dockMode == 0 || dockMode == 2) {
            if (left > screenWidth / 2) {
                // Example: screenWidth 1080, edgeMarginStart 24, panelWidth 600 gives a left of
                // 456.
                expandedOutlineLeftX = (screenWidth - edgeMarginStart - panelWidth);
                expandedOutlineY = (StateUtils.getInstance(mContext).adjustDragPosition(top + ballSize / 2, dockMode, MathUtils.ceilDivideByThree(functionOrderAmount)) - panelHeight / 2);
            }
            else {
                expandedOutlineLeftX = (edgeMarginStart);
                expandedOutlineY = (StateUtils.getInstance(mContext).adjustDragPosition(top + ballSize / 2, dockMode, MathUtils.ceilDivideByThree(functionOrderAmount)) - panelHeight / 2);
            }
        }
        else{
            // In other rotations the panel centres horizontally on the adjusted ball centre and
            // vertically on the screen, lowered by half the strip height. Example: screenHeight
            // 1080, panelHeight 400, outlineHeight 60 gives 540 - 200 + 30 = 370.
            expandedOutlineLeftX = (StateUtils.getInstance(mContext).adjustDragPosition(left + (ballState ? ballSize : ballWidth) / 2, dockMode, MathUtils.ceilDivideByThree(functionOrderAmount)) - panelWidth / 2);
            expandedOutlineY = (screenHeight / 2 - panelHeight / 2 + outlineHeight / 2);

        }


        // Expand target for the main panel.
        finalBottomOutline.set(expandedOutlineLeftX, expandedOutlineY, expandedOutlineLeftX + panelWidth, expandedOutlineY + panelHeight);

        // Truncated to int for the static getters; the strip sits outlineHeight plus the gap above
        // the panel top.
        expandPanelLeft = (int) expandedOutlineLeftX;
        finalPanelTop = (int) expandedOutlineY;
        topPanelTop = (int)(expandedOutlineY) - outlineHeight - topPanelGap;

        // The strip is right-aligned to the same edge margin on the right side and left-aligned on
        // the left side. In other rotations it centres on the adjusted ball centre.
        if (dockMode == 0 || dockMode == 2) {
            if (left > screenWidth / 2) {
                finalTopOutline.set(screenWidth - edgeMarginStart - outlineWidth, finalPanelTop - outlineHeight - topPanelGap, screenWidth - edgeMarginStart - outlineWidth + outlineWidth, finalPanelTop - outlineHeight - topPanelGap + outlineHeight);
            }
            else {
                finalTopOutline.set(edgeMarginStart, finalPanelTop - outlineHeight - topPanelGap, edgeMarginStart + outlineWidth, finalPanelTop - outlineHeight - topPanelGap + outlineHeight);
            }
        }
        else {
            int topOutlineLeft = StateUtils.getInstance(mContext).adjustDragPosition(left + (ballState ? ballSize : ballWidth) / 2, dockMode, MathUtils.ceilDivideByThree(functionOrderAmount)) - outlineWidth / 2;
            finalTopOutline.set(topOutlineLeft, finalPanelTop - outlineHeight - topPanelGap, topOutlineLeft + outlineWidth, finalPanelTop - outlineHeight - topPanelGap + outlineHeight);

        }
        FloatingBallLog.info("AnimatedFloatingBallIdleView", String.format("mFinalBottomOutlineBoundsX:%s,mFinalTopOutlineBoundsX:%s", Integer.valueOf((int) expandedOutlineLeftX), Integer.valueOf((int) finalTopOutline.left)));
        // Each update listener receives this view and drives the shared fields that onDraw reads.
        // Durations and interpolators come from FloatingBallConfig.
        ValueAnimator outEaseInterpolator = ValueAnimator.ofFloat(0f, 1f);
        outEaseInterpolator.setDuration(DURATION_MENU_EXPAND);
        outEaseInterpolator.setInterpolator(INTERP_PANEL_OUT);
        outEaseInterpolator.addUpdateListener(new BoundsRadiusUpdater(this));

        ValueAnimator secondBoundsAnim = ValueAnimator.ofFloat(0f, 1f);
        secondBoundsAnim.setDuration(DURATION_MENU_EXPAND);
        secondBoundsAnim.setInterpolator(INTERP_PANEL_OUT);
        secondBoundsAnim.addUpdateListener(new SecondBoundsRadiusUpdater(this));

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
        alphaAnim.setDuration(DURATION_ICON_FADE);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.addUpdateListener(new ScaleUpdater(this));

        ValueAnimator rotationAnim = ValueAnimator.ofFloat(0, 1);
        rotationAnim.setDuration(DURATION_ICON_SCALE);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.addUpdateListener(new AlphaUpdater(this));

         animators = new ArrayList<>(4);
        animators.add(outEaseInterpolator);
        animators.add(alphaAnim);
        animators.add(rotationAnim);

        // The strip's bounds animator is added only when the strip is shown.
        if(showOutline){
            animators.add(secondBoundsAnim);
        }
        // A set that already has children is replaced, so repeated calls never stack animators
        // into one set.
        if (idleAnimatorSet == null || !idleAnimatorSet.getChildAnimations().isEmpty()) {
            idleAnimatorSet = new AnimatorSet();
        }

        idleAnimatorSet.playTogether(animators);
        return idleAnimatorSet;
    }

    public boolean isBallMoved() {
        return ballState;
    }

    /**
     * Replaces any running panel animation with a new 200 ms one that moves toward the stored
     * expanded position. The updater is chosen by rotation and by which half of the short edge the
     * panel centre falls in.
     */
    public void animateSecondPanel(int dockMode) {
        panelAnimator.cancel();
        panelAnimator = ValueAnimator.ofFloat(0, 1);
        this.dockMode = dockMode;
        float finalPanelLeft = expandedOutlineLeftX;
        // Despite the name, this is the panel's horizontal centre, compared below against half the
        // short edge.
        float finalPanelRight = finalPanelLeft + panelWidth / 2;
        float mFinalBottomOutlineBoundsRight = expandedOutlineLeftX + panelWidth;
        float finalBottomOutlineBoundsBottom = expandedOutlineY + panelHeight;
        float finalTopOutlineTop = expandedOutlineY - topPanelGap - outlineHeight;
        float finalTopOutlineBottom = expandedOutlineY - topPanelGap;
        // Screen-centred top along the short edge, offset by half the strip height; exposed by
        // getFinalSecondPanelTop.
        finalSecondPanelTop = maxHeight / 2 - panelHeight / 2 + outlineHeight / 2;

        if (dockMode == 0 || dockMode == 2) {
            // Example: left 100, panelWidth 600, maxHeight 1080 gives a centre of 400, below 540,
            // so PanelExpandUpdater is used.
            if (finalPanelRight < maxHeight / 2) {
                panelAnimator.setDuration(200);
                panelAnimator.setInterpolator(INTERP_PANEL_OUT);
                ValueAnimator.AnimatorUpdateListener shrinkUpdater = new PanelExpandUpdater(this, finalPanelLeft, mFinalBottomOutlineBoundsRight, expandedOutlineY, finalBottomOutlineBoundsBottom, finalTopOutlineTop, finalTopOutlineBottom);
                panelAnimator.addUpdateListener(shrinkUpdater);
                panelAnimator.start();
            } else {
                panelAnimator.setDuration(200);
                panelAnimator.setInterpolator(INTERP_PANEL_OUT);
                ValueAnimator.AnimatorUpdateListener shrinkUpdater = new PanelShrinkUpdater(this, finalPanelLeft, mFinalBottomOutlineBoundsRight, expandedOutlineY, finalBottomOutlineBoundsBottom, finalTopOutlineTop, finalTopOutlineBottom);
                panelAnimator.addUpdateListener(shrinkUpdater);
                panelAnimator.start();
            }
        } else {

            // Other rotations move the panel with PanelOffsetUpdater and get only the panel's
            // vertical and horizontal bounds.
            panelAnimator.setDuration(200);
            panelAnimator.setInterpolator(INTERP_PANEL_OUT);
            ValueAnimator.AnimatorUpdateListener shrinkUpdater = new PanelOffsetUpdater(this, expandedOutlineY, finalBottomOutlineBoundsBottom, finalPanelLeft, mFinalBottomOutlineBoundsRight);
            panelAnimator.addUpdateListener(shrinkUpdater);
            panelAnimator.start();
        }
    }

    /**
     * Sets the collapse targets from the ball's left and top and returns the animators as a plain
     * list for the caller to combine and start. The order is the strip bounds (when shown), panel
     * bounds, scale, alpha and, only for the side ball, ball bounds.
     */
    public List buildCollapseAnimators(int left,int top) {
        ValueAnimator boundsAnim ;

        if (ballState) {
            // Both outlines shrink to the ball's middle third. Example: ballSize 90 gives left+30
            // to left+60.
            finalTopOutline.set(left + ballSize/3, top+ballSize/3, left+ballSize*2/3, top+ballSize*2/3);
            finalBottomOutline.set(left + ballSize/3, top+ballSize/3, left+ballSize*2/3, top+ballSize*2/3);
        }
        else {
            ballInitialBounds.set(left, top, left + ballWidth, top + ballSize);
            // For the side ball, the outlines shrink to a zero-width line on the ball's outer
            // edge, two thirds down, and isLeftSide picks the bitmap onDraw will use.
            if(isInLeftHalf(left)){
                isLeftSide = true;
                // The ball target reaches 200 px beyond the ball, upward, downward and away from
                // the screen edge.
                ballOutlineTarget.set(left, top-200, left+ballWidth+200, top + ballSize+200);
                finalBottomOutline.set(left, top+ballSize*2/3, left, top+ballSize*2/3);
                finalTopOutline.set(left, top+ballSize*2/3, left, top+ballSize*2/3);
            }
            else{
                isLeftSide = false;
                ballOutlineTarget.set(left-200, top-200, left+ballWidth, top + ballSize+200);
                finalBottomOutline.set(left+ballWidth, top+ballSize*2/3, left+ballWidth, top+ballSize*2/3);
                finalTopOutline.set(left+ballWidth, top+ballSize*2/3, left+ballWidth, top+ballSize*2/3);
            }
        }
        // The collapse starts from wherever the panel currently is, including any drag offset.
        startOutline.set(secondPanelOutline);
        finalOutline.set(topOutline);

        ValueAnimator outEaseInterpolator = ValueAnimator.ofFloat(0f, 1f);
        outEaseInterpolator.setDuration(DURATION_PANEL_OPEN);
        outEaseInterpolator.setInterpolator(INTERP_ICON_OUT);
        outEaseInterpolator.addUpdateListener(new ReverseBoundsRadiusUpdater(this));

        ValueAnimator secondBoundsAnim = ValueAnimator.ofFloat(0f, 1f);
        secondBoundsAnim.setDuration(DURATION_PANEL_OPEN);
        secondBoundsAnim.setInterpolator(INTERP_ICON_OUT);
        secondBoundsAnim.addUpdateListener(new ReverseSecondBoundsRadiusUpdater(this));

        ValueAnimator rotationAnim = ValueAnimator.ofFloat(0, 1);
        rotationAnim.setDuration(DURATION_ROTATE);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.addUpdateListener(new HalfScaleUpdater(this));

        // Runs from 1 to 0, the reverse of the expand alpha; its end listener gets the animator
        // itself.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(1, 0);
        alphaAnim.setDuration(DURATION_ALPHA);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.addUpdateListener(new IdleAlphaUpdater(this));
        alphaAnim.addListener(new IdleAnimationEndListener(this,alphaAnim));
        boundsAnim = ValueAnimator.ofFloat(0, 1);
        boundsAnim.setDuration(DURATION_PANEL_OPEN);
        boundsAnim.setInterpolator(INTERP_ICON_OUT);
        boundsAnim.addUpdateListener(new RectBoundsUpdater(this));

        List animators = new ArrayList<>(5);
        if(showOutline){
            animators.add(secondBoundsAnim);
        }
        animators.add(outEaseInterpolator);
        animators.add(rotationAnim);
        animators.add(alphaAnim);
        if(!ballState) {
            animators.add(boundsAnim);
        }
        return animators;
    }

    /**
     * Takes effect on the next draw, getExpandedOutline call and animator build.
     */
    public void setShortcutsPanelAdded(boolean showOutline) {
        this.showOutline = showOutline;
    }

    /**
     * Moves the open panel during a drag without animation. handlePosition 1 follows the finger,
     * and 2 to 5 pin the panel to the top, left, bottom or right edge for the current rotation.
     * Any other value returns without a change.
     */
    public void updateOutlinePosition(float deltaX, float deltaY,int handlePosition,int mode) {
        // Cancelled so a running panel animation does not overwrite the drag result.
        panelAnimator.cancel();

        dockMode = mode;
        // Re-read on each call, so clamping follows the current screen size.
        maxWidth = ScreenInfo.getInstance(mContext).getLongEdge();
        maxHeight = ScreenInfo.getInstance(mContext).getShortEdge();
        // Deltas are added to the stored position and the result is stored back, so each call must
        // pass the movement since the previous call, not since the drag began.
        float curPanelLeft = expandedOutlineLeftX + deltaX;
        float curPanelTop = expandedOutlineY + deltaY;
        // Position 1 follows the drag, positions 2 to 5 pin the panel against a screen edge.
        if (dockMode == 0 || dockMode == 2) {
            switch (handlePosition) {
                case 1:
                    expandedOutlineLeftX = curPanelLeft;
                    expandedOutlineY = curPanelTop;
                    break;
                case 2:
                    // Top edge: the panel sits just below the strip, and in rotations 0 and 2 it
                    // is also inset by minX.
                    expandedOutlineLeftX = clampOutlineY(curPanelLeft);
                    expandedOutlineY = outlineHeight + topPanelGap + minX;
                    break;
                case 3:
                    expandedOutlineLeftX = 0;
                    expandedOutlineY = clampOutlineX(curPanelTop);
                    break;
                case 4:
                    expandedOutlineLeftX = clampOutlineY(curPanelLeft);
                    expandedOutlineY = maxWidth - panelHeight - panelMargin;
                    break;
                case 5:
                    expandedOutlineLeftX = maxHeight - panelWidth;
                    expandedOutlineY = clampOutlineX(curPanelTop);
                    break;
                default:
                    return;
            }
        } else if (dockMode == 1) {
            switch (handlePosition) {
                case 1:
                    expandedOutlineLeftX = curPanelLeft;
                    expandedOutlineY = curPanelTop;
                    break;
                case 2:
                    expandedOutlineLeftX = clampOutlineY(curPanelLeft);
                    expandedOutlineY = outlineHeight + topPanelGap;
                    break;
                case 3:
                    expandedOutlineLeftX = minX;
                    expandedOutlineY = clampOutlineX(curPanelTop);
                    break;
                case 4:
                    expandedOutlineLeftX = clampOutlineY(curPanelLeft);
                    expandedOutlineY = maxHeight - panelHeight;
                    break;
                case 5:
                    expandedOutlineLeftX = maxWidth - panelWidth - panelMargin;
                    expandedOutlineY =clampOutlineX(curPanelTop);
                    break;
                default:
                    return;
            }
        } else {
            switch (handlePosition) {
                case 1:
                    expandedOutlineLeftX = curPanelLeft;
                    expandedOutlineY = curPanelTop;
                    break;
                case 2:
                    expandedOutlineLeftX = clampOutlineY(curPanelLeft);
                    expandedOutlineY = outlineHeight + topPanelGap;
                    break;
                case 3:
                    expandedOutlineLeftX = panelMargin;
                    expandedOutlineY = clampOutlineX(curPanelTop);
                    break;
                case 4:
                    expandedOutlineLeftX = clampOutlineY(curPanelLeft);
                    expandedOutlineY = maxHeight - panelHeight;
                    break;
                case 5:
                    expandedOutlineLeftX = maxWidth - panelWidth - minX;
                    expandedOutlineY = clampOutlineX(curPanelTop);
                    break;
                default:
                    return;
            }
        }

        // The statics are kept in step with the dragged position for the getters.
        finalPanelTop = (int) expandedOutlineY;
        topPanelTop = (int)(expandedOutlineY) - outlineHeight - topPanelGap;
        expandPanelLeft = (int) expandedOutlineLeftX;

        // Both rectangles are rebuilt directly from the new position, with the strip left-aligned
        // to the panel.
        secondPanelOutline.set(expandedOutlineLeftX, expandedOutlineY, expandedOutlineLeftX + panelWidth, expandedOutlineY + panelHeight);
        topOutline.set(expandedOutlineLeftX, expandedOutlineY - outlineHeight - topPanelGap, expandedOutlineLeftX + outlineWidth, expandedOutlineY - outlineHeight - topPanelGap + outlineHeight);
        invalidate();
    }

    // Clamps a panel left coordinate to the visible area for the current rotation.
    private float clampOutlineY(float pos) {
        // Rotations 0 and 2 allow [0, maxHeight - panelWidth], rotation 1 allows [minX, maxWidth -
        // panelWidth - panelMargin], and others allow [panelMargin, maxWidth - panelWidth - minX].
        // Example: maxHeight 1080, panelWidth 600 clamps 700 to 480.
        float adjustedPos = pos;
        if (dockMode == 0 || dockMode == 2) {
            if (pos < 0) {
                adjustedPos = 0;
            } else if (pos > maxHeight - panelWidth) {
                adjustedPos = maxHeight - panelWidth;
            }
        } else if (dockMode == 1) {
            if (pos < minX) {
                adjustedPos = minX;
            } else if (pos > maxWidth - panelWidth - panelMargin) {
                adjustedPos = maxWidth - panelWidth - panelMargin;
            }
        } else if (pos < panelMargin) {
            adjustedPos = panelMargin;
        } else if (pos > maxWidth - panelWidth - minX) {
            adjustedPos = maxWidth - panelWidth - minX;
        }

        return adjustedPos;
    }
}
