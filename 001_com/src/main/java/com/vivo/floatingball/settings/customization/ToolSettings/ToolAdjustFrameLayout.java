/*
 * Lets the user reorder and remove floating-ball function buttons. They are shown as a single
 * horizontally scrolling row of at most nine cells, and the resulting order is saved. The
 * constructor reads the shown and full spec lists from FloatingBallConfiguration and builds one
 * item view per spec, tagged with that spec, in a GridLayout inside a HorizontalScrollView.
 * Touches pass through dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent: a delayed
 * handler message starts a long press, which hides the pressed item and floats a copy of it in the
 * parent RelativeLayout; the row is reordered once the finger settles, and releasing animates the
 * copy back. Each change ends in syncFunctionSpecs, which rebuilds the order from the grid's view
 * tags and saves it; setViewParent must be called before any drag, since the floating copy is
 * added to that parent.
 */
package com.vivo.floatingball.settings.customization.ToolSettings;

import android.animation.LayoutTransition;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolAdjustFrameLayout extends FrameLayout {
    static String TAG = "ToolAdjustFrameLayout";
    /**
     * The grid child being dragged, null when no drag is active; it stays in the grid but is made
     * invisible while mDummyView stands in for it on screen.
     */
    View mDraggingView;
    Context mContext;
    HorizontalScrollView mScrollView;
    ValueAnimator mFadeInAnimator;
    ValueAnimator mFadeOutAnimator;
    int mFooterHeight;
    int mItemWidth;

    private int mItemHeight;
    private int mCellWidth;
    private int mCellGap;
    private int mIconPadding;
    private int mDragOffsetY;
    private int mGridStartMargin;      //GridLayout距离左右的间距
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private RelativeLayout mParent; //DummyView的parent
    /**
     * Floating copy of the dragged item, added to mParent and moved only by translation; a new one
     * replaces it on each long press.
     */
    View mDummyView;
    private ScreenInfo mScreenUtils;
    private FloatingBallConfiguration mToolConfig;
    private int mDragIconSize;
    //showedFunctionSpecs存放已排序的显示出来的按钮的标识
    private List mAllFunctionSpecs = new ArrayList<>();           //没有顺序的所有功能按钮
    private ArrayList mShowedFunctionSpecs = new ArrayList<>();      //有顺序的显示到界面上的功能按钮
    private GridLayout mGridLayout;
    private TextView mTitleView;

    private RectF mFuncAreaRect = new RectF();
    /**
     * mDownInFuncArea uses the down point recorded in dispatchTouchEvent and gates long press and
     * scroll forwarding until finishTouch clears it; mInFuncArea records whether the intercepted
     * down fell in the row, and reordering requires it.
     */
    private boolean mDownInFuncArea, mInFuncArea;
    /**
     * Milliseconds between a down event and the long-press message.
     */
    private long mLongPressDelay = 200;
    boolean mDragPending = false;
    /**
     * True when getScrollState returned 0 at the last down, meaning the row was resting in range;
     * long press is ignored and spring-back is only considered when this is false.
     */
    private boolean mIdleAtDown = true;
    /**
     * Set by onDragReady after the finger pauses; one reorder step consumes it, and any single
     * move larger than the touch slop clears it.
     */
    private boolean mDragReady = false;
    /**
     * Raw coordinates of the previous event, so onDragMove can turn absolute positions into
     * per-event deltas for the floating copy.
     */
    private float mLastRawX, mLastRawY, mDownX, mDownY;
    private ToolListActivity mToolListActivity;
    private Handler mHandler = new ToolAdjustHandler(this);

    public ToolAdjustFrameLayout(@NonNull Context context) {
        super(context);
    }

    private void recycleVelocityTracker() {
        if(mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void removeDummyView() {
        if(mDummyView != null) {
            mDummyView.setVisibility(GONE);
            mParent.removeView(mDummyView);
        }
    }

    private void cancelPendingLongPress() {
        //消息1: 长按
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Only the change-disappearing animation is left, with no start delay, so neighbours slide
     * over 250 ms when the dragged item is removed and reinserted; onDragMove polls isRunning to
     * avoid reordering mid-animation.
     */
    private void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(250);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
        mGridLayout.setLayoutTransition(transition);
    }

    private void showMaxFunctionsToast() {
        Toast.makeText(mContext, R.string.should_less_than_nine_functions, Toast.LENGTH_SHORT).show();
    }

    private void setupDummyView(View requestView) {
        // Only presses that began inside the function row get a floating copy; it is scaled from 1
        // to 1.17 over 130 ms, with updates going to FrameScaleListener.
        if(mDownInFuncArea == false) return;
        removeDummyView();
        mDummyView = createDummyView(requestView);
        ValueAnimator scale = ValueAnimator.
                ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 1, 1.17F), PropertyValuesHolder.ofFloat("scaleY", 1, 1.17F));
        scale.setDuration(130);
        scale.addUpdateListener(new FrameScaleListener(this));
        scale.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This method sees every event before interception, so the down point and scroll idleness
        // stored here are ready for the intercept and touch handlers.
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = x;
            mDownY = y;
            mIdleAtDown = getScrollState() == 0;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A move past the slop on either axis from the down point makes the gesture a scroll
            // or drag, so the pending long press is dropped.
            if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                cancelPendingLongPress();
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Spring-back at release only applies if the row was already outside its resting range
            // at the down: state 1 scrolls to the start, state 2 to a target built from screen
            // width, twice the current offset and the full row width.
            if (getScrollState() == 1 && mIdleAtDown == false) {
                mScrollView.smoothScrollTo(0, 0);
            } else if (getScrollState() == 2 && mIdleAtDown == false) {
                mScrollView.smoothScrollTo(mScreenUtils.getOrientedWidth() + mScrollView.getScrollX() * 2 - mCellWidth * mToolConfig.getFunctionOrderCount(), 0);
            }
            cancelPendingLongPress();
            mIdleAtDown = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getFuncCount() {
        return mGridLayout.getChildCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refreshed on each down because the row may have moved on screen since the last
                // gesture.
                updateFuncAreaRect();
                mInFuncArea = isInFuncArea(x, y);
                mDownInFuncArea = isInFuncArea(mDownX, mDownY);
                // Message 1 fires after mLongPressDelay unless a move beyond the slop, an up or a
                // cancel removes it first; the down is also fed to the scroll view so it can
                // scroll if no drag follows.
                mHandler.sendEmptyMessageDelayed(1, mLongPressDelay);
                forwardTouchToScroll(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    cancelPendingLongPress();
                    if (mDraggingView != null) {
                        // Intercepting only once a dragged view exists lets ordinary horizontal
                        // scrolls reach the scroll view; later moves then arrive in onTouchEvent.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPendingLongPress();
                finishTouch(ev);
                break;
            case MotionEvent.ACTION_UP:
                cancelPendingLongPress();
                finishTouch(ev);
                break;
        }

        mLastRawX = x;
        mLastRawY = y;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker collects every event here; finishTouch recycles it and it is recreated on
        // demand.
        ensureVelocityTracker();
        mVelocityTracker.addMovement(ev);
        final float x = ev.getRawX();
        final float y = ev.getRawY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    cancelPendingLongPress();
                    if (mDraggingView == null) {
                        // Without a dragged item, moves go to the scroll view by hand, and only
                        // for presses begun in the row.
                        forwardTouchToScroll(ev);
                    } else {
                        // The spring-back runnable is posted only while mDragPending is false,
                        // with this move's coordinates and a 150 ms delay; setting the flag stops
                        // reposting on later moves.
                        if (mDragPending == false) {
                            mDragPending = true;
                            mHandler.postDelayed(new SpringBackRunnable(this, x, y), 150);
                        }
                        onDragMove(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPendingLongPress();
                finishTouch(ev);
                break;
            case MotionEvent.ACTION_UP:
                cancelPendingLongPress();
                finishTouch(ev);
                break;
        }
        mLastRawX = x;
        mLastRawY = y;
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Keeps the caller's list rather than a copy, rebuilds the grid from it and at once saves the
     * order read back from the grid.
     */
    public void setShowedFunctionSpecs(ArrayList list) {
        mShowedFunctionSpecs = list;
        populateGrid();
        syncFunctionSpecs();
    }

    public void setToolListActivity(ToolListActivity toolListActivity) {
        mToolListActivity = toolListActivity;
    }

    public void setViewParent(RelativeLayout parent) {
        mParent = parent;
    }

    private void populateGrid() {
        mGridLayout.removeAllViews();
        // The child-count test ends the loop once nine views exist, so extra specs are dropped;
        // empty specs are skipped without taking a cell.
        for (int i = 0; i < mShowedFunctionSpecs.size() && mGridLayout.getChildCount() <= 8; i++) {
            if (TextUtils.isEmpty((CharSequence)mShowedFunctionSpecs.get(i))) {
                continue;
            }
            mGridLayout.addView(createFunctionView((String)mShowedFunctionSpecs.get(i)));
        }
    }

    final void sendFunctionMessage(String functionSpec) {
        // Posts a message with code 10002 carrying the spec as its object to this view's handler.
        Message message = mHandler.obtainMessage(10002, functionSpec);
        mHandler.sendMessage(message);
    }

    private void updateFuncAreaRect() {
        int[] location = new int[2];
        mScrollView.getLocationOnScreen(location);
        int y = location[1];
        // The hit band spans the whole oriented screen width and the scroll view's on-screen
        // vertical extent. Example: a scroll view whose top is at y 600 and whose height is 300
        // gives a band from 600 to 900.
        mFuncAreaRect.set(0, y, mScreenUtils.getOrientedWidth(), y + mScrollView.getHeight());
    }

    private void loadDimensions() {
        Resources res = getResources();
        mCellWidth = res.getDimensionPixelOffset(R.dimen.cell_width);
        // Both fields come from cell_width; mCellWidth drives the hit-test and scroll-range
        // arithmetic.
        mItemWidth = res.getDimensionPixelOffset(R.dimen.cell_width);
        mItemHeight = res.getDimensionPixelOffset(R.dimen.item_height);
        mDragIconSize = res.getDimensionPixelOffset(R.dimen.drag_icon_size);
        mCellGap = res.getDimensionPixelSize(R.dimen.cell_gap);
        mIconPadding = res.getDimensionPixelSize(R.dimen.icon_padding);
        mFooterHeight = res.getDimensionPixelSize(R.dimen.footer_height);
        mDragOffsetY = res.getDimensionPixelSize(R.dimen.drag_offset_y);
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mGridStartMargin = res.getDimensionPixelSize(R.dimen.grid_start_margin);
    }

    final void handleLongPress() {
        // Nothing happens if the row was outside its resting range at the down.
        if (!mIdleAtDown) {
            return;
        }
        if (mDownInFuncArea) {
            FloatingBallLog.info(TAG, "handleLongPress >> In func area.");
            // Uses the original down point rather than the current finger, so a drift within the
            // slop still selects the pressed cell.
            View selectView = findFunctionViewAt(mDownX, mDownY);
            if (selectView != null) {
                mDraggingView = selectView;
            }
        } else {
            FloatingBallLog.info(TAG, "handleLongPress >> In other area.");
        }
        if (mDraggingView != null) {
            mDraggingView.setVisibility(INVISIBLE);
            setupDummyView(mDraggingView);
            FloatingBallLog.info(TAG, "handleLongPress >> mDraggingView's spec = " + (String) mDraggingView.getTag());
        }
    }

    final void onDragReady() {
        // Re-runs the move step with the last known position, so the reorder check happens even if
        // the finger has stopped.
        mDragReady = true;
        onDragMove(mLastRawX, mLastRawY);
    }

    private void ensureVelocityTracker() {
        if(mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    //回弹状态: 0 不需回弹, 1 回弹到起点, 2 回弹到末端
    private int getScrollState() {
        // rightEdge is the row position at the screen's right edge minus the page margin, and
        // widthWithPadding is the full row width. State 0 covers resting at the start, flush with
        // the end, or strictly between; otherwise the midpoint of the offset and the row width
        // picks the end. Example: 200 px cells, 9 specs, screen 1080 and margin 40: scrollX 760
        // gives rightEdge 1800, equal to the width, so 0; scrollX 800 gives 1840 and edge (1800 +
        // 800) / 2 = 1300 > 540, so 2.
        int rightEdge = mScrollView.getScrollX() + mScreenUtils.getOrientedWidth() - mGridStartMargin; //减去页面边距
        int leftEdge = mScrollView.getScrollX();
        int widthWithPadding = mCellWidth * mToolConfig.getFunctionOrderCount();
        int edge = (widthWithPadding + leftEdge) / 2;
        if(leftEdge == 0 || rightEdge == widthWithPadding || (leftEdge > 0 && rightEdge < widthWithPadding)) {
            return 0;
        } else if(edge > mScreenUtils.getOrientedWidth() / 2) {
            return 2;
        } else {
            return 1;
        }
    }

    private void endDrag() {
        if(mDraggingView != null && mDummyView != null) {
            int[] location = new int[2];
            mDraggingView.getLocationOnScreen(location);
            // If the dragged view is still a grid child, the copy flies back to its slot before
            // LayoutRefreshRunnable runs; otherwise the drag state is reset at once.
            if (mGridLayout.indexOfChild(mDraggingView) != -1) {
                animateDropToSlot(mDummyView, mDraggingView, false, new LayoutRefreshRunnable(this));
            } else {
                resetDragging();
            }
        }
    }

    private void finishTouch(MotionEvent ev) {
        endDrag();
        mDownInFuncArea = false; //再次按下判断锁定
        //消息2: 拖动就绪
        if (mHandler.hasMessages(2)) {
            // Dropping message 2 keeps a pending drag-ready step from reordering after the finger
            // lifts.
            mHandler.removeMessages(2);
        }
        forwardTouchToScroll(ev);
        cancelPendingLongPress();
        recycleVelocityTracker();
    }

    final void resetDragging() {
        // Shows the hidden original again, drops the floating copy and saves the grid order, which
        // by now holds any reorders made during the drag.
        if (mDraggingView != null) {
            mDraggingView.setVisibility(VISIBLE);
        }
        mDraggingView = null;
        removeDummyView();
        syncFunctionSpecs();
    }

    private Bitmap createFunctionIcon(int res) {
        // Draws the function icon over the item background on an ori_draw_size square, inset by
        // icon_padding on the top and left, then scales the square to target_size. Example: a 144
        // px square with a 120 px target scales by 120 / 144, about 0.83, on both axes.
        Bitmap icon = drawableToBitmap(mContext, res);
        Bitmap iconBg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_custom_settings_item_bg);
        Resources resources = getResources();
        int oriDraw = resources.getDimensionPixelSize(R.dimen.ori_draw_size);
        int iconPadding = resources.getDimensionPixelSize(R.dimen.icon_padding);
        int targetSize = resources.getDimensionPixelSize(R.dimen.target_size);
        int owidth = oriDraw;
        int oheight = oriDraw;
        Bitmap bitmap = Bitmap.createBitmap(owidth, oheight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(bitmap);
        // Either layer may be missing; the other is still drawn.
        if (iconBg != null) {
            canvas.drawBitmap(iconBg, 0, 0, paint);
        }
        if (icon != null) {
            canvas.drawBitmap(icon, iconPadding, iconPadding, paint);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float)targetSize) / width;
        float scaleHeight = ((float)targetSize) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int)height, matrix, true);
        return b2;
    }

    private View createFunctionView(String spec) {
        // Each item's tag holds its spec, which syncFunctionSpecs, the findViewWithTag lookups and
        // requestRemoveFunction depend on.
        RelativeLayout functionView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.custom_functions_item, null);
        functionView.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, mItemHeight));
        ImageView icon = functionView.findViewById(R.id.app_icon);
        Bitmap iconBitmap = createFunctionIcon(((Integer) FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(spec)).intValue());
        icon.setImageBitmap(iconBitmap);
        TextView description = functionView.findViewById(R.id.app_description);
        Integer descRes = (Integer) FloatingBallConfig.FUNCTION_ICON_RES.get(spec);
        // The label is set only when FUNCTION_ICON_RES has an entry for the spec; otherwise the
        // layout's own text stays.
        if (descRes != null) {
            description.setText(descRes);
        }
        functionView.setTag(spec);
        ImageView deleteIcon = functionView.findViewById(R.id.delete_button);

        // The add_func, add_app and more entries show no delete button.
        if("add_func".equals(spec) || "add_app".equals(spec) || "more".equals(spec)) {
            deleteIcon.setVisibility(GONE);
        }

        deleteIcon.setAlpha(0.8f);
        deleteIcon.setOnClickListener(new DeleteClickListener(this, spec));
        return functionView;
    }

    final void requestRemoveFunction(String spec) {
        // With one item left, removal is refused with a toast; a spec absent from the grid is
        // ignored, and otherwise deletion is handed to ToolListActivity.
        if(mGridLayout.getChildCount() <= 1){
            showMaxFunctionsToast();
            return;
        }
        if(mGridLayout.findViewWithTag(spec) == null) {
            return;
        }
        mToolListActivity.deleteFunc(spec);
    }

    public ToolAdjustFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_settings_functions, this, true);
        mTitleView = this.findViewById(R.id.title_hint);
        mContext = context;
        mScreenUtils = ScreenInfo.getInstance(mContext);
        mFadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        mFadeOutAnimator = ValueAnimator.ofFloat(0f, 1f);
        mGridLayout = (GridLayout) this.findViewById(R.id.functions_container);
        // The grid's direct parent in the inflated layout must be a HorizontalScrollView, or this
        // cast throws.
        mScrollView = (HorizontalScrollView) mGridLayout.getParent();
        // Must run before populateGrid, since item size, icon size and padding come from these
        // dimensions.
        loadDimensions();
        mToolConfig = FloatingBallConfiguration.getInstance(mContext);
        mShowedFunctionSpecs.clear();
        mAllFunctionSpecs.clear();
        mShowedFunctionSpecs.addAll(mToolConfig.getShowedFunctionSpecs());
        mAllFunctionSpecs.addAll(mToolConfig.getAllFunctionSpecs());
        populateGrid();
        mTitleView.setText(getResources().getText(R.string.list_title) + "(" + String.valueOf(mShowedFunctionSpecs.size()) + "/9" + ")");
        setupLayoutTransition();
    }

    /**
     * 根据界面显示刷新更新后有顺序
     */
    public void syncFunctionSpecs() {
        ArrayList<String> showedFunctionSpecs = new ArrayList<>();      //有顺序的显示到界面上的功能
        // Order comes from grid child order with duplicates dropped, so drag reorders are what
        // gets saved.
        for (int i = 0; i < mGridLayout.getChildCount(); i++) {
            String spec = (String) mGridLayout.getChildAt(i).getTag();
            if (!showedFunctionSpecs.contains(spec)) {
                showedFunctionSpecs.add(spec);
            }
        }
        // Example: all specs [a, b, c, d] with grid order [c, a] saves shown [c, a] and hidden [b,
        // d].
        ArrayList<String> hidedFunctionSpecs = new ArrayList<>(mAllFunctionSpecs);    //不按顺序的没有显示到界面上的功能
        hidedFunctionSpecs.removeAll(showedFunctionSpecs);

        FloatingBallLog.info(TAG, "showedFunctionSpecs = " + showedFunctionSpecs);
        FloatingBallLog.info(TAG, "hidedFunctionSpecs = " + hidedFunctionSpecs);
        mTitleView.setText(getResources().getText(R.string.list_title) + "(" + String.valueOf(showedFunctionSpecs.size()) + "/9" + ")");
        FloatingBallConfiguration.getInstance(mContext).saveFunctionOrder(showedFunctionSpecs, hidedFunctionSpecs);
    }

    private Bitmap drawableToBitmap(Context context, int res) {
        // Bitmap drawables are returned as they are; vector drawables are drawn into a square of
        // mDragIconSize minus twice mIconPadding, such as 100 − 2 × 10 = 80 px; any other drawable
        // type throws.
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(mDragIconSize - mIconPadding * 2 , mDragIconSize - mIconPadding * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    private void onDragMove(float x, float y) {
        boolean inFuncArea = isInFuncArea(x, y);
        //重置下一次的位置
        int dx = (int) (x - mLastRawX);
        int dy = (int) (y - mLastRawY);
        // The copy follows the finger on every call, even while reordering is held back below.
        moveDragView(dx, dy);
        // A step larger than the slop means the finger is still travelling, so readiness is
        // cleared and any pending drag-ready message is dropped.
        if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
            mDragReady = false;
            if (mHandler.hasMessages(2)) {
                mHandler.removeMessages(2);
            }
        }
        if (mDraggingView == null) {
            return;
        }
        // Reorders wait until the previous layout transition ends so views are not moved
        // mid-animation.
        if (mGridLayout.getLayoutTransition().isRunning()) {
            return;
        }
        mVelocityTracker.computeCurrentVelocity(1000);
        int xVelocity = (int)mVelocityTracker.getXVelocity();
        int yVelocity = (int)mVelocityTracker.getYVelocity();
        // Until readiness is set by onDragReady, only the drag-ready message is scheduled 150 ms
        // ahead and no reorder happens.
        if (!mDragReady) {
            if (!mHandler.hasMessages(2)) {
                mHandler.sendEmptyMessageDelayed(2, 150);
            }
            return;
        }
        mDragReady = false;
        // Both the current point and the original down must lie in the row. The dragged view is
        // reinserted at the index of the view under the finger; with no view there, indexOfChild
        // returns −1 and addView appends it at the end.
        if (inFuncArea && mInFuncArea) {
            View selectView = findFunctionViewAt(x, y);
            int from = mGridLayout.indexOfChild(mDraggingView);
            int to = mGridLayout.indexOfChild(selectView);
            if (from != to) {
                mGridLayout.removeView(mDraggingView);
                mGridLayout.addView(mDraggingView, to);
            }
        }
    }

    private boolean isInFuncArea(float x, float y) {
        if (mFuncAreaRect.isEmpty()) { //Activity启动时, Layout还未初始化, 所以mScrollView.getHeight()还是0
            updateFuncAreaRect();
        }
        return mFuncAreaRect.contains(x, y);
    }

    public void removeFunctionView(String spec) {
        // Removes the item tagged with the spec and saves the new order.
        View childView = mGridLayout.findViewWithTag(spec);
        mGridLayout.removeView(childView);
        syncFunctionSpecs();
    }

    private void animateDropToSlot(View dummyView, View draggingView, boolean finalPos, Runnable finalAction) {
        int[] location = new int[2];
        draggingView.getLocationOnScreen(location);
        int[] dummyLocation = new int[2];
        dummyView.getLocationOnScreen(dummyLocation);

        // Shrinks the copy from 1.17 to 1 while, over the same 130 ms, it moves onto the dragged
        // view's current screen position with the RTL and vertical offsets used in
        // createDummyView, fading to full opacity; finalAction runs through ChainedRunnable when
        // the move ends.
        ValueAnimator scale = ValueAnimator.
                ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 1.17f, 1), PropertyValuesHolder.ofFloat("scaleY", 1.17f, 1));
        scale.setDuration(130);
        scale.addUpdateListener(new ScaleAnimatorListener(this, dummyView));
        scale.start();
        float x = 0.0f;
        float y = 0.0f;
        if (VersionUtils.isRtlLanguage(mContext)) {
            x = location[0] - mScreenUtils.getOrientedWidth() + mCellWidth;
        } else {
            x = location[0];
        }
        y = location[1] - mDragOffsetY / 2;
        dummyView.animate().translationX(x).translationY(y).alpha(1).withEndAction(new ChainedRunnable(this, finalAction)).setDuration(130).start();
    }

    private void forwardTouchToScroll(MotionEvent ev) {
        // Only presses that began in the row reach the scroll view.
        if (mDownInFuncArea) {
            mScrollView.onTouchEvent(ev);
        }
    }

    View findFunctionViewAt(float x, float y) {
        if (isInFuncArea(x, y)) {
            // Maps a raw x to a column by undoing the scroll offset and margin. Example: x 500,
            // scrollX 300, margin 40 and cell 200 give 760 / 200 = 3, so child 3; an index past
            // the last child gives null from getChildAt.
            int index = (int) (x + mScrollView.getScrollX() - mGridStartMargin) / mCellWidth;
            return mGridLayout.getChildAt(index);
        }
        return null;
    }

    private void moveDragView(int dx, int dy) {
        if(mDummyView == null) return;
        // Translations accumulate, so the copy moves by the finger's delta instead of jumping to
        // its position.
        mDummyView.setTranslationX(mDummyView.getTranslationX() + dx);
        mDummyView.setTranslationY(mDummyView.getTranslationY() + dy);
    }

    private View createDummyView(View view) {
        // A fresh item for the same spec is placed over the original's screen position; in RTL the
        // x is offset by cell width minus screen width, y is shifted up by half mDragOffsetY, and
        // a large Z keeps it above its siblings in mParent.
        View dummy = createFunctionView((String)view.getTag());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Starts at 70% opacity; animateDropToSlot brings it back to full.
        dummy.animate().alpha(0.7f).setDuration(130).start();
        if (VersionUtils.isRtlLanguage(mContext)) {
            dummy.setTranslationX(location[0] - mScreenUtils.getOrientedWidth() + mCellWidth);
        } else {
            dummy.setTranslationX(location[0]);
        }
        dummy.setTranslationY(location[1] - mDragOffsetY / 2);
        dummy.setTranslationZ(200.f);
        mParent.addView(dummy);
        return dummy;
    }

    public void addFunction(String functionSpec) {
        // Appends the new item after the existing ones and saves the order.
        mGridLayout.addView(createFunctionView(functionSpec));
        syncFunctionSpecs();
    }
}
