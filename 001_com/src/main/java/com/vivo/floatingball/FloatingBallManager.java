/*
 * Owns the floating ball's windows: a small idle ball, an optional drag twin of it, a thin edge
 * strip and a full-screen expanded panel. It moves them between the states kept in ballState; its
 * own log text names 0 as the ball, 1 as the animation to the edge, 2 as docked on the edge and 4
 * as expanded. During a drag the idle view passes touches to WaterSlideEdgeHelper, which calls
 * onPositionChanged to move the ball window and onAnimEnd to snap it to a screen edge through
 * adjustFloatingBallIdleViewWindowToScreenEdge. EventBus events for keyguard, full screen,
 * rotation, input method, screenshots and several device modes set hide flags that shouldHideBall
 * combines, and then either hide the views or call showFloatingBallIfNeeded. View and window work
 * goes through a Handler on the main looper; only the rotation and full-screen pairing waits on a
 * thread pool and then posts back through that Handler.
 */
package com.vivo.floatingball;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.multidisplay.MultiDisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vivo.floatingball.events.AdjustForNailPosition;
import com.vivo.floatingball.events.AdjustPositionEvent;
import com.vivo.floatingball.events.ChangeExpandedFloatingBallFocusableEvent;
import com.vivo.floatingball.events.ChangeRunToastEvent;
import com.vivo.floatingball.events.ChildModeEvent;
import com.vivo.floatingball.events.ClickToolOrAppFunctionEvent;
import com.vivo.floatingball.events.CollapseFloatingBallEvent;
import com.vivo.floatingball.events.DisplayChangedEvent;
import com.vivo.floatingball.events.EnteringIdleStateChangeEvent;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FloatingBallStateChangedEvent;
import com.vivo.floatingball.events.FullScreenChangedEvent;
import com.vivo.floatingball.events.FullScreenStateChangedEvent;
import com.vivo.floatingball.events.KeyguardStateChangedEvent;
import com.vivo.floatingball.events.ResetToDefaultEvent;
import com.vivo.floatingball.events.ScreenShotEvent;
import com.vivo.floatingball.events.StateChangeByBootGuideEvent;
import com.vivo.floatingball.events.StateChangedByGameModeEvent;
import com.vivo.floatingball.events.StateChangedByMotorModeEvent;
import com.vivo.floatingball.events.SuperCaptureEvent;
import com.vivo.floatingball.events.SuperCardChangeEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.ToggleFloatingBallEvent;
import com.vivo.floatingball.events.TransferMoveIdleViewEvent;
import com.vivo.floatingball.events.UpslideVisibilityChangedEvent;
import com.vivo.floatingball.events.VtouchEnabledChangedEvent;
import com.vivo.floatingball.events.device.RotationChangedEvent;
import com.vivo.floatingball.events.system.AppTransitionEvent;
import com.vivo.floatingball.events.system.CloseSystemDialogEvent;
import com.vivo.floatingball.events.system.ImeVisibilityChangedEvent;
import com.vivo.floatingball.operation.GestureAdapter;
import com.vivo.floatingball.operation.GestureDispatcher;
import com.vivo.floatingball.shortcut.AppShortcutsManager;
import com.vivo.floatingball.skin.SkinCompatManager;
import com.vivo.floatingball.ui.AnimatedFloatingBallIdleView;
import com.vivo.floatingball.ui.CustomLottieAnimation;
import com.vivo.floatingball.ui.FloatingBallContent;
import com.vivo.floatingball.ui.FloatingBallDragView;
import com.vivo.floatingball.ui.FloatingBallEdgeContent;
import com.vivo.floatingball.ui.FloatingBallEdgeView;
import com.vivo.floatingball.ui.FloatingBallExpandedView;
import com.vivo.floatingball.ui.FloatingBallFuncHostView;
import com.vivo.floatingball.ui.FloatingBallIdleView;
import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.IrregularScreenUtils;
import com.vivo.floatingball.util.MathUtils;
import com.vivo.floatingball.util.RotationContainer;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.StatisticsReporter;
import com.vivo.floatingball.util.StatsManager;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.ThreadPoolManager;
import com.vivo.floatingball.util.VersionUtils;
import com.vivo.floatingball.volume.VolumePanel;
import com.vivo.springkit.waterslide.WaterSlideEdgeHelper;
import com.vivo.springkit.waterslide.listener.AnimEndListener;
import com.vivo.springkit.waterslide.listener.PositionListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three listener roles meet here: FloatingBallConfiguration reports setting changes through the
 * FloatingBallListener callbacks, and the spring helper calls onPositionChanged while the ball is
 * dragged and onAnimEnd once its motion settles.
 */
