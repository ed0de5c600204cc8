/*
 * Implements a settings screen where the user arranges two three-column grids, one of app
 * shortcuts and one of floating-ball functions, by long-press dragging and tap-to-delete, and
 * saves both orders through FloatingBallConfiguration. Each onResume reloads the spec lists,
 * rebuilds both grids from them and lays out placeholder grids behind them, with an add button
 * placed right after the last real cell. Every touch reaches onTouchEvent before normal dispatch:
 * a down posts a delayed long-press message, handleLongPress picks the cell under the down point
 * and shows a floating copy of it, and moves shift that copy and reorder the real cell after a
 * short hold. Drag state lives in fields that these methods share: draggingView, dragImage,
 * holdPending, longPressing, the last touch point and the cached area bounds. A release animates
 * the copy back onto the cell and ends in resetDragState, which writes both orders.
 */
package com.vivo.floatingball.settings;

import android.animation.LayoutTransition;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.vivo.common.BbkTitleView;
import com.vivo.floatingball.FloatingBallConfiguration;
import com.vivo.floatingball.R;
import com.vivo.floatingball.custom.CustomManager;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.settings.customization.ApplicationSettings.ApplicationGridActivity;
import com.vivo.floatingball.settings.customization.ApplicationSettings.ApplicationListFragment;
import com.vivo.floatingball.settings.customization.ToolSettings.ToolListActivity;
import com.vivo.floatingball.settings.customization.ToolSettings.ToolPadActivity;
import com.vivo.floatingball.shortcut.loader.ShortcutLoader;
import com.vivo.floatingball.util.ApplicationHelper;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.ReflectUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.IconDragAnimator;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatingBallCustomizationActivity extends Activity {
    private static final String TAG = "FloatingBallCustomizationActivity";
    /**
     * Message codes chosen by sendAppSpecMessage: MSG_UPDATE_SELECTED_APP when adding a spec,
     * MSG_REMOVE_SELECTED_APP otherwise; the spec string travels as the message object.
     */
    private static final int MSG_UPDATE_SELECTED_APP = 10001;
    private static final int MSG_REMOVE_SELECTED_APP = 10002;
    /**
     * Posted on ACTION_DOWN after longPressDelay; removed by cancelLongPress once the finger
     * leaves the touch slop, and again in endDrag, so a short tap never starts a drag.
     */
    private static final int MSG_LONG_PRESS = 1;
    /**
     * Posted by moveDraggedView with a 150 ms delay while no hold is pending; removed when two
     * successive events jump more than the touch slop, and in endDrag.
     */
    private static final int MSG_DRAG_HOLD = 2;
    private Context mContext;

    /**
     * Reference frame for horizontal positions: area bounds and drag-image X translations are both
     * measured from this view's left edge on screen.
     */
    LinearLayout mParent;
    private LinearLayout bottomContainer;
    private ScrollView scrollView;
    GridLayout appGrid;
    GridLayout funcGrid;
    private GridLayout appPlaceholderGrid;
    private GridLayout funcPlaceholderGrid;
    private FrameLayout appRemoveArea;
    private FrameLayout funcRemoveArea;
    private TextView hintText;
    /**
     * Floating snapshot of the dragged cell that follows the finger; the real cell stays in its
     * grid, hidden, while this image moves.
     */
    ImageView dragImage;
    /**
     * The real grid cell being dragged; null between drags because resetDragState clears it, and
     * handleLongPress relies on that.
     */
    private View draggingView;

    /**
     * Platform close-transition animation ids resolved by name in onCreate and applied in
     * onBackPressed.
     */
    int closeEnterAnim;
    int closeExitAnim;

    /**
     * Receives onTouchDown when the drag image appears and onTouchUp when it is animated back into
     * place.
     */
    private IconDragAnimator dragFeedback;

    private View moreView; // 功能区中“更多”功能的View

    private View addAppView; // 应用区中添加应用的View
    private View addFuncView; // 功能区中添加功能的View

    private int itemWidth; // 显示区域元素的宽
    private int itemHeight; // 显示区域元素的高
    /**
     * Row pitch used by findAppChildAt and findFuncChildAt to turn a vertical offset into a row
     * number.
     */
    private int rowHeight;
    private int appIconSize; // 应用区App图标的显示大小
    private int funcIconSize; // 功能区FUN图标的显示大小
    private int iconBitmapSize; // 图标的Bitmap大小
    private int iconPadding; // 功能图标的显示边距
    private int labelOffset;
    private int addButtonSize;
    private int moreButtonSize;
    private int dragMargin;
    private int titleHeight;
    private int titleDividerHeight;

    /**
     * One threshold for two checks: distance from the down point that cancels the long press, and
     * the jump between two events that cancels a pending hold.
     */
    private int touchSlop;
    /**
     * Set from the down point and cleared in endDrag; they decide which grid handleLongPress
     * searches and whether showDragImage runs at all.
     */
    private boolean downInAppArea;
    private boolean downInFuncArea;
    /**
     * Set only on ACTION_DOWN, so during a move they name the grid the drag started in, not where
     * the finger is now.
     */
    private boolean inAppArea;
    private boolean inFuncArea;
    private float downX;
    private float downY;
    /**
     * Updated at the end of every onTouchEvent, so moveDraggedView measures its delta against the
     * previous event.
     */
    private float lastX;
    private float lastY;
    private boolean dragStarted;
    private ScreenInfo settingsHelper;
    private ShortcutLoader shortcutIconLoader;

    private ArrayList functionSpecs = new ArrayList(); // 功能区当前显示的功能spec列表
    /**
     * Despite its name this holds every function spec; saveShowedFunctionSpecs derives the hidden
     * list by removing the shown ones from it.
     */
    private ArrayList hiddenFunctionSpecs = new ArrayList(); // 全部功能spec列表

    private ArrayList appSpecs = new ArrayList(); // 应用区当前显示的应用spec列表
    /**
     * Becomes true only through onDragHold; moveDraggedView reorders just when it is true and then
     * clears it, so each reorder step needs the finger to pause about 150 ms.
     */
    private boolean holdPending = false; // 是否置为挂起状态，true-是，false-否
    /**
     * True from the moment a drag image is shown until resetDragState; while true,
     * startAppListActivity ignores taps.
     */
    boolean longPressing = false;

    /**
     * Milliseconds between a down and the long-press message; set to 200 in onCreate.
     */
    private long longPressDelay;
    private VelocityTracker velocityTracker; // 用于检测移动速度

    private RectF appAreaBounds = new RectF(); // 应用区域边界
    private RectF funcAreaBounds = new RectF(); // 功能区域边界
    private Map animatingViews = new HashMap(); // 用于管理正在移动的view
    float pendingScale = 0;

    private int enterAnim;
    private int exitAnim;

    /**
     * Time of the last accepted tap; starting at 0 lets the first tap pass isNotTooFrequent.
     */
    private long lastClickTime = 0;
    private Handler mHandler = new ActivityMessageHandler(this);

    /**
     * Feeds every event to onTouchEvent before normal dispatch, so drag tracking still sees
     * touches that grid cells or the scroll view consume; the result returned is only that of
     * normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean superResult = false;
        onTouchEvent(ev);
        superResult = super.dispatchTouchEvent(ev);
        return superResult;
    }

    /**
     * Finishes explicitly and then swaps in the platform close animations for this exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    /**
     * Resolves platform animation ids by name, then picks a layout: tablets get their own layout;
     * other devices are locked to portrait unless foldable with an extra-large screen, and choose
     * among three layouts by ROM version thresholds 12 and 9.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnim = getResources().getIdentifier("activity_open_enter", "anim", "android");
        exitAnim = getResources().getIdentifier("activity_open_exit", "anim", "android");
        closeEnterAnim = getResources().getIdentifier("activity_close_enter", "anim", "android");
        closeExitAnim = getResources().getIdentifier("activity_close_exit", "anim", "android");
        if (DeviceTypeUtils.isTablet()) {
            setContentView(R.layout.activity_floatingball_tablet);
        } else {
            if (DeviceTypeUtils.isFoldable() && DeviceTypeUtils.isXLargeScreen(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (VersionUtils.getRomVersion() >= 12.0F) {
                setContentView(R.layout.activity_floatingball);
            } else if (VersionUtils.getRomVersion() >= 9.0F) {
                setContentView(R.layout.activity_floatingball_9_0);
            } else {
                setContentView(R.layout.activity_floatingball_8_0);
            }
        }

        // Stored before loadDimensions, which needs it for the touch slop, and before every
        // inflation in this class.
        mContext = getApplicationContext();
        longPressDelay = 200L;

        initTitleBar();

        shortcutIconLoader = new ShortcutLoader(mContext);

        FloatingBallUtils.setCommonWindowBackground(this);

        // Order matters: views must be found before sizes are applied to them, loadDimensions must
        // run before any cell is built, and initButtons uses the loaded cell and icon sizes.
        findViews();
        settingsHelper = ScreenInfo.getInstance(mContext);
        loadDimensions();
        // Three rows keep an empty or short grid at full height; rebuild caps each grid at nine
        // cells, which is three rows of three.
        funcGrid.setMinimumHeight(itemHeight * 3);
        appGrid.setMinimumHeight(itemHeight * 3);
        initButtons();

        setupLayoutTransitions();

        dragFeedback = new IconDragAnimator();

        // Registered here and unregistered in onDestroy, so the bus holds this activity only while
        // it exists.
        EventBus.getDefault().register(this);

        scrollView.setOnTouchListener(new TouchBlockListener(this));
        scrollView.setOnScrollChangeListener(new ScrollPositionListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shortcutIconLoader.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs on every return from the add screens, so changes made there show up. Order: specs, then
     * grids built from them, then placeholders, which depend on the grid child counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSpecs();
        rebuildAppGrid();
        rebuildFunctionGrid();
        refreshPlaceholders();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Always returns true. A down recomputes the area bounds because scrolling moves the grids,
     * records the start point and schedules the long press; a move counts only once the finger is
     * beyond the slop from the down point; up and cancel both end the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                computeAreaBounds();
                downX = x;
                downY = y;
                inAppArea = isInAppArea(x, y);
                inFuncArea = isInFuncArea(x, y);
                // Uses the same point as the two lines above, so these flags match inAppArea and
                // inFuncArea at down; they are kept separately because endDrag clears only these.
                downInAppArea = isInAppArea(downX, downY);
                downInFuncArea = isInFuncArea(downX, downY);
                mHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, longPressDelay);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    cancelLongPress();
                    if (draggingView != null) {
                        moveDraggedView(x, y);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endDrag(event);
                break;
        }

        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Computes bounds lazily if no down has filled them yet; computeAreaBounds refreshes both
     * rectangles at once.
     */
    private boolean isInAppArea(float x, float y) {
        if (appAreaBounds.isEmpty()) {
            computeAreaBounds();
        }
        return appAreaBounds.contains(x, y);
    }

    private boolean isInFuncArea(float x, float y) {
        if (funcAreaBounds.isEmpty()) {
            computeAreaBounds();
        }
        return funcAreaBounds.contains(x, y);
    }

    /**
     * Width and height both come from the same dimension, so grid cells are square.
     */
    private void loadDimensions() {
        Resources resource = getResources();
        rowHeight = resource.getDimensionPixelOffset(R.dimen.layout_init_height);
        itemWidth = resource.getDimensionPixelOffset(R.dimen.touch_item_height);
        itemHeight = resource.getDimensionPixelOffset(R.dimen.touch_item_height);
        iconBitmapSize = resource.getDimensionPixelSize(R.dimen.icon_size);
        iconPadding = resource.getDimensionPixelSize(R.dimen.divider_bar_height);
        appIconSize = resource.getDimensionPixelOffset(R.dimen.touch_function_icon_size);
        funcIconSize = resource.getDimensionPixelOffset(R.dimen.panel_layout_bitmap_size);
        dragMargin = resource.getDimensionPixelOffset(R.dimen.configuration_draw_offset);
        titleDividerHeight = resource.getDimensionPixelOffset(R.dimen.touch_function_icon_padding);
        labelOffset = resource.getDimensionPixelOffset(R.dimen.touch_function_icon_divider);
        addButtonSize = resource.getDimensionPixelOffset(R.dimen.touch_add_button_size);
        moreButtonSize = resource.getDimensionPixelOffset(R.dimen.touch_more_button_size);
        titleHeight = resource.getDimensionPixelOffset(R.dimen.setting_previous_page_title_height);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    /**
     * Searches only the grid the down landed in and takes the cell under the down point. The local
     * inAppArea shadows the field and is passed on to showDragImage. If no cell is under the
     * point, nothing changes and the gesture stays a plain touch.
     */
    final void handleLongPress() {
        boolean inAppArea = true;
        if (downInAppArea) {
            FloatingBallLog.info(TAG, "handleLongPress >> In app area.");
            inAppArea = true;
            View appChild = findAppChildAt(downX, downY);
            if (appChild != null) {
                draggingView = appChild;
                dragStarted = true;
            }
        } else if (downInFuncArea) {
            FloatingBallLog.info(TAG, "handleLongPress >> In func area.");
            View funcChild = findFuncChildAt(downX, downY);
            if (funcChild != null) {
                draggingView = funcChild;
                dragStarted = true;
                inAppArea = false;
            }
        } else {
            FloatingBallLog.info(TAG, "handleLongPress >> In other area.");
            inAppArea = true;
        }

        if (draggingView != null) {
            // Hiding the real cell leaves its slot empty while the floating snapshot stands in for
            // it.
            draggingView.setVisibility(View.INVISIBLE);
            longPressing = true;
            showDragImage(draggingView, inAppArea);

            FloatingBallLog.info(TAG, "handleLongPress >> mDraggingView's spec = " + (String)draggingView.getTag());
        }
    }

    /**
     * Arms one reorder step and replays the last known point, so a reorder happens even when the
     * finger has stopped moving.
     */
    final void onDragHold() {
        holdPending = true;
        moveDraggedView(lastX, lastY);
    }

    /**
     * These buttons are built by createFunctionItem, which returns null for a spec without a
     * large-icon entry; the null checks guard that case.
     */
    private void initButtons() {
        // 应用区添加应用按钮的view，为加号图标，其tag为add_app
        addAppView = createFunctionItem("add_app");
        // 功能区添加应用按钮的view，为加号图标，其tag为add_func
        addFuncView = createFunctionItem("add_func");
        // 功能区中“更多”功能的View
        moreView = createFunctionItem("more");

        if (addAppView != null) {
            addAppView.setOnClickListener(new ShowPanelTapListener(this));
        }

        if (addFuncView != null) {
            addFuncView.setOnClickListener(new HidePanelClickListener(this));
        }

        if (moreView != null) {
            moreView.setOnClickListener(new HidePanelButtonListener(this));
        }
    }

    /**
     * Refreshes the configuration first so orders saved by other screens are read; clearing before
     * addAll keeps repeated resumes from duplicating entries.
     */
    private void loadSpecs() {
        FloatingBallConfiguration config = FloatingBallConfiguration.getInstance(mContext);
        config.refresh();
        functionSpecs.clear();
        hiddenFunctionSpecs.clear();
        appSpecs.clear();
        functionSpecs.addAll(config.getShowedFunctionSpecs());
        hiddenFunctionSpecs.addAll(config.getAllFunctionSpecs());
        appSpecs.addAll(config.getShowedAppSpecs());
    }

    /**
     * On ROM 12 and later the title bar is given a taller minimum height and its divider is
     * hidden.
     */
    private void initTitleBar() {
        BbkTitleView mTitleView = findViewById(R.id.titleView);
        mTitleView.setCenterText(getResources().getString(R.string.setting_previous_page_title));
        mTitleView.initLeftButton("", BbkTitleView.TITLE_BTN_BACK, new FinishActivityClickListener(this));
        mTitleView.showLeftButton();
        mTitleView.setLeftButtonEnable(true);
        if (VersionUtils.getRomVersion() >= 12.0F) {
            mTitleView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.diff_titlebar_height));
            mTitleView.showDivider(false);
        }
    }

    /**
     * Obtained lazily on the first event of a gesture and released in endDrag, so each gesture
     * gets a fresh tracker.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void cancelLongPress() {
        if (mHandler.hasMessages(MSG_LONG_PRESS)) {
            mHandler.removeMessages(MSG_LONG_PRESS);
        }
    }

    private void findViews() {
        mParent = (LinearLayout) findViewById(R.id.layout_parent);
        bottomContainer = findViewById(R.id.layout_top_container);
        scrollView = findViewById(R.id.function_scroll_view);
        appGrid = (GridLayout) findViewById(R.id.layout_app_grid);
        funcGrid = (GridLayout) findViewById(R.id.layout_func_grid);
        appPlaceholderGrid = (GridLayout) findViewById(R.id.layout_app_placeholder);
        funcPlaceholderGrid = (GridLayout) findViewById(R.id.layout_func_placeholder);
        appRemoveArea = (FrameLayout) findViewById(R.id.app_remove_area);
        funcRemoveArea = (FrameLayout) findViewById(R.id.func_remove_area);
        hintText = (TextView) findViewById(R.id.layout_drag_hint);
        dragImage = (ImageView) findViewById(R.id.drag_image);
    }

    /**
     * Accepts a tap only 500 ms or more after the last accepted one. Example: lastClickTime 10000,
     * now 10300 gives diff 300, so it returns false and lastClickTime stays 10000; the window is
     * measured from the last accepted tap, not the last attempt.
     */
    private boolean isNotTooFrequent() {
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastClickTime;
        FloatingBallLog.info(TAG, "now + " + now + "diff + " + diff);
        if (diff < 500) { // 防误触
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Which grid still holds the dragged cell decides the drop animation and the follow-up
     * runnable; a cell in neither grid skips the animation and resets at once.
     */
    private void dropDraggingView() {
        if (draggingView == null || dragImage == null) {
            return;
        }

        int[] dragPos = new int[2];
        draggingView.getLocationOnScreen(dragPos);
        if (appGrid.indexOfChild(draggingView) != -1) {
            animateDrop(dragImage, draggingView, true, new RefreshRunnable(this));
        } else if (funcGrid.indexOfChild(draggingView) != -1) {
            animateDrop(dragImage, draggingView, false, new ReloadRunnable(this));
        } else {
            resetDragState();
        }
    }

    /**
     * The loop stops once nine cells exist: the check runs before each add, so with 12 specs it
     * ends after the ninth. Specs with no icon return null, are skipped and do not count.
     */
    private void rebuildFunctionGrid() {
        funcGrid.removeAllViews();

        for (int i = 0; i < functionSpecs.size() && funcGrid.getChildCount() <= 8; i++) {
            View functionView = createFunctionItem((String) functionSpecs.get(i));
            if (functionView != null) {
                funcGrid.addView(functionView);
            }
        }
    }

    /**
     * Ends a drag and writes both grid orders, so every drop saves the app and function order even
     * if only one grid changed.
     */
    final void resetDragState() {
        if (draggingView != null) {
            draggingView.setVisibility(View.VISIBLE);
        }

        longPressing = false;
        draggingView = null;
        hideDragImage();
        saveShowedAppSpecs();
        saveShowedFunctionSpecs();
    }

    /**
     * Reads the order straight from the grid children, whose tags are their spec strings; a
     * repeated spec keeps only its first position.
     */
    final void saveShowedAppSpecs() {
        List showedAppSpecs = new ArrayList();
        View v;
        for (int i = 0; i < appGrid.getChildCount(); i++) {
            v = appGrid.getChildAt(i);
            String spec = (String)v.getTag();
            if (!showedAppSpecs.contains(spec)) {
                showedAppSpecs.add(spec);
            }
        }

        FloatingBallLog.info(TAG, "showedAppSpecs = " + showedAppSpecs);
        FloatingBallConfiguration.getInstance(mContext).saveAppOrder(showedAppSpecs);
    }

    /**
     * Shown order comes from the grid; hidden is all specs minus the shown ones, in the all-list
     * order. Example: all [a, b, c, d] and shown [c, a] give hidden [b, d].
     */
    final void saveShowedFunctionSpecs() {
        List showedFuncSpecs = new ArrayList();
        View v;
        for (int i = 0; i < funcGrid.getChildCount(); i++) {
            v = funcGrid.getChildAt(i);
            String spec = (String)v.getTag();
            if (!showedFuncSpecs.contains(spec)) {
                showedFuncSpecs.add(spec);
            }
        }

        List hidedFuncSpecs = new ArrayList(hiddenFunctionSpecs);
        hidedFuncSpecs.removeAll(showedFuncSpecs);
        FloatingBallLog.info(TAG, "showedFunctionSpecs = " + showedFuncSpecs);
        FloatingBallLog.info(TAG, "hidedFunctionSpecs = " + hidedFuncSpecs);
        FloatingBallConfiguration.getInstance(mContext).saveFunctionOrder(showedFuncSpecs, hidedFuncSpecs);
    }

    /**
     * Appear and disappear animators are null, so added or removed cells show or vanish at once
     * while their neighbours slide over 250 ms; zero delay on CHANGE_DISAPPEARING makes neighbours
     * close a gap right away. moveDraggedView waits while the grid transitions run.
     */
    private void setupLayoutTransitions() {
        LayoutTransition appTrans = new LayoutTransition();
        appTrans.setDuration(250L);
        appTrans.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0L);
        appTrans.setAnimator(LayoutTransition.APPEARING, null);
        appTrans.setAnimator(LayoutTransition.DISAPPEARING, null);
        appGrid.setLayoutTransition(appTrans);

        LayoutTransition functionTrans = new LayoutTransition();
        functionTrans.setDuration(250L);
        functionTrans.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0L);
        functionTrans.setAnimator(LayoutTransition.APPEARING, null);
        functionTrans.setAnimator(LayoutTransition.DISAPPEARING, null);
        funcGrid.setLayoutTransition(functionTrans);
        appPlaceholderGrid.setLayoutTransition(functionTrans);
        funcPlaceholderGrid.setLayoutTransition(appTrans);
    }

    /**
     * Drops the first placeholder and adds one back after the grid shrinks. When the app grid now
     * holds 8, the add button goes to slot 8; otherwise a visible placeholder is inserted at
     * childCount + 1, e.g. a grid shrinking to 5 gets it at index 6.
     */
    final void refreshAppPlaceholderAfterRemove() {
        appPlaceholderGrid.removeViewAt(0);
        FloatingBallLog.debug(TAG, "updateAppBackgroundForRemove--childCount:" + appGrid.getChildCount());
        if (appGrid.getChildCount() == 8) {
            ViewParent vp = addAppView.getParent();
            // addView fails for a view that already has a parent, so the add button is detached
            // first when it sits in this placeholder grid.
            if (vp != null && vp == appPlaceholderGrid) {
                appPlaceholderGrid.removeView(addAppView);
            }
            appPlaceholderGrid.addView(addAppView, appGrid.getChildCount());
        } else {
            appPlaceholderGrid.addView(createPlaceholderItem(true), appGrid.getChildCount() + 1);
        }
    }

    /**
     * Builds nine background cells per grid. Cells at indices up to the grid count are invisible,
     * and the cell at index count becomes the add button. Example: 4 apps make indices 0 to 4
     * invisible, index 4 turns into addAppView, and indices 5 to 8 show as empty slots; with 9
     * apps every cell is invisible and no add button is placed.
     */
    final void refreshPlaceholders() {
        // Clearing both grids also detaches the add buttons, so they can be added again below
        // without a parent conflict.
        appPlaceholderGrid.removeAllViews();
        funcPlaceholderGrid.removeAllViews();

        View v;
        for (int i = 0; i < 9; ++i) {
            v = createPlaceholderItem(true);
            if (i <= appGrid.getChildCount()) {
                v.setVisibility(View.INVISIBLE);
            }
            appPlaceholderGrid.addView(v);
        }
        if (appGrid.getChildCount() < 9) {
            appPlaceholderGrid.removeViewAt(appGrid.getChildCount());
            appPlaceholderGrid.addView(addAppView, appGrid.getChildCount());
        }

        for (int i = 0; i < 9; ++i) {
            FloatingBallLog.info("t", "i = " + i);
            v = createPlaceholderItem(false);
            if (i <= funcGrid.getChildCount()) {
                v.setVisibility(View.INVISIBLE);
            }
            funcPlaceholderGrid.addView(v);
        }
        if (funcGrid.getChildCount() < 9) {
            funcPlaceholderGrid.removeViewAt(funcGrid.getChildCount());
            funcPlaceholderGrid.addView(addFuncView, funcGrid.getChildCount());
        }
    }

    /**
     * Horizontal bounds are made relative to mParent's left edge, while vertical bounds keep the
     * grids' raw screen Y; the hit tests subtract the status-bar height from the vertical offset.
     */
    private void computeAreaBounds() {
        int[] location = new int[2];
        mParent.getLocationOnScreen(location);
        int[] appLocation = new int[2];
        appGrid.getLocationOnScreen(appLocation);
        appAreaBounds.set(appLocation[0] - location[0], appLocation[1], appLocation[0] + appGrid.getWidth() - location[0],
                appLocation[1] + appGrid.getHeight());

        int[] funcLocation = new int[2];
        funcGrid.getLocationOnScreen(funcLocation);
        funcAreaBounds.set(funcLocation[0] - location[0], funcLocation[1], funcLocation[0] + funcGrid.getWidth() - location[0],
                funcLocation[1] + funcGrid.getHeight());

        FloatingBallLog.info(TAG, "mAppAreaBounds = " + appAreaBounds);
        FloatingBallLog.info(TAG, "mFuncAreaBounds = " + funcAreaBounds);
    }

    /**
     * Specs are "package,user" strings; specs whose package is "none" or forbidden by
     * CustomManager are skipped. The size check runs before each add, so the grid stops at nine
     * cells; skipped or label-less specs do not count.
     */
    private void rebuildAppGrid() {
        appGrid.removeAllViews();

        for (int i = 0; i < appSpecs.size(); i++) {
            String spec = (String) appSpecs.get(i);
            String pkg = spec.split(",")[0];
            if ("none".equals(pkg) || CustomManager.getInstance(getApplicationContext()).isForbidden(pkg)) {
                continue;
            }
            if (appGrid.getChildCount() > 8) {
                return;
            }
            View appItem = createAppItem(spec);
            if (appItem != null) {
                appGrid.addView(appItem);
            }
        }
    }

    /**
     * Builds one square function cell tagged with its spec. It returns null when the spec has no
     * large-icon entry. Only add_app gets the add-button background, so add_func uses the regular
     * one. Ordinary functions get tap listeners; the three special specs hide the delete badge,
     * though the delete listener is attached in every case.
     */
    private View createFunctionItem(String spec) {
        View functionItemView = LayoutInflater.from(mContext).inflate(R.layout.setting_functions_grid_drag_item, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        functionItemView.setLayoutParams(lp);

        boolean isAddButton = "add_app".equals(spec);

        ImageView imageView = functionItemView.findViewById(R.id.image_view);
        if (FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(spec) == null) {
            return null;
        } else {
            if (FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(spec) != null) {
                imageView.setImageBitmap(buildIconBitmap(((Integer) FloatingBallConfig.FUNCTION_ICON_RES_LARGE.get(spec)).intValue(), isAddButton));
            }
        }
        TextView textView = functionItemView.findViewById(R.id.text_view);
        textView.setText(FloatingBallUtils.getDrawableResId(mContext, spec).intValue());
        if(!DeviceTypeUtils.isTablet()){
            textView.setTextColor(mContext.getResources().getColor(R.color.imeios_icon));
        }

        // The tag is what removeFuncItem finds with findViewWithTag and what the save methods read
        // back as the order.
        functionItemView.setTag(spec);

        if (!("more".equals(spec) || "add_func".equals(spec) || "add_app".equals(spec))) {
            imageView.setOnClickListener(new HidePanelCloseListener(this));
            textView.setOnClickListener(new HidePanelTapListener(this));
        }

        ImageView deleteImageView = functionItemView.findViewById(R.id.delete_image_view);

        if ("add_func".equals(spec) || "add_app".equals(spec) || "more".equals(spec)) {
            deleteImageView.setVisibility(View.GONE);
        }
        deleteImageView.setOnClickListener(new TagDeleteClickListener(this, spec));
        return functionItemView;
    }

    /**
     * Keeps at least one app: with fewer than two cells a toast is shown instead. A spec not found
     * among the cells does nothing; otherwise the cell is animated out and the runnable performs
     * the removal.
     */
    final void removeAppItem(String spec) {
        if (appGrid.getChildCount() < 2) {
            Toast.makeText(mContext, R.string.configuration_app_min, Toast.LENGTH_SHORT).show();
            return;
        }
        View child = appGrid.findViewWithTag(spec);
        if (child == null) {
            return;
        }
        animateRemove(child, true, new RemoveViewAndRefreshRunnable(this, child));
    }

    /**
     * Uses the same layout and size as real cells so placeholders line up under them. Only the
     * icon background remains, full for the app grid and half for the function grid;
     * setNightMode(0) is invoked by reflection on the image view.
     */
    private View createPlaceholderItem(boolean isAppItem) {
        View mainLayout = LayoutInflater.from(mContext).inflate(R.layout.setting_functions_grid_drag_item, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        mainLayout.setLayoutParams(lp);
        ImageView imageView = mainLayout.findViewById(R.id.image_view);
        ReflectUtils.invokeMethod(imageView, "setNightMode", new Class[]{int.class}, new Object[]{0});
        if (isAppItem) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vivo_item_bg_normal));
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vivo_item_bg_normal_half));
        }

        TextView textView = (TextView) mainLayout.findViewById(R.id.text_view);
        if(!DeviceTypeUtils.isTablet()){
            textView.setTextColor(mContext.getResources().getColor(R.color.imeios_icon));
        }
        textView.setVisibility(View.GONE);

        ImageView deleteImageView = (ImageView) mainLayout.findViewById(R.id.delete_image_view);
        deleteImageView.setVisibility(View.GONE);

        return mainLayout;
    }

    /**
     * The drag image follows every move by the delta from the previous event. A reorder happens
     * only when a hold has been armed, no grid transition is running and a cell is still dragged.
     * The cell always stays in the grid it came from: over its own grid it moves to the slot under
     * the finger; elsewhere it moves to the end of its grid.
     */
    private void moveDraggedView(float x, float y) {
        boolean currentInApp = isInAppArea(x, y);
        boolean currentInFunc = isInFuncArea(x, y);
        int deltaX = (int) (x - lastX);
        int deltaY = (int) (y - lastY);
        moveDragImage(deltaX, deltaY);
        // A jump larger than the slop between two events counts as active movement and drops any
        // armed or scheduled hold.
        if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
            holdPending = false;
            if (mHandler.hasMessages(MSG_DRAG_HOLD)) {
                mHandler.removeMessages(MSG_DRAG_HOLD);
            }
        }
        if (draggingView == null) {
            return;
        }

        // Hit-testing while cells are still sliding would read mid-animation positions, so
        // reordering waits until both transitions finish.
        if (appGrid.getLayoutTransition().isRunning()) {
            return;
        }
        if (funcGrid.getLayoutTransition().isRunning()) {
            return;
        }

        velocityTracker.computeCurrentVelocity(1000); // 1秒钟的速度
        float vx = velocityTracker.getXVelocity();
        float vy = velocityTracker.getYVelocity();
        // First pass of a hold: schedule MSG_DRAG_HOLD once and return; onDragHold later sets
        // holdPending and calls this method again to do the actual reorder.
        if (!holdPending) {
            if (!mHandler.hasMessages(MSG_DRAG_HOLD)) {
                mHandler.sendEmptyMessageDelayed(MSG_DRAG_HOLD, 150);
            }
            return;
        }
        holdPending = false;

        if (currentInApp) {
            if (inAppArea) {
                // 由应用区移至应用区
                View currentOverChild = findAppChildAt(x, y);
                int indexFrom = appGrid.indexOfChild(draggingView);
                // With no cell under the finger, indexOfChild(null) gives -1 and addView with -1
                // appends, so hovering over empty space in the grid moves the cell to the end.
                int indexTo = appGrid.indexOfChild(currentOverChild);
                if (indexFrom != indexTo) {
                    appGrid.removeView(draggingView);
                    appGrid.addView(draggingView, indexTo);
                }
            } else if (inFuncArea) {
                funcGrid.removeView(draggingView);
                funcGrid.addView(draggingView);
            }
        } else {
            if (inAppArea) {
                appGrid.removeView(draggingView);
                appGrid.addView(draggingView);
            } else {
                // 由功能区移至功能区
                View currentOverChild = findFuncChildAt(x, y);
                int indexFrom = funcGrid.indexOfChild(draggingView);
                int indexTo = funcGrid.indexOfChild(currentOverChild);
                if (indexFrom != indexTo) {
                    funcGrid.removeView(draggingView);
                    funcGrid.addView(draggingView, indexTo);
                }
            }
        }
    }

    /**
     * Keeps at least one function: with fewer than two cells a toast is shown. A spec not found
     * among the cells does nothing; otherwise the cell shrinks and fades before the runnable
     * removes it.
     */
    final void removeFuncItem(String spec) {
        if (funcGrid.getChildCount() < 2) {
            Toast.makeText(mContext, R.string.configuration_function_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        View child = funcGrid.findViewWithTag(spec);
        if (child == null) {
            return;
        }
        animateRemove(child, false, new RemoveViewFromContainerRunnable(this, child));
    }

    /**
     * The spec must hold a component and a numeric user id separated by a comma; a non-numeric
     * user throws NumberFormatException. Returns null when the app label is empty, which callers
     * skip. Taps on the icon or label open the add-app screen; the delete badge calls the confirm
     * listener.
     */
    private View createAppItem(String spec) {
        String componentName = spec.split(",")[0];
        int user = Integer.valueOf(spec.split(",")[1]).intValue();

        View appItemView = LayoutInflater.from(mContext).inflate(R.layout.setting_text_grid_drag_item, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        appItemView.setLayoutParams(lp);

        ImageView imageView = appItemView.findViewById(R.id.image_view);
        imageView.setImageDrawable(shortcutIconLoader.getIcon(spec, false, true));
        TextView textView = appItemView.findViewById(R.id.text_view);
        if (!TextUtils.isEmpty(ApplicationHelper.getAppLabel(mContext, componentName, user))) {
            textView.setText(ApplicationHelper.getAppLabel(mContext, componentName, user));
        } else {
            FloatingBallLog.warn(TAG, "shortcut data error: text is null");
            return null;
        }
        if(!DeviceTypeUtils.isTablet()){
            textView.setTextColor(mContext.getResources().getColor(R.color.imeios_icon));
        }
        appItemView.setTag(spec);

        imageView.setOnClickListener(new ShowPanelClickListener(this));
        textView.setOnClickListener(new ShowPanelButtonListener(this));

        ImageView deleteImageView = appItemView.findViewById(R.id.delete_image_view);

        if ("add_app".equals(spec)) {
            deleteImageView.setVisibility(View.GONE);
        }
        deleteImageView.setOnClickListener(new TagDeleteConfirmClickListener(this, spec));
        return appItemView;
    }

    /**
     * Bitmap drawables yield their bitmap directly; vector drawables are drawn into a square of
     * funcIconSize minus twice iconPadding, e.g. 60 and 6 give 48 pixels. Any other drawable type
     * throws IllegalArgumentException, which propagates out of createFunctionItem.
     */
    private Bitmap loadDrawableBitmap(Context context, int drawableId) {
        Bitmap d = null;
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            d = bd.getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            d = Bitmap.createBitmap(funcIconSize - iconPadding * 2, funcIconSize - iconPadding * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(d);
            drawable.setBounds( 0,  0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return d;
    }

    /**
     * Composes an iconBitmapSize square: the background is drawn at the origin, then the icon is
     * drawn unscaled, at the origin for add_app and offset by iconPadding on both axes for
     * everything else.
     */
    private Bitmap buildIconBitmap(int drawableId, boolean isAddButton) {
        Bitmap background;
        Bitmap b = loadDrawableBitmap(mContext, drawableId);
        if (isAddButton) {
            background = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_add_icon_bg);
        } else {
            background = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vivo_item_bg_out_normal);
        }
        int sourceWidth = iconBitmapSize;
        int sourceHeight = iconBitmapSize;
        Bitmap icon = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        Paint stroke = new Paint();
        stroke.setAntiAlias(true);
        Canvas canvas = new Canvas(icon);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, stroke);
        }
        if (b != null) {
            if (isAddButton) {
                canvas.drawBitmap(b, 0, 0, stroke);
            } else {
                canvas.drawBitmap(b, iconPadding, iconPadding, stroke);
            }
        }
        return icon;
    }

    /**
     * Maps a point to a cell by a 3-column grid. Example: width 900 gives 300 per column; an X
     * offset of 650 is column 2; a Y offset of 250 after the status bar with rowHeight 200 is row
     * 1; index 1 * 3 + 2 = 5. An index outside the current children returns null.
     */
    private View findAppChildAt(float x, float y) {
        int index = -1;
        if (isInAppArea(x, y)) {
            int column = (int) (x - appAreaBounds.left) / (appGrid.getWidth() / 3);
            index = (int) ((y - appAreaBounds.top - settingsHelper.getStatusBarHeight()) / rowHeight) * 3 + column;
            if (index < 0 || index >= appGrid.getChildCount()) {
                return null;
            }
            View child = appGrid.getChildAt(index);
            return child;
        }
        return null;
    }

    /**
     * Same mapping as findAppChildAt, for the function grid and its bounds.
     */
    private View findFuncChildAt(float x, float y) {
        int index = -1;
        if (isInFuncArea(x, y)) {
            int column = (int) (x - funcAreaBounds.left) / (funcGrid.getWidth() / 3);
            index = (int) (y - funcAreaBounds.top - settingsHelper.getStatusBarHeight()) / rowHeight * 3 + column;
            if (index < 0 || index >= funcGrid.getChildCount()) {
                return null;
            }
            View child = funcGrid.getChildAt(index);
            return child;
        }
        return null;
    }

    /**
     * Does nothing unless the touch began in one of the grids. It snapshots the cell through its
     * drawing cache and places the copy over the cell: X relative to mParent, Y measured from the
     * bottom of the hint text. The copy then fades to 70 percent alpha and scales from 1 to 1.17
     * over 130 ms.
     */
    private void showDragImage(View view, boolean inApp) {
        if (!downInFuncArea && !downInAppArea) {
            return;
        }
        hideDragImage();
        view.setDrawingCacheEnabled(true);
        Bitmap b = view.getDrawingCache();
        if (b == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(b);
        view.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            dragImage.setImageBitmap(bitmap);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int[] hintLocaltion = new int[2];
            hintText.getLocationOnScreen(hintLocaltion);
            dragImage.animate().alpha(0.7f).setDuration(130).start();
            int[] parentLocation = new int[2];
            mParent.getLocationOnScreen(parentLocation);
            dragImage.setTranslationX(location[0] - parentLocation[0]);
            dragImage.setTranslationY(location[1] - hintLocaltion[1] - hintText.getHeight());
            dragImage.setTranslationZ(200);
            dragImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = dragImage.getLayoutParams();
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("scaleX", 1f, 1.17f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.17f));
            scaleAnimator.setDuration(130);
            scaleAnimator.addUpdateListener(new ScaleAnimatorListener(this));
            dragFeedback.onTouchDown(dragImage);
            scaleAnimator.start();
        }
    }

    /**
     * Called before each new snapshot and from resetDragState; it hides the image and detaches it
     * from mParent.
     */
    private void hideDragImage() {
        if (dragImage != null) {
            dragImage.setVisibility(View.GONE);
            mParent.removeView(dragImage);
        }
    }

    /**
     * Moving by deltas keeps the offset between finger and image that existed when the image was
     * shown.
     */
    private void moveDragImage(int deltaX, int deltaY) {
        if (dragImage == null) {
            return;
        }
        dragImage.setTranslationX(dragImage.getTranslationX() + deltaX);
        dragImage.setTranslationY(dragImage.getTranslationY() + deltaY);
    }

    /**
     * The drop runs first, while draggingView is still set. Then the down flags are cleared, any
     * pending hold or long-press message is removed so none can fire after the lift, and the
     * tracker is released. A plain tap ends up here with no dragged view, and the drop step
     * returns at once.
     */
    private void endDrag(MotionEvent event) {
        dropDraggingView();
        animateFadeOut(draggingView);
        dragStarted = false;
        downInAppArea = false;
        downInFuncArea = false;
        if (mHandler.hasMessages(MSG_DRAG_HOLD)) {
            mHandler.removeMessages(MSG_DRAG_HOLD);
        }
        cancelLongPress();
        recycleVelocityTracker();
    }

    /**
     * Reverses the lift: the image scales from 1.17 back to 1 and slides to the target cell using
     * the same offsets as showDragImage, so it lands exactly on the hidden cell; the runnable
     * passed in runs, wrapped, when the slide ends.
     */
    private void animateDrop(View imageView, View targetView, boolean inApp, Runnable r) {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int[] coords = new int[2];
        imageView.getLocationOnScreen(coords);
        ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scaleX", 1.17f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.17f, 1f));
        scaleAnimator.setDuration(130);
        scaleAnimator.addUpdateListener(new ViewScaleAnimatorListener(this, imageView));
        scaleAnimator.start();

        int[] hintLocaltion = new int[2];
        hintText.getLocationOnScreen(hintLocaltion);
        int[] parentLocation = new int[2];
        mParent.getLocationOnScreen(parentLocation);
        imageView.animate().translationX(location[0] - parentLocation[0]).translationY(location[1] - hintLocaltion[1] - hintText.getHeight()).alpha(1).withEndAction(
                new CallbackRunnable(this, r)).setDuration(130).start();
        dragFeedback.onTouchUp(dragImage);

    }

    /**
     * The icon size animates from full to 60 percent over 200 ms, e.g. 60 to 36 pixels, while the
     * whole cell fades out in 110 ms; the wrapped runnable runs after the fade.
     */
    private void animateRemove(View v, boolean inApp, Runnable r) {
        View imageView = v.findViewById(R.id.image_view);
        int iconSize = (int) (inApp ? appIconSize : funcIconSize);
        ValueAnimator anim = ValueAnimator.ofInt(new int[] { iconSize, (int) (iconSize * 0.6) });
        anim.setDuration(200);
        anim.addUpdateListener(new SizeAnimatorListener(this, imageView));
        anim.start();
        v.animate().alphaBy(1).alpha(0).withEndAction(new DeferredRunnable(this, r)).setDuration(110).start();
    }

    /**
     * Looks up a view stored under the given key; if present, it fades over 200 ms on a hardware
     * layer and is then removed, and its map entry is dropped at once so a second call does
     * nothing. A null key just finds nothing.
     */
    private void animateFadeOut(View view) {
        View animatingView = (View) animatingViews.get(view);
        if (animatingView != null) {
            animatingView.animate().alpha(0).setDuration(200).setInterpolator(new LinearInterpolator()).withLayer().withEndAction(
                    new RemoveViewRunnable(this, animatingView)).start();
            animatingViews.remove(view);
        }
    }

    /**
     * Ignored while a drag is active and throttled by isNotTooFrequent. Apps open a grid screen on
     * tablets; on phones they open FloatingBallListActivity, with the fragment class name passed
     * as the "fragment" extra. Functions open a pad screen on tablets or a list screen on phones.
     */
    void startAppListActivity(boolean isAppType) {
        FloatingBallLog.info(TAG, "start AppListActivity " + isAppType);
        if (longPressing) {
            FloatingBallLog.info(TAG, "You are long pressing the menu " + longPressing);
            return;
        }
        if (!isNotTooFrequent()) {
            FloatingBallLog.debug(TAG, "You Click too fastly");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (isAppType) {
            if (DeviceTypeUtils.isTablet()) {
                intent.setClass(mContext, ApplicationGridActivity.class);
            } else {
                intent.setClass(mContext, FloatingBallListActivity.class);
                intent.putExtra("fragment", ApplicationListFragment.class.getName());
            }

        } else {
            if (DeviceTypeUtils.isTablet()) {
                intent.setClass(mContext, ToolPadActivity.class);
            } else {
                intent.setClass(mContext, ToolListActivity.class);
            }
        }
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Shares lastClickTime with startAppListActivity, so a spec message sent within 500 ms of an
     * accepted tap of either kind is dropped.
     */
    void sendAppSpecMessage(String spec, boolean isToAdd) {
        if (!isNotTooFrequent()) {
            FloatingBallLog.debug(TAG, "You Click too fastly");
            return;
        }
        int msgType = isToAdd ? MSG_UPDATE_SELECTED_APP : MSG_REMOVE_SELECTED_APP;
        Message msg = mHandler.obtainMessage(msgType, spec);
        mHandler.sendMessage(msg);
    }
}
