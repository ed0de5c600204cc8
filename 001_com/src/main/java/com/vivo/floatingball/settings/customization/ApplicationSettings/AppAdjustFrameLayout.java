/*
 * Hosts a horizontally scrolling grid of app shortcuts that the user can reorder by long-press and
 * drag, and remove through each item's delete icon. A touch passes through dispatchTouchEvent,
 * which records the down point and snaps an overscrolled list back on release. It then reaches
 * onInterceptTouchEvent, which schedules the long press and feeds the scroll view, and once a drag
 * starts it goes to onTouchEvent. A long press hides the pressed item and floats a scaled copy
 * (the dummy view) in mParent; moves drag the copy and, after the finger settles, move the real
 * item to the slot under it. Each change to the grid ends in updateAppCount, which rewrites the
 * title and saves the order; setViewParent must be called before a drag, and setAppListActivity
 * before a removal.
 */
package com.vivo.floatingball.settings.customization.ApplicationSettings;

import android.animation.LayoutTransition;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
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

import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.settings.FloatingBallListActivity;
import com.vivo.floatingball.util.ApplicationHelper;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class AppAdjustFrameLayout extends FrameLayout {
    private int mGapSize;
    int mIconSpacing;
    int mItemWidth;
    private int mItemHeight;
    private float mLastRawX;
    private float mLastRawY;
    /**
     * Screen-space band covered by the scroll view, spanning the full display width; rebuilt on
     * each down and built lazily by isInFuncArea while empty.
     */
    private RectF mFuncAreaRect = new RectF();
    /**
     * Set on the first drag move past the slop so that SnapScrollRunnable is posted only once.
     */
    boolean mDragPending = false;
    private VelocityTracker mVelocityTracker;
    private FloatingBallListActivity mAppListActivity;
    private RelativeLayout mParent;
    /**
     * Specs of the form "package,userId"; a "none" entry is skipped when views are built.
     */
    private ArrayList mShowedAppSpecs = new ArrayList();
    private List mPendingSpecs = new ArrayList();
    private int mLeftOffset;
    private int mDragOffsetY;
    /**
     * Floating copy of the dragged item, added to mParent and moved by raw touch deltas.
     */
    View mDummyView;
    private ArrayList mRemovedSpecs = new ArrayList();
    private FloatingBallConfiguration mAppManager;
    private ScreenInfo mDisplay;
    private int mTouchSlop;
    private GridLayout mAppGrid;
    /**
     * True when the scroll view was at page 0 at the last down; only a gesture that began past an
     * edge triggers the snap on release.
     */
    private boolean mWasScrollIdle = true;
    /**
     * Set by onLongPressReady and consumed by one reorder; any move larger than the slop clears
     * it.
     */
    private boolean mDragReady = false;
    /**
     * Grid child being dragged; it is hidden while the dummy stands in for it.
     */
    View mDraggingView;
    /**
     * Down point lies in the function area; a reorder requires it.
     */
    private boolean mDownInBounds;
    /**
     * Same test, which also gates forwarding to the scroll view and dummy creation; cleared on
     * touch end.
     */
    private boolean mInFuncArea;
    HorizontalScrollView mScrollView;
    ValueAnimator mShowAnimator;
    ValueAnimator mHideAnimator;
    Context mContext;
    /**
     * Horizontal step per grid item in pixels, used to map an x position to a child index and to
     * size the scroll range.
     */
    private int mItemSlot;
    /**
     * Delay before handler message 1 is delivered. cancelPendingLongPress removes that message on
     * movement past slop, on up and on cancel.
     */
    private long mLongPressDelay = 200L;
    private TextView mTitleView;
    private float mDownY;
    private float mDownX;
    static String TAG = "AppAdjustFrameLayout";
    /**
     * Receives the delayed long-press message 1, the drag-settle message 2 and the add-spec
     * message 10002 posted in this class.
     */
    private Handler mHandler = new AdjustHandler(this);

    public AppAdjustFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.app_adjust_layout, this, true);
        this.mTitleView = (TextView) findViewById(R.id.infodescription);
        this.mContext = context;
        this.mDisplay = ScreenInfo.getInstance(this.mContext);
        this.mShowAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.mHideAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.mAppGrid = (GridLayout) this.findViewById(R.id.app_lineart);
        // The grid's direct parent must be the HorizontalScrollView, or this cast throws.
        this.mScrollView = (HorizontalScrollView) this.mAppGrid.getParent();
        this.loadDimensions();
        this.mAppManager = FloatingBallConfiguration.getInstance(this.mContext);
        this.mShowedAppSpecs.clear();
        // Loads the saved specs, filtered by FloatingBallUtils, before any view is built.
        this.mShowedAppSpecs.addAll(FloatingBallUtils.filterNotAvailableSkins(this.mContext, this.mAppManager));
        this.rebuildAppViews();
        // This title shows the list size minus one out of 9, while updateAppCount later shows the
        // number of distinct grid tags.
        this.mTitleView.setText(this.getResources().getText(R.string.app_shortcut) + "(" + String.valueOf(this.mShowedAppSpecs.size() - 1) + "/" + String.valueOf(9) + ")");
        this.setupLayoutTransition();
    }

    /**
     * Inflates nothing, so the fields the touch code reads stay null.
     */
    public AppAdjustFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (ev.getActionMasked() == 0) {
            this.mDownX = x;
            this.mDownY = y;
            this.mWasScrollIdle = this.getScrollPage() == 0;
        }

        // ACTION_MOVE (2) past the slop on either axis cancels the long press, even when a child
        // handles the event.
        if (ev.getActionMasked() == 2 && (Math.abs(x - this.mDownX) > (float) this.mTouchSlop || Math.abs(y - this.mDownY) > (float) this.mTouchSlop)) {
            this.cancelPendingLongPress();
        }

        // On ACTION_UP (1) or ACTION_CANCEL (3), a gesture that began past an edge snaps back.
        // Page 1 goes to the start, and page 2 goes to a position derived from the current scroll:
        // scrollX 800, width 1080, slot 200 and 9 apps give 800*2 + 1080 - 1800 = 880.
        if (ev.getActionMasked() == 1 || ev.getActionMasked() == 3) {
            if (this.getScrollPage() == 1 && !this.mWasScrollIdle) {
                this.mScrollView.smoothScrollTo(0, 0);
            } else if (this.getScrollPage() == 2 && !this.mWasScrollIdle) {
                this.mScrollView.smoothScrollTo(this.mScrollView.getScrollX() * 2 + this.mDisplay.getOrientedWidth() - this.mItemSlot * this.mAppManager.getAppOrderCount(), 0);
            }

            this.cancelPendingLongPress();
            this.mWasScrollIdle = true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Counts grid children, including a hidden dragged item.
     */
    public int getAppCount() {
        return this.mAppGrid.getChildCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case 0:
                // Recomputed on each down because the scroll view may have moved on screen.
                this.updateFuncAreaRect();
                this.mDownInBounds = this.isInFuncArea(x, y);
                // mDownX and mDownY equal x and y here, since dispatchTouchEvent stored them for
                // this same down.
                this.mInFuncArea = this.isInFuncArea(this.mDownX, this.mDownY);
                // Message 1 fires after mLongPressDelay unless a move past the slop, an up or a
                // cancel removes it first.
                this.mHandler.sendEmptyMessageDelayed(1, this.mLongPressDelay);
                // The down also reaches the scroll view, so it can scroll if no drag starts.
                this.forwardTouchEvent(ev);
                break;
            case 1:
            case 3:
                this.cancelPendingLongPress();
                this.endTouch(ev);
                break;
            case 2:
                if (Math.abs(x - this.mDownX) > (float) this.mTouchSlop || Math.abs(y - this.mDownY) > (float) this.mTouchSlop) {
                    this.cancelPendingLongPress();
                    if (this.mDraggingView != null) {
                        return true;
                    }
                }
                break;
        }

        // onDragMove measures its deltas from this last raw position.
        this.mLastRawX = x;
        this.mLastRawY = y;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        this.ensureVelocityTracker();
        this.mVelocityTracker.addMovement(ev);
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves within the slop change nothing, so a steady finger keeps the long press
                // pending.
                if (Math.abs(x - this.mDownX) <= (float) this.mTouchSlop && Math.abs(y - this.mDownY) <= (float) this.mTouchSlop) {
                    break;
                }

                this.cancelPendingLongPress();
                // Without a dragged item, the move scrolls the list instead.
                if (this.mDraggingView == null) {
                    this.forwardTouchEvent(ev);
                    break;
                }

                if (!this.mDragPending) {
                    this.mDragPending = true;
                    // SnapScrollRunnable is posted 150 ms later with the current point.
                    this.mHandler.postDelayed(new SnapScrollRunnable(this, x, y), 150L);
                }

                this.onDragMove(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.cancelPendingLongPress();
                this.endTouch(ev);
                break;
            // ACTION_UP falls through to the empty down/default case.
            case 1:
                this.cancelPendingLongPress();
                this.endTouch(ev);
            case 0:
            default:
                break;
        }

        this.mLastRawX = x;
        this.mLastRawY = y;
        return true;
    }

    public void setAppListActivity(FloatingBallListActivity activity) {
        this.mAppListActivity = activity;
    }

    /**
     * Keeps the caller's list by reference, rebuilds the grid and saves the resulting order.
     */
    public void setShowedAppSpecs(ArrayList showedAppSpecs) {
        FloatingBallLog.debug(TAG, "setShowedAppSpecs,showedAppSpecs:" + showedAppSpecs);
        this.mShowedAppSpecs = showedAppSpecs;
        this.rebuildAppViews();
        this.updateAppCount();
    }

    public void setViewParent(RelativeLayout parent) {
        this.mParent = parent;
    }

    /**
     * spec must be "package,userId" with a numeric user, or the split or Integer.valueOf throws.
     * The view is tagged with the full spec, and findViewWithTag, updateAppCount and the delete
     * listener rely on that tag.
     */
    private View createAppView(String spec) {
        String pkgName = spec.split(",")[0];
        int userId = Integer.valueOf(spec.split(",")[1]);
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(this.mContext).inflate(R.layout.app_drag_item, (ViewGroup) null);
        v.setLayoutParams(new ViewGroup.LayoutParams(this.mItemWidth, this.mItemHeight));
        ImageView icon = (ImageView) v.findViewById(R.id.title_txt);
        icon.setImageBitmap(ApplicationHelper.getAppIcon(this.mContext, pkgName, userId));
        TextView title = (TextView) v.findViewById(R.id.btn);
        title.setText(ApplicationHelper.getAppLabel(this.mContext, pkgName, userId));
        v.setTag(spec);
        ImageView deleteIcon = (ImageView) v.findViewById(R.id.btn_close);
        deleteIcon.setOnClickListener(new DeleteClickListener(this, spec));
        return v;
    }

    /**
     * Hands the spec to mHandler as message 10002 on its queue instead of adding it synchronously.
     */
    final void postAddSpec(String spec) {
        Message msg = this.mHandler.obtainMessage(10002, spec);
        this.mHandler.sendMessage(msg);
    }

    private void loadDimensions() {
        Resources res = this.getResources();
        // mItemSlot and mItemWidth come from the same dimension, so the index math in
        // findAppViewAt matches the item width.
        this.mItemSlot = res.getDimensionPixelOffset(R.dimen.item_width_land);
        this.mItemWidth = res.getDimensionPixelOffset(R.dimen.item_width_land);
        this.mItemHeight = res.getDimensionPixelOffset(R.dimen.item_height);
        this.mGapSize = res.getDimensionPixelSize(R.dimen.rec_padding);
        this.mIconSpacing = res.getDimensionPixelSize(R.dimen.small_padding);
        ViewConfiguration conf = ViewConfiguration.get(this.mContext);
        this.mTouchSlop = conf.getScaledTouchSlop();
        this.mLeftOffset = res.getDimensionPixelSize(R.dimen.app_start_x);
        this.mDragOffsetY = res.getDimensionPixelSize(R.dimen.drag_offset_y);
    }

    /**
     * Spans the full oriented display width and the scroll view's on-screen height, so x is not
     * limited to the scroll view's own bounds.
     */
    private void updateFuncAreaRect() {
        int[] location = new int[2];
        this.mScrollView.getLocationOnScreen(location);
        int y = location[1];
        this.mFuncAreaRect.set(0.0F, (float) y, (float) this.mDisplay.getOrientedWidth(), (float) (y + this.mScrollView.getHeight()));
    }

    /**
     * finishDrag runs first, while the drag state is still set. The pending settle and long-press
     * messages are then dropped, and the tracker is returned to the pool.
     */
    private void endTouch(MotionEvent ev) {
        this.finishDrag();
        this.mInFuncArea = false;
        if (this.mHandler.hasMessages(2)) {
            this.mHandler.removeMessages(2);
        }

        this.forwardTouchEvent(ev);
        this.cancelPendingLongPress();
        this.recycleVelocityTracker();
    }

    /**
     * Moves the dummy by the delta since the last event on every call, but reorders only after a
     * settle. A jump larger than the slop clears readiness and message 2, while a still finger
     * queues message 2 after 150 ms; the next call with mDragReady set does at most one move.
     */
    private void onDragMove(float newX, float newY) {
        boolean inFuncArea = this.isInFuncArea(newX, newY);
        int dx = (int) (newX - this.mLastRawX);
        int dy = (int) (newY - this.mLastRawY);
        this.moveDummyView(dx, dy);
        if (Math.abs(dx) > this.mTouchSlop || Math.abs(dy) > this.mTouchSlop) {
            this.mDragReady = false;
            if (this.mHandler.hasMessages(2)) {
                this.mHandler.removeMessages(2);
            }
        }

        if (this.mDraggingView == null) {
            return;
        }

        // No reorder while the grid's layout animation runs, so a child is not moved
        // mid-animation.
        if (this.mAppGrid.getLayoutTransition().isRunning()) {
            return;
        }

        this.mVelocityTracker.computeCurrentVelocity(1000);
        this.mVelocityTracker.getXVelocity();
        this.mVelocityTracker.getYVelocity();
        // Readiness is consumed below, so each settle yields one reorder.
        if (!this.mDragReady) {
            if (!this.mHandler.hasMessages(2)) {
                this.mHandler.sendEmptyMessageDelayed(2, 150L);
            }

            return;
        }

        this.mDragReady = false;
        // Both the current point and the original down must lie in the function area.
        if (!inFuncArea || !this.mDownInBounds) {
            return;
        }

        // A point past the last child gives null, and indexOfChild(null) returns -1, which addView
        // treats as appending at the end.
        View v = this.findAppViewAt(newX, newY);
        int childIndex = this.mAppGrid.indexOfChild(this.mDraggingView);
        int targetIndex = this.mAppGrid.indexOfChild(v);
        if (childIndex != targetIndex) {
            this.mAppGrid.removeView(this.mDraggingView);
            this.mAppGrid.addView(this.mDraggingView, targetIndex);
        }
    }

    /**
     * Builds the band lazily if it has not been measured yet.
     */
    private boolean isInFuncArea(float x, float y) {
        if (this.mFuncAreaRect.isEmpty()) {
            this.updateFuncAreaRect();
        }

        return this.mFuncAreaRect.contains(x, y);
    }

    /**
     * Duration 250 ms. The change-appearing, appearing and disappearing animators (0, 2, 3) are
     * cleared, leaving only change-disappearing (1), started with no delay, to slide items when
     * the dragged view is removed.
     */
    private void setupLayoutTransition() {
        LayoutTransition trans = new LayoutTransition();
        trans.setDuration(250L);
        trans.setStartDelay(1, 0L);
        trans.setAnimator(0, null);
        trans.setAnimator(3, null);
        trans.setAnimator(2, null);
        this.mAppGrid.setLayoutTransition(trans);
    }

    /**
     * Hides, then detaches the copy; mDummyView keeps the detached reference.
     */
    private void removeDummyView() {
        if (this.mDummyView != null) {
            this.mDummyView.setVisibility(8);
            this.mParent.removeView(this.mDummyView);
        }
    }

    /**
     * Returns 0 when the scroll sits at the start, ends exactly at end, or lies strictly inside
     * the range. Past an edge it returns 2 if the midpoint of end and the scroll start exceeds
     * half the width, else 1. With width 1080, slot 200 and 9 apps, end is 1799: scrollX 300
     * returns 0, while scrollX 800 reaches 1880 with mid 1299 > 540 and returns 2.
     */
    private int getScrollPage() {
        int from = this.mScrollView.getScrollX();
        int to = this.mScrollView.getScrollX() + this.mDisplay.getOrientedWidth();
        int end = this.mItemSlot * this.mAppManager.getAppOrderCount() - 1;
        int mid = (end + from) / 2;
        return from != 0 && to != end && (from <= 0 || to >= end) ? (mid > this.mDisplay.getOrientedWidth() / 2 ? 2 : 1) : 0;
    }

    /**
     * Ignored while the list is past an edge. The view under the down point becomes mDraggingView
     * and is made INVISIBLE, so its slot stays in the grid, and a floating copy is created.
     */
    final void handleLongPress() {
        if (this.getScrollPage() != 0) {
            return;
        }
        if (this.mInFuncArea) {
            FloatingBallLog.info(TAG, "handleLongPress >> In func area.");
            View view = this.findAppViewAt(this.mDownX, this.mDownY);
            if (view != null) {
                this.mDraggingView = view;
            }
        } else {
            FloatingBallLog.info(TAG, "handleLongPress >> In other area.");
        }

        if (this.mDraggingView != null) {
            this.mDraggingView.setVisibility(4);
            this.setupDummyView(this.mDraggingView);
            String spec = (String) this.mDraggingView.getTag();
            FloatingBallLog.info(TAG, "handleLongPress >> mDraggingView's spec = " + spec);
        }
    }

    /**
     * With one child or fewer, only the toast is shown. Otherwise removal goes to the activity by
     * spec, and only when a grid view carries that tag.
     */
    final void requestRemoveApp(String spec) {

        if (this.mAppGrid.getChildCount() <= 1) {
            this.showMaxAppToast();
        } else {
            View v = this.mAppGrid.findViewWithTag(spec);
            if (v == null) {
                return;
            }

            this.mAppListActivity.removeAppSpec(spec);
        }
    }

    private void showMaxAppToast() {
        Toast.makeText(this.mContext, R.string.v5_app_entrance_max, Toast.LENGTH_SHORT).show();
    }

    /**
     * The copy is placed over the original using its screen location. In RTL, x is shifted by
     * width minus slot: location 300, width 1080 and slot 200 give -580. Z of 200 draws it above
     * mParent's other children, and it fades to 0.7 alpha over 130 ms.
     */
    private View createDummyView(View view) {
        View v = this.createAppView((String) view.getTag());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        v.animate().alpha(0.7F).setDuration(130L).start();
        if (VersionUtils.isRtlLanguage(this.mContext)) {
            v.setTranslationX((float) (location[0] - this.mDisplay.getOrientedWidth() + this.mItemSlot));
        } else {
            v.setTranslationX((float) location[0]);
        }

        v.setTranslationY((float) (location[1] - this.mDragOffsetY / 2));
        v.setTranslationZ(200.0F);
        this.mParent.addView(v);
        return v;
    }

    /**
     * Acts only for downs in the function area. Any previous copy is removed first, then the new
     * one scales to 1.17 over 130 ms through IconScaleListener.
     */
    private void setupDummyView(View view) {
        if (!this.mInFuncArea) {
            return;
        }
        this.removeDummyView();
        this.mDummyView = this.createDummyView(view);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0F, 1.17F});
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0F, 1.17F});
        ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{scaleX, scaleY});
        anim.setDuration(130L);
        anim.addUpdateListener(new IconScaleListener(this));
        anim.start();
    }

    View findAppViewAt(float x, float y) {
        if (this.isInFuncArea(x, y)) {
            int scrollX = this.mScrollView.getScrollX();
            // Example: scrollX 0, mLeftOffset 50 and slot 200 map x 450 to (450 - 50) / 200 =
            // child 2.
            int pos = (int) (scrollX + x - this.mLeftOffset) / this.mItemSlot;
            View target = this.mAppGrid.getChildAt(pos);
            return target;
        } else {
            return null;
        }
    }

    /**
     * Marks the drag as settled and replays the last point, so a reorder can happen without a new
     * move event.
     */
    final void onLongPressReady() {
        this.mDragReady = true;
        this.onDragMove(this.mLastRawX, this.mLastRawY);
    }

    private void cancelPendingLongPress() {
        if (this.mHandler.hasMessages(1)) {
            this.mHandler.removeMessages(1);
        }

    }

    /**
     * Obtained lazily on the first onTouchEvent and recycled in endTouch, so each gesture starts
     * with a fresh tracker.
     */
    private void ensureVelocityTracker() {
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }

    }

    private void recycleVelocityTracker() {
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }

    }

    /**
     * Appends without the nine-item limit of rebuildAppViews, then saves the new order.
     */
    public void addAppView(String spec) {
        FloatingBallLog.debug(TAG, "addView--spec:" + spec + ", mShowedAppSpecs:" + this.mShowedAppSpecs);
        View product = this.createAppView(spec);
        this.mAppGrid.addView(product);
        this.updateAppCount();
    }

    public void removeAppView(String spec) {
        View view = this.mAppGrid.findViewWithTag(spec);
        this.mAppGrid.removeView(view);
        this.updateAppCount();
    }

    /**
     * Clears and refills the grid in list order, skipping forbidden packages and "none" entries.
     * It stops once the grid holds more than 8 children, so at most 9 views are built.
     */
    private void rebuildAppViews() {
        this.mAppGrid.removeAllViews();

        for (int i = 0; i < this.mShowedAppSpecs.size(); ++i) {
            String packageName = FloatingBallUtils.getPackageFromEntry((String) this.mShowedAppSpecs.get(i));
            if (CustomManager.getInstance(mContext).isForbidden(packageName)) {
                FloatingBallLog.debug(TAG, "addViewtoAppAdjustArea--forbidApp pkgName:" + packageName);
                continue;
            }

            if (!((String) this.mShowedAppSpecs.get(i)).equals("none")) {
                if (this.mAppGrid.getChildCount() > 8) {
                    return;
                }

                View product = this.createAppView((String) this.mShowedAppSpecs.get(i));
                this.mAppGrid.addView(product);
            }
        }

    }

    /**
     * Collects the grid's tags in child order and drops duplicates, then shows the count out of 9
     * and saves that order. This is the only place in this class where the order is saved.
     */
    private void updateAppCount() {
        List idList = new ArrayList();

        for (int i = 0; i < this.mAppGrid.getChildCount(); ++i) {
            View view = this.mAppGrid.getChildAt(i);
            String itemName = (String) view.getTag();
            if (!idList.contains(itemName)) {
                idList.add(itemName);
            }
        }

        FloatingBallLog.info(TAG, "showedAppSpecs = " + idList);
        int counts = idList.size();
        this.mTitleView.setText(this.getResources().getText(R.string.app_shortcut) + "(" + String.valueOf(counts) + "/" + String.valueOf(9) + ")");
        FloatingBallConfiguration.getInstance(this.mContext).saveAppOrder(idList);
    }

    /**
     * Adds raw deltas to the copy's translation so it follows the finger.
     */
    private void moveDummyView(int dx, int dy) {
        if (this.mDummyView == null) {
            return;
        }

        this.mDummyView.setTranslationX(this.mDummyView.getTranslationX() + (float) dx);
        this.mDummyView.setTranslationY(this.mDummyView.getTranslationY() + (float) dy);
    }

    /**
     * The scroll view receives only events from gestures that began in the function area.
     */
    private void forwardTouchEvent(MotionEvent event) {
        if (this.mInFuncArea) {
            this.mScrollView.onTouchEvent(event);
        }

    }

    /**
     * If the dragged view has left the grid, it is restored at once. Otherwise the copy animates
     * onto the view's new position, and LayoutRefreshRunnable runs afterwards through
     * ChainedRunnable.
     */
    private void finishDrag() {
        if (this.mDraggingView == null || this.mDummyView == null) {
            return;
        }

        int[] pos = new int[2];
        this.mDraggingView.getLocationOnScreen(pos);
        if (this.mAppGrid.indexOfChild(this.mDraggingView) == -1) {
            this.restoreDraggingView();
        } else {
            this.animateViewTo(this.mDummyView, this.mDraggingView, false, new LayoutRefreshRunnable(this));
        }
    }

    /**
     * Shows the original again, drops the copy and saves the order the grid now has.
     */
    final void restoreDraggingView() {
        if (this.mDraggingView != null) {
            this.mDraggingView.setVisibility(0);
        }

        this.mDraggingView = null;
        this.removeDummyView();
        this.updateAppCount();
    }

    /**
     * Shrinks the copy from 1.17 back to 1 through ScaleUpdateListener. It also moves the copy to
     * the target's screen position, with the same RTL shift and vertical offset as
     * createDummyView, and restores full alpha before the chained endAction.
     */
    private void animateViewTo(View dummy, View target, boolean fadeOutDummy, Runnable endAction) {
        int[] pos = new int[2];
        target.getLocationOnScreen(pos);
        int[] ownPos = new int[2];
        dummy.getLocationOnScreen(ownPos);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.17F, 1.0F});
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.17F, 1.0F});
        ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{scaleX, scaleY});
        anim.setDuration(130L);
        anim.addUpdateListener(new ScaleUpdateListener(this, dummy));
        anim.start();

        int targetX = pos[0];
        if (VersionUtils.isRtlLanguage(this.mContext)) {
            targetX = pos[0] - this.mDisplay.getOrientedWidth() + this.mItemSlot;
        }
        dummy.animate().translationX((float) targetX).translationY((float) (pos[1] - this.mDragOffsetY / 2)).alpha(1.0F).withEndAction(new ChainedRunnable(this, endAction)).setDuration(130L).start();
    }

}
