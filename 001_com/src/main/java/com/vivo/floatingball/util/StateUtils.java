/*
 * Holds process-wide floating-ball layout state in a lazily created singleton: navigation bar mode
 * and visibility, which side the ball idles on, and pixel sizes mostly read once from resources
 * and ScreenInfo in the constructor. Drag and edge helpers clamp or classify ball coordinates
 * against those sizes. The nail and object checks ask remote services for an area, test it for
 * overlap with the ball and store a shifted coordinate that callers read afterwards through
 * getNailAdjustedY or getAdjustedPosition. Setters that change navigation mode, bar visibility,
 * landscape side or idle position push the change to registered StateListener objects, and
 * idle-position changes also call update on each registered AbstractBallController.
 */
package com.vivo.floatingball.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.RemoteException;
import android.provider.Settings;

import com.vivo.favorite.nail.model.NailModel;
import com.vivo.floatingball.R;
import com.vivo.floatingball.nail.NailRemoteManager;
import com.vivo.floatingball.virtualbutton.VirtualButtonManager;
import com.vivo.virtualbutton.service.MutexModel;
import com.vivo.virtualbutton.service.IVirtualButtonManagerService;

import java.util.ArrayList;
import java.util.List;

import nail.service.remote.aidl.NailExport;

/**
 * 状态工具类。
 *
 */
public class StateUtils {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile StateUtils sInstance;

    /**
     * Gap kept clear at one end of the long edge in drag clamps and edge checks; set in the
     * constructor from getBallPadding and afterwards only through setBallPadding, so later
     * navigation mode changes do not recompute it.
     */
    private int mBallPadding;
    private int mIdlePositionOffset;
    /**
     * Idle side of the ball, 0 for left and 1 for right; starts at 1 and is rewritten only by
     * setFloatingBallIdlePosition.
     */
    private int mFloatingBallPosition;
    private int mFloatingBallSize;
    private int mHalfDiameter;
    private int mHalfBallWidth;
    private int mFloatingBallDiameter;
    private int mDockedBallSize;
    /**
     * Long and short screen edges from ScreenInfo; getEdgeStatus re-reads both on every call
     * before using them.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mScreenHeight;
    /**
     * Long edge as last read by clampDragPosition or adjustDragPosition.
     */
    private int mCachedDisplayWidth;
    private int mNavigationBarHeight;
    /**
     * Clearance at the start of the long edge used by the clamps and edge checks, taken from
     * IrregularScreenUtils.getEarHeight when that is positive, otherwise from a resource.
     */
    private int mMarginStart;
    private String mCurrentState;
    private boolean mNavigationBarEnabled;
    private boolean mNavigationBarShowed;
    private boolean mLandscapeAlwaysRight;
    /**
     * 0 counts as default and 3 as docked in the isNavigationMode checks; changed only through
     * setNavigationMode.
     */
    private int mNavigationMode;
    /**
     * Holds 2 until the background read in the constructor finishes, and isGestureModeEnabled
     * treats any nonzero value as on.
     */
    private int mNavigationGestureMode = 2;
    private List<StateListener> mStateListeners;
    /**
     * May be null after clearDisplayObservers; addDisplayObserver recreates the list on demand.
     */
    private List<AbstractBallController> mDisplayObservers;
    private Context mContext;

    /**
     * Chosen from the navigation mode on each clamp call and kept until the next one.
     */
    private int mCurrentSpacing;
    private int mSpacingNormal;
    private int mSpacingWide;
    private int mSpacingExtra;
    private int mSpacingMedium;
    private int mSpacingSmall;
    private int mSpacingBase;  // Base spacing value
    private int mSpacingNarrow;

    /**
     * Result of the last object overlap, written by updateObjectPosition and read through
     * getAdjustedPosition; it keeps its old value when a later check finds no overlap.
     */
    private int mObjectOffset;

    // 吸附挖孔屏
    private int mNailPosition;

