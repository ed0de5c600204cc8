/*
 * Lays out and animates the function buttons around the floating ball: onLayout puts every child
 * at the origin, and its place comes from translationX/Y. Each child has a ChildPosition in
 * PositionManager, a slot index plus a pattern point in dp, and its screen spot is that point
 * times density plus the shared offsetX/offsetY. sortAndLayout fills the pattern points.
 * createEntranceAnimators and createExitAnimators build, but do not start, the fade and movement
 * animators; their shared helper sets isLayoutLocked and, on entrance, recomputes the offsets.
 * moveChildren and animateToEdge then shift those offsets, and floatingBallManager must be set
 * before layout, touch or animateToEdge. edgeMode picks the geometry: 0 and 2 share one branch, 1
 * has its own, and any other value takes the last.
 */
package com.vivo.floatingball.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.FloatingBallManager;
import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.IrregularScreenUtils;
import com.vivo.floatingball.util.MathUtils;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.SystemServicesProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FloatingBallFuncHostView extends FrameLayout {
    private FloatingBallManager floatingBallManager;
    private Context mContext;
    /**
     * Entry count; through MathUtils.ceilDivideByThree it sets functionSpacing and the y shift
     * applied in sortAndLayout.
     */
    private int functionOrderAmount;
    private FloatingBallConfiguration displayConfig;
    private int initialState = 1;
    /**
     * Starts as the display rotation value and is overwritten by the create, move and animate
     * calls.
     */
    private int edgeMode = 0;
    private int ballSize = 0;
    /**
     * True after an entrance build and false after an exit build; while false, applyPosition pins
     * every child to the idle ball's screen location instead of its pattern slot.
     */
    private boolean isLayoutLocked = false;
    private boolean isEntranceLocked = false;
    /**
     * Start X of the child being handled and child 0's start Y, both captured in
     * createChildAnimators to pick the side and the drag anchor.
     */
    private int lastChildX;
    private int lastChildY = 0;
    private int bottomInset;
    private int topInset;
    int sideMargin;
    /**
     * These are the long and short screen edges, not the current width and height; moveChildren
     * re-reads both on each move.
     */
    private int screenWidth;
    int screenHeight;
    /**
     * Split bar height at first, replaceable through setBallGap; subtracted at one end of the
     * clamp ranges.
     */
    private int ballGap = 0;
    int functionDiameter;
    /**
     * Half of it is the margin clampY keeps from each vertical bound.
     */
    private int functionSpacing;
    /**
     * Drives animateToEdge; moveChildren cancels it so a running edge animation cannot overwrite a
     * drag.
     */
    private ValueAnimator offsetAnimator;
    /**
     * Interpolated y offset written by ViewOffsetUpdater on each frame, while offsetY keeps the
     * start value.
     */
    float animatedOffsetY;
    private int baseIconSize;
    private int iconSize;
    private int screenEdgeInset;
    /**
     * Pixel origin added to every child's density-scaled pattern point; moveChildren treats its
     * arguments as deltas to these.
     */
    float offsetX;
    float offsetY;
    float touchOffsetX;
    float density;
    boolean isDragging;
    int animationCount = 0;
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new FuncHostPreDrawListener(this);

    /*
    * 子view的位置信息
    * */
    class ChildPosition {
        // 子view位置序号
        public int index;

        // 子view的x，y, 单位px/density
        public float x;
        public float y;
    };

    /**
     * Entries are added in onViewAdded and dropped in onViewRemoved, so indexes can have gaps
     * until sortAndLayout renumbers them.
     */
    class PositionManager {
        private ViewGroup hostView;

        /**
         * Keyed by child view; ChildOrderComparator reads this map directly.
         */
        Map positions = new HashMap<>();

        public PositionManager(ViewGroup hostView) {
            this.hostView = hostView;
        }

        public ChildPosition getPosition(View view) {
            // Null for a view never added or already removed; callers skip such views.
            return (ChildPosition) positions.get(view);
        }

        public void removePosition(View view) {
            positions.remove(view);
        }

        // 添加或覆盖
        public void putPosition(View view, ChildPosition position) {
            // An existing entry keeps its index and takes only the new x and y, so putting a view
            // again never moves it in the order.
            ChildPosition childPosition = (ChildPosition) positions.get(view);
            if (childPosition == null) {
                positions.put(view, position);
            } else {
                childPosition.x = position.x;
                childPosition.y = position.y;
            }
        }

        /**
         * 按照index排序，然后按照index给childview设置位置
         */
        public void sortAndLayout() {
            // Sorts a copy of the keys, leaving the map untouched.
            List list = new LinkedList(positions.keySet());
            Collections.sort(list, new ChildOrderComparator(this));

            // Renumbers the entries to 0..n-1 in sorted order, closing gaps; e.g. indexes 0, 2, 5
            // left by removals become 0, 1, 2.
            for (int index = 0; index < list.size(); index++) {
                View child = (View) list.get(index);
                ChildPosition childPosition = (ChildPosition) positions.get(child);
                childPosition.index = index;
            }

            int childCount = hostView.getChildCount();
            // Pattern points are picked by the current child count; with no pattern for that
            // count, every x and y stays as it was.
            PointF[] pointFArr = PointPatterns.getPattern(childCount);
            if (pointFArr == null) {
                return;
            }

            // The pattern slot comes from the stored index, not from the child's place among the
            // host's children; a child past the pattern or without an entry keeps its old x and y.
            for (int index = 0; index < childCount && index < pointFArr.length; index++) {
                View child = hostView.getChildAt(index);
                ChildPosition childPosition = (ChildPosition) positions.get(child);
                if (childPosition != null && childPosition.index >= 0 && childPosition.index < pointFArr.length) {
                    PointF pointF = pointFArr[childPosition.index];
                    childPosition.x = pointF.x;
                    // The y shift is (3 - r) * 34 dp with r =
                    // MathUtils.ceilDivideByThree(functionOrderAmount); e.g. r = 2 adds 34 to
                    // every y, and r = 3 adds nothing.
                    childPosition.y = pointF.y + (3 - MathUtils.ceilDivideByThree(functionOrderAmount)) * 34;

                }
            }
        }

        public void applyPosition(View child) {
            ChildPosition childPosition = (ChildPosition) positions.get(child);
            if (childPosition == null) {
                return;
            }

            int[] idleBallViewLocation = new int[2];
            int childX;
            int childY;

            // With layout unlocked, the child keeps the idle ball view's on-screen location.
            floatingBallManager.getIdleView().getLocationOnScreen(idleBallViewLocation);
            childX = idleBallViewLocation[0];
            childY = idleBallViewLocation[1];

            // 子view 真实位置开始布局的计算逻辑
            if (edgeMode != 0 && edgeMode != 2) {
                if (isLayoutLocked) {
                    childY = (int) (childPosition.y * density + offsetY);
                }
                if (isLayoutLocked) {
                    childX = (int) (childPosition.x * density + offsetX);
                }
            } else {
                if (isLayoutLocked) {
                    childX = (int) (childPosition.x * density + offsetX - child.getMeasuredWidth() / 2);
                }
                if (isLayoutLocked) {
                    childY = (int) (childPosition.y * density + offsetY);
                }
            }

            // Translation alone positions the child, because onLayout places every child at (0,0).
            child.setTranslationX(childX);
            child.setTranslationY(childY);
        }

        public void applyAllPositions() {
            for (int index = 0; index < hostView.getChildCount(); index++) {
                View child = hostView.getChildAt(index);
                applyPosition(child);
            }
        }
    }

    PositionManager positionManager = new PositionManager(this);

    public FloatingBallFuncHostView(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        density = context.getResources().getDisplayMetrics().density;
        displayConfig = FloatingBallConfiguration.getInstance(mContext);
        functionOrderAmount = displayConfig.getFunctionOrderCount();
        Resources resources = context.getResources();
        ballSize = ScreenInfo.getInstance(mContext).getBallDiameter();
        // The rotation value seeds edgeMode until a caller passes one.
        edgeMode = SystemServicesProxy.getInstance(mContext).getDisplayRotation(0);
        functionDiameter = resources.getDimensionPixelSize(R.dimen.function_host_view_diameter);
        baseIconSize = resources.getDimensionPixelSize(R.dimen.function_icon_diameter);
        // Integer math before the float cast: icon diameter 150 and r = 3 give 150 * 3 / 3 = 150,
        // plus 5 * density 3, for 165.
        functionSpacing = (int) ((float) ((resources.getDimensionPixelSize(R.dimen.function_icon_diameter)
                * MathUtils.ceilDivideByThree(functionOrderAmount)) / 3) + 5 * density);
        // A positive ear height from IrregularScreenUtils wins over the inset dimension.
        screenEdgeInset = IrregularScreenUtils.getEarHeight() > 0 ? IrregularScreenUtils.getEarHeight() :
                resources.getDimensionPixelSize(R.dimen.function_icon_diameter_inset);
        iconSize = resources.getDimensionPixelSize(R.dimen.function_host_view_icon_diameter);
        topInset = resources.getDimensionPixelSize(R.dimen.logo_margin_top);
        sideMargin = resources.getDimensionPixelSize(R.dimen.function_icon_margin_all);
        bottomInset = resources.getDimensionPixelSize(R.dimen.end_text_height);
        screenWidth = ScreenInfo.getInstance(context).getLongEdge();
        screenHeight = ScreenInfo.getInstance(context).getShortEdge();
        ballGap = ScreenInfo.getInstance(mContext).getSplitBarHeight();
        // Created here so the cancel calls in moveChildren and animateToEdge never meet null.
        offsetAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 给每个button的上下左右赋值
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }

        // Re-applies the translations after each layout pass, so a relayout keeps children on
        // their slots or on the ball, as isLayoutLocked says.
        relayoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // Lifting on the host area collapses the ball.
                floatingBallManager.collapseFloatingBall();
                break;
            case MotionEvent.ACTION_DOWN:
                // Taking the down is what brings the up here.
                return true;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        // 添加一个子views就相应的增加一个childPositions
        ChildPosition childPosition = new ChildPosition();
        // onViewAdded runs once the child is in the list, so count minus one puts the new child
        // last; e.g. the third child gets index 2.
        childPosition.index = getChildCount() - 1;
        positionManager.putPosition(child, childPosition);
        // Sorting at once refreshes every child's pattern point, since the pattern depends on the
        // child count.
        positionManager.sortAndLayout();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Other indexes are not renumbered here; the next sortAndLayout closes the gap.
        positionManager.removePosition(child);
    }

    public void setFloatingBallManager(FloatingBallManager floatingBallManager) {
        this.floatingBallManager = floatingBallManager;
    }

    public void setFunctionOrderAmount(int functionOrderAmount) {
        this.functionOrderAmount = functionOrderAmount;
        // Only the spacing is recomputed; the pattern y shift picks up the new amount at the next
        // sortAndLayout.
        functionSpacing = (int) ((float) ((baseIconSize
                * MathUtils.ceilDivideByThree(functionOrderAmount)) / 3) + 5 * density);
    }

    public void setBallGap(int ballGap) {
        this.ballGap = ballGap;
    }

    /**
     * Limits a vertical offset to [spacing/2 + insets, far edge - spacing/2]; modes 0 and 2 run
     * along the long edge and also count the ear inset and ballGap. E.g. spacing 165, top 60,
     * bottom 40 and inset 80 give a lower bound of 82 + 60 + 40 + 80 = 262, so y 100 becomes 262.
     */
    private float clampY(float y) {
        float newY;
        if (edgeMode == 0 || edgeMode == 2) {
            if (y < functionSpacing / 2 + topInset + bottomInset + screenEdgeInset) {
                newY = functionSpacing / 2 + topInset + bottomInset + screenEdgeInset;
            } else {
                if (y > screenWidth - functionSpacing / 2 - ballGap) {
                    newY = screenWidth - functionSpacing / 2 - ballGap;
                } else {
                    newY = y;
                }
            }
        } else {
            if (y < functionSpacing / 2 + topInset + bottomInset) {
                newY = functionSpacing / 2 + topInset + bottomInset;
            } else {
                if (y > screenHeight - functionSpacing / 2) {
                    newY = screenHeight - functionSpacing / 2;
                } else {
                    newY = y;
                }
            }
        }
        return newY;
    }

    /*
    * 创建入场的动画
    * */
    public List createEntranceAnimators(int ballX, int ballY, int edgeMode, boolean isLayoutLocked) {
        // Sorting first refreshes the indexes and pattern points, so the end positions match the
        // current child count.
        positionManager.sortAndLayout();
        this.edgeMode = edgeMode;
        // The argument is only stored; the movement animators below are always built with locked
        // layout true.
        this.isEntranceLocked = isLayoutLocked;

        List animatorSet = new ArrayList();

        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            // Every child starts on the ball's point. createChildAnimators reads these
            // translations as start values and child 0's Y as the drag anchor, so this step must
            // come first.
            view.setTranslationX(ballX);
            view.setTranslationY(ballY);

            // Each child needs views with menu_item_icon and menu_item_name; findViewById returns
            // null otherwise, and setAlpha would throw.
            View iconView = view.findViewById(R.id.menu_item_icon);
            // Alpha is zeroed now because the animators are only built, not started, so icons stay
            // hidden until the caller plays them.
            iconView.setAlpha(0.f);
            ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(iconView, "alpha", new float[]{0.f, 1.f});
            iconAlphaAnimator.setDuration(FloatingBallConfig.DURATION_SHOW_BALL);
            iconAlphaAnimator.setInterpolator(new LinearInterpolator());
            animatorSet.add(iconAlphaAnimator);

            View nameView = view.findViewById(R.id.menu_item_name);
            nameView.setAlpha(0.f);
            ObjectAnimator nameAlphaAnimator = ObjectAnimator.ofFloat(nameView, "alpha", new float[]{0.f, 1.f});
            nameAlphaAnimator.setDuration(FloatingBallConfig.DURATION_HIDE_BALL);
            nameAlphaAnimator.setInterpolator(new LinearInterpolator());
            // The name fade waits DURATION_TAP_FEEDBACK, trailing the icon fade.
            nameAlphaAnimator.setStartDelay(FloatingBallConfig.DURATION_TAP_FEEDBACK);
            animatorSet.add(nameAlphaAnimator);
        }

        animatorSet.addAll(createChildAnimators(FloatingBallConfig.DURATION_MENU_EXPAND, FloatingBallConfig.INTERP_PANEL_OUT, null, 0, 0, true));
        return animatorSet;
    }

    /*
    * 重新设置子view的位置
    * */
    final void refreshChildPositions() {
        positionManager.applyAllPositions();
    }

    public List createExitAnimators(int x, int y, int edgeMode, Runnable endAction) {
        this.edgeMode = edgeMode;

        List animatorSet = new ArrayList();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            View view1 = view.findViewById(R.id.menu_item_icon);
            View view2 = view.findViewById(R.id.menu_item_name);

            ChildPosition childPosition = positionManager.getPosition(view);
            if (childPosition != null) {
                // Stores the point relative to the screen centre in dp; e.g. x 1000, oriented
                // width 1080 and density 3 give (1000 - 540) / 3 ≈ 153.3.
                childPosition.x = (x - ScreenInfo.getInstance(getContext()).getOrientedWidth() / 2) / density;
                childPosition.y = (y - (view1.getMeasuredHeight() / 2)
                        - ScreenInfo.getInstance(getContext()).getOrientedHeight() / 2) / density;
            }
            ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(view1, "alpha", new float[]{1.f, 0.f});
            iconAlphaAnimator.setDuration(FloatingBallConfig.DURATION_BALL_MOVE);
            iconAlphaAnimator.setInterpolator(FloatingBallConfig.INTERP_ICON_IN);
            animatorSet.add(iconAlphaAnimator);

            ObjectAnimator nameAlphaAnimator = ObjectAnimator.ofFloat(view2, "alpha", new float[]{1.f, 0.f});
            nameAlphaAnimator.setDuration(FloatingBallConfig.DURATION_EDGE_SNAP);
            nameAlphaAnimator.setInterpolator(new LinearInterpolator());
            animatorSet.add(nameAlphaAnimator);
        }

        // Targets x and y minus half the ball diameter, e.g. x 500 with ballSize 120 gives 440;
        // with layout unlocked, every child moves to this one point.
        int ballRadius = ballSize / 2;
        List childAnimatorList = createChildAnimators(FloatingBallConfig.DURATION_PANEL_OPEN, FloatingBallConfig.INTERP_ICON_OUT,
                new FuncHostRunnable(this, endAction), x - ballRadius, y - ballRadius, false);

        animatorSet.addAll(childAnimatorList);
        // If no child needs to move, no animator carries FuncHostRunnable, so HostRunnable with
        // endAction is posted after the same duration instead.
        if (childAnimatorList.size() < 1) {
            postDelayed(new HostRunnable(this, endAction), FloatingBallConfig.DURATION_PANEL_OPEN);
        }

        return animatorSet;
    }

    private void relayoutChildren() {
        positionManager.applyAllPositions();
    }

    public void moveChildren(float x, float y, int moveState, int edgeMode) {
        // Cancelling first stops a running edge animation from writing over the dragged position.
        offsetAnimator.cancel();
        // x and y are deltas added to the current offsets; e.g. offsetX 300 and x 20 give 320.
        x = offsetX + x;
        y = offsetY + y;
        this.edgeMode = edgeMode;
        // The edges are re-read on each move, so a change since construction is picked up.
        screenWidth = ScreenInfo.getInstance(mContext).getLongEdge();
        screenHeight = ScreenInfo.getInstance(mContext).getShortEdge();

        if (edgeMode == 0 || edgeMode == 2) {
            // State 1 follows freely; 2 and 4 pin y to clampY's lower or upper bound while
            // clamping x; 3 and 5 pin x to clampX's lower or upper bound while clamping y. Any
            // other state returns with offsets and children unchanged.
            switch (moveState) {
                case 1:
                    offsetX = x;
                    offsetY = y;
                    break;
                case 2:
                    offsetX = clampX(x);
                    offsetY = functionSpacing / 2 + topInset + bottomInset + screenEdgeInset;
                    break;
                case 3:
                    offsetX = functionDiameter / 2;
                    offsetY = clampY(y);
                    break;
                case 4:
                    offsetX = clampX(x);
                    offsetY = screenWidth - functionSpacing / 2 - ballGap;
                    break;
                case 5:
                    offsetX = screenHeight - functionDiameter / 2;
                    offsetY = clampY(y);
                    break;
                default:
                    return;
            }

            // Children are centered on their x here, as applyPosition does for these modes.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View view = getChildAt(i);

                ChildPosition childPosition = positionManager.getPosition(view);
                if (childPosition == null) {
                    continue;
                }

                view.setTranslationX(childPosition.x * density + offsetX - view.getMeasuredWidth() / 2);
                view.setTranslationY(childPosition.y * density + offsetY);
            }

        } else if (edgeMode == 1) {
            // Here the lower x bound adds the ear inset and the upper one subtracts ballGap; the
            // last branch swaps them.
            switch (moveState) {
                case 1:
                    offsetX = x;
                    offsetY = y;
                    break;
                case 2:
                    offsetX = clampX(x);
                    offsetY = functionSpacing / 2 + topInset + bottomInset;
                    break;
                case 3:
                    // E.g. diameter 200, inset 80 and icon 120 give 100 + 80 - 60 = 120.
                    offsetX = functionDiameter / 2 + screenEdgeInset - iconSize / 2;
                    offsetY = clampY(y);
                    break;
                case 4:
                    offsetX = clampX(x);
                    offsetY = screenHeight - functionSpacing / 2;
                    break;
                case 5:
                    offsetX = screenWidth - functionDiameter / 2 - ballGap - iconSize / 2;
                    offsetY = clampY(y);
                    break;
                default:
                    return;
            }

            for (int i = getChildCount() - 1; i >= 0; i--) {
                View view = getChildAt(i);

                ChildPosition childPosition = positionManager.getPosition(view);
                if (childPosition == null) {
                    continue;
                }

                // Left-edge placement with no half-width correction, matching applyPosition.
                view.setTranslationX(childPosition.x * density + offsetX);
                view.setTranslationY(childPosition.y * density + offsetY);
            }
        } else {
            switch (moveState) {
                case 1:
                    offsetX = x;
                    offsetY = y;
                    break;
                case 2:
                    offsetX = clampX(x);
                    offsetY = functionSpacing / 2 + topInset + bottomInset;
                    break;
                case 3:
                    offsetX = functionDiameter / 2 + ballGap - iconSize / 2;
                    offsetY = clampY(y);
                    break;
                case 4:
                    offsetX = clampX(x);
                    offsetY = screenHeight - functionSpacing / 2;
                    break;
                case 5:
                    offsetX = screenWidth - functionDiameter / 2 - screenEdgeInset - iconSize / 2;
                    offsetY = clampY(y);
                    break;
                default:
                    return;
            }

            for (int i = getChildCount() - 1; i >= 0; i--) {
                View view = getChildAt(i);

                ChildPosition childPosition = positionManager.getPosition(view);
                if (childPosition == null) {
                    continue;
                }

                view.setTranslationX(childPosition.x * density + offsetX);
                view.setTranslationY(childPosition.y * density + offsetY);
            }
        }
    }

    /**
     * Uses the same x bounds that moveChildren pins to in states 3 and 5; modes 0 and 2 span the
     * short edge, e.g. diameter 200 and short edge 1080 give [100, 980], so x 1000 becomes 980.
     */
    private float clampX(float x) {
        float newX;
        if (edgeMode == 0 || edgeMode == 2) {
            if (x < functionDiameter / 2) {
                newX = functionDiameter / 2;
            } else {
                if (x > screenHeight - functionDiameter / 2) {
                    newX = screenHeight - functionDiameter / 2;
                } else {
                    newX = x;
                }
            }
        } else if (edgeMode == 1) {
            if (x < functionDiameter / 2 + screenEdgeInset - iconSize / 2) {
                newX = functionDiameter / 2 + screenEdgeInset - iconSize / 2;
            } else {
                if (x > screenWidth - functionDiameter / 2 - ballGap - iconSize / 2) {
                    newX = screenWidth - functionDiameter / 2 - ballGap - iconSize / 2;
                } else {
                    newX = x;
                }
            }
        } else {
            if (x < functionDiameter / 2 + ballGap - iconSize / 2) {
                newX = functionDiameter / 2 + ballGap - iconSize / 2;
            } else {
                if (x > screenWidth - functionDiameter / 2 - screenEdgeInset - iconSize / 2) {
                    newX = screenWidth - functionDiameter / 2 - screenEdgeInset - iconSize / 2;
                } else {
                    newX = x;
                }
            }
        }
        return newX;
    }

    public void animateToEdge(int edgeMode) {
        this.edgeMode = edgeMode;
        this.offsetAnimator.cancel();
        // A fresh animator replaces the cancelled one, so listeners from earlier runs are not
        // kept.
        this.offsetAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Integer halves: short edge 1080 and topInset 60 give 540 + 30 = 570. Only the last
        // branch uses it, and it matches the offsetY that createChildAnimators picks for those
        // modes.
        float targetDragHandleCenter = screenHeight / 2 + topInset / 2;
        float offset = floatingBallManager.getExpandedOutline().centerX();
        if (edgeMode == 0 || edgeMode == 2) {
            // A centre x below half the short edge selects the Expand listeners, otherwise the
            // Collapse listeners; both run for 200 ms.
            if (offset < screenHeight / 2) {
                offsetAnimator.setDuration(200);
                offsetAnimator.setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT);
                offsetAnimator.addUpdateListener(new ExpandUpdateListener(this));
                offsetAnimator.addListener(new ExpandEndListener(this));
                offsetAnimator.start();
            } else {
                offsetAnimator.setDuration(200);
                offsetAnimator.setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT);
                offsetAnimator.addUpdateListener(new CollapseUpdateListener(this));
                offsetAnimator.addListener(new CollapseEndListener(this));
                offsetAnimator.start();
            }
        } else {
            offsetAnimator.setDuration(200);
            offsetAnimator.setInterpolator(FloatingBallConfig.INTERP_PANEL_OUT);
            offsetAnimator.addUpdateListener(new ViewOffsetUpdater(this, targetDragHandleCenter));
            offsetAnimator.addListener(new EdgeEndListener(this));
            offsetAnimator.start();
        }
    }

    /**
     * 根据嵌入动画的不同状态 创建动画
     */
    private List createChildAnimators(long duration, Interpolator iconInterpolator, Runnable runnable,
                                      int ballx, int bally, boolean isLayoutLocked) {
        // Also read by later applyPosition calls, so after an exit build a relayout keeps the
        // children on the ball's location.
        this.isLayoutLocked = isLayoutLocked;
        // Needs at least one child, because getChildAt(0) is null otherwise; child 0's Y anchors
        // the vertical clamp below.
        lastChildY = (int) getChildAt(0).getTranslationY();

        List list = new ArrayList();
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View view = getChildAt(index);
            ChildPosition childPosition = positionManager.getPosition(view);
            if (childPosition == null) {
                continue;
            }

            int startX = (int) view.getTranslationX();
            int startY = (int) view.getTranslationY();
            // Holds this child's own start X, so the side choice uses each child's start, not
            // child 0's.
            lastChildX = startX;
            int endX;
            int endY;

            if (edgeMode == 0 || edgeMode == 2) {
                int offx;
                if (isLayoutLocked) {
                    // A child starting past mid-width goes to the far side: oriented width 1080,
                    // sideMargin 40 and diameter 200 give offsetX 940, and pattern x 0 with width
                    // 200 gives endX 840.
                    if (lastChildX > ScreenInfo.getInstance(mContext).getOrientedWidth() / 2) {
                        offsetX = ScreenInfo.getInstance(getContext()).getOrientedWidth() - sideMargin - functionDiameter / 2;
                        offx = (int) (childPosition.x * density + offsetX - view.getMeasuredWidth() / 2);
                    } else {
                        offsetX = sideMargin + functionDiameter / 2;
                        offx = (int) (childPosition.x * density + offsetX - view.getMeasuredWidth() / 2);
                    }
                    endX = offx;
                } else {
                    endX = ballx;
                }
                if (isLayoutLocked) {
                    // The clamped result of child 0's start Y plus half the ball becomes the
                    // shared offsetY, which moveChildren later adds its deltas to.
                    offsetY = StateUtils.getInstance(mContext).clampDragPosition(lastChildY + ballSize / 2, edgeMode, MathUtils.ceilDivideByThree(functionOrderAmount));
                    endY = (int) (childPosition.y * density + offsetY);
                } else {
                    endY = bally;
                }
            } else {
                int off2;
                if (isLayoutLocked) {
                    // The vertical origin is the centre animateToEdge targets; only x is clamped
                    // from the child's start.
                    offsetY = ScreenInfo.getInstance(getContext()).getOrientedHeight() / 2
                            + topInset / 2;
                    off2 = (int) (childPosition.y * density + offsetY);
                    endY = off2;
                } else {
                    endY = bally;
                }
                if (isLayoutLocked) {
                    offsetX = StateUtils.getInstance(mContext).clampDragPosition(lastChildX, edgeMode, MathUtils.ceilDivideByThree(functionOrderAmount));
                    off2 = (int) (childPosition.x * density + offsetX);
                    endX = off2;
                } else {
                    endX = ballx;
                }
            }
            // A child already at its end point gets no animator, which can leave the list empty.
            if (endX != startX || endY != startY) {
                // Both axes animate as ints in one animator; TranslationUpdateListener is bound to
                // this view, and AnimationCountListener to the end runnable.
                ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofInt("left_value_holder", startX, endX), PropertyValuesHolder.ofInt("top_value_holder", startY, endY)});
                va.setDuration(duration);
                // A null interpolator falls back to linear.
                va.setInterpolator(iconInterpolator == null ? new LinearInterpolator() : iconInterpolator);
                va.addUpdateListener(new TranslationUpdateListener(this, view));
                va.addListener(new AnimationCountListener(this, runnable));
                list.add(va);
            }
        }
        return list;
    }
}
