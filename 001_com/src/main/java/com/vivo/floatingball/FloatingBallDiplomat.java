/*
 * Receives binder callbacks from the floating-ball service interface and turns each into an event
 * sent on the shared EventBus, so other components react to system changes without handling the
 * binder themselves. Most callbacks log and send one event. updatePolicy also records the
 * status-bar state in a static field of FloatingBallManager2, updates StateUtils' navigation-bar
 * flag and, when the manager's hideInFullScreen flag is set, schedules a delayed full-screen check
 * on the manager's handler. The manager given to the constructor supplies the context, handler and
 * flag that updatePolicy reads.
 */
package com.vivo.floatingball;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.floatingball.aidl.IFloatingBallService;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FullScreenChangedEvent;
import com.vivo.floatingball.events.FullScreenStateChangedEvent;
import com.vivo.floatingball.events.KeyguardStateChangedEvent;
import com.vivo.floatingball.events.UpslideVisibilityChangedEvent;
import com.vivo.floatingball.events.system.AppTransitionEvent;
import com.vivo.floatingball.events.system.ImeVisibilityChangedEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.StateUtils;
import com.vivo.floatingball.util.StatusBarManagerHelper;
import com.vivo.floatingball.util.VersionUtils;

/**
 * FloatingBallService的binder实现类，把收到的回调转成总线事件
 **/
class FloatingBallDiplomat extends IFloatingBallService.FloatingBallServiceStub {

    private static final String TAG = "FloatingBallDiplomat";

    /**
     * Owner whose context, handler and hideInFullScreen flag updatePolicy reads; the manager
     * builds this object with itself as the argument.
     */
    final FloatingBallManager2 ballManager;

    FloatingBallDiplomat(FloatingBallManager2 manager) {
        ballManager = manager;
    }

    /**
     * Runs on the manager's handler after updatePolicy. It sends true when the recorded status-bar
     * state is showing, and sends nothing while FloatingBallUpdateMonitor reports a game. It reads
     * the static state when it runs, so it sees the newest value rather than the value at posting
     * time.
     */
    private Runnable fullScreenRunnable = () -> {
        if (!FloatingBallUpdateMonitor.isInGame()) {
            EventBus.getDefault().send(new FullScreenChangedEvent(
                    FloatingBallManager2.statusBarState == StatusBarManagerHelper.WINDOW_STATE_SHOWING));
        }
    };

    /**
     * x and y are not read: the callback takes the top package and activity names and sends an
     * AppTransitionEvent only when both are non-empty.
     */
    @Override
    public void setBallPosition(long x, long y) {

        String packageName = VersionUtils.getTopPackageName();
        String className = VersionUtils.getTopActivityName();
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            EventBus.getDefault().send(new AppTransitionEvent(packageName, className));
            FloatingBallLog.info(TAG, "appTransitionStarting >> packageName =" + packageName + " activityName = " + className);
        }


    }

    /**
     * The flag is forwarded as the input-method visibility.
     */
    @Override
    public void setEnabled(boolean imeShown) {
        FloatingBallLog.info(TAG, "onImeVisibilityChanged >> imeShown =" + imeShown);
        EventBus.getDefault().send(new ImeVisibilityChangedEvent(imeShown));
    }

    /**
     * The flag is forwarded as the keyguard showing state.
     */
    @Override
    public void setBallHidden(boolean showed) {
        FloatingBallLog.info(TAG, "setKeyguardState >> showed = " + showed);
        EventBus.getDefault().send(new KeyguardStateChangedEvent(showed));
    }

    @Override
    public void updatePolicy(int statusBarState, int navBarState) {
        // Stored first because the delayed full-screen runnable reads this static field instead of
        // the argument.
        FloatingBallManager2.statusBarState = statusBarState;
        FloatingBallLog.info(TAG, "setSystemBarWindowState >> navBarState = " + StatusBarManagerHelper.windowStateToString(navBarState));
        FloatingBallLog.info(TAG, "setSystemBarWindowState >> statusBarState = " + StatusBarManagerHelper.windowStateToString(statusBarState));
        StateUtils.getInstance(ballManager.context).setNavigationBarShowed(navBarState == StatusBarManagerHelper.WINDOW_STATE_SHOWING);
        EventBus.getDefault().send(new FullScreenStateChangedEvent(statusBarState == StatusBarManagerHelper.WINDOW_STATE_SHOWING));
        if (ballManager.hideInFullScreen) {
            // Removing any pending copy before posting debounces bursts: three calls 40 ms apart
            // yield a single FullScreenChangedEvent about 100 ms after the last call, built from
            // the final state.
            ballManager.handler.removeCallbacks(fullScreenRunnable);
            ballManager.handler.postDelayed(fullScreenRunnable, 100);
        }
    }

    @Override
    public void notifyPolicyChanged(int changeType, Bundle options) {
        // Only change type 1 is handled; other types are dropped. A missing "expand" key reads as
        // 0, so expand 3 sends (true, 3), while 0 or a negative value sends (false, value).
        if (changeType == 1) {
            int expand = options.getInt("expand", 0);
            if (expand > 0) {
                EventBus.getDefault().send(new UpslideVisibilityChangedEvent(true, expand));
            } else {
                EventBus.getDefault().send(new UpslideVisibilityChangedEvent(false, expand));
            }
        }
    }
}
