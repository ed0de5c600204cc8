/*
 * Connects the floating ball to an upslide service and a smart multi-window service, and forwards
 * bus events to them as remote calls. init registers on the EventBus and as a
 * FloatingBallConfiguration listener, reads the hide-in-full-screen setting, and starts and binds
 * both services; destroy reverses these steps, so it must come after init. Each onBusEvent handler
 * checks its service reference for null and maps one event to one remote call, logging
 * RemoteException instead of rethrowing it. Until the service fields are assigned, those handlers
 * drop events. The manager also owns the handler and flag that its FloatingBallDiplomat stub
 * reads.
 */
package com.vivo.floatingball;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;

import com.vivo.floatingball.aidl.IFloatingBallService;
import com.vivo.floatingball.aidl.IUpSlideServiceForFloatingBall;
import com.vivo.floatingball.events.EventBus;
import com.vivo.floatingball.events.FloatingBallStateChangedEvent;
import com.vivo.floatingball.events.LaunchSpeedUpEvent;
import com.vivo.floatingball.events.LaunchSplitScreenEvent;
import com.vivo.floatingball.events.StartAssistEvent;
import com.vivo.floatingball.events.StartToFreeFormStackEvent;
import com.vivo.floatingball.events.StopLockTaskEvent;
import com.vivo.floatingball.events.ToggleControlCenterEvent;
import com.vivo.floatingball.events.ToggleNotificationEvent;
import com.vivo.floatingball.events.ToggleRecentsEvent;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.smartmultiwindow.IVivoSmartMultiWindow;

import java.lang.ref.WeakReference;

/**
 * 绑定上滑服务和多窗口服务，并把悬浮球事件转发给它们
 */
public class FloatingBallManager2 implements FloatingBallConfiguration.FloatingBallListener {

    private static final String TAG = "FloatingBallDiplomat";

    long lastTime = 0;
    private FloatingBallConfiguration screenMonitor;
    /**
     * Remote upslide interface; every handler that uses it checks it for null first.
     */
    IUpSlideServiceForFloatingBall upSlideService;
    IVivoSmartMultiWindow smartMultiWindow;
    android.os.Handler handler;
    Context context;
    /**
     * Status-bar window state written by FloatingBallDiplomat.updatePolicy and read by its delayed
     * runnable. Because the field is static, all manager instances share it.
     */
    static int statusBarState;
    /**
     * Set from the secure setting when the upslide service is bound, and afterwards by the
     * configuration callback. When true, status-bar updates schedule the delayed full-screen
     * check.
     */
    boolean hideInFullScreen;
    /**
     * Message code that makes WeakHandler call bindSmartMultiWindowService.
     */
    private static final int BIND_SMARTMULTIWINDOW_SERVICE = 1000;

    /**
     * The same connection object is passed to bindService and unbindService, so the unbind matches
     * the bind.
     */
    private ServiceConnection smartMultiWindowConnection = new MultiWindowServiceConnection(this);

    /**
     * Apart from onHideInFullScreenChanged, the listener callbacks have empty bodies, so those
     * configuration changes have no effect here.
     */
    @Override
    public void onIdleViewAlphaChanged(float scale) {

    }

    @Override
    public void onFloatingBallEnabledChanged(boolean visible) {

    }

    @Override
    public void onFunctionOrderChanged(String packageName) {

    }

    @Override
    public void onEnableIdleToEdgeChanged(boolean visible) {

    }

    @Override
    public void onSkinChanged(String packageName) {

    }

    @Override
    public void onHideInFullScreenChanged(boolean hideInFullScreen) {
        this.hideInFullScreen = hideInFullScreen;
    }

    @Override
    public void onSingleTapFunctionChanged(String packageName) {

    }

    @Override
    public void onDoubleTapFunctionChanged(String packageName) {

    }

    @Override
    public void onLongPressFunctionChanged(String packageName) {

    }

    @Override
    public void onPressedUpFunctionChanged(String packageName) {

    }

    @Override
    public void onPressedDownFunctionChanged(String packageName) {

    }

    @Override
    public void onPressedHorizontallyFunctionChanged(String packageName) {

    }

    /**
     * Holds the manager only through a WeakReference. A bind message that arrives after the
     * manager has been collected is dropped.
     */
    private static class WeakHandler extends android.os.Handler {

        private final WeakReference manager;