    private StateUtils(Context context) {
        mLandscapeAlwaysRight = false;
        mFloatingBallPosition = 1;

        mObjectOffset = 0;
        mNailPosition = 0;
        mStateListeners = new ArrayList<>();

        mContext = context;
        mDisplayObservers = new ArrayList<>();
        // The bar counts as enabled exactly when VersionUtils.isNavigationGestureOff is true, and
        // it starts out shown whenever it is enabled.
        mNavigationBarEnabled = VersionUtils.isNavigationGestureOff();
        mNavigationMode = 0;
        mNavigationBarShowed = mNavigationBarEnabled;
        Resources resources = context.getResources();
        mFloatingBallSize = resources.getDimensionPixelSize(R.dimen.floating_ball_size);
        mScreenHeight = ScreenInfo.getInstance(context.getApplicationContext()).getBallDiameter();
        mDisplayWidth = ScreenInfo.getInstance(context).getLongEdge();
        mDisplayHeight = ScreenInfo.getInstance(context).getShortEdge();
        mMarginStart = IrregularScreenUtils.getEarHeight() > 0
                ? IrregularScreenUtils.getEarHeight()
                : resources.getDimensionPixelSize(R.dimen.floating_ball_margin_height);
        mCachedDisplayWidth = ScreenInfo.getInstance(context).getLongEdge();
        mNavigationBarHeight = resources.getDimensionPixelSize(
                com.android.internal.R.dimen.navigation_bar_height);
        mFloatingBallDiameter = resources.getDimensionPixelSize(R.dimen.floating_ball_diameter);
        mDockedBallSize = resources.getDimensionPixelSize(R.dimen.docked_ball_size);
        mIdlePositionOffset =
                resources.getDimensionPixelOffset(R.dimen.floatingball_idle_position_offset);
        // getBallPadding reads mNavigationMode, mNavigationBarHeight, mDockedBallSize and
        // mIdlePositionOffset, so those must be assigned above this line; with the mode still 0
        // the result is the navigation bar height when the config enables the bar, otherwise the
        // idle offset.
        mBallPadding = getBallPadding();
        // Integer halves truncate, e.g. a diameter of 45 px gives 22.
        mHalfDiameter = mFloatingBallDiameter / 2;
        mHalfBallWidth = mFloatingBallSize / 2;

        mSpacingBase = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_base);
        mSpacingNormal = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_normal);
        mSpacingSmall = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_small);
        mSpacingMedium = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_medium);
        mSpacingWide = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_wide);
        mSpacingNarrow = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_narrow);
        mSpacingExtra = resources.getDimensionPixelSize(R.dimen.floating_ball_spacing_extra);
        mCurrentSpacing = mSpacingNormal;
        // The setting is read on a pool thread, so callers that run before it completes still see
        // the default 2.
        ThreadPoolManager.getInstance().execute(() -> {
            mNavigationGestureMode = Settings.Secure.getInt(mContext.getContentResolver(),
                    "navigation_gesture_mode", 2);
        });
    }

    /**
     * 单例获取方法。
     */
    public static StateUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StateUtils.class) {
                if (sInstance == null) {
                    // Only the first caller's context is kept; contexts passed on later calls are
                    // ignored.
                    sInstance = new StateUtils(context);
                }
            }
        }

        return sInstance;
    }

    public int getAdjustedPosition() {
        // 0 until isOverlapVirtualButton finds an overlap.
        return mObjectOffset;
    }

    /**
     * 计算悬浮球与挖孔区域的重叠方向，不重叠返回0。
     */
    private int calcNailOverlap(int pos, int ballSize, int objPos, int objSize) {
        FloatingBallLog.debug("StateUtils", "isOverlapNail:  objStart: " + objPos + " objHeight: " + objSize);
        // Touching edges count as overlap because of <=, and the side is picked by comparing
        // centres: ball 100..140 and area 130..150 overlap since max 130 <= min 140, and centre
        // 120 < 140 gives 1; an equal or later ball centre gives 2.
        int ballPosition = pos + ballSize / 2;
        int objPosition = objPos + objSize / 2;
        boolean overlap = (Math.max(pos, objPos) <= Math.min(pos + ballSize, objPos + objSize));
        if (overlap) {
            if (ballPosition < objPosition) {
                return 1;
            } else {
                return 2;
            }
        }
        // 挖孔屏不交叉
        return 0;
    }

    private NailModel getNailModel() {
        // Returns a fresh NailModel copied field by field, or null when no export is available,
        // the service returns null, or the remote call throws.
        NailExport mExport = NailRemoteManager.getInstance().getNailExport();
        if (mExport != null) {
            try {
                NailModel obj = mExport.getNailModel();
                if (obj != null) {
                    return new NailModel(obj.getType(), obj.getStart(), obj.getWidth(),
                            obj.getHeight(), obj.isShowing());
                }
            } catch (RemoteException e) {
                FloatingBallLog.error("StateUtils", " getNailModel " + e.getCause());
            }
        }
        return null;
    }

    private MutexModel getObjectModel() {
        IVirtualButtonManagerService mService = VirtualButtonManager.getInstance().getService();
        if (mService != null) {
            try {
                MutexModel obj = mService.getMutexModel();
                if (obj != null) {
                    // The reported span is narrowed by 42 at each end: start moves forward 42 and
                    // length drops by 84, e.g. start 500 and length 300 become 542 and 216.
                    MutexModel model = new MutexModel(obj.type, obj.status, obj.edge,
                            obj.start + 42,
                            obj.length - 84);
                    FloatingBallLog.error("StateUtils", "objectModel= " + model.toString());
                    return model;
                }
            } catch (RemoteException e) {
                FloatingBallLog.error("StateUtils", "getObjectModel " + e.getCause());
            }
        }
        FloatingBallLog.error("StateUtils", "objectModel = null");
        return null;
    }

    /**
     * 设置导航栏模式。
     */
    public void setNavigationMode(int navMode) {
        FloatingBallLog.info("StateUtils", "setNavigationMode >> navMode = " + navMode);
        // Listeners are told only on a real change; setting the same mode again does nothing.
        if (mNavigationMode != navMode) {
            mNavigationMode = navMode;
            // 通知经过Listener注册之后的所有View，导航栏状态改变
            for (StateListener stateListener : mStateListeners) {
                if (stateListener != null) {
                    stateListener.onStateChanged();
                }
            }
        }
    }

    /**
     * Holds the last value set by updateNailPosition, 0 until a nail overlap is found in mode 0 or
     * 2.
     */
    public int getNailAdjustedY() {
        return mNailPosition;
    }

    /**
     * 滑动导航的模式
     */
    public void setNavigationGestureMode(int mode) {
        mNavigationGestureMode = mode;
    }

    /**
     * 获取当前浮球状态。
     *
     * @return 当前状态。
     */
    public String getCurrentState() {
        // Null until setCurrentState is called.
        return mCurrentState;
    }

    public int getBallPadding() {
        // Docked size or bar height is used only when the config enables the bar; with the bar
        // off, or any mode other than 0 or 3, the idle offset is used.
        if (isNavigationEnabledByConfig()) {
            if (isNavigationModeDefault()) {
                return mNavigationBarHeight;
            }
            if (isNavigationModeDocked()) {
                return mDockedBallSize;
            }
        }
        return mIdlePositionOffset;
    }

    /**
     * 是否开启虚拟导航手势模式。
     *
     * @return 开启该效果，返回true，否则返回false。
     */
    public boolean isNavigationBarActive() {
        // In default mode the bar must also be shown; docked mode counts as active whatever
        // mNavigationBarShowed says, and either case needs the bar enabled.
        boolean normalStatus =
                isNavigationModeDefault() && mNavigationBarShowed;
        boolean dockStatus = isNavigationModeDocked();
        return mNavigationBarEnabled && (normalStatus || dockStatus);
    }

    /**
     * Unlike isNavigationBarActive, this ignores whether the bar is shown.
     */
    public boolean isNavigationFullyEnabled() {
        return (mNavigationBarEnabled && isNavigationModeDefault());
    }

    public boolean isLandscapeAlwaysRight() {
        return mLandscapeAlwaysRight;
    }

    public boolean isNavigationModeDefault() {
        return mNavigationMode == 0;
    }

    /**
     * 滑动导航模式是否开启
     */
    public boolean isGestureModeEnabled() {
        boolean isGestureModeEnabled = mNavigationGestureMode != 0;
        return isGestureModeEnabled;
    }

    public boolean isNavigationEnabledByConfig() {
        boolean navigationGestureOff = VersionUtils.isNavigationGestureOff();
        // Re-reads VersionUtils on each call, while mNavigationBarEnabled is refreshed only by the
        // constructor and refreshNavigationBarState.
        return navigationGestureOff;
    }

    /**
     * 导航栏模式是否为停靠模式。
     *
     * @return 是返回true，否则返回false。
     */
    public boolean isNavigationModeDocked() {
        return mNavigationMode == 3;
    }

    /**
     * Calls update on each controller in registration order; does nothing after
     * clearDisplayObservers until a new observer is added.
     */
    public void notifyPositionChanged() {
        if (mDisplayObservers != null) {
            for (AbstractBallController controller : mDisplayObservers) {
                controller.update();
            }
        }
    }

    public void clearDisplayObservers() {
        if (mDisplayObservers != null) {
            mDisplayObservers.clear();
            // Nulling the list makes notifyPositionChanged a no-op until addDisplayObserver builds
            // a new one.
            mDisplayObservers = null;
        }
    }

    public void refreshNavigationBarState() {
        mNavigationBarEnabled = VersionUtils.isNavigationGestureOff();
        // Visibility is reset to match the enabled flag, and unlike setNavigationBarShowed no
        // listener is notified.
        mNavigationBarShowed = mNavigationBarEnabled;
        FloatingBallLog.info("StateUtils",
                "updateNavigationBarState => " + mNavigationBarEnabled);
    }

    /**
     * 获取默认快捷功能列表。
     *
     * @return 以分号分隔的功能列表。
     */
    public String getFunctionList() {
        DisplayHelper displayHelper = DisplayHelper.getInstance(mContext);
        boolean isFoldDisplay = displayHelper.isFoldDisplayPresent();

        String functions = "screenshot;lock_screen;recent;back;caculator;home;"
                + "multi_screen_settings;change_screen";
        // Foldables in the home region take FloatingBallConfig.DEFAULT_SHORTCUTS; overseas
        // foldables keep the initial list with its multi-screen entries; every other device gets
        // the list with screen recorder and flashlight.
        if (isFoldDisplay) {
            if (!VersionUtils.isOverseasRegion()) {
                functions = FloatingBallConfig.DEFAULT_SHORTCUTS;
            } else {
                VersionUtils.customizeBrand.equals("IN");
            }
        } else {
            if (VersionUtils.isOverseasRegion()) {
                VersionUtils.customizeBrand.equals("IN");
            }
            functions = "screenshot;lock_screen;recent;back;caculator;home;"
                    + "screen_recorder;flashlight";
        }
        // Every branch ends with settings appended, so the result always ends in ";settings".
        return functions + ";settings";
    }

    /**
     * 获取浮球悬浮状态。
     *
     * @return 1为悬浮在右侧，0为悬浮在左侧。
     */
    public int getFloatingBallPosition() {
        return mFloatingBallPosition;
    }

    /**
     * 设置导航栏是否显示。
     */
    public void setNavigationBarShowed(boolean isNavigationBarShowed) {
        FloatingBallLog.info("StateUtils", "setNavigationBarShowed >> isNavigationBarShowed = "
                + isNavigationBarShowed);
        if (mNavigationBarShowed == isNavigationBarShowed) {
            return;
        }

        mNavigationBarShowed = isNavigationBarShowed;
        // 通知经过Listener注册之后的所有View，导航栏显示状态改变
        for (StateListener stateListener : mStateListeners) {
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        }
    }

    /**
     * 添加一个显示对象，监听其状态改变。
     *
     * @param controller : 被监听的对象。
     */
    public void addDisplayObserver(AbstractBallController controller) {
        if (mDisplayObservers == null) {
            // Rebuilt here because clearDisplayObservers sets the list to null; duplicates are not
            // filtered, unlike addStateListener.
            mDisplayObservers = new ArrayList<>();
        }
        mDisplayObservers.add(controller);
    }

    /**
     * 设置横屏时浮球是否强制停靠于右侧。
     */
    public void setLandscapeAlwaysRight(boolean landscapeAlwaysRight) {
        FloatingBallLog.info("StateUtils", "setLandscapeAlwaysRight >> landscapeAlwaysRight = "
                + landscapeAlwaysRight);

        if (mLandscapeAlwaysRight == landscapeAlwaysRight) {
            return;
        }

        mLandscapeAlwaysRight = landscapeAlwaysRight;
        // 通知经过Listener注册之后的所有View，状态改变
        for (StateListener stateListener : mStateListeners) {
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        }
    }

    public void removeStateListener(StateListener stateListener) {
        if (mStateListeners.contains(stateListener)) {
            mStateListeners.remove(stateListener);
        }
    }

    /* ---------- BEGIN: adjust position of drag operation ---------- */
    public int clampDragPosition(int positionX, int sideModel, int navigationMode) {
        // Re-reads the long edge on each call so the clamp follows display changes; spacing is
        // normal for mode 3, medium for mode 2 and small otherwise, and it matters only in the
        // side-model 0 and 2 branch below.
        mCachedDisplayWidth = ScreenInfo.getInstance(mContext).getLongEdge();
        if (navigationMode == 3) {
            mCurrentSpacing = mSpacingNormal;
        } else if (navigationMode == 2) {
            mCurrentSpacing = mSpacingMedium;
        } else {
            mCurrentSpacing = mSpacingSmall;
        }

        // Side models 0 and 2 share the spacing-based bounds at the end; model 1 keeps the padding
        // at the high end and the start margin at the low end, and any other value swaps them.
        if (sideModel != 0 && sideModel != 2) {
            if (sideModel == 1) {
                // For example long edge 2400, half ball width 30, half diameter 25 and padding 100
                // give a maximum of 2245.
                int maxPosition = mCachedDisplayWidth
                        - mHalfBallWidth - mHalfDiameter - mBallPadding;
                if (positionX > maxPosition) {
                    return maxPosition;
                }
                if (positionX < mHalfBallWidth - mHalfDiameter + mMarginStart) {
                    return mHalfBallWidth - mHalfDiameter + mMarginStart;
                }
            } else {
                int maxPosition = mCachedDisplayWidth
                        - mHalfBallWidth - mHalfDiameter - mMarginStart;
                if (positionX > maxPosition) {
                    return maxPosition;
                }
                if (positionX < mHalfBallWidth - mHalfDiameter + mBallPadding) {
                    return mHalfBallWidth - mHalfDiameter + mBallPadding;
                }
            }
            // The offset is added only to in-range positions; clamped values above are returned
            // without it.
            int offset = (ScreenInfo.getInstance(mContext.getApplicationContext()).getBallDiameter()
                    - mFloatingBallDiameter) / 2;
            return positionX + offset;
        }

        int maxPosition = mCachedDisplayWidth - mCurrentSpacing / 2 - mBallPadding;
        if (positionX > maxPosition) {
            return maxPosition;
        }
        // The lower bound is half the spacing plus the wide and extra spacings plus the start
        // margin, returned as is when the position falls below it.
        if (positionX < mCurrentSpacing / 2 + mSpacingWide + mMarginStart + mSpacingExtra) {
            return mSpacingWide + mCurrentSpacing / 2 + mMarginStart + mSpacingExtra;
        }
        return positionX;
    }

    /* ---------- END: adjust position of drag operation ---------- */

    /**
     * 设置当前浮球状态。
     *
     * @param currentState 浮球状态。
     */
    public void setCurrentState(String currentState) {
        mCurrentState = currentState;
    }

    public int getNailAreaState(int navigationMode, int pagerPosition, int ballTop, int ballLength) {
        NailModel mNailModel = getNailModel();
        if (mNailModel == null) {
            FloatingBallLog.error("StateUtils", "objectModel is null");
            return 0;
        }
        if (!mNailModel.isShowing()){
            return 0;
        }
        // Only pager position 1 is checked; any other value, a missing model or a hidden nail area
        // all give 0 and leave mNailPosition unchanged.
        if (pagerPosition != 1) {
            return 0;
        }

        int overlap = calcNailOverlap(
                ballTop, ballLength, mNailModel.getStart(), mNailModel.getHeight());
        if (overlap != 0) {
            updateNailPosition(navigationMode, mNailModel, overlap);
        }
        return overlap;
    }

    /**
     * check whether the ball overlaps the object area.
     */
    public boolean isOverlapVirtualButton(int mode, int pagerPosition, int ballTop, int ballLength) {
        MutexModel mMutexModel = getObjectModel();
        if (mMutexModel == null) {
            return false;
        }

        // A type of 0 ends the check with false; edge 2 matches any pager position, otherwise the
        // edge must equal pagerPosition.
        if (mMutexModel.type == 0) {
            return false;
        }

        if (mMutexModel.edge != 2) {
            if (mMutexModel.edge != pagerPosition) {
                return false;
            }
        }

        if (mode == 3) {
            // In mode 3 the start is measured from the far end of the long edge, e.g. long edge
            // 2400, start 500 and length 300 give 1600; this changed start is also what
            // updateObjectPosition receives.
            int dockPos = ScreenInfo.getInstance(mContext).getLongEdge() - mMutexModel.start - mMutexModel.length;
            mMutexModel.start = dockPos;
        }
        boolean result = isOverlapping(
                ballTop, ballLength, mMutexModel.start, mMutexModel.length);
        if (result) {
            updateObjectPosition(mode, mMutexModel);
        }
        return result;
    }

    /**
     * Closed ranges: a ball ending exactly where the area starts still counts as overlapping.
     */
    private boolean isOverlapping(int pos, int ballSize, int objPos, int objSize) {
        return Math.max(pos, objPos) <= Math.min(pos + ballSize, objPos + objSize);
    }

    /**
     * 获取可显示或隐藏的开关功能列表。
     *
     * @return 显示或隐藏的开关功能。
     */
    public String getFunctionListForMode() {
        String list;
        DisplayHelper displayHelper = DisplayHelper.getInstance(mContext);
        boolean isFoldDisplay = displayHelper.isFoldDisplayPresent();

        // The list depends on fold display, overseas region, brand code and, in the home region,
        // tablet type; the HK, TW, SG and MY lists add three extra scan entries, the IN list adds
        // one, and foldable lists also carry the multi-screen entries.
        if (isFoldDisplay) {
            if (VersionUtils.isOverseasRegion()) {
                if (VersionUtils.customizeBrand.equals("IN")) {
                    list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;vivo_scan;screenshot;multi_screen_settings;change_screen;screen_recorder;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;vtouch;settings;custom_func";
                } else {
                    if (VersionUtils.customizeBrand.equals("HK") || VersionUtils.customizeBrand.equals("TW")
                            || VersionUtils.customizeBrand.equals("SG") || VersionUtils.customizeBrand.equals("MY")) {
                        list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;screenshot;screen_recorder;multi_screen_settings;change_screen;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;vtouch;wechat_scan;alipay_scan;wechat_scan_2;settings;custom_func";
                    } else {
                        //国外
                        list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;screenshot;screen_recorder;multi_screen_settings;change_screen;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;vtouch;settings;custom_func";
                    }
                }
            } else {
                list = FloatingBallConfig.FUNCTIONS_WITH_MULTI_SCREEN;
            }
        } else {
            if (VersionUtils.isOverseasRegion()) {
                if (VersionUtils.customizeBrand.equals("IN")) {
                    list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;vivo_scan;screenshot;screen_recorder;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;vtouch;settings;custom_func";
                } else {
                    if (VersionUtils.customizeBrand.equals("HK") || VersionUtils.customizeBrand.equals("TW")
                            || VersionUtils.customizeBrand.equals("SG") || VersionUtils.customizeBrand.equals("MY")) {
                        list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;screenshot;screen_recorder;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;vtouch;wechat_scan;alipay_scan;wechat_scan_2;settings;custom_func";
                    } else {
                        //国外
                        list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;screenshot;screen_recorder;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;vtouch;settings;custom_func";
                    }
                }
            } else {
                // 国内
                if (DeviceTypeUtils.isTablet()) {
                    // Tablets in the home region get their own literal list; phones use
                    // FloatingBallConfig.FUNCTIONS_WITH_SCAN.
                    list = "none;open_menu;file_transfer;vivo_note;caculator;global_search;wisdom_desktop;vivo_scan;screenshot;screen_recorder;sound_recorder;lock_screen;volume_up;volume_down;silent_mode;back;recent;home;notification;control_center;speed_up;flashlight;split_screen;wisdom_collection;scan_identify;scan_translation;scan_file;vtouch;super_resolution;settings";
                } else {
                    list = FloatingBallConfig.FUNCTIONS_WITH_SCAN;
                }
            }
        }

        return list;
    }

    /**
     * Same spacing choice and side-model split as clampDragPosition, but the side branches keep
     * the ball centre in range: the maximum adds mHalfDiameter back, the minimum drops the
     * mHalfDiameter term, and no ScreenInfo offset is added.
     */
    public int adjustDragPosition(int positionX, int sideModel, int navigationMode) {
        mCachedDisplayWidth = ScreenInfo.getInstance(mContext).getLongEdge();
        if (navigationMode == 3) {
            mCurrentSpacing = mSpacingNormal;
        } else if (navigationMode == 2) {
            mCurrentSpacing = mSpacingMedium;
        } else {
            mCurrentSpacing = mSpacingSmall;
        }

        if (sideModel != 0 && sideModel != 2) {
            if (sideModel == 1) {
                // With 2400, 30, 25 and 100 the maximum is 2270, 25 more than clampDragPosition
                // allows.
                int maxPosition = mCachedDisplayWidth
                        - mHalfBallWidth - mHalfDiameter - mBallPadding + mHalfDiameter;
                if (positionX > maxPosition) {
                    return maxPosition;
                }
                if (positionX < mHalfBallWidth + mMarginStart) {
                    return mHalfBallWidth + mMarginStart;
                }
                return positionX;
            }
            int maxPosition = mCachedDisplayWidth
                    - mHalfBallWidth - mHalfDiameter - mMarginStart + mHalfDiameter;
            if (positionX > maxPosition) {
                return maxPosition;
            }
            if (positionX < mHalfBallWidth + mBallPadding) {
                return mHalfBallWidth + mBallPadding;
            }
            return positionX;
        }

        int maxPosition = mCachedDisplayWidth - mCurrentSpacing / 2 - mBallPadding;
        if (positionX > maxPosition) {
            return maxPosition;
        }
        if (positionX < mCurrentSpacing / 2 + mSpacingWide + mMarginStart + mSpacingExtra) {
            return mSpacingWide + mCurrentSpacing / 2 + mMarginStart + mSpacingExtra;
        }
        return positionX;
    }

    /**
     * 设置悬浮球停靠于左侧还是右侧。
     *
     * @param ballPosX   : 悬浮球的X方向位移。
     * @param ballHeight : 悬浮球的高度。
     */
    public void setFloatingBallIdlePosition(int ballPosX, int ballHeight) {
        // 这里需要屏幕逻辑分辨率的宽度
        int screenWidth = ScreenInfo.getInstance(mContext).getOrientedWidth();
        // Left when ballPosX is at most half the width left over after the ball, e.g. width 1080
        // and diameter 120 give 960, so 480 stays left and 481 goes right.
        int narrowEdge = screenWidth - ScreenInfo.getInstance(mContext)
                .getBallDiameter();

        if (ballPosX <= narrowEdge / 2) { // 停留在左侧
            mFloatingBallPosition = 0;
        } else {
            mFloatingBallPosition = 1;
        }
        FloatingBallLog.info("StateUtils", "after "
                + "setFloatingBallIdleViewPositionState > mFloatingBallPostion:" + mFloatingBallPosition);

        // Observers are updated before listeners are told, and both run even if the side did not
        // change.
        notifyPositionChanged();
        for (StateListener stateListener : mStateListeners) {
            if (stateListener != null) {
                stateListener.onPositionChanged(mFloatingBallPosition);
            }
        }
    }

    public int getEdgeStatus(RectF rect, float oDx, float oDy, int mode) {
        // 获取手机分辨率
        mDisplayWidth = ScreenInfo.getInstance(mContext).getLongEdge();
        mDisplayHeight = ScreenInfo.getInstance(mContext).getShortEdge();
        // Modes 0 and 2 test top and bottom against the long edge, with the start margin on top
        // and padding at the bottom; mode 1 puts the long edge on the horizontal axis with margin
        // left and padding right; any other mode swaps margin and padding of mode 1.
        if (mode == 0 || mode == 2) {
            if (rect.top + oDy >= mMarginStart
                    && rect.bottom + oDy <= mDisplayWidth - mBallPadding
                    && rect.left + oDx >= 0
                    && rect.right + oDx <= mDisplayHeight) {
                return 1;
            } else if (rect.top + oDy < mMarginStart) {  // 顶部边缘
                return 2;
            } else if (rect.left + oDx < 0) {  // 左侧边缘
                return 3;
            } else if (rect.bottom + oDy > mDisplayWidth - mBallPadding) {  // 底部边缘
                return 4;
            } else if (rect.right + oDx > mDisplayHeight) {  // 右侧边缘
                return 5;
            }
        } else if (mode == 1) {
            if (rect.top + oDy >= 0
                    && rect.bottom + oDy <= mDisplayHeight
                    && rect.left + oDx >= mMarginStart
                    && rect.right + oDx <= mDisplayWidth - mBallPadding) {
                return 1;
            } else if (rect.top + oDy < 0) {  // 顶部边缘
                return 2;
            } else if (rect.left + oDx < mMarginStart) {  // 左侧边缘
                return 3;
            } else if (rect.bottom + oDy > mDisplayHeight) {  // 底部边缘
                return 4;
            } else if (rect.right + oDx > mDisplayWidth - mBallPadding) {  // 右侧边缘
                return 5;
            }
        } else {
            if (rect.top + oDy >= 0
                    && rect.bottom + oDy <= mDisplayHeight
                    && rect.left + oDx >= mBallPadding
                    && rect.right + oDx <= mDisplayWidth - mMarginStart) {
                return 1;
            } else if (rect.top + oDy < 0) {  // 顶部边缘
                return 2;
            } else if (rect.left + oDx < mBallPadding) {  // 左侧边缘
                return 3;
            } else if (rect.bottom + oDy > mDisplayHeight) {  // 底部边缘
                return 4;
            } else if (rect.right + oDx > mDisplayWidth - mMarginStart) {  // 右侧边缘
                return 5;
            }
        }
        return 0;
    }

    /**
     * 添加状态监听器。
     *
     * @param stateListener 状态监听器。
     */
    public void addStateListener(StateListener stateListener) {
        // contains uses equals, so re-adding the same listener is ignored.
        if (!mStateListeners.contains(stateListener)) {
            mStateListeners.add(stateListener);
        }
    }

    public void setBallPadding(int padding) {
        // Overrides the value from getBallPadding; no listener or observer is notified.
        mBallPadding = padding;
    }

    public int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        // The cast truncates, e.g. 3 dp at density 2.75 gives 8.25 and so 8 px.
        int px = (int) (dp * scale);
        return px;
    }

    // 更新悬浮球和物理按键状态信息
    private void updateObjectPosition(int navigationMode, MutexModel mutexModel) {
        // Mode 3 places the offset past the far end of the area plus the ball diameter and max
        // height; other modes place it before the area start, less the small size and max height.
        if (navigationMode == 3) {
            mObjectOffset = mutexModel.start + ScreenInfo.getInstance(mContext).getBallDiameter()
                    + mutexModel.length + ScreenInfo.getInstance(mContext).getBallMaxHeight();
        } else {
            mObjectOffset = mutexModel.start - ScreenInfo.getInstance(mContext).getBallSmallSize()
                    - ScreenInfo.getInstance(mContext).getBallMaxHeight();
        }
    }

    private void updateNailPosition(int navigationMode, NailModel mNailModel, int overlap) {
        // Only modes 0 and 2 update mNailPosition; in other modes getNailAdjustedY keeps returning
        // the previous value even after an overlap.
        if (navigationMode == 0
                || navigationMode == 2) {
            if (overlap == 1) {
                // Side 1, ball centre before the area, moves the ball ahead of the area start by
                // the small size plus max width; side 2 moves it past the area end by the max
                // width.
                mNailPosition = mNailModel.getStart() - ScreenInfo.getInstance(mContext).getBallSmallSize()
                        - ScreenInfo.getInstance(mContext).getBallMaxWidth();
            } else {
                mNailPosition = mNailModel.getStart() + mNailModel.getHeight()
                        + ScreenInfo.getInstance(mContext).getBallMaxWidth();
            }
        }
    }

    /**
     * 监听状态改变的回调接口。
     */
    public interface StateListener {
        // 状态改变时的回调
        void onStateChanged();

        // 悬浮球停靠位置改变时的回调
        void onPositionChanged(int positionState);
    }
}
