/*
 * Turns system broadcasts, settings changes, call state, display rotation and fold-screen focus
 * changes into events on the app's EventBus. The constructor sets up the main-looper handler and
 * the fold-display listener, and starts time-manager observing where that is supported. register()
 * then registers receivers and a content observer, sets resolver, and pushes the current state
 * once, and release() undoes these registrations. A few broadcasts are routed through
 * MonitorHandler so their events are posted from the main thread, while the rest are sent straight
 * from onReceive. The static inGame flag and the FunctionManager flags written here are state
 * shared with the rest of the app.
 */
package com.vivo.floatingball;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.hardware.display.DisplayManager;
import android.multidisplay.MultiDisplayManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.Display;

import app.outoftime.OutOfTimeAppHelper;
import app.outoftime.OutOfTimeAppObserver;

import com.vivo.floatingball.events.AdjustPositionEvent;
import com.vivo.floatingball.events.ChangeRunToastEvent;
import com.vivo.floatingball.events.CollapseFloatingBallEvent;
import com.vivo.floatingball.events.ConnectivityChangeEvent;
import com.vivo.floatingball.events.DisplayChangedEvent;
import com.vivo.floatingball.events.DriveingModeStateChanged;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.IconRaduisChangedEvent;
import com.vivo.floatingball.events.PackageAddedEvent;
import com.vivo.floatingball.events.PackageRemovedEvent;
import com.vivo.floatingball.events.PackageRepalcedEvent;
import com.vivo.floatingball.events.ResetToDefaultEvent;
import com.vivo.floatingball.events.ScreenShotEvent;
import com.vivo.floatingball.events.ShortCutPackageUpdateEvent;
import com.vivo.floatingball.events.SpeedUpFinishEvent;
import com.vivo.floatingball.events.SpeedUpStartEvent;
import com.vivo.floatingball.events.StateChangeByBootGuideEvent;
import com.vivo.floatingball.events.StateChangedByGameModeEvent;
import com.vivo.floatingball.events.StateChangedByMotorModeEvent;
import com.vivo.floatingball.events.SuperCaptureEvent;
import com.vivo.floatingball.events.SuperCardChangeEvent;
import com.vivo.floatingball.events.SuperPowerSavingEvent;
import com.vivo.floatingball.events.TransferMoveIdleViewEvent;
import com.vivo.floatingball.events.VtouchEnabledChangedEvent;
import com.vivo.floatingball.events.WisdomDesktopChangeEvent;
import com.vivo.floatingball.events.system.CloseSystemDialogEvent;
import com.vivo.floatingball.events.system.ColorToneWallpaperChangedEvent;
import com.vivo.floatingball.events.system.LocaleChangedEvent;
import com.vivo.floatingball.events.system.UserChangedEvent;
import com.vivo.floatingball.util.DisplayHelper;
import com.vivo.floatingball.util.DoubleAppUtils;
import com.vivo.floatingball.util.FloatingBallConfig;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.FloatingBallUtils;
import com.vivo.floatingball.util.IntentConstants;
import com.vivo.floatingball.util.ScreenInfo;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.SystemServicesProxy;
import com.vivo.floatingball.util.VersionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloatingBallUpdateMonitor extends BroadcastReceiver {
    private static final String TAG = "FloatingBallUpdateMonitor";

    /**
     * Besides the config whitelist, these packages are the only ones whose install produces a
     * PackageAddedEvent.
     */
    private static final List specialPackages = new ArrayList(
            Arrays.asList("com.tencent.mm", "com.eg.android.AlipayGphone"));

    Context context;
    /**
     * Null until register() runs, so every handler that reads it, and release(), needs register()
     * to have run first.
     */
    ContentResolver resolver;
    /**
     * Bound to the main looper, so every message sent to it is handled on the main thread whatever
     * thread onReceive runs on.
     */
    MonitorHandler handler;
    /**
     * Static, so the value from the latest handleGameModeChanged call is what isInGame returns to
     * every caller.
     */
    private static boolean inGame = false;
    private OutOfTimeAppObserver helper;
    /**
     * Registered per user in registerPackageReceiverForUser and re-registered when a user is
     * added.
     */
    BroadcastReceiver userReceiver;
    private UserChangedReceiver userChangedReceiver;
    private BroadcastReceiver statusBarReceiver;
    private BroadcastReceiver preferredActivityReceiver;
    private MultiDisplayManager multiDisplayManager;
    private MultiDisplayManager.FocusDisplayListener focusDisplayListener;

    /**
     * Starts at the default display and is replaced on fold devices by the manager's focused id
     * and then by each handleDisplayChanged.
     */
    int focusedDisplayId = Display.DEFAULT_DISPLAY;

    public FloatingBallUpdateMonitor(Context context) {
        handler = new MonitorHandler(Looper.getMainLooper());
        userReceiver = new PackageChangeReceiver(this);
        statusBarReceiver = new StatusBarStateReceiver(this);
        this.context = context;

        // The multi-display manager and its focus listener exist only on fold devices where the
        // service is present; handleDisplayChanged dereferences the manager, so it depends on this
        // branch having set it.
        if (DisplayHelper.getInstance(context).isFoldDisplayPresent()) {
            multiDisplayManager = this.context.getSystemService(MultiDisplayManager.class);
            if (multiDisplayManager != null) {
                focusedDisplayId = multiDisplayManager.getFocusedDisplayId();
                focusDisplayListener = new FocusDisplayListener(this);
                multiDisplayManager.registerFocusDisplayListener(focusDisplayListener);
            }
        }

        // Time-manager observing starts here in the constructor, not in register().
        if (OutOfTimeAppHelper.isTimeManagerSupported(this.context)) {
            startMonitoring();
        }
    }

    /**
     * Kills the process once the user is unlocked or the skin directory is available.
     */
    final void killProcessIfAvailable() {
        // Starts as true so that a failed UserManager lookup still counts as unlocked and allows
        // the kill.
        boolean userUnlocked = true;
        try {
            UserManager userManager = context.getApplicationContext().getSystemService(UserManager.class);
            userUnlocked = userManager.isUserUnlocked();
        } catch (Exception e) {
            FloatingBallLog.error(TAG, "check is UserLocked error" + e.getMessage());
        }

        // ensureSkinsDir is called every time, before the decision, so the skins directory is
        // checked even when the user is already unlocked.
        boolean skinPathAvailable = FloatingBallUtils.ensureSkinsDir(context.getApplicationContext());
        FloatingBallLog.debug(TAG, "killPocessIfAvailable -> userKeyUnlocked" + userUnlocked + ", skinPathAvailable" + skinPathAvailable);

        // Either condition alone is enough; the process survives only when the user is locked and
        // the skins directory is unavailable.
        if (userUnlocked || skinPathAvailable) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Kept in a field so release() can unregister it and then set it to null.
     */
    private void registerPreferredActivityReceiver() {
        IntentFilter preferredFilter = new IntentFilter();
        preferredFilter.addAction("android.intent.action.ACTION_PREFERRED_ACTIVITY_CHANGED");
        preferredActivityReceiver = new UpdateReceiver(this);
        context.registerReceiver(preferredActivityReceiver,preferredFilter);
    }

    private void startHelper() {
        // TimeAppChangeCallback gets this monitor so time-app changes can call back into it;
        // release() stops the observer only when it was created.
        helper = new OutOfTimeAppObserver(context, new TimeAppChangeCallback(this));
        helper.startObserving();
    }

    private void registerStatusBarReceiver() {
        IntentFilter statusBarFilter = new IntentFilter();
        statusBarFilter.addAction("vivo.intent.action.STATUS_BAR_STATE_CHANGED");
        context.registerReceiver(statusBarReceiver, statusBarFilter);
    }

    /**
     * Receives all three filter registrations made in register(), so one switch handles the
     * system, virtual-button and package actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        FloatingBallLog.info(TAG, "onReceive >> action = " + action);
        try {
            // One message is obtained per broadcast; only close-dialog, super-power-save and the
            // accepted package cases send it through the handler, and the other cases send their
            // events directly.
            Message msg = Message.obtain();
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    msg.what = MonitorHandler.MSG_EVENT_CLOSE_SYSTEM_DIALOGS;
                    msg.obj = new CloseSystemDialogEvent(intent.getStringExtra("reason"));
                    handler.sendMessage(msg);
                    break;

                case "intent.action.super_power_save_send":
                    String spsAction = intent.getStringExtra("sps_action");
                    // Any sps_action value other than "entered", including a missing extra, is
                    // treated as leaving super power saving.
                    boolean enabled = "entered".equals(spsAction);
                    msg.what = MonitorHandler.MSG_EVENT_SUPERPOWER_SAVING;
                    msg.obj = new SuperPowerSavingEvent(enabled);
                    handler.sendMessage(msg);
                    break;

                case "android.intent.action.PACKAGE_ADDED":
                    // The package name is the scheme-specific part of the package URI; an intent
                    // without data throws here and the catch below logs it.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // Installs of packages that are neither special nor whitelisted produce no
                    // event.
                    if (specialPackages.contains(packageName) || FloatingBallConfig.PACKAGE_WHITELIST.contains(packageName)) {
                        msg.what = MonitorHandler.MSG_EVENT_PACKAGE_ADDED;
                        msg.obj = new PackageAddedEvent(packageName);
                        handler.sendMessage(msg);
                    }
                    break;

                // Removals are forwarded for every package, without the whitelist check used for
                // installs and replacements.
                case "android.intent.action.PACKAGE_REMOVED":
                    packageName = intent.getData().getSchemeSpecificPart();
                    msg.what = MonitorHandler.MSG_EVENT_PACKAGE_REMOVED;
                    msg.obj = new PackageRemovedEvent(packageName);
                    handler.sendMessage(msg);
                    break;

                case "android.intent.action.PACKAGE_REPLACED":
                    packageName = intent.getData().getSchemeSpecificPart();
                    // Only whitelisted packages get the handler-routed replace event, but the
                    // shortcut update below is sent for any replaced package.
                    if (FloatingBallConfig.PACKAGE_WHITELIST.contains(packageName)) {
                        msg.what = MonitorHandler.MSG_EVENT_PACKAGE_REPALCED;
                        msg.obj = new PackageRepalcedEvent(packageName);
                        handler.sendMessage(msg);
                    }
                    EventBus.getDefault().send(new ShortCutPackageUpdateEvent(packageName));
                    break;

                case "vivo.intent.action.TAKE_SCREEN_SHOT":
                    EventBus.getDefault().send(new ScreenShotEvent(true));
                    break;

                case "vivo.intent.action.FLOATING_BALL_RESET":
                    EventBus.getDefault().send(new ResetToDefaultEvent());
                    break;

                case "android.intent.action.TRANSFER_MOVE_IDLE_POSITION":
                    EventBus.getDefault().send(new TransferMoveIdleViewEvent());
                    break;

                case "vivo.smartshot.screencapture.start":
                    EventBus.getDefault().send(new SuperCaptureEvent(true));
                    break;

                case "vivo.smartshot.screencapture.finish":
                    EventBus.getDefault().send(new SuperCaptureEvent(false));
                    break;

                case "bbk.intent.action.KILL_ALL_APPS_START":
                    EventBus.getDefault().send(new SpeedUpStartEvent());
                    break;

                case "bbk.intent.action.KILL_ALL_APPS_DONE":
                    EventBus.getDefault().send(new SpeedUpFinishEvent());
                    break;

                case ConnectivityManager.CONNECTIVITY_ACTION:
                    EventBus.getDefault().send(new ConnectivityChangeEvent());
                    break;

                case "vivo.intent.action.WALLPAPER_COLORTONE":
                    // A broadcast without the tone extra forwards -1.
                    int tone = intent.getIntExtra("tone", -1);
                    EventBus.getDefault().send(new ColorToneWallpaperChangedEvent(tone));
                    break;

                case "vivo.intent.action.ICON_RADUIS_CHANGE":
                    EventBus.getDefault().send(new IconRaduisChangedEvent());
                    break;

                case "com.vivo.action.virtual_status":
                    String virtualStatus = intent.getStringExtra("virtual_status");
                    // "longpress" collapses the ball and "on" or "adjust" ask for a position
                    // adjustment; any other value, or a missing extra, sends nothing.
                    if (TextUtils.equals("longpress", virtualStatus)) {
                        EventBus.getDefault().send(new CollapseFloatingBallEvent());
                    }
                    if (TextUtils.equals("on", virtualStatus) || TextUtils.equals("adjust", virtualStatus)) {
                        EventBus.getDefault().send(new AdjustPositionEvent());
                    }
                    break;

                // The return below ends onReceive immediately after the kill request, so no
                // further handling follows it.
                case Intent.ACTION_USER_SWITCHED:
                    // 当前用户与本进程用户不一致时结束进程
                    if(ActivityManager.getCurrentUser() != UserHandle.myUserId()){
                        FloatingBallLog.info(TAG,"UserChangeUnsuccess");
                        Process.killProcess(Process.myPid());
                        return;
                    }
                    break;

                case Intent.ACTION_LOCALE_CHANGED:
                    EventBus.getDefault().send(new LocaleChangedEvent());
                    break;

                // On shutdown the ball state is written to the database instead of being turned
                // into an event.
                case Intent.ACTION_SHUTDOWN:
                    FloatingBallConfiguration.getInstance(this.context).saveBallStateToDatabase();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception in a case is logged and swallowed, so a bad intent cannot break later
            // broadcasts.
            FloatingBallLog.error(TAG, "onReceive error");
        }
    }

    public static boolean isInGame() {
        return inGame;
    }

    /**
     * The toast flag counts as enabled only when the setting equals 1; reads resolver, so
     * register() must have run.
     */
    final void handleRunToastChanged() {
        boolean enable = Settings.System.getInt(resolver, "pull_up_floating_ball_toast", 0) == 1;
        EventBus.getDefault().send(new ChangeRunToastEvent(enable));
    }

    /**
     * Enabled means "wisdom_desktop" is among the function specs currently shown in
     * FloatingBallConfiguration.
     */
    final void handleWisdomDesktopChanged() {
        boolean enable = FloatingBallConfiguration.getInstance(context).getShowedFunctionSpecs().contains("wisdom_desktop");
        EventBus.getDefault().post(new WisdomDesktopChangeEvent(enable));
    }

    /**
     * Overseas builds read a colon-separated package list and return true only if it contains the
     * current game package, for example "a.game:b.game" with current "b.game" gives true; other
     * builds read an int flag equal to 1.
     */
    private boolean isGameFloatingBallEnabled() {
        boolean enabled = false;
        if (VersionUtils.isOverseasRegion()) {
            String gndEnabled = Settings.System.getString(resolver, "game_floating_ball_enabled");
            // An empty list or an empty current package returns false before any splitting.
            if (TextUtils.isEmpty(gndEnabled)) {
                return false;
            }
            String packageName = Settings.System.getString(resolver, "current_game_package");
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            String[] packages = gndEnabled.split(":");
            for (String name : packages) {
                if (TextUtils.equals(packageName, name)) {
                    enabled = true;
                    break;
                }
            }
        } else {
            enabled = Settings.System.getInt(resolver, "game_floating_ball_enabled", 0) == 1;
        }
        return enabled;
    }

    /**
     * Boot guide is considered active while DEVICE_PROVISIONED is 0, including when the setting is
     * absent, since the default is 0.
     */
    final void handleBootGuideChanged() {
        boolean bootGuide = Settings.Global.getInt(resolver, Settings.Global.DEVICE_PROVISIONED, 0) == 0;
        FloatingBallLog.info(TAG, "handleBootGuideChanged >> isBootGuide = " + bootGuide);
        EventBus.getDefault().send(new StateChangeByBootGuideEvent(bootGuide));
    }

    /**
     * Reached only through MSG_CHANGE_DISPLAY on the handler, so it always runs on the main
     * thread.
     */
    private void handleDisplayChanged() {
        FloatingBallLog.info(TAG, "handleDisplayChanged");
        int displayId = multiDisplayManager.getFocusedDisplayId();
        // The event carries the new id before focusedDisplayId, ScreenInfo and DisplayHelper are
        // switched to it below.
        EventBus.getDefault().send(new DisplayChangedEvent(displayId));
        focusedDisplayId = displayId;
        ScreenInfo.getInstance(context).updateDisplaySize(focusedDisplayId);
        DisplayHelper.getInstance(context).setFocusedDisplay(focusedDisplayId);
    }

    /**
     * Uses its own content resolver lookup, so unlike the resolver-based handlers it also works
     * before register().
     */
    final void handleDriveModeChanged() {
        boolean enabled = Settings.System.getInt(context.getContentResolver(), "drive_mode_enabled", 0) == 1;
        EventBus.getDefault().send(new DriveingModeStateChanged(enabled));
    }

    /**
     * Two results come out of the same settings: inGame needs do-not-disturb, real game mode and
     * the build's game-mode support, while the event needs do-not-disturb and real game mode with
     * game floating ball disabled.
     */
    final void handleGameModeChanged() {
        boolean enabled = Settings.System.getInt(resolver, "game_do_not_disturb", 0) == 1;
        boolean realGameMode = false;
        if (Settings.System.getInt(resolver, "is_game_mode", 0) == 1) {
            realGameMode = true;
        }
        boolean gndEnabled = isGameFloatingBallEnabled();
        FloatingBallLog.info(TAG, "handleGameModeChanged >> gameModeEnabled = " + enabled
                + " enableFloatingBallGnd = " + gndEnabled + " realInGame = " + realGameMode);

        if (enabled && realGameMode && VersionUtils.isGameModeEnabled()) {
            inGame = true;
        } else {
            inGame = false;
        }
        // For example, do-not-disturb 1, is_game_mode 1 and game floating ball enabled give an
        // event carrying false, while inGame can still be true.
        EventBus.getDefault().send(new StateChangedByGameModeEvent(enabled && !gndEnabled && realGameMode));
    }

    /**
     * When the setting is absent, mode 2 is stored.
     */
    final void handleGestureModeChanged() {
        int mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_mode", 2);
        StateUtils.getInstance(context).setNavigationGestureMode(mode);
        FloatingBallLog.info(TAG, "handleGestureModeChanged >> mode = " + mode);
    }

    final void handleMotorModeChanged() {
        boolean enabled = Settings.System.getInt(resolver, "motor_mode_enabled", 0) == 1;
        FloatingBallLog.info(TAG, "handleMotorModeChanged >> motorModeEnabled = " + enabled);
        EventBus.getDefault().send(new StateChangedByMotorModeEvent(enabled));
    }

    /**
     * StateUtils refreshes its navigation-bar state first and then stores the new mode read here.
     */
    final void handleNavigationGestureChanged() {
        int val = Settings.Secure.getInt(resolver, "navigation_gesture_on", 0);
        StateUtils.getInstance(context).refreshNavigationBarState();
        StateUtils.getInstance(context).setNavigationMode(val);
        // With gesture navigation off (0), the along-edge entry for key 1 is reset to 0.
        if (val == 0) {
            FloatingBallSavedState.alongEdgeMap.put(1, 0);
        }
        FloatingBallLog.info(TAG, "handleNavigationGestureChanged >> val = " + val);
    }

    final void handleNavBarLandscapePositionChanged() {
        boolean landscapeAlwaysRight = Settings.Secure.getInt(resolver, "nav_bar_landscape_position", 0) == 1;
        StateUtils.getInstance(context).setLandscapeAlwaysRight(landscapeAlwaysRight);
        FloatingBallLog.info(TAG, "handleNavBarLandscapePositionChanged >> landscapeAlwaysRight = " + landscapeAlwaysRight);
    }

    /**
     * The event carries true only when the setting equals 1; any other value, including the
     * default 0, gives false.
     */
    final void handleSuperCardStateChanged() {
        ContentResolver resolver = context.getContentResolver();
        int mode = Settings.System.getInt(resolver, "floating_ball_widget_mix_panel_show", 0);
        FloatingBallLog.info(TAG, "handleSuperCardStateChange >> mode = " + (mode == 1));
        EventBus.getDefault().send(new SuperCardChangeEvent(mode == 1));
    }

    /**
     * Reads through context.getContentResolver(), so it does not depend on register() having set
     * resolver.
     */
    final void handleVtouchChanged() {
        boolean vtouchEnabled = Settings.System.getInt(context.getContentResolver(), "vtouch_screenshot", 0) == 1;
        EventBus.getDefault().send(new VtouchEnabledChangedEvent(vtouchEnabled));
    }

    /**
     * TimeAppChangeRunnable runs on AsyncTask's background executor, while the observer is started
     * on the calling thread.
     */
    private void startMonitoring() {
        AsyncTask.execute(new TimeAppChangeRunnable(this));
        startHelper();
    }

    /**
     * Mirrors register() and the constructor; because resolver and userChangedReceiver are only
     * set in register(), calling this first fails.
     */
    public void release() {
        // One call removes every filter registered for this receiver, covering all three
        // registrations made in register().
        context.unregisterReceiver(this);
        resolver.unregisterContentObserver(settingsObserver);
        if (helper != null) {
            helper.stopObserving();
        }
        SystemServicesProxy.getInstance(context).unregisterPhoneStateListener(phoneStateListener);
        SystemServicesProxy.getInstance(context).unregisterDisplayListener(displayListener);
        context.unregisterReceiver(userChangedReceiver);
        context.unregisterReceiver(userReceiver);
        context.unregisterReceiver(statusBarReceiver);
        if (preferredActivityReceiver != null) {
            context.unregisterReceiver(preferredActivityReceiver);
            preferredActivityReceiver = null;
        }
        // Same condition as in the constructor, and the null check covers devices where the
        // multi-display service was absent.
        if (DisplayHelper.getInstance(context).isFoldDisplayPresent()) {
            if (multiDisplayManager != null) {
                multiDisplayManager.unregisterFocusDisplayListener(focusDisplayListener);
            }
        }
    }

    /**
     * Registers this receiver three times: unprotected system and app actions, the virtual-button
     * action, and package changes.
     */
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction("intent.action.super_power_save_send");
        intentFilter.addAction("vivo.intent.action.TAKE_SCREEN_SHOT");
        intentFilter.addAction("vivo.intent.action.FLOATING_BALL_RESET");
        intentFilter.addAction("vivo.smartshot.screencapture.start");
        intentFilter.addAction("vivo.smartshot.screencapture.finish");
        intentFilter.addAction("bbk.intent.action.KILL_ALL_APPS_START");
        intentFilter.addAction("bbk.intent.action.KILL_ALL_APPS_DONE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("vivo.intent.action.WALLPAPER_COLORTONE");
        intentFilter.addAction("vivo.intent.action.ICON_RADUIS_CHANGE");
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        intentFilter.addAction("android.intent.action.TRANSFER_MOVE_IDLE_POSITION");
        intentFilter.addAction(Intent.ACTION_USER_SWITCHED);
        context.registerReceiver(this,intentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.action.virtual_status");
        // When the virtual-button package's version code is above 1036, senders of the
        // virtual_status action must hold the permission; otherwise the filter is registered
        // without one.
        if (VersionUtils.getPackageVersionCode(context,"com.vivo.virtualbutton")
                > 1036) {
            FloatingBallLog.debug(TAG, " register Protect broadcast ");
            context.registerReceiver(this, filter, "com.vivo.action.permission.virtual_status", null);
        } else {
            context.registerReceiver(this, filter);
        }

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        // Package broadcasts carry a package URI, so the filter only matches with the "package"
        // data scheme, and onReceive relies on that URI for the package name.
        packageFilter.addDataScheme("package");
        packageFilter.setPriority(1000);
        context.registerReceiver(this, packageFilter);

        // Watches for added users so the double-app package receiver can be moved to the new user
        // id.
        userChangedReceiver = new UserChangedReceiver();
        IntentFilter userChangedFilter = new IntentFilter();
        userChangedFilter.addAction(IntentConstants.ACTION_USER_ADDED);
        context.registerReceiver(userChangedReceiver, userChangedFilter);

        // Double-app state is initialised before its user id is read for the per-user package
        // receiver.
        DoubleAppUtils.initDoubleApp(context);
        registerPackageReceiverForUser(DoubleAppUtils.getDoubleAppUserId());

        // Set only here; the observer registrations and the initial handler calls below all read
        // it.
        resolver = context.getContentResolver();

        // All these settings share one observer, which is expected to tell them apart by URI.
        resolver.registerContentObserver(Settings.System.getUriFor("vivo_children_mode_enable"), true, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(
                "navigation_gesture_on"), true, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(
                "nav_bar_landscape_position"), true, settingsObserver);
        resolver.registerContentObserver(Settings.Secure.getUriFor(
                "navigation_gesture_mode"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "game_do_not_disturb"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "game_floating_ball_enabled"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "is_game_mode"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "motor_mode_enabled"), true, settingsObserver);

        resolver.registerContentObserver(Settings.Global.getUriFor(
                Settings.Global.DEVICE_PROVISIONED), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "drive_mode_enabled"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "vtouch_screenshot"), true, settingsObserver);

        resolver.registerContentObserver(Settings.Secure.getUriFor(
                "skinName"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "floating_ball_widget_mix_panel_show"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "pull_up_floating_ball_toast"), true, settingsObserver);
        resolver.registerContentObserver(Settings.System.getUriFor(
                "theme_icons_style_explore"), true, settingsObserver);

        SystemServicesProxy.getInstance(context).registerPhoneStateListener(phoneStateListener);
        SystemServicesProxy.getInstance(context).registerDisplayListener(displayListener);

        // Content observers fire only on later changes, so these calls push the current values
        // once; they come after resolver is set because they read it.
        handleNavigationGestureChanged();
        handleNavBarLandscapePositionChanged();
        handleGameModeChanged();
        handleBootGuideChanged();
        handleDriveModeChanged();

        registerPreferredActivityReceiver();
        registerStatusBarReceiver();
    }

    /**
     * Registers the shared userReceiver for the given user with the same package actions and
     * priority as the main package filter.
     */
    public void registerPackageReceiverForUser(int user){
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        packageFilter.addDataScheme("package");
        packageFilter.setPriority(1000);
        context.registerReceiverAsUser(userReceiver, new UserHandle(user), packageFilter, null, null);
    }

    /**
     * Field initialisers run before the constructor body, so these three listeners already exist
     * when register() and release() use them.
     */
    private final DisplayManager.DisplayListener displayListener = new RotationDisplayListener(this);
    private final PhoneStateListener phoneStateListener = new CallStateListener(this);
    private final ContentObserver settingsObserver = new SettingsObserver(this, null);

    /**
     * Carries broadcast events from onReceive's thread to the main looper, plus display-change
     * requests.
     */
    class MonitorHandler extends Handler {
        public static final int MSG_EVENT_PUBLISH = 1000;
        public static final int MSG_EVENT_CLOSE_SYSTEM_DIALOGS = 1001;
        public static final int MSG_EVENT_SUPERPOWER_SAVING = 1002;
        public static final int MSG_EVENT_PACKAGE_ADDED = 1004;
        public static final int MSG_EVENT_PACKAGE_REMOVED = 1005;
        public static final int MSG_EVENT_PACKAGE_REPALCED = 1006;
        public static final int MSG_CHANGE_DISPLAY = 1007;

        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The event cases all post msg.obj as a BaseEvent, so whoever sends one of those codes
            // must put an event in obj.
            switch (msg.what) {
                case MSG_EVENT_PUBLISH:
                case MSG_EVENT_CLOSE_SYSTEM_DIALOGS:
                case MSG_EVENT_SUPERPOWER_SAVING:
                    EventBus.getDefault().post((EventBus.BaseEvent) msg.obj);
                    break;

                case MSG_EVENT_PACKAGE_ADDED:
                    EventBus.getDefault().post((EventBus.BaseEvent) msg.obj);
                    break;

                case MSG_EVENT_PACKAGE_REMOVED:
                case MSG_EVENT_PACKAGE_REPALCED:
                    EventBus.getDefault().post((EventBus.BaseEvent) msg.obj);
                    break;

                case MSG_CHANGE_DISPLAY:
                    handleDisplayChanged();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reacts only to user-added broadcasts; a null action is ignored.
     */
    private class UserChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (IntentConstants.ACTION_USER_ADDED.equals(intent.getAction())) {
                DoubleAppUtils.initDoubleApp(FloatingBallUpdateMonitor.this.context);
                // Unregistering first drops the registration tied to the old user id before
                // registering again for the current double-app user.
                FloatingBallUpdateMonitor.this.context.unregisterReceiver(FloatingBallUpdateMonitor.this.userReceiver);
                FloatingBallUpdateMonitor.this.registerPackageReceiverForUser(DoubleAppUtils.getDoubleAppUserId());
                EventBus.getDefault().send(new UserChangedEvent());
            }
        }
    }

    /**
     * Writes a static FunctionManager field, so the value is shared app-wide rather than held by
     * this monitor.
     */
    final void setStatusBarExpanded(boolean isExpanded) {
        FloatingBallLog.info(TAG, "status bar is expanded:" + isExpanded);
        FunctionManager.extraFlag = isExpanded;
    }

    /**
     * Like the status-bar flag, this is a static FunctionManager field that is overwritten on each
     * call.
     */
    final void setUpslidePanelExpanded(boolean upslidePanelExpanded) {
        FloatingBallLog.info(TAG, "upslide panel is expanded:" + upslidePanelExpanded);
        FunctionManager.upslideVisible = upslidePanelExpanded;
    }
}