        public WeakHandler(FloatingBallManager2 manager) {
            super();
            this.manager = new WeakReference(manager);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == BIND_SMARTMULTIWINDOW_SERVICE) {
                FloatingBallManager2 manager2 = (FloatingBallManager2) manager.get();
                if (manager2 != null) {
                    manager2.bindSmartMultiWindowService();
                }
            }
        }
    }

    private ServiceConnection upSlideConnection = new UpSlideServiceConnection(this);

    /**
     * Java runs field initializers before the constructor body, so context and handler are still
     * null when this stub is built. The stub only stores the manager and reads those fields later,
     * when callbacks arrive.
     */
    IFloatingBallService.FloatingBallServiceStub diplomat = new FloatingBallDiplomat(this);

    public FloatingBallManager2(Context context) {
        this.context = context;
        // A Handler built with no Looper argument uses the current thread's looper. The manager
        // must therefore be constructed on a looper thread, and delayed runnables run on that
        // thread.
        this.handler = new WeakHandler(this);
    }

    private void bindSmartMultiWindowService() {
        FloatingBallLog.info("FloatingBallDiplomat", "handleBindSmartMultiWindowService");
        Intent intent = new Intent();
        intent.setAction("com.vivo.smartmultiwindow.manager_smartmultiwindow_state");
        intent.setPackage("com.vivo.smartmultiwindow");
        // Bind failures are logged and swallowed, so init goes on to finish even when the
        // multi-window service cannot be bound.
        try {
            context.bindService(intent, smartMultiWindowConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            FloatingBallLog.info("FloatingBallDiplomat", "bind SmartMultiWindow Service error" + e);
        }
    }

    private void bindUpSlideService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.upslide", "com.vivo.upslide.UpSlideService"));
        intent.setAction("vivo.intent.action.FLOATING_BALL_REQUEST_BINDING");
        // The setting is read again each time the upslide service is bound.
        loadHideInFullScreen();
        // The service is started as well as bound. Under standard Android rules, a started service
        // keeps running after its clients unbind.
        context.startService(intent);
        context.bindService(intent, upSlideConnection, Context.BIND_AUTO_CREATE);
    }

    private void loadHideInFullScreen(){
        int hide = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "floating_ball_hide_in_full_screen", 0);
        // A stored 0, or a missing setting (default 0), makes the flag true; any other value makes
        // it false.
        this.hideInFullScreen = hide == 0;
    }

    /**
     * Must run after init: screenMonitor is assigned only there, and both connections must have
     * been bound before they are unbound.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        context.unbindService(upSlideConnection);
        context.unbindService(smartMultiWindowConnection);
        screenMonitor.removeListener(this);
    }

    public void init() {
        // Registration happens before binding, so events can arrive while the services are still
        // connecting; the handlers skip them while the references are null.
        EventBus.getDefault().register(this);
        screenMonitor = FloatingBallConfiguration.getInstance(context);
        screenMonitor.addListener(this);
        bindUpSlideService();
        bindSmartMultiWindowService();
    }

    /**
     * Recents toggling maps to the upslide onDown call; each handler below maps its event to a
     * different upslide method in the same guarded way.
     */
    public final void onBusEvent(ToggleRecentsEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.onDown();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "toggle recents event error " + e);
        }
    }

    public final void onBusEvent(ToggleControlCenterEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.show();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "toggle control center error " + e);
        }
    }

    public final void onBusEvent(LaunchSpeedUpEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.onUp();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "launch speedup error " + e);
        }
    }

    public final void onBusEvent(ToggleNotificationEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.onReset();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "toggle notification event error " + e);
        }
    }

    /**
     * The event's visible flag becomes the upslide slide-enabled flag.
     */
    public final void onBusEvent(FloatingBallStateChangedEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.setSlideEnabled(event.visible);
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "floatingball state changed event error " + e);
        }
    }

    public final void onBusEvent(LaunchSplitScreenEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.onLeft();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "launch split screen error " + e);
        }
    }

    public final void onBusEvent(StopLockTaskEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.dismiss();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "stop lock task error " + e);
        }
    }

    public final void onBusEvent(StartAssistEvent event) {
        try {
            if (upSlideService != null) {
                upSlideService.onRight();
            }
        } catch (RemoteException e) {
            FloatingBallLog.error(TAG, "start assist event error " + e);
        }
    }

    /**
     * Runs only when the multi-window service is present. It sends the broadcast first, then asks
     * the service to open the event's package and activity in a free-form stack. A broadcast
     * failure is logged but does not stop the remote call.
     */
    public final void onBusEvent(StartToFreeFormStackEvent event) {
        try {
            if (smartMultiWindow != null) {
                try {
                    Intent intent = new Intent("android.intent.action.CARD_COLLECTED");
                    // The second argument is a receiver permission, so only receivers holding that
                    // permission get this broadcast.
                    context.sendBroadcast(intent, "android.intent.action.CARD_COLLECTED");
                } catch (Exception e) {
                    FloatingBallLog.info("FloatingBallDiplomat", "SendBroadcast ACTION_CARD_COLLECTED error");
                }
                smartMultiWindow.directStartToFreeFormStack(event.packageName, event.activityName);
            }
        } catch (RemoteException e) {
            FloatingBallLog.info("FloatingBallDiplomat", "start directStartToFreeFormStack error");
        }
    }
}
