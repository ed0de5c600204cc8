/*
 * Abstract settings Activity base that lets the user long-press a cell in a three-column grid
 * (funcGrid), drag a floating snapshot (dragImage) to reorder it, and fly items from a
 * RecyclerView into the next free slot. Every touch goes through dispatchTouchEvent into
 * onTouchEvent: a down posts handler message 1, which starts the drag after 200 ms unless the
 * finger has moved past touch slop first. While dragging, the snapshot follows the finger, and
 * handler message 2 swaps the cell under the finger once the finger has paused for 150 ms. Up or
 * cancel snaps the snapshot back to the dragged cell's slot and clears the state. funcGrid,
 * dummyGrid, mParent, dragImage, recyclerView and cellHeight are read but never assigned here, so
 * they must be set before touches or animations reach them.
 */
package com.vivo.floatingball.settings.customization.base;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.R;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.VersionUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFuncActivity extends Activity {
    private static String logTag = "BaseFuncActivity";
    protected Context context = null;
    protected ImageView dragImage;
    protected View draggingView;  //正在拖动的组件

    protected int columnCount; //列数
    protected int rowCount;   //行数
    protected int itemCount; //总data数
    private ScreenInfo layoutConfig;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    protected LinearLayout mParent;

    /**
     * Set only by onLongPressTimeout (message 2) and consumed by the next handleDragMove, so each
     * timer expiry allows at most one reorder.
     */
    private boolean longPressPending = false;
    private int touchSlop; //触摸滑动阈值
    /**
     * Position of the last ACTION_DOWN in the coordinates the activity receives; move events
     * measure slop from here, and handleLongPress picks the cell at this point.
     */
    protected float downX, downY;
    /**
     * Row height of funcGrid used as a divisor in getGridChildAt, so it must be nonzero before a
     * touch lands inside the function area.
     */
    protected int cellHeight; //功能区一行的高度
    private float lastTouchX, lastTouchY;  // 记录上一次触摸点
    protected VelocityTracker velocityTracker;
    /**
     * Left and right are offset by mParent's screen x, but top and bottom are raw screen y;
     * getGridChildAt subtracts the status bar height to make up for this.
     */
    private RectF funcAreaBounds = new RectF(); // 功能区域的位置与大小
    protected GridLayout funcGrid; // 已有的功能区域
    protected GridLayout dummyGrid; //占位用区域
    /**
     * Maps a dragged view to the placeholder that fadeOutDummyView fades out and removes; it is a
     * raw HashMap, so a null key is allowed.
     */
    private Map dummyViewMap = new HashMap();  //原控件拖动区域与其对应的占位控件的映射
    /**
     * Resource ids looked up by name among the framework anim resources in onCreate; getIdentifier
     * yields 0 when a name is not found.
     */
    private int closeEnterAnim;
    private int closeExitAnim;
    protected BbkTitleView titleView;//悬浮球设置子标题
    /**
     * Message codes: 1 long press, 2 swap timer, 10000 delayed update, 10002 item click. Set to
     * null in onDestroy.
     */
    public Handler mHandler;
    /**
     * Time of the last accepted click on the elapsedRealtime clock; it starts at 0, so the first
     * click passes once uptime exceeds 500 ms.
     */
    private long lastClickTime = 0;
    /**
     * Icon geometry read by drawableToBitmap and createFuncIconBitmap: vectors are drawn at
     * iconSize - 2 * iconPadding, and unselected icons are placed at iconOffset inside a
     * bitmapSize square.
     */
    protected int iconSize;
    protected int iconPadding;
    protected int iconOffset;
    protected int bitmapSize;
    protected int itemWidth, itemHeight;
    protected boolean isPortrait;
    protected FrameLayout contentLayout;
    protected int itemSpacing;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, so all posted messages run on that thread.
     */
    public BaseFuncActivity() {
        mHandler = new BaseFuncHandler(this);
    }

    /**
     * Fades the placeholder mapped to view over 200 ms, then RemoveViewRunnable detaches it from
     * mParent. The map entry is dropped at once, so a repeat call for the same view does nothing.
     */
    private void fadeOutDummyView(View view) {
        View toRemoveView = (View) dummyViewMap.get(view);
        if (toRemoveView != null) {
            toRemoveView.animate().alpha(0.0f).setDuration(200).setInterpolator(new LinearInterpolator()).withLayer().withEndAction(new RemoveViewRunnable(this, toRemoveView)).start();
            dummyViewMap.remove(view);
        }
    }

    /**
     * Undoes handleLongPress: it shows the hidden cell again, forgets it and detaches the
     * snapshot, then calls onDragCleanup last so subclasses see the grid in its final state.
     */
    void clearDraggingViewAndDummyView() {
        FloatingBallLog.info(logTag, "clearDraggingViewAndDummyView");
        if (draggingView != null) {
            FloatingBallLog.info(logTag, "mDraggingView != null   mDraggingView.getTranslationX() "
                    + draggingView.getTranslationX() + " mDraggingView.getTranslationY()" + draggingView.getTranslationY());
            draggingView.setVisibility(View.VISIBLE);
        }
        draggingView = null;
        removeDragImage();
        onDragCleanup();
    }

    /**
     * Example: funcGrid at screen (100, 600) sized 900x400, with mParent at x 40, gives bounds
     * (60, 600, 960, 1000).
     */
    private void updateFuncAreaBounds() {
        int[] mFuncGridLocation = new int[2];
        funcGrid.getLocationOnScreen(mFuncGridLocation);
        int[] mParentLocation = new int[2];
        mParent.getLocationOnScreen(mParentLocation);
        funcAreaBounds.set(mFuncGridLocation[0] - mParentLocation[0], mFuncGridLocation[1], mFuncGridLocation[0] + funcGrid.getWidth() - mParentLocation[0], mFuncGridLocation[1] + funcGrid.getHeight());
        FloatingBallLog.info(logTag, "mFuncAreaBounds = " + funcAreaBounds);
    }

    /**
     * Runs from message 1, 200 ms after a down that did not move past touch slop. If the down
     * point is not over a cell, draggingView keeps its previous value, which is null after any
     * completed drag.
     */
    void handleLongPress() {
        FloatingBallLog.info(logTag, "handleLongPress >> In func area.");
        View item = getGridChildAt(downX, downY);
        if (item != null) {
            draggingView = item; //正在被拖动的组件
        }
        if (draggingView != null) {
            // Hides the real cell so only the snapshot appears to move;
            // clearDraggingViewAndDummyView makes it visible again.
            draggingView.setVisibility(View.INVISIBLE);
            // 执行拖拽操作
            startDragging(draggingView);
            // The tag is cast to String, so a cell tagged with any other type throws
            // ClassCastException here.
            String mSpec = (String) draggingView.getTag();
            FloatingBallLog.info(logTag, "handleLongPress >> mDraggingView's spec = " + mSpec);
        }
    }

    /**
     * Fired by message 2, which is posted 150 ms after a drag move. It replays the last known
     * touch point so the swap happens even if the finger has stopped sending move events.
     */
    void onLongPressTimeout() {
        longPressPending = true;
        handleDragMove(lastTouchX, lastTouchY);
    }

    private void cancelLongPressTimer() {
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing unless a drag is active. If the dragged cell is still in funcGrid, the snapshot
     * animates onto its current slot and is cleared when the animation ends; otherwise the state
     * is cleared at once.
     */
    protected void finishDragAnimation() {
        if (draggingView != null && dragImage != null) {
            int[] location = new int[2];
            draggingView.getLocationOnScreen(location);
            // 动画结束后清理状态或移除dragImage等操作
            if (funcGrid.indexOfChild(draggingView) != -1) {
                animateViewToPosition(dragImage, draggingView, false, new ClearDraggingRunnable(this));
            } else {
                clearDraggingViewAndDummyView();
            }
        }
    }

    protected void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Detaches the shared snapshot ImageView from mParent so that startDragging and
     * animateItemToGrid can add it again.
     */
    protected void removeDragImage() {
        if (dragImage != null) {
            dragImage.setVisibility(View.GONE);
            mParent.removeView(dragImage);
        }
    }

    /**
     * One LayoutTransition shared by both grids. Appearing and disappearing animators are null, so
     * added or removed views pop in and out instantly while their siblings slide over 250 ms.
     * handleDragMove calls funcGrid.getLayoutTransition(), so this must run before the first drag
     * move.
     */
    protected void setupLayoutTransitions() {
        LayoutTransition grid_layoutTransition = new LayoutTransition();
        grid_layoutTransition.setDuration(250);
        // 删除时，后面的view向前移动的动画延时
        grid_layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        // Null animators make the remove-then-add reorder in handleDragMove look like the dragged
        // cell jumps while the others shift.
        grid_layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        grid_layoutTransition.setAnimator(LayoutTransition.APPEARING, null);

        funcGrid.setLayoutTransition(grid_layoutTransition);
        dummyGrid.setLayoutTransition(grid_layoutTransition);
    }


    /**
     * Third step of onResume, after refreshView and loadData.
     */
    protected abstract void setupRecyclerView();

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isPortrait = getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used for inflation, resources and touch slop throughout the class.
        context = getBaseContext();
        layoutConfig = ScreenInfo.getInstance(context);
        closeEnterAnim = this.getResources().getIdentifier("activity_close_enter", "anim", "android");
        closeExitAnim = this.getResources().getIdentifier("activity_close_exit", "anim", "android");
        // Used twice: against the distance from the down point to cancel the long press, and
        // against each per-event delta in handleDragMove to cancel a pending swap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        isPortrait = getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending long-press, swap, delayed-update and click messages so none of them
            // reaches the activity after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume in the order refreshView, loadData, setupRecyclerView, so
        // subclasses can rely on the data being loaded before the recycler is set up.
        refreshView();
        loadData();
        setupRecyclerView();
    }

    protected abstract void loadData();

    /**
     * Hook for message 10000; it does nothing unless a subclass overrides it.
     */
    protected void onDelayedUpdate() {
    }

    protected abstract void refreshView();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event); // 添加触摸事件到VelocityTracker
        float currentX = event.getX();
        float currentY = event.getY();

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Bounds are recomputed on each down so that layout changes since the last gesture
                // are picked up.
                updateFuncAreaBounds();
                //非长按时的按下操作
                downX = currentX;
                downY = currentY;
                // 延迟检查长按
                mHandler.sendEmptyMessageDelayed(1, 200);
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理滑动逻辑
                if (Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop) {
                    //滑动距离超过touchSlop时取消长按检测
                    cancelLongPressTimer();
                    // The drag moves only after handleLongPress has set draggingView; before that,
                    // movement just cancels the long-press timer.
                    if (draggingView != null) {
                        handleDragMove(currentX, currentY);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(event);
                break;
        }
        // Saved after handling so the next handleDragMove delta is measured from this event.
        lastTouchX = currentX;
        lastTouchY = currentY;
        return true;
    }

    /**
     * Computes the bounds lazily if no down has happened yet, which is when the rect is still
     * empty.
     */
    private boolean isInFuncArea(float x, float y) {
        if (funcAreaBounds.isEmpty()) {
            updateFuncAreaBounds();
        }
        return funcAreaBounds.contains(x, y);
    }


    /**
     * Moves the snapshot by the truncated delta since the last event, so moving from 100.7 to
     * 103.2 shifts it by 2 px. Each call without a pending flag schedules message 2 once; when it
     * fires, onLongPressTimeout sets the flag and calls back here to perform one swap. Any
     * single-event jump larger than touch slop cancels the pending swap, so a reorder only happens
     * after the finger has slowed or paused for 150 ms.
     */
    private void handleDragMove(float currentX, float currentY) {
        int dx = (int) (currentX - lastTouchX);
        int dy = (int) (currentY - lastTouchY);
        // 更新mDragImageView的位置
        moveDragImage(dx, dy);

        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            // 手指已经移动超过移动阈值，取消长按状态
            longPressPending = false;
            if (mHandler.hasMessages(2)) {
                mHandler.removeMessages(2);
            }
        }
        if (draggingView == null) {
            return;
        }
        //当交换动画未结束不交换
        boolean layoutTransitionRunning = funcGrid.getLayoutTransition().isRunning();
        if (layoutTransitionRunning) {
            return;
        }
        velocityTracker.computeCurrentVelocity(1000); // 单位：像素/秒
        float xVelocity = velocityTracker.getXVelocity();
        float yVelocity = velocityTracker.getYVelocity();

        if (!longPressPending) {
            if (!mHandler.hasMessages(2)) { //只检测一次长按时间
                mHandler.sendEmptyMessageDelayed(2, 150);
            }
            return;
        }
        longPressPending = false;
        // Returns null outside the function area or past the last cell, so index2 becomes -1
        // there.
        View mCurrentPositionView = getGridChildAt(currentX, currentY);
        // 获取当前触摸位置对应的Grid新位置
        int index1 = funcGrid.indexOfChild(draggingView);
        int index2 = funcGrid.indexOfChild(mCurrentPositionView);

        // Example: dragging index 1 over index 4 removes it, shifts cells 2 to 4 back by one, and
        // inserts it at 4. ViewGroup.addView treats -1 as appending at the end.
        if (index1 != index2) {
            funcGrid.removeView(draggingView);
            funcGrid.addView(draggingView, index2);
        }
    }

    /**
     * Builds a placeholder cell of itemWidth x itemHeight from base_func_item, with the label and
     * delete icon hidden; the flag chooses between the two card backgrounds.
     */
    protected View createDummyView(boolean isFuncCard) {
        RelativeLayout dummyItemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.base_func_item, null);
        int itemWidth = this.itemWidth;
        int itemHeight = this.itemHeight;

        ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);

        dummyItemView.setLayoutParams(itemLayoutParams);
        ImageView bgView = dummyItemView.findViewById(R.id.bgView);
        ReflectUtils.invokeMethod(bgView, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // 设置背景图片
        if (isFuncCard) {
            bgView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.card_add_none_func));
        } else {
            bgView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.card_add_area));
        }
        // 隐藏 TextView
        TextView textView = dummyItemView.findViewById(R.id.textView);
        textView.setVisibility(View.GONE);
        // 隐藏 ImageView（删除块）
        ImageView deleteImageView = dummyItemView.findViewById(R.id.imageView);
        deleteImageView.setVisibility(View.GONE);
        return dummyItemView;
    }

    /**
     * Fills dummyGrid only once, while it is empty, with itemCount placeholders, and hides those
     * already covered by funcGrid cells. Example: itemCount 9 and 4 cells gives visible
     * placeholders at 4 to 8. animateItemToGrid then uses the placeholder at funcGrid's child
     * count as the next target.
     */
    protected void fillDummyViews(int itemCount, boolean isNoneCard) {
        if (dummyGrid.getChildCount() != 0) {
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            FloatingBallLog.info("t", "i = " + i);
            View dummyItem = createDummyView(isNoneCard);
            dummyGrid.addView(dummyItem);
            if (i < funcGrid.getChildCount()) {
                dummyGrid.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 500 ms debounce. Example: last accepted click at 10000; a click at 10300 gives diff 300 and
     * is rejected without updating lastClickTime, so a click at 10600 is accepted.
     */
    protected boolean shouldAcceptClick() {
        long currentTime = SystemClock.elapsedRealtime();
        long diff = currentTime - lastClickTime;
        FloatingBallLog.info(logTag, "now + " + currentTime + "diff + " + diff);
        if (diff < 500) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * Requires a layout containing title_bar. The back button finishes the activity with the
     * framework close animations resolved in onCreate.
     */
    protected void initTitleBar() {
        titleView = findViewById(R.id.title_bar);
        titleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK, view -> {
            finish();
            overridePendingTransition(closeEnterAnim, closeExitAnim);
        });
        titleView.showLeftButton();
        titleView.setLeftButtonEnable(true);
        //ROM 12 及以上的标题栏样式
        if (VersionUtils.getRomVersion() >= 12.0f) {
            titleView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.pad_title_bar_height));
            titleView.showDivider(false);
        }
    }

    /**
     * Runs for both up and cancel. It cancels the long-press and swap timers and recycles the
     * tracker; the next down gets a new one through ensureVelocityTracker.
     */
    private void endDrag(MotionEvent event) {
        //主要是onTouchEvent用
        finishDragAnimation();
        fadeOutDummyView(draggingView);
        if (mHandler.hasMessages(2)) {
            mHandler.removeMessages(2);
        }
        cancelLongPressTimer();
        recycleVelocityTracker();
    }

    /**
     * Translations accumulate, so the snapshot keeps the offset startDragging gave it plus every
     * later delta.
     */
    private void moveDragImage(int dx, int dy) {
        if (dragImage == null) {
            return;
        }
        dragImage.setTranslationX(dragImage.getTranslationX() + dx);
        dragImage.setTranslationY(dragImage.getTranslationY() + dy);
    }

    protected void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Three fixed columns. Example: bounds left 60 and top 600, grid width 900 (column 300),
     * status bar 80, cellHeight 200; a touch at (700, 1000) gives column 640/300 = 2, row 320/200
     * = 1, and position 5. Integer division truncates toward zero, so a small negative row offset
     * still maps to row 0.
     */
    private View getGridChildAt(float x, float y) {
        if (isInFuncArea(x, y)) {
            // 功能区按固定3列计算
            int columnRowX = (int) (x - funcAreaBounds.left) / (funcGrid.getWidth() / 3);
            int columnRowY = (int) (y - funcAreaBounds.top - layoutConfig.getStatusBarHeight()) / cellHeight;
            int position = columnRowY * 3 + columnRowX;

            // 确保索引有效，避免抛出异常
            if (position >= 0 && position < funcGrid.getChildCount()) {
                return funcGrid.getChildAt(position);
            }
        }
        return null; // 如果索引无效，返回null
    }

    /**
     * Snapshots the cell, adds dragImage to mParent, fades it to 0.7 alpha and scales it to 1.17
     * over 130 ms. X is relative to mParent, and Y is measured from the recycler's bottom edge,
     * the same scheme animateViewToPosition uses to return. If no snapshot can be captured,
     * nothing is shown, but the cell stays hidden by handleLongPress.
     */
    protected void startDragging(View draggingItem) {
        removeDragImage();
        Bitmap dragImageBuffer = captureViewBitmap(draggingItem);
        if (dragImageBuffer == null) {
            return;
        }
        dragImage.setImageBitmap(dragImageBuffer);
        int[] floatLocation = new int[2];
        draggingItem.getLocationOnScreen(floatLocation);

        int[] mParentLocation = new int[2];
        mParent.getLocationOnScreen(mParentLocation);

        int[] recentPreLocation = new int[2];
        recyclerView.getLocationOnScreen(recentPreLocation);

        // 将mDragImageView添加到窗口
        // 添加dragImageView到mParentLinearLayout
        mParent.addView(dragImage);
        dragImage.animate().alpha(0.7f).setDuration(130).start();

        // 使用平移来设置位置
        dragImage.setTranslationX( floatLocation[0] - mParentLocation[0]);
        dragImage.setTranslationY(floatLocation[1] - recentPreLocation[1] - recyclerView.getHeight());
        dragImage.setTranslationZ(200);
        dragImage.setVisibility(View.VISIBLE);

        // 更新dragImageView的大小等于图片的大小
        ViewGroup.LayoutParams params = dragImage.getLayoutParams();
        // Sizes the snapshot view to the captured bitmap by changing the existing layout params in
        // place.
        params.width = dragImageBuffer.getWidth();
        params.height = dragImageBuffer.getHeight();

        // 动画放大
        ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 1f, 1.17f), PropertyValuesHolder.ofFloat("scaleY", 1f, 1.17f));
        scaleAnimator.setDuration(130);
        scaleAnimator.addUpdateListener(new DragImageScaleListener(this));
        scaleAnimator.start();
    }

    /**
     * Called after a drag is cleared and after animateItemToGrid's fly-in finishes.
     */
    protected abstract void onDragCleanup();

    protected abstract void onItemClick(String spec);

    /**
     * Debounced through shouldAcceptClick, then posted as message 10002 so onItemClick runs on a
     * later pass of the handler's looper instead of inside the caller.
     */
    protected void postItemClick(String spec) {
        if (!shouldAcceptClick()) {
            FloatingBallLog.debug(logTag, "You Click too fastly");
            return;
        }
        Message msg = mHandler.obtainMessage(10002, spec);
        mHandler.sendMessage(msg);
    }

    /**
     * A BitmapDrawable returns its own bitmap, not a copy. A VectorDrawable is rendered to a
     * square of iconSize - 2 * iconPadding; for example, 120 and 12 give 96x96. Any other drawable
     * type throws IllegalArgumentException.
     */
    protected Bitmap drawableToBitmap(Context context, int resId) {
        // 使用ContextCompat.getDrawable获取Drawable
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            // 如果已经是BitmapDrawable，直接获取Bitmap
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else if (drawable instanceof VectorDrawable

                ) {
            // 如果是VectorDrawable，需要先转换为Bitmap
            Bitmap bitmap = Bitmap.createBitmap(iconSize - iconPadding * 2, iconSize - iconPadding * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            // 如果drawable类型既不是BitmapDrawable也不是VectorDrawable，则抛出异常
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Builds a bitmapSize square: the selected or unselected frame is drawn at the origin, then
     * the icon goes on top. Selected icons are drawn at the origin and unselected ones are inset
     * by iconOffset; anything larger than the square is clipped.
     */
    protected Bitmap createFuncIconBitmap(int drawableId, boolean selected) {
        Bitmap iconBitmap = drawableToBitmap(context, drawableId);
        Bitmap frameBitmap;
        if (selected) {
            frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_area_selected);
        } else {
            frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_area_none);
        }
        // 创建一个空的Bitmap，大小为bitmapSize
        Bitmap finalBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

        // 创建一个Paint对象，用于绘制Bitmap
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 创建一个Canvas对象，用于在Bitmap上绘制内容
        Canvas canvas = new Canvas(finalBitmap);

        // 绘制背景图
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, 0, 0, paint);
        }

        // 绘制图标
        if (iconBitmap != null) {
            if (selected) {
                canvas.drawBitmap(iconBitmap, 0, 0, paint);
            } else {
                canvas.drawBitmap(iconBitmap, iconOffset, iconOffset, paint);
            }
        }

        // 返回最终的Bitmap
        return finalBitmap;
    }

    /**
     * Shrinks animatingView from 1.17 back to 1 while translating it to targetView's position in
     * the same coordinates startDragging used and restoring full alpha, over 130 ms. onEnd runs
     * through OptionalRunnable, so it may be null.
     */
    private void animateViewToPosition(View animatingView, View targetView, boolean isNone, Runnable onEnd) {
        int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);

        int[] location = new int[2];
        animatingView.getLocationOnScreen(location);

        //缩放动画
        ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 1.17f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1.17f, 1f));
        scaleAnimator.setDuration(130);
        scaleAnimator.addUpdateListener(new ViewScaleListener(this, animatingView));
        scaleAnimator.start();

        int[] recyclerLocation = new int[2];
        int[] mParentLocation = new int[2];
        mParent.getLocationOnScreen(mParentLocation);
        recyclerView.getLocationOnScreen(recyclerLocation);


        // 监听动画结束
        animatingView.animate().translationX(targetLocation[0] - mParentLocation[0])
                .translationY(targetLocation[1] - recyclerLocation[1] - recyclerView.getHeight())
                .alpha(1f).withEndAction(new OptionalRunnable(this, onEnd))
                .setDuration(130).start();
    }

    /**
     * Copies the drawing cache so the returned bitmap remains valid after the cache is disabled.
     * Returns null when the view yields no cache.
     */
    protected Bitmap captureViewBitmap(View view) {
        // 启用视图的绘制缓存
        view.setDrawingCacheEnabled(true);

        // 获取绘制缓存的Bitmap
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);
        // 关闭视图的绘制缓存
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Flies a snapshot of the recycler item at index into the next free slot, and MoveEndListener
     * then appends view to funcGrid. Returns false only when view is null. The placeholder at that
     * slot and the recycler item must both exist, or this throws a NullPointerException.
     */
    protected boolean animateItemToGrid(View view, int index) {
        if (view == null) {
            FloatingBallLog.debug(logTag, "view translation animation is canceled, by target view is null");
            return false;
        }

        int[] nextArrangePos = new int[2];
        int[] srcPos = new int[2];
        // 获取目标View（占位View/卡片）的位置
        View selectedView = dummyGrid.getChildAt(funcGrid.getChildCount());
        selectedView.getLocationOnScreen(nextArrangePos);

        //获取动画控件的位置
        View itemView = recyclerView.getLayoutManager().findViewByPosition(index);
        itemView.getLocationOnScreen(srcPos);

        removeDragImage();
        Bitmap dragImageBuffer = captureViewBitmap(itemView);
        if (dragImageBuffer != null) {
            dragImage.setImageBitmap(dragImageBuffer);
        }

        int[] recentPreLocation = new int[2];
        recyclerView.getLocationOnScreen(recentPreLocation);

        // 将mDragImageView添加到窗口
        // 添加dragImageView到mParentLinearLayout
        mParent.addView(dragImage);
        dragImage.setTranslationZ(200);
        dragImage.setVisibility(View.VISIBLE);

        int[] ggg = new int[2];
        dragImage.getLocationOnScreen(ggg);
        // 使用LinearLayout.LayoutParams来设置左上角位置
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) dragImage.getLayoutParams();
        if (dragImageBuffer != null) {
            linearParams.width = dragImageBuffer.getWidth();
            linearParams.height = dragImageBuffer.getHeight();
        }
        int[] mParentLocation = new int[2];
        mParent.getLocationOnScreen(mParentLocation);
        // Unlike the drag path, the snapshot is placed with margins at the item's spot, and
        // translation then animates from 0 by the screen-space delta. MoveEndListener resets the
        // margins afterward.
        linearParams.leftMargin = srcPos[0] - mParentLocation[0];
        linearParams.topMargin = -recyclerView.getHeight() + srcPos[1] - recentPreLocation[1];

        // The incoming view takes the placeholder's translation so it lines up with the slot once
        // added.
        view.setTranslationX(selectedView.getTranslationX());
        view.setTranslationY(selectedView.getTranslationY());

        // 创建两个ObjectAnimator，分别针对x和y坐标
        ObjectAnimator animatorX = new ObjectAnimator();
        animatorX = ObjectAnimator.ofFloat(dragImage, "translationX", 0, nextArrangePos[0] - srcPos[0]);
        ObjectAnimator animatorY = new ObjectAnimator();
        animatorY = ObjectAnimator.ofFloat(dragImage, "translationY", 0, nextArrangePos[1] - srcPos[1]);

        // 设置AnimatorSet同时播放两个动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Eased curve over 300 ms for both axes together.
        animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(300); // 设置动画持续时间
        animatorSet.addListener(new MoveEndListener(this, view));
        // 开始动画
        animatorSet.start();
        return true;
    }
}