public class FloatingBallManager implements FloatingBallConfiguration.FloatingBallListener, PositionListener,
        AnimEndListener {
    /**
     * Last idle-window position given to saveIdleViewPosition. The field is static, so all
     * instances share it; animateIdleViewBack writes it into StateUtils before it animates the
     * ball back.
     */
    public static int savedX;
    public static int savedY;
    /**
     * Scale last applied by setBallScale to both axes of the idle view; it is static like savedX
     * and savedY.
     */
    public static float ballScale;
    /**
     * Spring drag helper created in addFloatingBallIdleViewToWindow. It stays null if that method
     * returns early, which is why the water-slide methods and setBallAreaDetection check it for
     * null first.
     */
    WaterSlideEdgeHelper springPanel;
    /**
     * While true, collapseFloatingBallWithTask returns at once without collapsing;
     * reverseExpandFloatingBall sets it back to false before it re-expands.
     */
    boolean duringToggleAnim;
    /**
     * Animator from the latest animateIdleViewTo call. onRotationChanged cancels it if it is still
     * running, so a move meant for the old orientation does not finish in the new one.
     */
    private ValueAnimator positionAnimator;
    AppShortcutsManager appShortcutsManager;
    /**
     * Both flags are cleared when the input method or the upslide surface becomes visible, and
     * again by resetImeAdjust and resetUpslideAdjust.
     */
    boolean imeAdjustPending;
    boolean upslideAdjustPending;
    /**
     * Final position chosen by the last adjustFloatingBallIdleViewWindowToScreenEdge run. Both
     * this pair and lastTargetX/lastTargetY get the same values there, even when the ball is still
     * animating toward them.
     */
    int targetX;
    int targetY;
    int lastTargetX;
    int lastTargetY;
    private AnimatorSet expandAnimatorSet;
    private AnimatorSet collapseAnimatorSet;
    /**
     * Side the edge strip attaches to, as read by computeEdgeViewLayoutParams: 0 left, 1 right, 2
     * top, 3 bottom. shouldSkipToEdgeAnimation refuses to dock when it is -1, 2 or 3. The
     * alongEdge codes are different: there 1 means top and 2 means right.
     */
    int edgePosition;
    FloatingBallEdgeContent edgeContent;
    boolean rotationChangedNow;
    FloatingBallContent ballContent;
    private View dragContent;
    FloatingBallFuncHostView funcHostView;
    VolumePanel volumePanel;
    private RotationContainer rotationContainer;
    int lastBallState;
    /**
     * Result of the last nail-area check in adjustIdleViewWhenOverlapNailArea, where 0 means no
     * overlap. While it is nonzero, moves still reach the window even after idleToEdgeTriggered
     * has been set.
     */
    private int nailAreaState;
    boolean expanded;
    boolean duringDrag;
    /**
     * Elapsed-realtime stamps of the last time the input method or upslide surface was hidden. If
     * the surface shows again within 200 ms of such a stamp, adjustAllowed is set to false.
     */
    private long lastImeHiddenTime;
    private long lastUpslideHiddenTime;
    boolean adjustAllowed;
    boolean keyguardShowed;
    private boolean inChildMode;
    boolean duringScreenShot;
    boolean duringSuperCapture;
    private boolean duringRealGameMode;
    private boolean duringRealMotorMode;
    boolean duringVtouch;
    private boolean isInSps;
    /**
     * Set by EnteringIdleStateChangeEvent. FullScreenChangedRunnable hides the ball for full
     * screen only while this is true.
     */
    private boolean floatingBallIdle;
    /**
     * isFullScreen comes from FullScreenChangedEvent and is one of the shouldHideBall flags.
     * fullScreenState comes from FullScreenStateChangedEvent and only matters together with
     * hideInFullScreen.
     */
    private boolean isFullScreen;
    private boolean fullScreenState;
    private boolean isBootGuide;
    boolean expandEnabled;
    boolean imeShown;
    /**
     * Last input method height of at least 100 dp, kept by ImeVisibilityRunnable.
     */
    int imeHeight;
    /**
     * Makes fingerForcedToConvertBallState act only on its first call. resetFingerForcedState
     * clears it again.
     */
    private boolean fingerForcedBallState;
    /**
     * Number of configured functions; the constructor reads it from configuration and
     * onFunctionOrderChanged counts it from the order string.
     */
    private int functionOrderCount;
    /**
     * Whether the full-screen hint toast was already shown. It is read from the
     * pull_up_floating_ball_toast setting at construction and updated by ChangeRunToastEvent.
     */
    private boolean hasRunToast;
    /**
     * Set by ClickToolOrAppFunctionEvent. reportBallClose sends it as real_in and then clears it,
     * so each close report covers only the clicks since the previous close.
     */
    private boolean clickedFunction;
    /**
     * Set by ResetToDefaultEvent and cleared in floatingBallOrderAnimationEnd.
     */
    boolean resetting;
    /**
     * Anchor captured in adjustForRotation when the rotation goes from 0 or 2 to 1 or 3; it starts
     * at 4.
     */
    private int savedAlongEdge;
    /**
     * Set once the ball has docked into the edge strip. While it is true and nailAreaState is
     * zero, moveFloatingBallIdleViewWindow and onPositionChanged ignore every move.
     */
    boolean idleToEdgeTriggered;
    /**
     * Set when the panel was collapsed for a rotation or a super card. RotationChangedRunnable
     * then shows neither the strip nor the idle ball.
     */
    private boolean collapsedForRotation;
    private String currentPackage;
    boolean needReleaseAnimation;
    /**
     * Screen location of the idle view when the strip was last moved.
     * moveFloatingBallEdgeViewWindow skips the window update when the location has not changed
     * since then.
     */
    private Point lastEdgeLocation;
    /**
     * True until the first normal expand. Until then animatedIdleView starts fully transparent and
     * FirstExpandRunnable is posted once.
     */
    private boolean firstExpand;
    private boolean duringSuperCard;
    /**
     * Cutout bounds that setBallAreaDetection fills in landscape only while the rect is empty.
     * After that, later calls reuse the stored rect.
     */
    private Rect cutoutRect;
    /**
     * Sliding range last passed to springPanel by setBallAreaDetection; onAnimEnd also logs it.
     */
    private float edgeLeft;
    private float edgeTop;
    private float edgeRight;
    private float edgeBottom;
    /**
     * Runnables are built once so that handler.removeCallbacks can find and cancel the same
     * instance that was posted.
     */
    private Runnable screenShotRunnable;
    private Runnable idleToEdgeRunnable;
    Runnable toEdgeRunnable;
    private Runnable refreshRunnable;
    StateUtils.StateListener stateListener;
    private Runnable keyguardDismissRunnable;
    Runnable resetRunnable;
    Context context;
    WindowManager windowManager;
    ScreenInfo screenInfo;
    StateUtils stateUtils;
    Handler handler;
    /**
     * Current display state of the ball; see the overview for the codes.
     */
    int ballState;
    FloatingBallConfiguration configuration;
    /**
     * Idle-to-edge setting from configuration. When on, an idle ball docks into the edge strip
     * after a delay or when the device goes idle.
     */
    boolean idleToEdge;
    FloatingBallIdleView idleView;
    final GestureDispatcher gestureDispatcher;
    GestureAdapter gestureAdapter;
    private FloatingBallDragView dragView;
    FloatingBallEdgeView edgeView;
    FloatingBallExpandedView expandedView;
    AnimatedFloatingBallIdleView animatedIdleView;
    FunctionManager functionManager;
    private MultiDisplayManager multiDisplayManager;
    private int displayId;
    int currentRotation;
    private int lastRotation;
    /**
     * Alpha used for the idle ball and the strip. The strip fades down to it in
     * floatingBallOrderAnimationEnd and returns to it in showFloatingBallEdgeViewWindow.
     */
    float idleAlpha;
    /**
     * Saved anchor edge (0 left, 1 top, 2 right, 3 bottom) and the offset along that edge. The
     * constructor loads both from configuration, and the non-animated branch of the edge snap
     * updates them.
     */
    int alongEdge;
    int translation;
    /**
     * True when the floating_ball_hide_in_full_screen secure setting reads 0 or is missing.
     * onHideInFullScreenChanged can change it later. It decides whether rotations wait on a
     * RotationContainer.
     */
    boolean hideInFullScreen;
    CustomLottieAnimation lottieAnimation;

    /**
     * Builds all views and windows and then subscribes to events. The order matters because later
     * steps use what earlier steps created: the func host view must exist before FunctionManager,
     * the idle window must exist before springPanel, and the windows must exist before EventBus
     * handlers can touch them.
     */
    public FloatingBallManager(Context context) {
        expanded = false;
        duringDrag = false;
        lastImeHiddenTime = SystemClock.elapsedRealtime();
        lastUpslideHiddenTime = SystemClock.elapsedRealtime();
        adjustAllowed = true;
        keyguardShowed = false;
        inChildMode = false;
        duringScreenShot = false;
        duringSuperCapture = false;
        duringRealGameMode = false;
        duringRealMotorMode = false;
        duringVtouch = false;
        isInSps = false;
        floatingBallIdle = true;
        isFullScreen = false;
        fullScreenState = false;
        isBootGuide = false;
        expandEnabled = true;
        imeShown = false;
        fingerForcedBallState = false;
        functionOrderCount = 0;
        hasRunToast = false;
        clickedFunction = false;
        resetting = false;
        savedAlongEdge = 4;
        idleToEdgeTriggered = false;
        collapsedForRotation = false;
        currentPackage = null;
        needReleaseAnimation = false;
        lastEdgeLocation = new Point();
        firstExpand = true;
        duringSuperCard = false;
        cutoutRect = new Rect();
        edgeLeft = 0.0F;
        edgeTop = 0.0F;
        edgeRight = 0.0F;
        edgeBottom = 0.0F;
        // Runnables are created before stateUtils and configuration get this object as a listener,
        // so callbacks arriving later always find them.
        screenShotRunnable = new ScreenShotTimeoutRunnable(this);
        idleToEdgeRunnable = new OrderAnimationStartRunnable();
        toEdgeRunnable = new ToEdgeRunnable(this);
        refreshRunnable = new RefreshBallRunnable(this);
        stateListener = new NavigationStateListener(this);
        keyguardDismissRunnable = new KeyguardDismissRunnable(this);
        resetRunnable = new ResetPendingRunnable(this);
        this.context = context;
        // The theme is applied before any view below is constructed from this context.
        this.context.setTheme(2131558562);
        windowManager = (WindowManager) context.getSystemService("window");
        IrregularScreenUtils.setWindowManager(windowManager);
        screenInfo = ScreenInfo.getInstance(context);
        stateUtils = StateUtils.getInstance(context);
        stateUtils.addStateListener(stateListener);
        // The handler uses the main looper, so everything posted to it runs on the UI thread even
        // when an event arrives from another thread.
        handler = new Handler(Looper.getMainLooper());
        ballState = 0;
        FloatingBallLog.debug("FloatingBallManager", " FloatingBallManager mBallState is BALL_STATE ");
        this.configuration = FloatingBallConfiguration.getInstance(context);
        this.configuration.addListener(this);
        String skinName = VersionUtils.getSkinName();
        FloatingBallLog.debug("FloatingBallManager", "init theme name " + skinName);
        // If VersionUtils reports no skin name, the bundled skin_black.skin is loaded instead.
        if (!TextUtils.isEmpty(skinName)) {
            FloatingBallLog.debug("FloatingBallManager", "init theme name " + skinName);
            SkinCompatManager.getInstance().loadSkin(skinName, FloatingBallApplication.getThemeManager());
        } else {
            SkinCompatManager.getInstance().loadSkin("skin_black.skin", FloatingBallApplication.getThemeManager());
        }
        idleToEdge = this.configuration.isIdleToEdge();
        idleView = new FloatingBallIdleView(context);
        // The gesture chain is idleView and edgeView to GestureAdapter to GestureDispatcher to
        // this manager; the dispatcher is registered before any view can send it a gesture.
        gestureDispatcher = new GestureDispatcher(context);
        gestureDispatcher.setManager(this);
        gestureDispatcher.register();
        gestureAdapter = new GestureAdapter(gestureDispatcher);
        idleView.setGestureOperationListener(gestureAdapter);
        // The idle view and the drag view share one LayoutParams object that fills its parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        idleView.setLayoutParams(params);
        // dragView is created only where isNotSpecialDevice is true and stays null otherwise, so
        // every method that uses it checks the device or checks for null first.
        if (VersionUtils.isNotSpecialDevice()) {
            dragView = new FloatingBallDragView(context);
            dragView.setLayoutParams(params);
        }
        idleView.setFloatingBallManager(this);
        edgeView = new FloatingBallEdgeView(context);
        ViewGroup.LayoutParams edgeParams = new ViewGroup.LayoutParams(-1, -1);
        edgeView.setLayoutParams(edgeParams);
        edgeView.setFloatingBallManager(this);
        edgeView.setGestureOperationListener(gestureAdapter);
        expandedView = new FloatingBallExpandedView(context);
        com.vivo.floatingball.util.ReflectUtils.invokeMethod(expandedView, "setNightMode", new Class[]{int.class}, new Object[]{0});
        expandedView.setFloatingBallManager(this);
        animatedIdleView = new AnimatedFloatingBallIdleView(this.context);
        FrameLayout.LayoutParams animatedParams = new FrameLayout.LayoutParams(-1, -1);
        animatedIdleView.setLayoutParams(animatedParams);
        // animatedIdleView is added to expandedView before the func host, shortcuts and volume
        // panels, so it sits below them in child order.
        expandedView.addView(animatedIdleView);
        addFuncHostView();
        functionOrderCount = this.configuration.getFunctionOrderCount();
        addShortcutsPanel();
        addVolumePanel();
        functionManager = new FunctionManager(this.context, funcHostView);
        // On fold devices the display ID and rotation come from the focused display; otherwise
        // display 0 is assumed. lastRotation starts equal to currentRotation, so the first
        // adjustForRotation sees no orientation change.
        if (DisplayHelper.getInstance(context).isFoldDisplayPresent()) {
            multiDisplayManager = this.context.getSystemService(MultiDisplayManager.class);
            int focusedDisplayId = displayId = multiDisplayManager.getFocusedDisplayId();
            currentRotation = SystemServicesProxy.getInstance(this.context).getDisplayRotation(focusedDisplayId);
            lastRotation = currentRotation;
        } else {
            displayId = 0;
            currentRotation = SystemServicesProxy.getInstance(this.context).getDisplayRotation(0);
            lastRotation = currentRotation;
        }
        idleAlpha = this.configuration.getIdleViewAlpha();
        FloatingBallSavedState savedState = this.configuration.getPositionHelper();
        alongEdge = savedState.anchor;
        translation = savedState.translation;
        // The second argument is true only while the ball is in state 0, which is always the case
        // here because ballState was just set to 0.
        idleView.updateIdleAlpha(this.configuration.getIdleViewAlpha(), ballState == 0);
        keyguardShowed = SystemServicesProxy.getInstance(this.context).isKeyguardLocked();
        // Child mode is on only when the system setting is the exact string "true"; a missing
        // setting counts as off.
        inChildMode = "true".equals(Settings.System.getString(this.context.getContentResolver(), "vivo_children_mode_enable"));
        duringScreenShot = false;
        duringSuperCapture = false;
        duringRealGameMode = false;
        // These reads restore hide flags that may already be active when the service starts, so
        // shouldHideBall is correct before any event arrives.
        duringRealMotorMode = Settings.System.getInt(this.context.getContentResolver(), "motor_mode_enabled", 0) == 1;
        duringVtouch = false;
        isInSps = "on".equals(SystemProperties.get("sys.super_power_save", "off"));
        isBootGuide = false;
        // Note the inversion: a stored value of 0 turns hideInFullScreen on.
        hideInFullScreen = Settings.Secure.getInt(this.context.getApplicationContext().getContentResolver(),
                "floating_ball_hide_in_full_screen", 0) == 0;
        lottieAnimation = new CustomLottieAnimation(this.context, stateUtils);
        // The idle window goes first because it creates springPanel and posts the first show. The
        // expanded window is added hidden, and the edge window last.
        addFloatingBallIdleViewToWindow();
        addFloatingBallExpandedViewToWindow();
        addFloatingBallEdgeViewWindow();
        // Registration happens after all windows and edgeContent exist, so bus handlers find every
        // view they touch already created.
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(volumePanel);
        loadRunToastState();
        // Boot-guide state is decided last from device_provisioned: 0 or missing means setup is
        // not finished, and the ball is hidden.
        isBootGuide = Settings.Global.getInt(this.context.getContentResolver(), "device_provisioned", 0) == 0;
    }

    /**
     * Moves to state 2 and places the strip beside the ball's current screen location. The strip
     * is made visible only when no hide flag is set; otherwise its visibility is left unchanged,
     * so a hidden strip stays hidden while its state and position are still updated.
     */
    final void showFloatingBallEdgeViewWindow() {
        FloatingBallLog.debug("FloatingBallManager", " showFloatingBallEdgeViewWindow");
        ballState = 2;
        edgeContent.updateBackground();
        moveFloatingBallEdgeViewWindow();
        edgeView.setAlpha(idleAlpha);
        if (!shouldHideBall()) {
            edgeView.setVisibility(0);
            FloatingBallLog.debug("FloatingBallManager", " showFloatingBallEdgeViewWindow EdgeView is VISIBLE ");
        }
    }

    final void startBallToEdgeAnimationTask() {
        FloatingBallLog.debug("FloatingBallManager", "startBallToEdgeAnimationTask");
        // Each call restarts a 3 s countdown instead of queueing another run. When it fires,
        // OrderAnimationStartRunnable checks shouldSkipToEdgeAnimation before starting the dock
        // animation.
        handler.removeCallbacks(idleToEdgeRunnable);
        handler.postDelayed(idleToEdgeRunnable, 3000L);
    }

    private void showFullScreenToast() {
        Toast.makeText(context, 2131492913, 0).show();
    }

    /**
     * Changes the edge view's own LayoutParams and returns them; the caller must still pass them
     * to updateViewLayout. The strip is getMarginX long and getBallScaledSize thick, centred along
     * its edge on the ball. For example, with marginX 200 and ballSmallSize 120, a ball at y 800
     * on the left edge gives y = 800 - (200 - 120) / 2 = 760. An edgePosition outside 0..3 leaves
     * the params as they were.
     */
    private WindowManager.LayoutParams computeEdgeViewLayoutParams() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) edgeView.getLayoutParams();
        int[] location = new int[2];
        idleView.getLocationOnScreen(location);
        int ballX = location[0];
        int ballY = location[1];
        int edge = edgePosition;
        if (edge == 0) {
            layoutParams.x = 0;
            layoutParams.y = ballY - (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
            layoutParams.height = screenInfo.getMarginX();
            layoutParams.width = screenInfo.getBallScaledSize();
        } else if (edge == 1) {
            layoutParams.x = screenInfo.getOrientedWidth() - screenInfo.getBallScaledSize();
            layoutParams.y = ballY - (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
            layoutParams.height = screenInfo.getMarginX();
            layoutParams.width = screenInfo.getBallScaledSize();
        } else if (edge == 2) {
            layoutParams.x = ballX - (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
            layoutParams.y = 0;
            layoutParams.width = screenInfo.getMarginX();
            layoutParams.height = screenInfo.getBallScaledSize();
        } else if (edge == 3) {
            layoutParams.x = ballX - (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
            layoutParams.y = screenInfo.getOrientedHeight() - screenInfo.getBallScaledSize();
            layoutParams.width = screenInfo.getMarginX();
            layoutParams.height = screenInfo.getBallScaledSize();
        }
        FloatingBallLog.info("FloatingBallManager",
                String.format("moveFloatingBallEdgeViewWindow paramx:%s,paramy:%s", Integer.valueOf(layoutParams.x),
                Integer.valueOf(layoutParams.y)));
        return layoutParams;
    }

    /**
     * A rotation value different from the current one is handled directly. When the rotation is
     * the same, the display size is refreshed, and a change in oriented width alone still goes
     * through onRotationChanged.
     */
    public final void onBusEvent(RotationChangedEvent event) {
        FloatingBallLog.info("FloatingBallManager",
                "onBusEvent(RotationChangedEvent) >> currentRotation = " + event.rotation);
        int rotation = event.rotation;
        if (currentRotation != rotation) {
            rotationChangedNow = true;
            onRotationChanged(rotation);
        } else {
            rotationChangedNow = false;
            int orientedWidth = screenInfo.getOrientedWidth();
            screenInfo.updateDisplaySize(screenInfo.getFocusedDisplayId());
            if (orientedWidth != screenInfo.getOrientedWidth()) {
                onRotationChanged(event.rotation);
            }
        }
    }

    /**
     * Adds the strip window at ballScaledSize by marginX, placed to the right of the stored ball
     * position, and starts it GONE. moveFloatingBallEdgeViewWindow moves it next to the ball
     * before it is shown. The early return keeps a second call from adding the same view twice.
     */
    private void addFloatingBallEdgeViewWindow() {
        if (edgeView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "addFloatingBallEdgeViewWindow >> FloatingBallIdleView has attached to window.");
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(screenInfo.getBallScaledSize(),
                screenInfo.getMarginX(), 2024, 8388904, -3);
        // privateFlags is set by reflection, which replaces any value it held. If that fails, the
        // error is only logged and the window is still added without those flags.
        try {
            Field field = params.getClass().getDeclaredField("privateFlags");
            field.setAccessible(true);
            field.set(params, 33554432);
        } catch (NoSuchFieldException e) {
            FloatingBallLog.error("FloatingBallManager", "edgeView set private flags error: " + e);
        } catch (IllegalArgumentException e) {
            FloatingBallLog.error("FloatingBallManager", "edgeView set private flags error: " + e);
        } catch (IllegalAccessException e) {
            FloatingBallLog.error("FloatingBallManager", "edgeView set private flags error: " + e);
        }
        // Mode 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, so the window may extend into a
        // cutout on the short edges.
        params.layoutInDisplayCutoutMode = 1;
        // The extra flag bits are added only when ActivityManager reports high-end graphics.
        if (ActivityManager.isHighEndGfx()) {
            params.flags |= 0x1000000;
            params.privateFlags |= 2;
        }
        // 51 is Gravity.TOP | Gravity.LEFT, so x and y are offsets from the top-left corner of the
        // screen.
        params.gravity = 51;
        Point idlePos = configuration.getBallPosition(currentRotation);
        params.x = idlePos.x + screenInfo.getBallDiameter() + screenInfo.getBallLargeSize() - screenInfo.getEdgeOffset();
        params.y = idlePos.y - (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
        FloatingBallUtils.setNoFitInsets(params);
        params.setTitle("FloatingBallEdgeView");
        windowManager.addView(edgeView, params);
        edgeView.setVisibility(8);
        FloatingBallLog.debug("FloatingBallManager", "addFloatingBallEdgeViewWindow mBezierEdgeView is GONE");
        // edgeContent exists only after this step, so showFloatingBallEdgeViewWindow and
        // adjustFloatingBallIdleViewPosition need this window to have been added first.
        edgeContent = createEdgeContent();
        edgeContent.updateBackground();
        edgeView.addView(edgeContent);
    }

    /**
     * Adds the full-screen expanded window and hides it at once. The keyguard handler removes this
     * window while the panel is expanded and posts ReaddExpandedViewRunnable afterwards.
     */
    final void addFloatingBallExpandedViewToWindow() {
        if (expandedView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "addFloatingBallExpandedViewToWindow >> FloatingBallExpandedView has attached to window.");
            return;
        }
        // The params fill the screen; the privateFlags, cutout and high-end graphics setup matches
        // the other two windows.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2024, 131360, -3);
        try {
            Field field = params.getClass().getDeclaredField("privateFlags");
            field.setAccessible(true);
            field.set(params, 33554432);
        } catch (NoSuchFieldException e) {
            FloatingBallLog.error("FloatingBallManager", "expandView set private flags error: " + e);
        } catch (IllegalArgumentException e) {
            FloatingBallLog.error("FloatingBallManager", "expandView set private flags error: " + e);
        } catch (IllegalAccessException e) {
            FloatingBallLog.error("FloatingBallManager", "expandView set private flags error: " + e);
        }
        params.layoutInDisplayCutoutMode = 1;
        FloatingBallUtils.setNoFitInsets(params);
        if (ActivityManager.isHighEndGfx()) {
            params.flags |= 0x1000000;
            params.privateFlags |= 2;
        }
        params.setTitle("FloatingBallExpandedView");
        windowManager.addView(expandedView, params);
        // hideExpandedView only clears alpha and posts the rest of the hide, so the new window is
        // transparent from its first frame.
        hideExpandedView();
    }

    /**
     * funcHostView is placed inside expandedView above animatedIdleView and is handed to
     * FunctionManager in the constructor.
     */
    private void addFuncHostView() {
        funcHostView = new FloatingBallFuncHostView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        funcHostView.setLayoutParams(params);
        funcHostView.setFloatingBallManager(this);
        expandedView.addView(funcHostView);
    }

    /**
     * Adds the idle ball window, ballDiameter wide and ballSmallSize tall, at the stored position
     * for currentRotation, and starts it GONE.
     */
    private void addFloatingBallIdleViewToWindow() {
        if (idleView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "addFloatingBallIdleViewToWindow >> FloatingBallIdleView has attached to window.");
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(screenInfo.getBallDiameter(),
                screenInfo.getBallSmallSize(), 2024, 142606888, -3);
        try {
            Field field = params.getClass().getDeclaredField("privateFlags");
            field.setAccessible(true);
            field.set(params, 33554432);
        } catch (NoSuchFieldException e) {
            FloatingBallLog.error("FloatingBallManager", "set private flag error: " + e);
        } catch (IllegalArgumentException e) {
            FloatingBallLog.error("FloatingBallManager", "set private flag error: " + e);
        } catch (IllegalAccessException e) {
            FloatingBallLog.error("FloatingBallManager", "set private flag error: " + e);
        }
        params.layoutInDisplayCutoutMode = 1;
        if (ActivityManager.isHighEndGfx()) {
            params.flags |= 0x1000000;
            params.privateFlags |= 2;
        }
        params.gravity = 51;
        Point idlePos = configuration.getBallPosition(currentRotation);
        params.x = idlePos.x;
        params.y = idlePos.y;
        FloatingBallUtils.setNoFitInsets(params);
        params.setTitle("FloatingBallIdleView");
        windowManager.addView(idleView, params);
        idleView.setVisibility(8);
        ballContent = createBallContent();
        idleView.addView(ballContent);
        // The same params object is added a second time for dragView, so both windows start at the
        // same spot; the title is changed in between.
        if (VersionUtils.isNotSpecialDevice()) {
            params.setTitle("FloatingBallDragView");
            windowManager.addView(dragView, params);
            dragView.setVisibility(8);
            dragContent = createDragContent();
            dragView.addView(dragContent);
        }
        // springPanel is sized from the ball window. setBallAreaDetection needs springPanel, so it
        // can only run after this line.
        springPanel = new WaterSlideEdgeHelper(context.getApplicationContext(), windowManager, params.width, params.height);
        springPanel.addPositionListener(this);
        springPanel.addAnimEndListener(this);
        springPanel.setEdgeThreshold(0);
        springPanel.registerNavigationObserver();
        setBallAreaDetection();
        initLottieListeners();
        // The first show is posted to the handler instead of running inside this call.
        handler.post(new InitialShowRunnable(this));
    }

    private void initLottieListeners() {
        lottieAnimation.addUpdateListener(new LottieUpdateListener(this));
        lottieAnimation.addAnimatorListener(new LottieAnimatorListener(this));
        lottieAnimation.setClickListener(new LottieClickListener(this));
    }

    /**
     * The volume panel wraps its content and is added to expandedView. The constructor also
     * registers it on EventBus.
     */
    private void addVolumePanel() {
        volumePanel = new VolumePanel(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        volumePanel.setLayoutParams(params);
        expandedView.addVolumePanel(volumePanel);
        volumePanel.setFloatingBallManager(this);
    }

    /**
     * Unlike onRotationChanged, this passes true, so a docked strip is not forced back to the idle
     * ball.
     */
    final void adjustFloatingBallPositionForRotationChanged() {
        if (!idleView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "adjustFloatingBallPositionForRotationChanged >> FloatingBallIdleView has not attached to window.");
            return;
        }
        adjustForRotation(true);
    }

    /**
     * Cancels both Lottie sides but removes only the current one from idleView.
     * ViewGroup.removeView does nothing when the view is not a child, so callers can call this
     * whenever they need to.
     */
    final void cancelAndRemoveLottieView() {
        lottieAnimation.getLeftAnimation().cancelAnimation();
        lottieAnimation.getRightAnimation().cancelAnimation();
        idleView.removeView(lottieAnimation.getCurrentAnimation());
        FloatingBallLog.info("FloatingBallManager", "cancelAndRemoveLottieView");
    }

    /**
     * True only with an active navigation bar, on a phone or on a foldable without an x-large
     * screen, when the strip is on the right (edge 1) in rotation 1 or on the left (edge 0) in
     * rotation 3. RotationChangedRunnable then shows the idle ball instead of the strip.
     */
    final boolean isEdgeBesideNavigationBar() {
        if (stateUtils.isNavigationBarActive() && !DeviceTypeUtils.isTablet()
                && (!DeviceTypeUtils.isFoldable() || !DeviceTypeUtils.isXLargeScreen(context))) {
            if (currentRotation == 1 && edgePosition == 1) {
                return true;
            }
            if (currentRotation == 3 && edgePosition == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the idle ball and removes the Lottie view. The keyguard handler also calls this to
     * clear any half-finished dock animation.
     */
    final void floatingBallOrderAnimationEndIdleViewEndAction() {
        idleView.setVisibility(8);
        cancelAndRemoveLottieView();
        FloatingBallLog.debug("FloatingBallManager", "floatingBallOrderAnimationEndIdleViewEndAction end");
    }

    /**
     * Drops back to state 0 at once: the dock countdown is cancelled and the strip is hidden. The
     * idle view is not shown here; callers that want it visible do that themselves.
     */
    private void forcedConvertToFloatingBallIdle() {
        edgeView.clearAnimation();
        handler.removeCallbacks(idleToEdgeRunnable);
        ballState = 0;
        FloatingBallLog.debug("FloatingBallManager", "forcedConvertToFloatingBallIdle mBallState is BALL_STATE ");
        edgeView.setVisibility(8);
    }

    /**
     * setNightMode is looked up by name at run time through ReflectUtils, as it is for the
     * expanded view and both ball contents.
     */
    private FloatingBallEdgeContent createEdgeContent() {
        FloatingBallEdgeContent content = new FloatingBallEdgeContent(context);
        content.setFloatingBallManager(this);
        com.vivo.floatingball.util.ReflectUtils.invokeMethod(content, "setNightMode", new Class[]{int.class}, new Object[]{0});
        content.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        return content;
    }

    private View createDragContent() {
        FloatingBallContent content = new FloatingBallContent(context);
        com.vivo.floatingball.util.ReflectUtils.invokeMethod(content, "setNightMode", new Class[]{int.class}, new Object[]{0});
        content.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        return content;
    }

    private FloatingBallContent createBallContent() {
        FloatingBallContent content = new FloatingBallContent(context);
        com.vivo.floatingball.util.ReflectUtils.invokeMethod(content, "setNightMode", new Class[]{int.class}, new Object[]{0});
        content.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        return content;
    }

    // Polygon of the bottom screen area, used to decide whether the ball docks to the bottom edge.
    private List getBottomAreaPolygon() {
        // The shape is a trapezoid whose long side is the bottom screen edge and whose short side
        // is one ball height above it, inset by one ball width at each end. For example, with no
        // navigation bar, a 1080x2340 screen and a 150x120 ball, the points are (0,2340),
        // (1080,2340), (930,2220) and (150,2220).
        List list = new ArrayList<>();
        boolean navigationBarActive = stateUtils.isNavigationBarActive();
        boolean landscapeAlwaysRight = stateUtils.isLandscapeAlwaysRight();
        int screenWidth = screenInfo.getOrientedWidth();
        int screenHeight = screenInfo.getOrientedHeight();
        int width = idleView.getWidth();
        int height = idleView.getHeight();
        int splitBarHeight = screenInfo.getSplitBarHeight();
        if (!navigationBarActive) {
            splitBarHeight = 0;
        }
        // In landscape on phones the bar side is trimmed by splitBarHeight: on the right for
        // rotation 1 or landscapeAlwaysRight, otherwise on the left. In portrait or on tablets the
        // shape has six points: the bar strip across the full width plus the trapezoid above it.
        if (navigationBarActive) {
            int rotation = currentRotation;
            if (rotation != 0 && rotation != 2 && !DeviceTypeUtils.isTablet()) {
                if (currentRotation == 1) {
                    list.add(new Point(0, screenHeight));
                    int right;
                    list.add(new Point(right = screenWidth - splitBarHeight, screenHeight));
                    int top;
                    list.add(new Point(right - width, top = screenHeight - height));
                    list.add(new Point(width, top));
                } else if (landscapeAlwaysRight) {
                    list.add(new Point(0, screenHeight));
                    int right;
                    list.add(new Point(right = screenWidth - splitBarHeight, screenHeight));
                    int top;
                    list.add(new Point(right - width, top = screenHeight - height));
                    list.add(new Point(width, top));
                } else {
                    list.add(new Point(splitBarHeight, screenHeight));
                    list.add(new Point(screenWidth, screenHeight));
                    int top;
                    list.add(new Point(screenWidth - width, top = screenHeight - height));
                    list.add(new Point(splitBarHeight + width, top));
                }
            } else {
                list.add(new Point(0, screenHeight));
                list.add(new Point(screenWidth, screenHeight));
                int barTop;
                list.add(new Point(screenWidth, barTop = screenHeight - splitBarHeight));
                int top;
                list.add(new Point(screenWidth - width, top = barTop - height));
                list.add(new Point(width, top));
                list.add(new Point(0, barTop));
            }
        } else {
            list.add(new Point(0, screenHeight));
            list.add(new Point(screenWidth, screenHeight));
            int top;
            list.add(new Point(screenWidth - width, top = screenHeight - height));
            list.add(new Point(width, top));
        }
        return list;
    }

    /**
     * Returns a side in the alongEdge codes. Tablets and rotations 0 and 2 give 3. Rotation 1
     * gives 2. Rotation 3 gives 2 when isLandscapeAlwaysRight is true and 0 otherwise. Any other
     * value gives 3.
     */
    final int getNavigationBarEdge() {
        if (DeviceTypeUtils.isTablet()) {
            return 3;
        }
        int rotation = currentRotation;
        if (rotation != 0) {
            if (rotation == 1) {
                return 2;
            }
            if (rotation != 2) {
                if (rotation != 3) {
                    return 3;
                }
                if (stateUtils.isLandscapeAlwaysRight()) {
                    return 2;
                }
                return 0;
            }
        }
        return 3;
    }

    // Polygon of the top screen area, used to decide whether the ball docks to the top edge.
    private List getTopAreaPolygon() {
        // The top edge at y 0 and an inner side at y = idle view height form the trapezoid. Only
        // the landscape phone cases trim splitBarHeight from one end; in portrait the shape is the
        // same with or without a bar.
        List list = new ArrayList<>();
        boolean navigationBarActive = stateUtils.isNavigationBarActive();
        boolean landscapeAlwaysRight = stateUtils.isLandscapeAlwaysRight();
        int screenWidth = screenInfo.getOrientedWidth();
        screenInfo.getOrientedHeight();
        int width = idleView.getWidth();
        int height = idleView.getHeight();
        int splitBarHeight = screenInfo.getSplitBarHeight();
        if (!navigationBarActive) {
            splitBarHeight = 0;
        }
        if (navigationBarActive) {
            int rotation = currentRotation;
            if (rotation != 0 && rotation != 2 && !DeviceTypeUtils.isTablet()) {
                if (currentRotation == 1) {
                    list.add(new Point(0, 0));
                    int right;
                    list.add(new Point(right = screenWidth - splitBarHeight, 0));
                    list.add(new Point(right - width, height));
                    list.add(new Point(width, height));
                } else if (landscapeAlwaysRight) {
                    list.add(new Point(0, 0));
                    int right;
                    list.add(new Point(right = screenWidth - splitBarHeight, 0));
                    list.add(new Point(right - width, height));
                    list.add(new Point(width, height));
                } else {
                    list.add(new Point(splitBarHeight, 0));
                    list.add(new Point(screenWidth, 0));
                    list.add(new Point(screenWidth - width, height));
                    list.add(new Point(splitBarHeight + width, height));
                }
            } else {
                list.add(new Point(0, 0));
                list.add(new Point(screenWidth, 0));
                list.add(new Point(screenWidth - width, height));
                list.add(new Point(width, height));
            }
        } else {
            list.add(new Point(0, 0));
            list.add(new Point(screenWidth, 0));
            list.add(new Point(screenWidth - width, height));
            list.add(new Point(width, height));
        }
        return list;
    }

    /**
     * Only the value 1 counts as shown; a missing setting reads as 0.
     */
    private void loadRunToastState() {
        hasRunToast = Settings.System.getInt(context.getContentResolver(), "pull_up_floating_ball_toast", 0) == 1;
    }

    /**
     * Alpha drops to 0 at once so the panel disappears this frame; ExpandedViewHideRunnable
     * finishes the hide on a later pass of the main loop.
     */
    final void hideExpandedView() {
        expandedView.setAlpha(0.0F);
        handler.post(new ExpandedViewHideRunnable(this));
    }

    /**
     * Hides the ball if any of eleven flags is set. fullScreenState and hideInFullScreen are not
     * part of it; floatingBallOrderAnimationEnd and shouldSkipToEdgeAnimation check those
     * separately. Each call logs its result, and a true result also logs every flag.
     */
    final boolean shouldHideBall() {
        boolean hide;
        if (!keyguardShowed && !inChildMode && !duringScreenShot && !duringSuperCapture && !duringRealGameMode
                && !duringRealMotorMode && !isBootGuide && !isInSps && !isFullScreen && !duringVtouch && !duringSuperCard) {
            hide = false;
        } else {
            hide = true;
        }
        if (hide) {
            FloatingBallLog.debug("FloatingBallManager",
                    String.format(" mKeyguardShowed = :%s, mInChildMode = :%s, mDuringScreenShot = :%s, mDuringSuperCapture = :%s,mDuringRealGameMode = :%s, mDuringRealMotorMode = :%s, mIsBootGuide = :%s,mIsInSps = :%s, mIsFullScreen = :%s, mDuringVtouch = :%s, mDuringSuperCard = :%s",
                    Boolean.valueOf(keyguardShowed), Boolean.valueOf(inChildMode), Boolean.valueOf(duringScreenShot),
                    Boolean.valueOf(duringSuperCapture), Boolean.valueOf(duringRealGameMode),
                    Boolean.valueOf(duringRealMotorMode), Boolean.valueOf(isBootGuide), Boolean.valueOf(isInSps),
                    Boolean.valueOf(isFullScreen), Boolean.valueOf(duringVtouch), Boolean.valueOf(duringSuperCard)));
        }
        FloatingBallLog.debug("FloatingBallManager", " hideBall " + hide);
        return hide;
    }

    /**
     * Builds the ball rect from the idle window's params and measured size, and tests it against
     * the notch bounds and then the hole bounds for currentRotation. A true result stops
     * touchBorderOfEdge from docking.
     */
    private boolean isOverlapCutout() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        int x = layoutParams.x;
        int y = layoutParams.y;
        Rect ballRect = new Rect(x, y, idleView.getWidth() + x, idleView.getHeight() + y);
        if (IrregularScreenUtils.isEarPhoneScreen()
                && Rect.intersects(IrregularScreenUtils.getFringeBounds(context, currentRotation), ballRect)) {
            FloatingBallLog.debug("FloatingBallManager", " isEarPhoneScreen intersect  ");
            return true;
        }
        if (IrregularScreenUtils.isHoleScreen()
                && Rect.intersects(IrregularScreenUtils.getHoleBounds(context, currentRotation), ballRect)) {
            FloatingBallLog.debug("FloatingBallManager", " isHoleScreen intersect  ");
            return true;
        }
        return false;
    }

    /**
     * removeViewImmediate throws if the view is not attached, so each remove method checks
     * attachment first.
     */
    final void removeDragView() {
        if (VersionUtils.isNotSpecialDevice()) {
            if (dragView != null && dragView.isAttachedToWindow()) {
                windowManager.removeViewImmediate(dragView);
            }
        }
    }

    final void removeEdgeView() {
        if (edgeContent.isAttachedToWindow()) {
            windowManager.removeViewImmediate(edgeView);
        }
    }

    final void removeExpandedView() {
        if (expandedView.isAttachedToWindow()) {
            windowManager.removeViewImmediate(expandedView);
        }
    }

    final void removeIdleView() {
        if (idleView.isAttachedToWindow()) {
            windowManager.removeViewImmediate(idleView);
        }
    }

    /**
     * real_in is 1 only if a tool or app function was clicked since the last close report; the
     * flag is then reset for the next cycle.
     */
    final void reportBallClose() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ball_close", "1");
        map.put("real_in", !clickedFunction ? "0" : "1");
        StatisticsReporter.reportCollectData(context, "109611", map);
        StatisticsReporter.reportSingleEvent("A347|10002", map);
        clickedFunction = false;
    }

    private void reportHandmadeAside() {
        HashMap<String, String> map = new HashMap<>();
        map.put("handmade_aside", "1");
        // currentPackage comes from the last AppTransitionEvent and is null until the first one
        // arrives.
        map.put("package_name", currentPackage);
        StatisticsReporter.reportCollectData(FloatingBallApplication.getInstance(), "109632", map);
        StatisticsReporter.reportSingleEvent("A347|10001", map);
    }

    /**
     * Gives springPanel the area the ball may slide in for currentRotation. In landscape it also
     * sets a rollback zone around the cutout. Nothing happens until springPanel exists.
     */
    final void setBallAreaDetection() {
        boolean navigationModeDefault = stateUtils.isNavigationModeDefault();
        FloatingBallLog.info("FloatingBallManager", "setBallAreaDetection, mCurrentRotation: " + currentRotation);
        if (springPanel == null) {
            return;
        }
        int rotation = currentRotation;
        float left = 0.0F;
        float bottom;
        float right;
        float top;
        // In portrait (rotation 0 or 2) the range runs from the status bar down to the height
        // minus the split bar, across the full width, and rollback is turned off.
        if (rotation != 0 && rotation != 2) {
            if (cutoutRect.isEmpty()) {
                if (IrregularScreenUtils.isEarPhoneScreen()) {
                    cutoutRect = IrregularScreenUtils.getFringeBounds(context, currentRotation);
                }
                if (IrregularScreenUtils.isHoleScreen()) {
                    cutoutRect = IrregularScreenUtils.getHoleBounds(context, currentRotation);
                }
            }
            Rect rect = cutoutRect;
            // The rollback zone reaches half the cutout's height beyond each side. For example, a
            // cutout from 400 to 500 gives a zone from 350 to 550.
            int halfHeight = (rect.bottom - rect.top) / 2;
            int landscapeRotation = currentRotation;
            if (landscapeRotation == 1) {
                // On phones, and on foldables without an x-large screen, rotation 1 uses the full
                // height and trims the split bar from the right only in default navigation mode.
                // On tablets and x-large foldables the status bar is trimmed from the top and the
                // split bar from the bottom instead.
                if (!DeviceTypeUtils.isTablet()
                        && (!DeviceTypeUtils.isFoldable() || !DeviceTypeUtils.isXLargeScreen(context))) {
                    right = navigationModeDefault ? ScreenInfo.getInstance(context.getApplicationContext()).getOrientedWidth()
                            - ScreenInfo.getInstance(context.getApplicationContext()).getSplitBarHeight()
                            : ScreenInfo.getInstance(context.getApplicationContext()).getOrientedWidth();
                    bottom = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedHeight();
                    top = 0.0F;
                } else {
                    right = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedWidth();
                    top = ScreenInfo.getInstance(context.getApplicationContext()).getStatusBarHeight();
                    bottom = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedHeight()
                            - ScreenInfo.getInstance(context.getApplicationContext()).getSplitBarHeight();
                }
                springPanel.setSlidingRange(0.0F, top, right, bottom);
                Rect areaRect = cutoutRect;
                springPanel.setEdgeRollback(areaRect.top - halfHeight, areaRect.bottom + halfHeight, 16L, 0);
            } else if (landscapeRotation == 3) {
                // Rotation 3 mirrors rotation 1: on phones the split bar is trimmed from the left
                // in default navigation mode. On tablets and x-large foldables only the status bar
                // is trimmed and the full height is kept.
                if (!DeviceTypeUtils.isTablet()
                        && (!DeviceTypeUtils.isFoldable() || !DeviceTypeUtils.isXLargeScreen(context))) {
                    left = navigationModeDefault ? ScreenInfo.getInstance(context.getApplicationContext()).getSplitBarHeight() : 0.0F;
                    top = 0.0F;
                } else {
                    top = ScreenInfo.getInstance(context.getApplicationContext()).getStatusBarHeight();
                }
                right = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedWidth();
                bottom = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedHeight();
                springPanel.setSlidingRange(left, top, right, bottom);
                Rect areaRect = cutoutRect;
                springPanel.setEdgeRollback(areaRect.top - halfHeight, areaRect.bottom + halfHeight, 16L, 1);
            } else {
                // Any rotation outside 0..3 leaves springPanel unchanged and only zeroes the
                // stored edge fields.
                top = 0.0F;
                right = 0.0F;
                bottom = 0.0F;
            }
        } else {
            top = ScreenInfo.getInstance(context.getApplicationContext()).getStatusBarHeight();
            right = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedWidth();
            bottom = ScreenInfo.getInstance(context.getApplicationContext()).getOrientedHeight()
                    - ScreenInfo.getInstance(context.getApplicationContext()).getSplitBarHeight();
            springPanel.disableEdgeRollback();
            springPanel.setSlidingRange(0.0F, top, right, bottom);
        }
        edgeLeft = left;
        edgeTop = top;
        edgeRight = right;
        edgeBottom = bottom;
        FloatingBallLog.info("FloatingBallManager", "mCurrentRotation: " + currentRotation);
        FloatingBallLog.info("FloatingBallManager",
                "WaterSlidePosition>> edgeLeft: " + left + " edgeTop: " + top + " edgeRight: " + right + " edgeButtom: " + bottom);
    }

    /**
     * Returns false, allowing the dock animation, only when the ball is in state 0, edgePosition
     * is not -1, 2 or 3, idle-to-edge is on, no hide flag is set, and the screen is not in full
     * screen while hideInFullScreen is on.
     */
    private boolean shouldSkipToEdgeAnimation() {
        if (ballState == 0) {
            int edge = edgePosition;
            if (edge != -1 && edge != 2 && edge != 3 && idleToEdge && !shouldHideBall()
                    && (!hideInFullScreen || !fullScreenState)) {
                return false;
            }
        }
        return true;
    }

    private void postShowIdleView() {
        // The idle view is shown 250 ms later rather than at once.
        handler.postDelayed(new ShowIdleViewRunnable(this), 250L);
    }

    public boolean isFullScreenState() {
        return fullScreenState;
    }

    public boolean isLandscapeAlwaysRight() {
        return stateUtils.isLandscapeAlwaysRight();
    }

    /**
     * Passes the idle view's own params to the drag window, so it lands on the same spot, and
     * saves that spot in savedX and savedY.
     */
    public void updateDragViewPosition() {
        if (VersionUtils.isNotSpecialDevice()) {
            if (dragView != null) {
                if (dragView.isAttachedToWindow() && idleView.isAttachedToWindow()) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
                    saveIdleViewPosition(layoutParams.x, layoutParams.y);
                    windowManager.updateViewLayout(dragView, layoutParams);
                    return;
                }
                FloatingBallLog.info("FloatingBallManager", "mDragView  or mIdleView has not attached to window.");
            }
        }
    }

    /**
     * Repositions the strip only when the idle view's screen location has changed since the last
     * update. lastEdgeLocation is written only after a successful update, so a failed or skipped
     * call does not block the next one.
     */
    public void moveFloatingBallEdgeViewWindow() {
        if (!edgeView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "moveFloatingBallEdgeViewWindow >> FloatingBallEdgeViewWindow has not attached to window.");
            return;
        }
        int[] location = new int[2];
        idleView.getLocationOnScreen(location);
        if (lastEdgeLocation.x == location[0] && lastEdgeLocation.y == location[1]) {
            FloatingBallLog.debug("FloatingBallManager", " do not need moveFloatingBallEdgeViewWindow ");
            return;
        }
        WindowManager.LayoutParams params = computeEdgeViewLayoutParams();
        windowManager.updateViewLayout(edgeView, params);
        lastEdgeLocation.x = location[0];
        lastEdgeLocation.y = location[1];
    }

    public void removeShortcutsPanel() {
        FrameLayout layout = appShortcutsManager.getPanelView();
        if (layout != null) {
            if (expandedView != null && expandedView.indexOfChild(layout) != -1) {
                expandedView.removeView(layout);
                animatedIdleView.setShortcutsPanelAdded(false);
            }
        }
    }

    /**
     * Acts only while a collapse animation is running or started. The state is reset and the
     * toggle flag cleared so expandFloatingBall can run; its reverse mode starts the expand
     * animators before the collapse set is cancelled.
     */
    public void reverseExpandFloatingBall() {
        AnimatorSet set = collapseAnimatorSet;
        if (set != null && (set.isRunning() || collapseAnimatorSet.isStarted())) {
            FloatingBallLog.info("FloatingBallManager", "reverseExpandFloatingBall");
            ballState = 0;
            duringToggleAnim = false;
            expandFloatingBall(false, true);
            collapseAnimatorSet.cancel();
        }
    }

    public void refreshShortcuts() {
        appShortcutsManager.fadeInPanel();
    }

    /**
     * springPanel.onActionUp resumes spring motion and cancelAnimations stops it; both do nothing
     * before springPanel exists.
     */
    public void resumeWaterSlide() {
        if (springPanel != null) {
            springPanel.onActionUp();
        }
    }

    public void pauseWaterSlide() {
        if (springPanel != null) {
            springPanel.cancelAnimations();
        }
    }

    public int getBallState() {
        return ballState;
    }

    public boolean isIdleToEdge() {
        return idleToEdge;
    }

    public RectF getExpandedOutline() {
        return animatedIdleView.getExpandedOutline();
    }

    public float getExpandedOutlineLeftX() {
        return animatedIdleView.getExpandedOutlineLeftX();
    }

    public float getFinalSecondPanelTop() {
        return animatedIdleView.getFinalSecondPanelTop();
    }

    public FloatingBallIdleView getIdleView() {
        return idleView;
    }

    /**
     * Writes the window's current x and y into StateUtils first, so the returned position is
     * derived from the latest coordinates.
     */
    public int getFloatingBallPosition() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        stateUtils.setFloatingBallIdlePosition(layoutParams.x, layoutParams.y);
        return stateUtils.getFloatingBallPosition();
    }

    public int getCurrentRotation() {
        return currentRotation;
    }

    public RectF getSecondPanelOutline() {
        return animatedIdleView.getSecondPanelOutline();
    }

    public void dismissShortcuts() {
        appShortcutsManager.fadeOutPanel();
    }

    public boolean isDuringDrag() {
        return duringDrag;
    }

    public boolean isDuringToggleAnim() {
        return duringToggleAnim;
    }

    public void resetFingerForcedState() {
        // Clears the one-shot flag so the next fingerForcedToConvertBallState call switches the
        // ball back again.
        fingerForcedBallState = false;
        idleView.resetTouch(true);
    }

    /**
     * Runs when the dock animation finishes: resetting is cleared and the state becomes 2. If the
     * ball must stay hidden, the Lottie view fades out over 500 ms. Otherwise the strip is shown
     * fully opaque, the Lottie alpha drops to 0, and the strip fades down to idleAlpha over 500
     * ms.
     */
    public void floatingBallOrderAnimationEnd() {
        resetting = false;
        ballState = 2;
        FloatingBallLog.debug("FloatingBallManager", "floatingBallOrderAnimationEnd mBallState is EDGE_STATE");
        if (hideInFullScreen && fullScreenState || shouldHideBall()) {
            lottieAnimation.getCurrentAnimation().animate().alpha(0.0F).setDuration(500L).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new EdgeHiddenEndAction(this)).withLayer().start();
        } else {
            FloatingBallLog.debug("FloatingBallManager", "floatingBallOrderAnimationEnd VISIBLE ");
            edgeView.setAlpha(1.0F);
            lottieAnimation.setAnimationAlpha(0.0F);
            FloatingBallLog.debug("FloatingBallManager",
                    "floatingBallOrderAnimationEnd 1 mBallState is  EDGE_STATE ");
            edgeView.animate().alpha(idleAlpha).setDuration(500L).setInterpolator(new LinearInterpolator()).withLayer()
                    .withEndAction(new EdgeShownEndAction(this)).start();
        }
    }

    /**
     * Reverse of docking: the idle ball is shown fully opaque with its window visible, the Lottie
     * view is removed, and the dock countdown restarts if idle-to-edge is on.
     */
    public void floatingBallReverseOrderAnimationEnd() {
        ballState = 0;
        FloatingBallLog.debug("FloatingBallManager",
                "floatingBallReverseOrderAnimationEnd mBallState BALL_STATE ");
        idleToEdgeTriggered = false;
        ballContent.setAlpha(1.0F);
        ballContent.updateBackground();
        idleView.setVisibility(0);
        idleView.setAlpha(1.0F);
        idleView.setWindowVisible(true);
        cancelAndRemoveLottieView();
        ballState = 0;
        FloatingBallLog.debug("FloatingBallManager",
                "floatingBallReverseOrderAnimationEnd noAnimTheme  mBallState BALL_STATE ");
        if (idleToEdge) {
            startBallToEdgeAnimationTask();
        }
    }

    public void floatingBallReverseOrderAnimationStart() {
        FloatingBallLog.info("FloatingBallManager", "floatingBallReverseOrderAnimationStart ==> mBallState" + ballState);
        // Ignored unless the ball is docked in state 2. The start runnable is posted at once and
        // the reverse animation 20 ms later, so the start step runs first.
        if (ballState != 2) {
            return;
        }
        handler.post(new ReverseAnimationStartRunnable(this));
        handler.postDelayed(new ReverseAnimationRunnable(this), 20L);
    }

    public RectF getBallInAnimOutline() {
        return animatedIdleView.getBallInAnimOutline();
    }

    private void updateIdlePositionState(int x, int y) {
        stateUtils.setFloatingBallIdlePosition(x, y);
    }

    /**
     * Checks one coordinate against the virtual buttons and replaces it with
     * StateUtils.getAdjustedPosition when they overlap. In portrait the checked coordinate is y,
     * and the side is 1 when x is in the first half. In rotation 1 it is x, with side 1 when y is
     * not in the first half; other landscape rotations use side 1 when y is in the first half.
     */
    private int[] adjustIdleViewWhenOverlapVirtualButton(int x, int y) {
        int[] result = new int[2];
        int rotation = currentRotation;
        if (rotation != 0 && rotation != 2) {
            if (rotation == 1) {
                int areaState = !ScreenInfo.getInstance(context).isInFirstHalf(y) ? 1 : 0;
                if (StateUtils.getInstance(context).isOverlapVirtualButton(currentRotation, areaState, x,
                        ScreenInfo.getInstance(context).getBallSmallSize())) {
                    x = StateUtils.getInstance(context).getAdjustedPosition();
                }
            } else {
                int areaState = ScreenInfo.getInstance(context).isInFirstHalf(y) ? 1 : 0;
                if (StateUtils.getInstance(context).isOverlapVirtualButton(currentRotation, areaState, x,
                        ScreenInfo.getInstance(context).getBallSmallSize())) {
                    x = StateUtils.getInstance(context).getAdjustedPosition();
                }
            }
        } else {
            int areaState = ScreenInfo.getInstance(context).isInFirstHalf(x) ? 1 : 0;
            if (StateUtils.getInstance(context).isOverlapVirtualButton(currentRotation, areaState, y,
                    ScreenInfo.getInstance(context).getBallSmallSize())) {
                y = StateUtils.getInstance(context).getAdjustedPosition();
            }
        }
        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * Decides whether a dragged ball has reached a side edge and should dock into the strip. On
     * tablets and in portrait, x must be at or past the left or right edge, with y between
     * verticalMargin - ballSmallSize and the height minus verticalMargin. In landscape only one
     * side counts, and y must leave room for the strip: with marginX 200, a 120 ball and a 1080
     * short edge, 40 < y < 920.
     */
    private boolean touchBorderOfEdge(int x, int y) {
        int leftEdge = screenInfo.getLeftEdge();
        int rightEdge = screenInfo.getRightEdge();
        int marginX = screenInfo.getMarginX();
        int ballSmallSize = screenInfo.getBallSmallSize();
        int longEdge = screenInfo.getLongEdge();
        int verticalMargin = screenInfo.getVerticalMargin();
        int minY = (marginX - screenInfo.getBallSmallSize()) / 2;
        int maxY = screenInfo.getShortEdge() - (marginX + screenInfo.getBallSmallSize()) / 2;
        boolean touched;
        if (DeviceTypeUtils.isTablet()) {
            if ((x <= leftEdge || x >= rightEdge) && y >= verticalMargin - ballSmallSize
                    && y <= screenInfo.getOrientedHeight() - verticalMargin) {
                touched = true;
            } else {
                touched = false;
            }
        } else {
            boolean portraitTouched;
            if ((x <= leftEdge || x >= rightEdge) && y >= verticalMargin - ballSmallSize && y <= longEdge - verticalMargin) {
                int rotation = currentRotation;
                if (rotation == 0 || rotation == 2) {
                    portraitTouched = true;
                } else {
                    portraitTouched = false;
                }
            } else {
                portraitTouched = false;
            }
            boolean leftTouched = currentRotation == 1 && x <= leftEdge && y > minY && y < maxY;
            boolean rightTouched = currentRotation == 3 && x >= rightEdge && y > minY && y < maxY && !isLandscapeAlwaysRight();
            if (portraitTouched || leftTouched || rightTouched) {
                touched = true;
            } else {
                touched = false;
            }
        }
        // A cutout overlap stops docking even when the edge test passed.
        if (isOverlapCutout()) {
            return false;
        }
        if (touched) {
            reportHandmadeAside();
            // The ball is pinned ballLargeSize in from the nearer side. For example, on a
            // 1080-wide screen with ballLargeSize 30 and diameter 150, the right side gives x =
            // 1080 - 30 - 150 = 900.
            updateIdleViewPosition(x <= leftEdge ? ScreenInfo.getInstance(context).getBallLargeSize()
                    : ScreenInfo.getInstance(context).getOrientedWidth() - ScreenInfo.getInstance(context).getBallLargeSize()
                    - ScreenInfo.getInstance(context).getBallDiameter(), y);
            // Setting this makes later moves return early, then the ball is hidden, the strip
            // shown and the spring reset.
            idleToEdgeTriggered = true;
            idleView.setVisibility(8);
            ballContent.setAlpha(0.0F);
            FloatingBallLog.debug("FloatingBallManager", " touchBorderOfEdge mBallState is BALL_EDGE_STATE ");
            showFloatingBallEdgeViewWindow();
            springPanel.reset();
            return true;
        }
        return false;
    }

    public void moveWaterSlide(float x, float y) {
        if (springPanel != null) {
            springPanel.onActionDown(x, y);
        }
    }

    public void setBallScale(float scale) {
        ballScale = scale;
        idleView.setScaleX(scale);
        idleView.setScaleY(scale);
    }

    /**
     * When the spring settles, the window is already at its resting place, so the snap runs with
     * no animation and no window move. It only computes and saves the edge position, then the idle
     * view's scale and drawing are reset.
     */
    @Override
    public void onAnimEnd(boolean targetState) {
        adjustFloatingBallIdleViewWindowToScreenEdge(false, -1, false);
        idleView.resetScale();
        idleView.refresh();
        FloatingBallLog.info("FloatingBallManager",
                "WaterSlidePosition>> edgeLeft: " + edgeLeft + " edgeTop: " + edgeTop + " edgeRight: " + edgeRight
                + " edgeButtom: " + edgeBottom + " mCurrentRotation: " + currentRotation);
    }

    public void setDragViewVisible(boolean visible) {
        if (VersionUtils.isNotSpecialDevice()) {
            if (dragView != null) {
                // Hidden means INVISIBLE rather than GONE; that is the state
                // moveFloatingBallIdleViewWindow tests before docking.
                dragView.setVisibility(visible ? 0 : 4);
            }
        }
    }

    public void hideIdleViewWithAnimation() {
        // The 200 ms fade and the HideIdleViewRunnable delay are the same length, so the hide step
        // runs once the fade ends.
        idleView.animate().alpha(0.0F).setDuration(200L).withLayer().start();
        handler.postDelayed(new HideIdleViewRunnable(this), 200L);
    }

    /**
     * The service's destroy path: the ball fades out, then DestroyBallTask removes the windows.
     */
    public void fadeOutIdleView() {
        hideIdleViewWithAnimation();
        // Posted after HideIdleViewRunnable with the same delay, so destruction runs after the
        // hide.
        handler.postDelayed(new DestroyBallTask(this), 200L);
    }

    public void addShortcutsPanel() {
        // The manager is created once and reused; the panel starts INVISIBLE and is added to
        // expandedView only if it is not already a child.
        if (appShortcutsManager == null) {
            appShortcutsManager = new AppShortcutsManager(context, this);
        }
        FrameLayout layout = appShortcutsManager.getPanelView();
        layout.setVisibility(4);
        if (expandedView.indexOfChild(layout) == -1) {
            expandedView.addView(layout);
            animatedIdleView.setShortcutsPanelAdded(true);
        }
    }

    public void resetImeAdjust() {
        imeAdjustPending = false;
    }

    /**
     * Checked only in portrait. The side is 1 when x is not in the first half. The result is
     * stored in nailAreaState, which the move methods read, and a nonzero result replaces y with
     * StateUtils.getNailAdjustedY.
     */
    private int[] adjustIdleViewWhenOverlapNailArea(int x, int y) {
        FloatingBallLog.debug("FloatingBallManager",
                "adjustIdleViewWhenOverlapNailArea finalX: " + x + " finalY : " + y);
        int[] result = new int[2];
        nailAreaState = 0;
        int rotation = currentRotation;
        if (rotation == 0 || rotation == 2) {
            int areaState = !ScreenInfo.getInstance(context).isInFirstHalf(x) ? 1 : 0;
            FloatingBallLog.debug("FloatingBallManager", "areaState " + areaState);
            nailAreaState = StateUtils.getInstance(context).getNailAreaState(currentRotation, areaState, y,
                    ScreenInfo.getInstance(context).getBallSmallSize());
            if (nailAreaState != 0) {
                y = StateUtils.getInstance(context).getNailAdjustedY();
            }
        }
        FloatingBallLog.debug("FloatingBallManager", "NailArea after adjust  finalY : " + y);
        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * Main entry for moving the idle window. It does nothing when the window is detached, or when
     * the ball has docked and no nail area is involved. Otherwise the position is recorded in
     * StateUtils and the window is moved.
     */
    public void moveFloatingBallIdleViewWindow(int x, int y) {
        FloatingBallLog.info("FloatingBallManager",
                String.format("moveFloatingBallIdleViewWindow finalX:%s,finalY:%s", Integer.valueOf(x),
                Integer.valueOf(y)));
        if (!idleView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "moveFloatingBallIdleViewWindow FloatingBallIdleView has not attached to window.");
            return;
        }
        if (idleToEdgeTriggered && nailAreaState == 0) {
            FloatingBallLog.info("FloatingBallManager", "trigger FloatingBall Idle To Edge State");
            return;
        }
        updateIdlePositionState(x, y);
        StateUtils.getInstance(context).setFloatingBallIdlePosition(x, y);
        // While the drag view is non-null and neither INVISIBLE nor GONE, the window just moves.
        // Otherwise touchBorderOfEdge runs first, and a successful dock takes over the move
        // itself.
        if (dragView != null && dragView.getVisibility() != 4 && dragView.getVisibility() != 8 || !touchBorderOfEdge(x, y)) {
            updateIdleViewPosition(x, y);
            return;
        }
        FloatingBallLog.info("FloatingBallManager", "touch Border Of Edge");
    }

    public void setExpandEnabled(boolean enabled) {
        expandEnabled = enabled;
        // Disabling posts ExpandReenableRunnable 300 ms later; each disable posts another one.
        if (!expandEnabled) {
            handler.postDelayed(new ExpandReenableRunnable(this), 300L);
        }
    }

    /**
     * Animates the ball back after a release on non-special devices. For angle directions 4, 5 and
     * 6, the release animation plays unless that direction's function is screenshot, and
     * needReleaseAnimation records whether it played. A 300 ms animator from 0 to 1 then drives
     * ReleaseUpdateListener from the given start point.
     */
    public void animateIdleViewBack(int x, int y) {
        if (!VersionUtils.isNotSpecialDevice()) {
            return;
        }
        if (!idleView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "moveFloatingBallIdleViewWindow >> FloatingBallIdleView has not attached to window.");
            return;
        }
        needReleaseAnimation = false;
        if (idleView.getAngleDirection() == 4) {
            if (!"screenshot".equals(FloatingBallConfiguration.getInstance(context).getPressUpFunction())) {
                idleView.startReleaseAnimation();
                needReleaseAnimation = true;
            }
        } else if (idleView.getAngleDirection() == 5) {
            if (!"screenshot".equals(FloatingBallConfiguration.getInstance(context).getPressDownFunction())) {
                idleView.startReleaseAnimation();
                needReleaseAnimation = true;
            }
        } else if (idleView.getAngleDirection() == 6
                && !"screenshot".equals(FloatingBallConfiguration.getInstance(context).getHorizontalFunction())) {
            idleView.startReleaseAnimation();
            needReleaseAnimation = true;
        }
        float startX = x;
        float startY = y;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(300L);
        animator.setInterpolator(FloatingBallConfig.INTERP_BALL_OUT);
        updateIdlePositionState(savedX, savedY);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        animator.addUpdateListener(new ReleaseUpdateListener(this, startX, startY, layoutParams));
        animator.addListener(new ReleaseAnimatorListener(this));
        animator.start();
    }

    public void saveIdleViewPosition(int x, int y) {
        savedX = x;
        savedY = y;
    }

    /**
     * Writes x and y into the params and updates the window with no attachment or dock checks;
     * callers must check those first.
     */
    private void updateIdleViewPosition(int x, int y) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(idleView, layoutParams);
        FloatingBallLog.info("FloatingBallManager",
                String.format("updateIdViewPosition finalX:%s, finalY:%s", Integer.valueOf(x), Integer.valueOf(y)));
    }

    public void cancelBallToEdgeAnimation() {
        handler.removeCallbacks(idleToEdgeRunnable);
    }

    /**
     * When a rotation is waiting in rotationContainer, the new full-screen value goes to
     * FullScreenConsumer on the thread pool so both changes are resolved together. Otherwise
     * rotationChangedNow is cleared so FullScreenChangedRunnable may show the ball again.
     */
    public final void onBusEvent(FullScreenChangedEvent event) {
        FloatingBallLog.info("FloatingBallManager",
                String.format("come into FullScreenChangedEvent,isStatusBarShowed:%s", Boolean.valueOf(event.isStatusBarShowed)));
        isFullScreen = !event.isStatusBarShowed;
        RotationContainer container = rotationContainer;
        if (container != null && container.getWaitingFlag().get()) {
            FloatingBallLog.info("FloatingBallManager", "execute FullScreenConsumer,mIsFullScreen:" + isFullScreen);
            ThreadPoolManager.getInstance().execute(new FullScreenConsumer(rotationContainer, isFullScreen));
        } else {
            rotationChangedNow = false;
            handler.post(new FullScreenChangedRunnable());
        }
    }

    public void dispatchWaterSlideTouchEvent(MotionEvent event) {
        if (springPanel != null) {
            springPanel.onTouchEvent(event);
        }
    }

    /**
     * Type 2 goes through moveFloatingBallIdleViewWindow, which includes the dock test. Type 1
     * skips the dock test and updates the window only if the position actually changed.
     */
    @Override
    public void onPositionChanged(int x, int y, int type) {
        FloatingBallLog.info("FloatingBallManager",
                String.format("moveFloatingBallIdleViewWindow finalX:%s,finalY:%s", Integer.valueOf(x),
                Integer.valueOf(y)));
        if (type == 2) {
            moveFloatingBallIdleViewWindow(x, y);
        } else if (type == 1) {
            if (!idleView.isAttachedToWindow()) {
                FloatingBallLog.info("FloatingBallManager",
                        "moveFloatingBallIdleViewWindow, FloatingBallIdleView has not attached to window.");
                return;
            }
            if (idleToEdgeTriggered && nailAreaState == 0) {
                FloatingBallLog.info("FloatingBallManager", "trigger FloatingBall Idle To Edge State");
                return;
            }
            updateIdlePositionState(x, y);
            StateUtils.getInstance(context).setFloatingBallIdlePosition(x, y);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
            if (layoutParams.x != x || layoutParams.y != y) {
                layoutParams.x = x;
                layoutParams.y = y;
                windowManager.updateViewLayout(idleView, layoutParams);
                FloatingBallLog.info("FloatingBallManager",
                        String.format("updateIdViewPosition finalX:%s, finalY:%s", Integer.valueOf(x),
                        Integer.valueOf(y)));
            }
        }
    }

    private void reportEvent(String value) {
        StatsManager.getInstance().reportEvent(1, 1, "10033_2", value);
    }

    /**
     * Does nothing while any hide flag is set. State 2 shows the strip again; states 1 and 3 show
     * the idle view and its content; state 4 is left alone. Any other state shows the idle ball,
     * faded in over 200 ms when animation is true, and sets the state to 0.
     */
    void showFloatingBallIfNeeded(boolean animation) {
        if (!shouldHideBall()) {
            FloatingBallLog.debug("FloatingBallManager",
                    "show floatingball mBallState:" + ballState + ",animation:" + animation);
            idleToEdgeTriggered = false;
            if (animation) {
                int state = ballState;
                if (state == 2) {
                    showFloatingBallEdgeViewWindow();
                } else if (state != 1 && state != 3) {
                    if (state != 4) {
                        idleView.setAlpha(0.0F);
                        idleView.setVisibility(0);
                        idleView.animate().alpha(1.0F).setDuration(200L).setInterpolator(new LinearInterpolator()).withLayer()
                                .start();
                        idleView.resetScale();
                        idleView.refresh();
                        ballState = 0;
                    }
                } else {
                    idleView.setVisibility(0);
                    ballContent.setAlpha(1.0F);
                    ballContent.updateBackground();
                }
            } else {
                int state = ballState;
                if (state == 2) {
                    showFloatingBallEdgeViewWindow();
                } else if (state != 1 && state != 3) {
                    if (state != 4) {
                        FloatingBallLog.info("FloatingBallManager",
                                "showFloatingBallIfNeeded ball state:" + ballState);
                        idleView.setVisibility(0);
                        ballContent.setAlpha(1.0F);
                        ballContent.updateBackground();
                        ballState = 0;
                    }
                } else {
                    idleView.setVisibility(0);
                    ballContent.setAlpha(1.0F);
                    ballContent.updateBackground();
                }
            }
            // The stored position for this rotation is checked against the virtual buttons, and
            // the window moves only if the check changed it.
            Point point = configuration.getBallPosition(currentRotation);
            int[] adjusted = adjustIdleViewWhenOverlapVirtualButton(point.x, point.y);
            if (point.x != adjusted[0] || point.y != adjusted[1]) {
                point.x = adjusted[0];
                point.y = adjusted[1];
                moveFloatingBallIdleViewWindow(point.x, point.y);
            }
            // Ending in state 0 restarts the dock countdown, so a reshown ball docks again after 3
            // s.
            if (ballState == 0) {
                idleView.setVisibility(0);
                ballContent.setAlpha(1.0F);
                ballContent.updateBackground();
                startBallToEdgeAnimationTask();
            }
        }
    }

    public void setDragViewAlpha(float alpha) {
        if (VersionUtils.isNotSpecialDevice()) {
            if (dragView != null) {
                dragView.setAlpha(alpha);
            }
        }
    }

    public final void onBusEvent(ChangeRunToastEvent event) {
        FloatingBallLog.info("FloatingBallManager", "onBusEvent(RunToastEvent) >> isHasRunToast = " + event.hasRunToast);
        hasRunToast = event.hasRunToast;
    }

    public void resetUpslideAdjust() {
        upslideAdjustPending = false;
    }

    public void attachVolumePanel() {
        animatedIdleView.setVolumePanel(volumePanel);
        handler.post(new VolumePanelAttachRunnable(this));
    }

    public final void onBusEvent(DisplayChangedEvent event) {
        FloatingBallLog.info("FloatingBallManager",
                "onBusEvent(DisplayChangedEvent) >> currentDisplayId = " + event.displayId);
        int newDisplayId = event.displayId;
        if (displayId != newDisplayId) {
            displayId = newDisplayId;
            // When expanded, the panel collapses first and the display handling waits 300 ms;
            // otherwise it is posted at once. An event for the current display is ignored.
            if (expanded) {
                collapseFloatingBall();
                handler.postDelayed(new DisplayChangedRunnable(this), 300L);
            } else {
                handler.post(new DisplayChangedRunnable(this));
            }
        }
    }

    /**
     * Both pending dock runnables are cancelled so the old setting cannot fire; the new setting is
     * applied 400 ms later.
     */
    @Override
    public void onEnableIdleToEdgeChanged(boolean enabled) {
        idleToEdge = enabled;
        handler.removeCallbacks(toEdgeRunnable);
        handler.removeCallbacks(idleToEdgeRunnable);
        handler.postDelayed(new IdleToEdgeChangedRunnable(this), 400L);
    }

    public void collapseFloatingBall() {
        collapseFloatingBallWithTask((Runnable) null);
    }

    public void setIdleToEdgeTriggered(boolean triggered) {
        idleToEdgeTriggered = triggered;
    }

    public final void onBusEvent(CloseSystemDialogEvent event) {
        // Only the globalactions reason collapses an expanded ball; other reasons are ignored.
        if (expanded && "globalactions".equals(event.reason)) {
            FloatingBallLog.info("FloatingBallManager",
                    "onBusEvent(CloseSystemDialogEvent) >> reason = " + event.reason);
            collapseFloatingBall();
        }
    }

    /**
     * Snaps the idle ball to a screen edge and records the edge in the alongEdge codes (0 left, 1
     * top, 2 right, 3 bottom) with the offset along it. edgeFirst -1 picks the edge from the
     * position; 0, 1 and 2 force left, top and right; 4 picks left or right by the nearer side;
     * any other value forces bottom. The target is then clamped to margins and moved clear of the
     * bar, notch, hole, virtual buttons and nail area.
     */
    public void adjustFloatingBallIdleViewWindowToScreenEdge(boolean useAnimation, int edgeFirst, boolean moveWindow) {
        FloatingBallLog.info("FloatingBallManager",
                String.format("adjustFloatingBallIdleViewWindowToScreenEdge -> useAnimation:%s,edgeFirst:%s",
                Boolean.valueOf(useAnimation), Integer.valueOf(edgeFirst)));
        if (!idleView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "adjustFloatingBallIdleViewWindowToScreenEdge >> FloatingBallIdleView has not attached to window.");
            return;
        }
        int screenWidth = screenInfo.getOrientedWidth();
        int screenHeight = screenInfo.getOrientedHeight();
        int width = idleView.getWidth();
        int height = idleView.getHeight();
        int margin = screenInfo.getBallLargeSize();
        int marginX = screenInfo.getMarginX();
        int verticalMargin = screenInfo.getVerticalMargin();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        int startX = layoutParams.x;
        int startY = layoutParams.y;
        // Comparing startX with rightSpace picks the nearer side. For example, with a 1080 screen
        // and a 150 ball, x 500 gives rightSpace 430, so the ball goes right.
        int rightSpace = screenWidth - startX - width;
        int centerX = startX + width / 2;
        int centerY = startY + height / 2;
        // The centre is clamped one pixel inside the screen, so the polygon tests never see a
        // point outside it.
        if (centerX <= 0) {
            centerX = 1;
        } else if (centerX >= screenWidth) {
            centerX = screenWidth - 1;
        }
        if (centerY <= 0) {
            centerY = 1;
        } else if (centerY >= screenHeight) {
            centerY = screenHeight - 1;
        }
        Point center = new Point(centerX, centerY);
        List topArea = getTopAreaPolygon();
        List bottomArea = getBottomAreaPolygon();
        boolean navigationModeDefault = stateUtils.isNavigationModeDefault();
        boolean landscapeAlwaysRight = stateUtils.isLandscapeAlwaysRight();
        int currentX = layoutParams.x;
        int currentY = layoutParams.y;
        FloatingBallLog.info("FloatingBallManager", "1 finalX: " + currentX + " ,finalY: " + currentY);
        int newTranslation;
        int newAlongEdge;
        int finalY;
        int finalX;
        // With idle-to-edge on, only the left or right edge is possible; otherwise the top and
        // bottom polygons are tested before the nearer side is chosen.
        if (edgeFirst == -1) {
            if (idleToEdge) {
                if (startX >= rightSpace) {
                    finalX = screenWidth - width;
                    newTranslation = layoutParams.y;
                    FloatingBallLog.info("FloatingBallManager", "3 finalX: " + finalX + " ,finalY: " + newTranslation);
                    newAlongEdge = 2;
                    finalY = newTranslation;
                } else {
                    finalY = layoutParams.y;
                    FloatingBallLog.info("FloatingBallManager", "2 finalX: 0 ,finalY: " + finalY);
                    newTranslation = finalY;
                    newAlongEdge = 0;
                    finalX = 0;
                }
            } else if (MathUtils.isPointInPolygon(center, topArea)) {
                newTranslation = layoutParams.x;
                FloatingBallLog.info("FloatingBallManager", "4 finalX: " + newTranslation + " ,finalY: 0");
                finalX = newTranslation;
                newAlongEdge = 1;
                finalY = 0;
            } else if (MathUtils.isPointInPolygon(center, bottomArea)) {
                newTranslation = layoutParams.x;
                finalY = screenHeight - height;
                // Some branches write the clamped y into the view's LayoutParams object without
                // updating the window; newTranslation is read from that object afterwards.
                layoutParams.y = finalY;
                FloatingBallLog.info("FloatingBallManager", "5 finalX: " + newTranslation + " ,finalY: " + finalY);
                finalX = newTranslation;
                newAlongEdge = 3;
            } else if (startX >= rightSpace) {
                finalX = screenWidth - width;
                newTranslation = layoutParams.y;
                FloatingBallLog.info("FloatingBallManager", "7 finalX: " + finalX + " ,finalY: " + newTranslation);
                newAlongEdge = 2;
                finalY = newTranslation;
            } else {
                finalY = layoutParams.y;
                FloatingBallLog.info("FloatingBallManager", "6 finalX: 0 ,finalY: " + finalY);
                newTranslation = finalY;
                newAlongEdge = 0;
                finalX = 0;
            }
        } else if (edgeFirst == 0) {
            int y;
            // In rotation 0, y is kept between verticalMargin - height and screenHeight -
            // verticalMargin. For example, with verticalMargin 300 and height 120, y 100 becomes
            // 180.
            if (currentRotation == 0) {
                y = layoutParams.y;
                finalY = verticalMargin - height;
                if (y < finalY) {
                    layoutParams.y = finalY;
                    FloatingBallLog.info("FloatingBallManager", "8 finalX: 0 ,finalY: " + finalY);
                } else {
                    finalY = screenHeight - verticalMargin;
                    if (currentY <= finalY) {
                        FloatingBallLog.info("FloatingBallManager", "10 finalX: 0 ,finalY: " + y);
                        finalY = y;
                    } else {
                        layoutParams.y = finalY;
                        FloatingBallLog.info("FloatingBallManager", "9 finalX: 0 ,finalY: " + finalY);
                    }
                }
            } else {
                y = layoutParams.y;
                FloatingBallLog.info("FloatingBallManager", "11 finalX: 0 ,finalY: " + y);
                finalY = y;
            }
            newTranslation = layoutParams.y;
            newAlongEdge = 0;
            finalX = 0;
        } else if (edgeFirst == 1) {
            newTranslation = layoutParams.x;
            FloatingBallLog.info("FloatingBallManager", "12 finalX: " + newTranslation + " ,finalY: 0");
            finalX = newTranslation;
            newAlongEdge = 1;
            finalY = 0;
        } else if (edgeFirst == 2) {
            finalX = screenWidth - width;
            FloatingBallLog.info("FloatingBallManager", "13 finalX: " + finalX + " ,finalY: " + currentY);
            if (currentRotation == 0) {
                finalY = layoutParams.y;
                int limit = verticalMargin - height;
                if (finalY < limit) {
                    layoutParams.y = limit;
                    FloatingBallLog.info("FloatingBallManager", "14 finalX: " + finalX + " ,finalY: " + limit);
                    finalY = limit;
                } else {
                    limit = screenHeight - verticalMargin;
                    if (currentY <= limit) {
                        FloatingBallLog.info("FloatingBallManager", "16 finalX: " + finalX + " ,finalY: " + finalY);
                    } else {
                        layoutParams.y = limit;
                        FloatingBallLog.info("FloatingBallManager", "15 finalX: " + finalX + " ,finalY: " + limit);
                        finalY = limit;
                    }
                }
            } else {
                finalY = layoutParams.y;
                FloatingBallLog.info("FloatingBallManager", "17 finalX: " + finalX + " ,finalY: " + finalY);
            }
            newTranslation = layoutParams.y;
            newAlongEdge = 2;
        } else if (edgeFirst == 4) {
            if (startX < rightSpace) {
                int y = layoutParams.y;
                finalY = verticalMargin - height;
                if (y < finalY) {
                    layoutParams.y = finalY;
                    FloatingBallLog.info("FloatingBallManager", "18 finalX: 0 ,finalY: " + finalY);
                } else {
                    finalY = screenHeight - verticalMargin;
                    if (currentY > finalY) {
                        layoutParams.y = finalY;
                        FloatingBallLog.info("FloatingBallManager", "19 finalX: 0 ,finalY: " + finalY);
                    } else {
                        FloatingBallLog.info("FloatingBallManager", "20 finalX: 0 ,finalY: " + y);
                        finalY = y;
                    }
                }
                newTranslation = layoutParams.y;
                newAlongEdge = 0;
                finalX = 0;
            } else {
                finalX = screenWidth - width;
                int y = layoutParams.y;
                finalY = verticalMargin - height;
                if (y < finalY) {
                    layoutParams.y = finalY;
                    FloatingBallLog.info("FloatingBallManager", "21 finalX: " + finalX + " ,finalY: " + finalY);
                } else {
                    finalY = screenHeight - verticalMargin;
                    if (currentY > finalY) {
                        layoutParams.y = finalY;
                        FloatingBallLog.info("FloatingBallManager", "22 finalX: " + finalX + " ,finalY: " + finalY);
                    } else {
                        FloatingBallLog.info("FloatingBallManager", "23 finalX: " + finalX + " ,finalY: " + y);
                        finalY = y;
                    }
                }
                newTranslation = layoutParams.y;
                newAlongEdge = 2;
            }
        } else {
            newTranslation = layoutParams.x;
            finalY = screenHeight - height;
            layoutParams.y = finalY;
            FloatingBallLog.info("FloatingBallManager", "24 finalX: " + newTranslation + " ,finalY: " + finalY);
            finalX = newTranslation;
            newAlongEdge = 3;
        }
        // The margin clamp keeps the ball ballLargeSize from each side. For example, with margin
        // 30, width 150 and screen 1080, x 0 becomes 30 and the right edge position 930 becomes
        // 900.
        if (finalX < margin) {
            FloatingBallLog.info("FloatingBallManager", "25 finalX: " + margin + " ,finalY: " + finalY);
            finalX = margin;
        } else {
            int maxRight = screenWidth - margin;
            if (finalX + width > maxRight) {
                finalX = maxRight - width;
                FloatingBallLog.info("FloatingBallManager", "26 finalX: " + finalX + " ,finalY: " + finalY);
            }
        }
        if (finalY < margin) {
            FloatingBallLog.info("FloatingBallManager", "27 finalX: " + finalX + " ,finalY: " + margin);
            finalY = margin;
        } else {
            int maxBottom = screenHeight - margin;
            if (finalY + height > maxBottom) {
                finalY = maxBottom - height;
                FloatingBallLog.info("FloatingBallManager", "28 finalX: " + finalX + " ,finalY: " + finalY);
            }
        }
        int splitBarHeight = screenInfo.getSplitBarHeight();
        if (!navigationModeDefault) {
            splitBarHeight = 0;
        }
        // In default navigation mode the ball is moved off the bar side when it comes within
        // margin plus bar height of it. For example, in rotation 1 with bar 100, spacing 20,
        // margin 30 and width 150, x 2160 on a 2340 screen gives 2160 + 30 - 20 - 100 = 2070.
        // Portrait and tablets apply the same rule to y at the bottom.
        if (navigationModeDefault) {
            int spacing = screenInfo.getBallSpacing();
            int rotation;
            if (!DeviceTypeUtils.isTablet() && (rotation = currentRotation) != 0 && rotation != 2) {
                if (rotation == 1) {
                    if (finalX + width > screenWidth - margin - splitBarHeight) {
                        finalX = finalX + margin - spacing - splitBarHeight;
                        FloatingBallLog.info("FloatingBallManager", "30 finalX: " + finalX + " ,finalY: " + finalY);
                    }
                } else if (landscapeAlwaysRight) {
                    if (finalX + width > screenWidth - margin - splitBarHeight) {
                        finalX = finalX + margin - spacing - splitBarHeight;
                        FloatingBallLog.info("FloatingBallManager", "31 finalX: " + finalX + " ,finalY: " + finalY);
                    }
                } else if (finalX < margin + splitBarHeight) {
                    finalX = finalX - margin + spacing + splitBarHeight;
                    FloatingBallLog.info("FloatingBallManager", "32 finalX: " + finalX + " ,finalY: " + finalY);
                }
            } else if (finalY + height > screenHeight - margin - splitBarHeight) {
                finalY = finalY + margin - spacing - splitBarHeight;
                FloatingBallLog.info("FloatingBallManager", "29 finalX: " + finalX + " ,finalY: " + finalY);
            }
        }
        // When the ball overlaps the notch: in rotation 0 it moves down by the notch height, and
        // in rotation 2 up by it. In landscape with idle-to-edge, it moves above or below the
        // notch depending on which half the ball's centre is in; without idle-to-edge it moves
        // sideways by the notch width.
        if (IrregularScreenUtils.isEarPhoneScreen()) {
            Rect ballRect = new Rect(finalX, finalY, finalX + width, finalY + height);
            Rect fringeRect = IrregularScreenUtils.getFringeBounds(context, currentRotation);
            if (Rect.intersects(fringeRect, ballRect)) {
                int rotation = currentRotation;
                if (rotation != 0) {
                    if (rotation != 1) {
                        if (rotation != 2) {
                            if (rotation == 3) {
                                if (idleToEdge) {
                                    if (finalY + screenInfo.getBallSmallSize() / 2 <= screenInfo.getOrientedHeight() / 2) {
                                        finalY = fringeRect.top - (screenInfo.getMarginX() + screenInfo.getBallSmallSize()) / 2;
                                        FloatingBallLog.info("FloatingBallManager",
                                                "38 finalX: " + finalX + " ,finalY: " + finalY);
                                    } else {
                                        finalY = fringeRect.bottom + (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
                                        FloatingBallLog.info("FloatingBallManager",
                                                "39 finalX: " + finalX + " ,finalY: " + finalY);
                                    }
                                } else {
                                    finalX -= fringeRect.width();
                                    FloatingBallLog.info("FloatingBallManager",
                                            "40 finalX: " + finalX + " ,finalY: " + finalY);
                                }
                            }
                        } else {
                            finalY -= fringeRect.height();
                            FloatingBallLog.info("FloatingBallManager", "34 finalX: " + finalX + " ,finalY: " + finalY);
                        }
                    } else if (idleToEdge) {
                        if (finalY + screenInfo.getBallSmallSize() / 2 <= screenInfo.getOrientedHeight() / 2) {
                            finalY = fringeRect.top - (screenInfo.getMarginX() + screenInfo.getBallSmallSize()) / 2;
                            FloatingBallLog.info("FloatingBallManager", "35 finalX: " + finalX + " ,finalY: " + finalY);
                        } else {
                            finalY = fringeRect.bottom + (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
                            FloatingBallLog.info("FloatingBallManager", "36 finalX: " + finalX + " ,finalY: " + finalY);
                        }
                    } else {
                        finalX += fringeRect.width();
                        FloatingBallLog.info("FloatingBallManager", "37 finalX: " + finalX + " ,finalY: " + finalY);
                    }
                } else {
                    finalY += fringeRect.height();
                    FloatingBallLog.info("FloatingBallManager", "33 finalX: " + finalX + " ,finalY: " + finalY);
                }
            }
        }
        // Same handling for a hole, except that landscape with idle-to-edge chooses above or below
        // from the hole's centre. Rotations 1 and 3 choose opposite sides for the same centre.
        if (IrregularScreenUtils.isHoleScreen()) {
            Rect ballRect = new Rect(finalX, finalY, width + finalX, finalY + height);
            Rect holeRect = IrregularScreenUtils.getHoleBounds(context, currentRotation);
            if (Rect.intersects(holeRect, ballRect)) {
                int rotation = currentRotation;
                if (rotation != 0) {
                    if (rotation != 1) {
                        if (rotation != 2) {
                            if (rotation == 3) {
                                if (idleToEdge) {
                                    if (holeRect.centerY() > screenInfo.getOrientedHeight() / 2) {
                                        finalY = holeRect.top - (screenInfo.getMarginX() + screenInfo.getBallSmallSize()) / 2;
                                        FloatingBallLog.info("FloatingBallManager",
                                                "46 finalX: " + finalX + " ,finalY: " + finalY);
                                    } else {
                                        finalY = holeRect.bottom + (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
                                        FloatingBallLog.info("FloatingBallManager",
                                                "47 finalX: " + finalX + " ,finalY: " + finalY);
                                    }
                                } else {
                                    finalX -= holeRect.width();
                                    FloatingBallLog.info("FloatingBallManager",
                                            "48 finalX: " + finalX + " ,finalY: " + finalY);
                                }
                            }
                        } else {
                            finalY -= holeRect.height();
                            FloatingBallLog.info("FloatingBallManager", "42 finalX: " + finalX + " ,finalY: " + finalY);
                        }
                    } else if (idleToEdge) {
                        if (holeRect.centerY() < screenInfo.getOrientedHeight() / 2) {
                            finalY = holeRect.bottom + (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
                            FloatingBallLog.info("FloatingBallManager", "43 finalX: " + finalX + " ,finalY: " + finalY);
                        } else {
                            finalY = holeRect.top - (screenInfo.getMarginX() + screenInfo.getBallSmallSize()) / 2;
                            FloatingBallLog.info("FloatingBallManager", "44 finalX: " + finalX + " ,finalY: " + finalY);
                        }
                    } else {
                        finalX += holeRect.width();
                        FloatingBallLog.info("FloatingBallManager", "45 finalX: " + finalX + " ,finalY: " + finalY);
                    }
                } else {
                    finalY += holeRect.height();
                    FloatingBallLog.info("FloatingBallManager", "41 finalX: " + finalX + " ,finalY: " + finalY);
                }
            }
        }
        // The position so far is recorded in StateUtils here and again after the landscape band
        // clamp, each time ahead of a StateUtils overlap query.
        stateUtils.setFloatingBallIdlePosition(finalX, finalY);
        updateIdlePositionState(finalX, finalY);
        int[] adjusted = adjustIdleViewWhenOverlapVirtualButton(finalX, finalY);
        if (finalX != adjusted[0] || finalY != adjusted[1]) {
            finalX = adjusted[0];
            FloatingBallLog.info("FloatingBallManager", "adjustIdleViewWhenOverlapVirtualButton finalX: " + finalX);
            finalY = adjusted[1];
            FloatingBallLog.info("FloatingBallManager", "49 finalX: " + finalX + " ,finalY: " + finalY);
        }
        // On landscape phones with idle-to-edge, y is kept in the band where the strip fits:
        // between (marginX - height) / 2 and the short edge minus (marginX + height) / 2.
        if (idleToEdge && !DeviceTypeUtils.isTablet()) {
            int rotation = currentRotation;
            if (rotation == 1 || rotation == 3) {
                int minY = (marginX - height) / 2;
                if (finalY < minY) {
                    FloatingBallLog.info("FloatingBallManager", "50 finalX: " + finalX + " ,finalY: " + minY);
                    finalY = minY;
                }
                int shortEdge = screenInfo.getShortEdge();
                int offset = (marginX + height) / 2;
                if (finalY > shortEdge - offset) {
                    finalY = screenInfo.getShortEdge() - offset;
                    FloatingBallLog.info("FloatingBallManager", "51 finalX: " + finalX + " ,finalY: " + finalY);
                }
            }
        }
        stateUtils.setFloatingBallIdlePosition(finalX, finalY);
        int[] nailAdjusted = adjustIdleViewWhenOverlapNailArea(finalX, finalY);
        if (finalX != nailAdjusted[0] || finalY != nailAdjusted[1]) {
            finalX = nailAdjusted[0];
            FloatingBallLog.info("FloatingBallManager", "adjustIdleViewWhenOverlapNailArea finalX: " + finalX);
            finalY = nailAdjusted[1];
            FloatingBallLog.info("FloatingBallManager", "52 finalX: " + finalX + " ,finalY: " + finalY);
        }
        FloatingBallLog.info("FloatingBallManager",
                String.format("prepare to saveFloatingBallPosition->useAnimation:%s,mCurrentRotation:%s,alongEdge:%s,translation:%s",
                Boolean.valueOf(useAnimation), Integer.valueOf(currentRotation), Integer.valueOf(newAlongEdge),
                Integer.valueOf(newTranslation)));
        // The saved translation is the value picked by the edge branch, before the margin, bar,
        // cutout and nail adjustments. With animation the save happens in SavePositionRunnable
        // when the animation ends; without it the save happens now, and the window moves only if
        // moveWindow is true.
        if (useAnimation) {
            animateIdleViewTo(startX, startY, finalX, finalY, FloatingBallConfig.INTERP_SNAP, 250L,
                    new SavePositionRunnable(this, newAlongEdge, newTranslation), false);
        } else {
            if (moveWindow) {
                moveFloatingBallIdleViewWindow(finalX, finalY);
            }
            alongEdge = newAlongEdge;
            translation = newTranslation;
            configuration.saveBallPosition(currentRotation, newAlongEdge, newTranslation);
        }
        // The targets are set right away, even while the animation is still running toward them.
        targetX = finalX;
        targetY = finalY;
        lastTargetX = finalX;
        lastTargetY = finalY;
        FloatingBallLog.info("FloatingBallManager",
                "adjustFloatingBallIdleViewWindowToScreenEdge >> (" + startX + ", " + startY + ") -> (" + finalX + ", "
                + finalY + ") duration = 250");
    }

    public final void onBusEvent(ToggleFloatingBallEvent event) {
        // Only hide requests are handled here; the task runs after the collapse, or at once if the
        // ball is not expanded.
        if (!event.show) {
            collapseFloatingBallWithTask(event.taskAfterCollapse);
        }
    }

    /**
     * Rebuilds the position from the per-rotation secure settings. When a setting is missing, the
     * default is the mid-height or mid-width offset on edge 2, or edge 0 for rotation 1. The
     * alongEdge code sets the axis: 0 puts the ball at x 0, 1 at y 0, 2 at the right and 3 at the
     * bottom, and FloatingBallSavedState.isAlongEdge chooses width or height for the far side. The
     * result is then snapped with that edge forced.
     */
    public void adjustFloatingBallIdleViewPosition() {
        FloatingBallLog.info("FloatingBallManager", "adjustFloatingBallIdleViewPosition ");
        int screenWidth = ScreenInfo.getInstance(context).getOrientedWidth();
        int screenHeight = ScreenInfo.getInstance(context).getOrientedHeight();
        int ballDiameter = ScreenInfo.getInstance(context).getBallDiameter();
        int ballSmallSize = ScreenInfo.getInstance(context).getBallSmallSize();
        int newY = screenHeight / 2;
        int rotation = currentRotation;
        int position;
        int edge;
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation != 3) {
                        position = newY;
                        edge = 2;
                    } else {
                        position = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_translation_270", screenWidth / 2);
                        edge = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_along_edge_270", 2);
                    }
                } else {
                    position = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_translation_180", newY);
                    edge = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_along_edge_180", 2);
                }
            } else {
                position = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_translation_90", screenWidth / 2);
                edge = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_along_edge_90", 0);
            }
        } else {
            position = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_translation_0", newY);
            edge = Settings.Secure.getInt(context.getContentResolver(), "floating_ball_along_edge_0", 2);
        }
        int newX = screenWidth - ballDiameter;
        if (edge != 0) {
            if (edge != 1) {
                if (edge != 2) {
                    if (edge == 3) {
                        if (FloatingBallSavedState.isAlongEdge(currentRotation)) {
                            newY = screenHeight - ballSmallSize;
                        } else {
                            newY = screenWidth - ballSmallSize;
                        }
                        newX = position;
                    }
                } else {
                    if (!FloatingBallSavedState.isAlongEdge(currentRotation)) {
                        newX = screenHeight - ballDiameter;
                    }
                    newY = position;
                }
            } else {
                newX = position;
                newY = 0;
            }
        } else {
            newY = position;
            newX = 0;
        }
        moveFloatingBallIdleViewWindow(newX, newY);
        moveFloatingBallEdgeViewWindow();
        edgeContent.updateBackground();
        adjustFloatingBallIdleViewWindowToScreenEdge(false, edge, true);
        FloatingBallLog.info("FloatingBallManager",
                String.format("adjustFloatingBallIdleViewPosition -> rotation:%s,transition:%s,alongEdge:%s,newX:%s,newY:%s",
                Integer.valueOf(currentRotation), Integer.valueOf(position), Integer.valueOf(edge), Integer.valueOf(newX),
                Integer.valueOf(newY)));
    }

    public final void onBusEvent(CollapseFloatingBallEvent event) {
        if (expanded) {
            collapseFloatingBall();
        }
    }

    public void resetAfterCollapse() {
        // Resets the ball to its collapsed look without animation, hides the panel and announces
        // the collapse; expanded is cleared last.
        ballContent.setAlpha(1.0F);
        ballContent.updateBackground();
        animatedIdleView.setAlpha(0.0F);
        hideExpandedView();
        EventBus.getDefault().post(new FloatingBallStateChangedEvent(false));
        expanded = false;
    }

    public final void onBusEvent(AdjustPositionEvent event) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        // Moves the ball off the virtual buttons over 300 ms, updating the expanded view too, and
        // only if the check changed the position.
        int[] adjusted = adjustIdleViewWhenOverlapVirtualButton(layoutParams.x, layoutParams.y);
        if (adjusted[0] != layoutParams.x || adjusted[1] != layoutParams.y) {
            animateIdleViewTo(layoutParams.x, layoutParams.y, adjusted[0], adjusted[1], FloatingBallConfig.INTERP_MOVE_SOFT,
                    300L, null, true);
        }
    }

    public final void onBusEvent(AdjustForNailPosition position) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) idleView.getLayoutParams();
        int[] adjusted = adjustIdleViewWhenOverlapNailArea(layoutParams.x, layoutParams.y);
        if (adjusted[0] != layoutParams.x || adjusted[1] != layoutParams.y) {
            animateIdleViewTo(layoutParams.x, layoutParams.y, adjusted[0], adjusted[1], FloatingBallConfig.INTERP_MOVE_SOFT,
                    300L, null, true);
        }
    }

    /**
     * Moves the ball to the stored position mapped to the new rotation and snaps it to an edge.
     * With keepEdgeState false, the strip is also dropped back to the idle ball. The anchor is
     * copied to savedAlongEdge only on a change from portrait (0 or 2) to landscape (1 or 3).
     */
    private void adjustForRotation(boolean keepEdgeState) {
        idleToEdgeTriggered = false;
        if (!keepEdgeState) {
            forcedConvertToFloatingBallIdle();
        }
        FloatingBallSavedState savedState = configuration.getPositionHelper();
        int previousRotation = lastRotation;
        if (previousRotation == 0 || previousRotation == 2) {
            int rotation = currentRotation;
            if (rotation == 1 || rotation == 3) {
                savedAlongEdge = savedState.anchor;
            }
        }
        Point point = savedState.translateForRotation(context, currentRotation);
        FloatingBallLog.info("FloatingBallManager",
                String.format("adjustForRotation finalX:%s,finalY:%s", Integer.valueOf(point.x),
                Integer.valueOf(point.y)));
        moveFloatingBallIdleViewWindow(point.x, point.y);
        adjustFloatingBallIdleViewWindowToScreenEdge(false, -1, true);
    }

    public final void onBusEvent(KeyguardStateChangedEvent event) {
        // Any pending unlock handling is cancelled first, so locking again within 300 ms of an
        // unlock wins.
        handler.removeCallbacks(keyguardDismissRunnable);
        if (event.locked) {
            keyguardShowed = true;
            duringSuperCard = false;
            // On lock, state 4 becomes 0 and state 1 becomes 2 or 0 depending on idle-to-edge; the
            // panel is then reset without animation and every window hidden.
            if (ballState == 4) {
                ballState = 0;
                FloatingBallLog.debug("FloatingBallManager", "KeyguardStateChangedEvent mBallState is BALL_STATE");
            }
            if (ballState == 1) {
                ballState = idleToEdge ? 2 : 0;
            }
            // This is computed before resetAfterCollapse, which clears expanded. If the panel was
            // open, its window is removed and re-added 100 ms later.
            boolean readdExpandedView = expanded && VersionUtils.isNotSpecialDevice();
            resetAfterCollapse();
            idleView.setWindowVisible(false);
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
            floatingBallOrderAnimationEndIdleViewEndAction();
            FloatingBallLog.debug("FloatingBallManager", "KeyguardStateChangedEvent mEdgeView is Gone");
            if (readdExpandedView) {
                FloatingBallLog.info("FloatingBallManager",
                        "onBusEvent(KeyguardStateChangedEvent) >> Should re-add expanded view.");
                removeExpandedView();
                handler.postDelayed(new ReaddExpandedViewRunnable(this), 100L);
            }
        } else {
            handler.postDelayed(keyguardDismissRunnable, 300L);
        }
    }

    /**
     * The count is the number of ";"-separated entries. For example, "a;b;c" gives 3; an empty
     * string gives 1, and trailing empty entries are dropped by String.split.
     */
    @Override
    public void onFunctionOrderChanged(String order) {
        functionOrderCount = order.split(";").length;
        animatedIdleView.setFunctionOrderAmount(functionOrderCount);
        funcHostView.setFunctionOrderAmount(functionOrderCount);
        appShortcutsManager.updateBallSize(functionOrderCount);
    }

    @Override
    public void onHideInFullScreenChanged(boolean enabled) {
        hideInFullScreen = enabled;
    }

    public final void onBusEvent(AppTransitionEvent event) {
        // Reaching the stock launcher activity clears the boot-guide and power-saving flags
        // without showing the ball again; every transition records the package for reports.
        if (event.packageName.equals("com.bbk.launcher2") && event.className.equals("com.bbk.launcher2.Launcher")) {
            isBootGuide = false;
            isInSps = false;
        }
        currentPackage = event.packageName;
    }

    /**
     * Pattern for the mode events that follow: entering sets the flag and hides both windows
     * directly; leaving clears it and calls showFloatingBallIfNeeded, which still keeps the ball
     * hidden while any other flag is set.
     */
    public final void onBusEvent(ChildModeEvent event) {
        if (event.enabled) {
            inChildMode = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
        } else {
            inChildMode = false;
            showFloatingBallIfNeeded(false);
        }
    }

    public final void onBusEvent(SuperPowerSavingEvent event) {
        if (event.enabled) {
            isInSps = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
        } else {
            isInSps = false;
            showFloatingBallIfNeeded(false);
        }
    }

    public final void onBusEvent(StateChangedByGameModeEvent event) {
        // Ignored entirely when VersionUtils reports game mode as not enabled.
        if (!VersionUtils.isGameModeEnabled()) {
            return;
        }
        if (event.enabled) {
            duringRealGameMode = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
        } else {
            duringRealGameMode = false;
            showFloatingBallIfNeeded(false);
        }
    }

    public final void onBusEvent(SuperCardChangeEvent event) {
        // Collapses an open panel first and sets collapsedForRotation, so RotationChangedRunnable
        // will not show the ball for it.
        if (expanded) {
            collapseFloatingBall();
            collapsedForRotation = true;
        }
        if (event.showing) {
            duringSuperCard = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
        } else {
            duringSuperCard = false;
            showFloatingBallIfNeeded(false);
        }
    }

    public final void onBusEvent(StateChangedByMotorModeEvent event) {
        if (event.enabled) {
            duringRealMotorMode = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
        } else {
            duringRealMotorMode = false;
            showFloatingBallIfNeeded(false);
        }
    }

    public final void onBusEvent(VtouchEnabledChangedEvent event) {
        if (event.enabled) {
            duringVtouch = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
        } else {
            // Turning vtouch off is passed to VtouchDisabledRunnable 500 ms later; this method
            // leaves duringVtouch set.
            handler.postDelayed(new VtouchDisabledRunnable(this), 500L);
        }
    }

    public final void onBusEvent(ChangeExpandedFloatingBallFocusableEvent event) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) expandedView.getLayoutParams();
        // Bit 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE: clearing it lets the panel take
        // focus, setting it removes focus. The window is updated only when attached.
        if (event.focusable) {
            layoutParams.flags &= ~8;
        } else {
            layoutParams.flags |= 8;
        }
        if (!expandedView.isAttachedToWindow()) {
            FloatingBallLog.info("FloatingBallManager",
                    "ChangeExpandedFloatingBallFocusableEvent >> FloatingBallmExpandedViewView has not attached to window.");
            return;
        }
        windowManager.updateViewLayout(expandedView, layoutParams);
    }

    public final void onBusEvent(ScreenShotEvent event) {
        // Ignored while expanded. A start hides the ball and posts a 1 s timeout; an end shows the
        // ball again and cancels that timeout.
        if (expanded) {
            return;
        }
        if (event.started) {
            duringScreenShot = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
            FloatingBallLog.debug("FloatingBallManager", "ScreenShotEvent mBezierEdgeView is GONE");
            handler.postDelayed(screenShotRunnable, 1000L);
        } else {
            duringScreenShot = false;
            showFloatingBallIfNeeded(false);
            handler.removeCallbacks(screenShotRunnable);
        }
    }

    public final void onBusEvent(EnteringIdleStateChangeEvent event) {
        // Going idle in full screen hides the ball; otherwise, with idle-to-edge on, the dock
        // runnable is posted at once instead of after the 3 s countdown.
        if (event.idle) {
            floatingBallIdle = true;
            if (isFullScreen) {
                ballContent.setAlpha(0.0F);
                idleView.setVisibility(8);
                edgeView.setVisibility(8);
                FloatingBallLog.debug("FloatingBallManager", "EnteringIdleStateChange mBezierEdgeView is GONE");
            } else if (idleToEdge) {
                handler.removeCallbacks(idleToEdgeRunnable);
                handler.post(idleToEdgeRunnable);
                FloatingBallLog.info("FloatingBallManager",
                        "EnteringIdleStateChangeEvent post mStartFloatingBallIdleViewToEdgeViewAnimation");
            }
        } else {
            floatingBallIdle = false;
        }
    }

    public final void onBusEvent(FullScreenStateChangedEvent event) {
        // fullScreenState is true when the status bar is hidden; it is used only with
        // hideInFullScreen.
        if (!event.statusBarShowed) {
            fullScreenState = true;
        } else {
            fullScreenState = false;
        }
    }

    public final void onBusEvent(StateChangeByBootGuideEvent event) {
        if (event.inBootGuide) {
            isBootGuide = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
            FloatingBallLog.debug("FloatingBallManager", "StateChangeByBootGuideEvent mBezierEdgeView is GONE");
        } else {
            isBootGuide = false;
            showFloatingBallIfNeeded(false);
        }
    }

    public final void onBusEvent(UpslideVisibilityChangedEvent event) {
        FloatingBallLog.info("FloatingBallManager",
                "onBusEvent(UpslideVisibilityChangedEvent) >> upslideShown = " + event.visible);
        // A show within 200 ms of the last hide sets adjustAllowed to false; the event is handled
        // 100 ms later.
        if (event.visible) {
            upslideAdjustPending = false;
            adjustAllowed = SystemClock.elapsedRealtime() - lastUpslideHiddenTime > 200L;
        } else {
            lastUpslideHiddenTime = SystemClock.elapsedRealtime();
        }
        handler.postDelayed(new UpslideVisibilityRunnable(this, event), 100L);
    }

    public final void onBusEvent(ClickToolOrAppFunctionEvent event) {
        clickedFunction = true;
    }

    public final void onBusEvent(ImeVisibilityChangedEvent event) {
        // imeShown is always updated, but in landscape (rotation 1 or 3) nothing else happens. In
        // portrait a show within 200 ms of the last hide sets adjustAllowed to false, and the
        // event is handled 200 ms later.
        imeShown = event.visible;
        int rotation = currentRotation;
        if (rotation != 1 && rotation != 3) {
            FloatingBallLog.info("FloatingBallManager",
                    "onBusEvent(ImeVisibilityChangedEvent) >> imeShown = " + event.visible);
            if (event.visible) {
                imeAdjustPending = false;
                adjustAllowed = SystemClock.elapsedRealtime() - lastImeHiddenTime > 200L;
            } else {
                lastImeHiddenTime = SystemClock.elapsedRealtime();
            }
            handler.postDelayed(new ImeVisibilityRunnable(this, event), 200L);
        }
    }

    /**
     * Returns the ball to its default spot as the idle ball at alpha 0.5 and restarts the dock
     * countdown. A pending reset is cancelled first so only one ResetFinishRunnable is queued, 500
     * ms later. resetting stays true until floatingBallOrderAnimationEnd clears it.
     */
    public final void onBusEvent(ResetToDefaultEvent event) {
        if (configuration == null) {
            return;
        }
        handler.removeCallbacks(resetRunnable);
        resetting = true;
        cancelAndRemoveLottieView();
        forcedConvertToFloatingBallIdle();
        if (!shouldHideBall()) {
            idleToEdgeTriggered = false;
            idleView.setVisibility(0);
            ballContent.setAlpha(1.0F);
            ballContent.updateBackground();
        }
        Point point = configuration.getDefaultBallPosition(currentRotation);
        moveFloatingBallIdleViewWindow(point.x, point.y);
        adjustFloatingBallIdleViewWindowToScreenEdge(false, -1, true);
        ballState = 0;
        FloatingBallLog.debug("FloatingBallManager", "ResetToDefaultEvent mBallState is BALL_STATE");
        idleView.updateIdleAlpha(0.5F, true);
        startBallToEdgeAnimationTask();
        handler.postDelayed(new ResetFinishRunnable(this), 500L);
    }

    public final void onBusEvent(TransferMoveIdleViewEvent event) {
        FloatingBallLog.debug("FloatingBallManager", "TransferMoveIdleViewEvent update idleView position");
        // Recomputes the position from the saved settings for the current rotation.
        adjustFloatingBallIdleViewPosition();
    }

    public final void onBusEvent(SuperCaptureEvent event) {
        // Handled like a screenshot but with no timeout, so only the end event clears the flag.
        if (expanded) {
            return;
        }
        if (event.started) {
            duringSuperCapture = true;
            idleView.setVisibility(8);
            edgeView.setVisibility(8);
            FloatingBallLog.debug("FloatingBallManager", "SuperCaptureEvent mBezierEdgeView is GONE");
        } else {
            duringSuperCapture = false;
            showFloatingBallIfNeeded(false);
        }
    }

    /**
     * Animates the idle window through two int holders, x and y; a null interpolator falls back to
     * linear. Each call replaces the reference in positionAnimator, and endTask is handed to
     * AnimationEndCallbackListener.
     */
    final void animateIdleViewTo(int startX, int startY, int endX, int endY, Interpolator interpolator, long duration,
            Runnable endTask, boolean updateExpandedView) {
        positionAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("x", startX, endX),
                PropertyValuesHolder.ofInt("y", startY, endY));
        positionAnimator.setDuration(duration);
        positionAnimator.setInterpolator(interpolator == null ? new LinearInterpolator() : interpolator);
        positionAnimator.addUpdateListener(new IdlePositionUpdateListener(this, updateExpandedView));
        positionAnimator.addListener(new AnimationEndCallbackListener(this, endTask));
        positionAnimator.start();
    }

    /**
     * Opens the panel from the idle ball or the strip. The strip becomes INVISIBLE before the
     * early exits, so it stays hidden even if the expand stops because no function exists or
     * expanding is disabled.
     */
    public void expandFloatingBall(boolean fromEdge, boolean reverse) {
        FloatingBallLog.info("FloatingBallManager", "expandFloatingBall isFromEdge:" + fromEdge);
        handler.removeCallbacks(idleToEdgeRunnable);
        if (edgeView.getVisibility() == 0) {
            edgeView.setVisibility(4);
        }
        if (funcHostView.getChildCount() == 0) {
            reportEvent("10033_2_3");
            FloatingBallLog.info("FloatingBallManager", "Have none function.");
            return;
        }
        if (!expandEnabled) {
            FloatingBallLog.info("FloatingBallManager", "Floating ball is disabled to expand.");
            return;
        }
        int[] location = new int[2];
        int x;
        int y;
        // Starting from the strip adds back the same offset computeEdgeViewLayoutParams took away.
        // For example, with marginX 200 and ballSmallSize 120, a strip at y 760 gives a ball top
        // of 800.
        if (fromEdge) {
            edgeView.getLocationOnScreen(location);
            x = location[0];
            y = location[1] + (screenInfo.getMarginX() - screenInfo.getBallSmallSize()) / 2;
        } else {
            idleView.getLocationOnScreen(location);
            x = location[0];
            y = location[1];
        }
        expandedView.setAlpha(1.0F);
        expandedView.setVisibility(0);
        if (firstExpand) {
            animatedIdleView.setAlpha(0.0F);
        } else {
            animatedIdleView.setAlpha(1.0F);
        }
        // Recorded before the state moves to 4, so the ball animation knows whether it started
        // from the idle ball.
        boolean fromBallState = ballState == 0;
        expandAnimatorSet = new AnimatorSet();
        List animators = funcHostView.createEntranceAnimators(x, y, currentRotation, reverse);
        // Both playTogether calls add to the same set, so the func animators and the ball animator
        // start together.
        expandAnimatorSet.playTogether(animators);
        AnimatorSet set = expandAnimatorSet;
        Animator[] ballAnimators = new Animator[1];
        ballAnimators[0] = animatedIdleView.buildExpandAnimator(x, y, currentRotation, fromBallState, reverse);
        set.playTogether(ballAnimators);
        appShortcutsManager.setPanelPosition(x, y);
        expanded = true;
        // Reverse mode starts at once, because reverseExpandFloatingBall cancels the collapse
        // straight after; firstExpand stays set on this path. A normal expand runs one loop pass
        // later, after the panel has been made visible.
        if (reverse) {
            ballContent.setAlpha(0.0F);
            ballState = 4;
            FloatingBallLog.debug("FloatingBallManager", "expandFloatingBall mBallState is EXPAND_VIEW_STATE");
            expandAnimatorSet.start();
            if (firstExpand) {
                animatedIdleView.setAlpha(1.0F);
            }
            appShortcutsManager.expandPanel();
            idleView.onExpand();
            EventBus.getDefault().post(new FloatingBallStateChangedEvent(true));
        } else {
            // On the first normal expand, firstExpand is cleared and FirstExpandRunnable is posted
            // once.
            handler.post(() -> {
                ballContent.setAlpha(0.0F);
                ballState = 4;
                FloatingBallLog.debug("FloatingBallManager", "expandFloatingBall mBallState is EXPAND_VIEW_STATE");
                expandAnimatorSet.start();
                if (firstExpand) {
                    firstExpand = false;
                    handler.post(new FirstExpandRunnable(this));
                }
                appShortcutsManager.expandPanel();
                idleView.onExpand();
                EventBus.getDefault().post(new FloatingBallStateChangedEvent(true));
            });
        }
    }

    public void moveOutline(float x, float y) {
        handler.post(new OutlineUpdateRunnable(this, x, y));
    }

    public void collapseFloatingBallWithTask(Runnable taskAfterCollapse) {
        // While a toggle animation runs, the call, and any task, are dropped. When not expanded,
        // the task runs at once.
        if (duringToggleAnim) {
            FloatingBallLog.info("FloatingBallManager", "mDuringToggleAnim run");
            return;
        }
        int[] location = new int[2];
        idleView.getLocationOnScreen(location);
        FloatingBallLog.info("FloatingBallManager", "collapseFloatingBall");
        if (!expanded) {
            if (taskAfterCollapse != null) {
                taskAfterCollapse.run();
            }
            FloatingBallLog.info("FloatingBallManager", "taskAfterCollapse run");
            return;
        }
        collapseAnimatorSet = new AnimatorSet();
        volumePanel.hideInstantly();
        int x = location[0];
        int y = location[1];
        if (!shouldHideBall()) {
            idleView.setVisibility(0);
            idleToEdgeTriggered = false;
        }
        boolean moved;
        // If the ball or the panel was moved, everything shrinks back to the ball; otherwise it
        // goes to the nearer screen side by the ball's x. Adding 100 to the width sends func items
        // past the right edge.
        if (!animatedIdleView.isBallMoved() && !expandedView.getMoved()) {
            moved = false;
        } else {
            moved = true;
        }
        boolean onLeft;
        if (location[0] < screenInfo.getOrientedWidth() / 2) {
            onLeft = true;
        } else {
            onLeft = false;
        }
        if (moved) {
            animatedIdleView.setBallState(true);
            appShortcutsManager.animatePanelOut(x, y);
        } else {
            appShortcutsManager.animatePanelOut(onLeft ? 0 : screenInfo.getOrientedWidth(), screenInfo.getMarginX() / 2 + y);
        }
        int funcTargetX = moved ? idleView.getWidth() / 2 + x : onLeft ? 0 : screenInfo.getOrientedWidth() + 100;
        // Func items aim two thirds down the ball. For example, with ball height 120 they land 80
        // below its top.
        int funcTargetY = idleView.getHeight() * 2 / 3 + y;
        List animators = funcHostView.createExitAnimators(funcTargetX, funcTargetY, currentRotation,
                new CollapseEndRunnable(moved));
        int ballTargetX = moved ? x : onLeft ? 0 : screenInfo.getOrientedWidth() - screenInfo.getBallScaledSize();
        animators.addAll(animatedIdleView.buildCollapseAnimators(ballTargetX, y));
        collapseAnimatorSet.addListener(new CollapseAnimatorListener(this, taskAfterCollapse));
        collapseAnimatorSet.playTogether(animators);
        collapseAnimatorSet.start();
        // CollapseFinishRunnable is posted 40 ms after the collapse duration ends.
        postCollapseFinish(FloatingBallConfig.DURATION_MENU_COLLAPSE + 40L);
        EventBus.getDefault().post(new FloatingBallStateChangedEvent(false));
        expandedView.setMoved(false);
    }

    private void postCollapseFinish(long delay) {
        handler.postDelayed(new CollapseFinishRunnable(this), delay);
    }

    /**
     * Cancels any running move, the Lottie view and the dock countdown, and updates lastRotation
     * and currentRotation before adjustForRotation reads them. The ball is hidden, or an open
     * panel collapsed. With hideInFullScreen on, RotationProducer waits on a RotationContainer in
     * the pool so a full-screen change that comes with the rotation is handled together with it.
     */
    private void onRotationChanged(int rotation) {
        ValueAnimator animator = positionAnimator;
        if (animator != null && animator.isRunning()) {
            FloatingBallLog.info("FloatingBallManager", "imeVisibilityChangedAnimator cancel");
            positionAnimator.cancel();
        }
        cancelAndRemoveLottieView();
        handler.removeCallbacks(idleToEdgeRunnable);
        lastRotation = currentRotation;
        currentRotation = rotation;
        ScreenInfo.getInstance(context).setRotation(currentRotation);
        rotationChangedNow = true;
        adjustForRotation(false);
        if (expanded) {
            collapseFloatingBall();
            collapsedForRotation = true;
        } else {
            edgeView.setVisibility(8);
            FloatingBallLog.debug("FloatingBallManager", "RotationChangedEvent mEdgeView is Gone");
            idleView.setVisibility(8);
            collapsedForRotation = false;
        }
        idleToEdgeTriggered = false;
        if (hideInFullScreen) {
            rotationContainer = new RotationContainer();
            ThreadPoolManager.getInstance().execute(new RotationProducer(rotationContainer));
        } else {
            handler.post(new RotationChangedRunnable());
        }
    }

    /**
     * Only the first call after resetFingerForcedState turns the ball back to the idle view; later
     * calls just keep the flag set.
     */
    public void fingerForcedToConvertBallState(int x, int y) {
        if (!fingerForcedBallState) {
            idleToEdgeTriggered = false;
            idleView.setVisibility(0);
            ballContent.setAlpha(1.0F);
            ballContent.updateBackground();
            edgeView.setVisibility(8);
            ballState = 0;
            FloatingBallLog.debug("FloatingBallManager",
                    "fingerForcedToConvertBallState  mBallState is  BALL_STATE ");
        }
        fingerForcedBallState = true;
    }

    /**
     * The new alpha goes to the strip and the idle view; the idle view gets true only in state 0.
     */
    @Override
    public void onIdleViewAlphaChanged(float alpha) {
        idleAlpha = alpha;
        if (edgeView != null) {
            edgeView.setIdleAlpha(idleAlpha);
        }
        if (idleView != null) {
            idleView.updateIdleAlpha(alpha, ballState == 0);
        }
    }

    /**
     * These configuration callbacks need no action here, so their bodies are empty.
     */
    @Override
    public void onSingleTapFunctionChanged(String function) {}

    @Override
    public void onFloatingBallEnabledChanged(boolean enabled) {}

    @Override
    public void onDoubleTapFunctionChanged(String function) {}

    @Override
    public void onLongPressFunctionChanged(String function) {}

    @Override
    public void onPressedUpFunctionChanged(String function) {}

    @Override
    public void onPressedDownFunctionChanged(String function) {}

    @Override
    public void onPressedHorizontallyFunctionChanged(String function) {}

    @Override
    public void onSkinChanged(String skin) {}

    class OrderAnimationStartRunnable implements Runnable {
        /**
         * Starts the dock animation unless shouldSkipToEdgeAnimation says no. The Lottie view is
         * removed before it is added, so it is never added twice; then it is made opaque and
         * played, and the state becomes 1.
         */
        @Override
        public void run() {
            if (FloatingBallManager.this.shouldSkipToEdgeAnimation()) {
                return;
            }
            FloatingBallManager.this.ballContent.setAlpha(0.0F);
            FloatingBallManager.this.idleView.setAlpha(1.0F);
            FloatingBallManager.this.ballState = 1;
            if (FloatingBallManager.this.lottieAnimation != null) {
                FloatingBallManager.this.idleView.removeView(FloatingBallManager.this.lottieAnimation.getCurrentAnimation());
                FloatingBallManager.this.idleView.addView(FloatingBallManager.this.lottieAnimation.getCurrentAnimation());
                FloatingBallManager.this.lottieAnimation.setAnimationAlpha(1.0F);
                FloatingBallManager.this.lottieAnimation.playAnimation();
            }
            FloatingBallLog.debug("FloatingBallManager",
                    " OrderAnimationStartRunnable -> mBallState is BALL_TO_EDGE_DURING_ANIMATION");
        }
    }

    class FullScreenChangedRunnable implements Runnable {
        /**
         * In full screen the ball is hidden only while the device is idle. The toast is shown
         * while hasRunToast is false, and the setting is stored; in this class hasRunToast itself
         * changes only at construction or through ChangeRunToastEvent. Leaving full screen shows
         * the ball unless a rotation is in progress.
         */
        @Override
        public void run() {
            FloatingBallLog.info("FloatingBallManager",
                    String.format("FullScreenChangedRunnable->mIsFullScreen:%s,mFloatingBallIdle:%s,mRotationChangedNow:%s",
                    Boolean.valueOf(FloatingBallManager.this.isFullScreen), Boolean.valueOf(FloatingBallManager.this.floatingBallIdle),
                    Boolean.valueOf(FloatingBallManager.this.rotationChangedNow)));
            if (FloatingBallManager.this.isFullScreen) {
                if (FloatingBallManager.this.floatingBallIdle) {
                    FloatingBallManager.this.idleView.setVisibility(8);
                    FloatingBallManager.this.edgeView.setVisibility(8);
                    FloatingBallLog.debug("FloatingBallManager", "FullScreenChangedEvent mEdgeView is Gone");
                    if (!FloatingBallManager.this.hasRunToast) {
                        FloatingBallManager.this.showFullScreenToast();
                        Settings.System.putInt(FloatingBallManager.this.context.getContentResolver(), "pull_up_floating_ball_toast", 1);
                    }
                }
            } else if (!FloatingBallManager.this.rotationChangedNow) {
                FloatingBallLog.debug("FloatingBallManager", " FullScreenChangedEvent showFloatingBallIfNeeded ");
                FloatingBallManager.this.showFloatingBallIfNeeded(false);
            }
        }
    }

    class RotationChangedRunnable implements Runnable {
        /**
         * Finishes a rotation: unless it was collapsed for the rotation, the strip is shown when
         * idle-to-edge is on and allowed, otherwise the idle view after 250 ms. In rotation 0 an
         * input-method-visible event is sent again so the input method handling runs again for
         * portrait, and the slide area is set for the new rotation.
         */
        @Override
        public void run() {
            FloatingBallManager.this.rotationChangedNow = false;
            if (!FloatingBallManager.this.collapsedForRotation) {
                if (FloatingBallManager.this.idleToEdge && !FloatingBallManager.this.shouldHideBall()
                        && !FloatingBallManager.this.isEdgeBesideNavigationBar()) {
                    FloatingBallLog.debug("FloatingBallManager", "show EdgeView For RotationChanged");
                    FloatingBallManager.this.showFloatingBallEdgeViewWindow();
                    FloatingBallManager.this.idleView.removeView(FloatingBallManager.this.lottieAnimation.getCurrentAnimation());
                    FloatingBallLog.debug("FloatingBallManager", "RotationChangedEvent mBallState is EDGE_STATE");
                } else {
                    FloatingBallLog.debug("FloatingBallManager", "show idleView For RotationChanged");
                    FloatingBallManager.this.postShowIdleView();
                }
            }
            if (FloatingBallManager.this.imeShown && FloatingBallManager.this.currentRotation == 0) {
                EventBus.getDefault().send(new ImeVisibilityChangedEvent(true));
            }
            FloatingBallManager.this.setBallAreaDetection();
        }
    }

    class FullScreenConsumer implements Runnable {
        private RotationContainer container;
        private boolean fullScreen;

        public FullScreenConsumer(RotationContainer container, boolean fullScreen) {
            this.container = container;
            this.fullScreen = fullScreen;
        }

        /**
         * Runs on the pool. When the container reports that the rotation came with a full-screen
         * change, the full-screen runnable is posted before the rotation one so it is handled
         * first.
         */
        @Override
        public void run() {
            boolean rotateAsFullScreen = container.checkFullScreenRotation(fullScreen);
            FloatingBallLog.info("FloatingBallManager",
                    String.format("rotateAsFullScreen:%s,isFullScreen:%s,mEnableHideFloatingBallInFullscreen:%s",
                    Boolean.valueOf(rotateAsFullScreen), Boolean.valueOf(fullScreen),
                    Boolean.valueOf(FloatingBallManager.this.hideInFullScreen)));
            if (rotateAsFullScreen) {
                FloatingBallManager.this.handler.post(new FullScreenChangedRunnable());
                FloatingBallManager.this.handler.post(new RotationChangedRunnable());
            } else {
                FloatingBallManager.this.handler.post(new RotationChangedRunnable());
            }
        }
    }

    class RotationProducer implements Runnable {
        private RotationContainer container;

        public RotationProducer(RotationContainer container) {
            this.container = container;
        }

        /**
         * Blocks a pool thread on the container. It posts a rotation update only if the result is
         * "always_wait", the idle view is not VISIBLE, the screen is not full screen and the ball
         * is not expanded.
         */
        @Override
        public void run() {
            String putResult = container.waitForRotation(true);
            int visibility = FloatingBallManager.this.idleView.getVisibility();
            FloatingBallLog.info("FloatingBallManager",
                    String.format("RotationProducer putResult:%s,mIdleView visibility:%s", putResult,
                    Integer.valueOf(visibility)));
            FloatingBallLog.info("FloatingBallManager", "mIdleView visibility:" + FloatingBallManager.this.idleView.getVisibility());
            if ("always_wait".equals(putResult) && visibility != 0 && !FloatingBallManager.this.isFullScreen
                    && FloatingBallManager.this.ballState != 4) {
                FloatingBallManager.this.handler.post(new RotationChangedRunnable());
            }
        }
    }

    class CollapseEndRunnable implements Runnable {
        boolean moved;
        final FloatingBallManager outer = FloatingBallManager.this;

        public CollapseEndRunnable(boolean moved) {
            this.moved = moved;
        }

        /**
         * Passes the end of the func exit animation to the main thread as
         * FunctionCollapseEndRunnable.
         */
        @Override
        public void run() {
            FloatingBallManager.this.handler.post(new FunctionCollapseEndRunnable(this));
        }
    }
}
