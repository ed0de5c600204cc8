/*
 * Turns the torch of the first back camera that has a flash unit on and off, and reports torch and
 * availability changes to weakly held listeners. A short-lived init_camera thread looks up the
 * camera id. A background thread runs torch changes, the delayed callback registration and the
 * shutdown of the init thread. setFlashlight posts a FlashlightSetter that calls setTorchMode; its
 * outcome comes back on the main thread through FlashlightStateUpdater. System torch events arrive
 * through FlashlightTorchCallback, and both paths end in dispatchListeners2, which synchronizes on
 * the listeners list.
 */
package com.vivo.floatingball.function;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.floatingball.util.FloatingBallLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FlashlightController {
    private final Context context;
    /**
     * Registered with the camera manager only by FlashlightTorchRegister, and only once a camera
     * id is known.
     */
    final CameraManager.TorchCallback torchCallback;
    /**
     * Holds weak references so a listener that is never removed can still be collected; cleared
     * entries are pruned by removeListenerLocked.
     */
    private final ArrayList<WeakReference<FlashlightListener>> listeners;
    CameraManager cameraManager;
    Handler cameraHandler;
    HandlerThread cameraThread;
    /**
     * Null until FlashlightInitHandler finds a matching camera, and it stays null if none exists.
     * setTorchMode does nothing for a null or empty id.
     */
    String cameraId;
    /**
     * Set to true when findFlashCameraId starts. It is cleared by FlashlightTorchRegister (only
     * when an id was found) or by FlashlightQuitter. While it is true, setFlashlight queues a
     * change even though cameraId may still be null.
     */
    boolean initializing = false;
    boolean torchEnabled;
    boolean cameraAvailable;
    Handler backgroundHandler;
    private HandlerThread backgroundThread;
    private Handler mainHandler;

    public interface FlashlightListener {
        void onReset();

        void onAvailabilityChanged(boolean z);

        void onTorchStateChanged(boolean z);
    }

    public FlashlightController(Context context2) {
        this.listeners = new ArrayList<>(1);
        this.cameraAvailable = true;
        this.torchCallback = new FlashlightTorchCallback(this);
        this.context = context2;
        this.cameraManager = (CameraManager) this.context.getSystemService("camera");
        this.mainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    /**
     * Synchronized and null-checked so that repeated reinitCamera calls reuse one init thread
     * while it is alive. After FlashlightQuitter clears cameraHandler, the next call creates a new
     * thread.
     */
    private synchronized void initCameraThread() {
        if (this.cameraHandler == null) {
            this.cameraThread = new HandlerThread("init_camera");
            this.cameraThread.start();
            this.cameraHandler = new FlashlightInitHandler(this, this.cameraThread.getLooper());
        }
    }

    final String findFlashCameraId() throws CameraAccessException {
        FloatingBallLog.info("FlashlightController", "getCameraId with api2");
        this.initializing = true;
        // A CameraAccessException from the id list or from the characteristics lookup escapes to
        // FlashlightInitHandler, which logs it and leaves cameraId unassigned.
        for (String str : this.cameraManager.getCameraIdList()) {
            CameraCharacteristics cameraCharacteristics = this.cameraManager.getCameraCharacteristics(str);
            Boolean bool = (Boolean) cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            Integer num = (Integer) cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            // First back-facing camera (LENS_FACING 1) that has a flash unit.
            if (bool != null && bool.booleanValue() && num != null && num.intValue() == 1) {
                return str;
            }
        }
        return null;
    }

    private void init() {
        // The background thread must exist first, because reinitCamera posts its delayed register
        // and quit tasks to backgroundHandler.
        initBackgroundThread();
        reinitCamera();
    }

    void dispatchModeChanged2(boolean z) {
        FloatingBallLog.info("FlashlightController", "dispatchModeChanged()>>dispatchListeners()");
        dispatchListeners2(1, z);
    }

    final void dispatchError2() {
        FloatingBallLog.info("FlashlightController", "dispatchError()>>dispatchListeners()");
        dispatchListeners2(1, false);
    }

    private synchronized void initBackgroundThread() {
        if (this.backgroundHandler == null) {
            this.backgroundThread = new HandlerThread("FlashlightController", 10);
            this.backgroundThread.start();
            this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        }
    }

    public synchronized boolean isTorchEnabled() {
        return this.torchEnabled;
    }

    public void removeListener(FlashlightListener flashlightListener) {
        synchronized (this.listeners) {
            removeListenerLocked(flashlightListener);
        }
    }

    // Drops the given listener as well as any listener that has been collected.
    private void removeListenerLocked(FlashlightListener flashlightListener) {
        for (int size = this.listeners.size() - 1; size >= 0; size--) {
            FlashlightListener flashlightListener2 = this.listeners.get(size).get();
            if (flashlightListener2 == null || flashlightListener2 == flashlightListener) {
                this.listeners.remove(size);
            }
        }
    }

    void dispatchAvailabilityChanged2(boolean z) {
        FloatingBallLog.info("FlashlightController", "dispatchAvailabilityChanged()>>dispatchListeners()");
        dispatchListeners2(2, z);
    }

    public void setFlashlight(boolean z) {
        synchronized (this) {
            // With no id and no init in progress, nothing can be switched, so the method retries
            // initialization and returns without notifying listeners.
            if (this.cameraId != null || this.initializing) {
                // An unchanged request posts nothing, but listeners are still told the current
                // state below.
                if (this.torchEnabled != z) {
                    this.backgroundHandler.post(new FlashlightSetter(this, z));
                }
            } else {
                FloatingBallLog.info("FlashlightController", "setFlashlight failed, mCameraId is null, try init again");
                reinitCamera();
                return;
            }
        }
        // Runs outside the lock and reports the torch state as it is now; a requested change is
        // reported later by FlashlightStateUpdater.
        dispatchModeChanged2(this.torchEnabled);
    }

    // Looks up the camera id on the init thread, registers the torch callback after 1s and stops the init thread after 2s.
    public void reinitCamera() {
        this.cameraManager = (CameraManager) this.context.getSystemService("camera");
        initCameraThread();
        // FlashlightInitHandler acts only on message 4. If the lookup takes longer than 1s,
        // FlashlightTorchRegister finds a null id and does not register the callback for this
        // attempt.
        this.cameraHandler.sendEmptyMessage(4);
        this.backgroundHandler.postDelayed(new FlashlightTorchRegister(this), 1000);
        this.backgroundHandler.postDelayed(new FlashlightQuitter(this), 2000);
    }

    void setTorchMode(String str, boolean z) {
        if (!TextUtils.isEmpty(str)) {
            // Starts out assuming success. Any exception from the camera manager turns it to
            // false, so FlashlightStateUpdater records the torch as off and dispatches an error.
            boolean z2 = true;
            try {
                FloatingBallLog.info("FlashlightController", "setFlashlight, enabled = " + z + ",mCameraId =" + this.cameraId);
                this.cameraManager.setTorchMode(str, z);
            } catch (Exception e) {
                FloatingBallLog.error("FlashlightController", "Couldn't set torch mode");
                z2 = false;
            }
            this.mainHandler.post(new FlashlightStateUpdater(this, z2, z));
        }
    }

    public void addListener(FlashlightListener flashlightListener) {
        synchronized (this.listeners) {
            // With no id yet, a full init runs, which also recreates the background thread if
            // destroy cleared it.
            if (this.cameraId == null) {
                init();
            }
            removeListenerLocked(flashlightListener);
            this.listeners.add(new WeakReference(flashlightListener));
        }
    }

    // Event 0 resets, 1 reports the torch state, 2 reports availability.
    private void dispatchListeners2(int i, boolean z) {
        synchronized (this.listeners) {
            int size = this.listeners.size();
            // Set when a collected reference is met, so the list is pruned once after the loop and
            // not changed while it is being indexed.
            boolean z2 = false;
            for (int i2 = 0; i2 < size; i2++) {
                FlashlightListener flashlightListener = this.listeners.get(i2).get();
                if (flashlightListener != null) {
                    if (i == 0) {
                        flashlightListener.onReset();
                    } else if (i == 1) {
                        flashlightListener.onTorchStateChanged(z);
                    } else if (i == 2) {
                        flashlightListener.onAvailabilityChanged(z);
                    }
                } else {
                    z2 = true;
                }
            }
            if (z2) {
                removeListenerLocked((FlashlightListener) null);
            }
        }
    }

    /**
     * Stops both threads and drops their queued work. cameraId, torchEnabled, cameraAvailable and
     * the listener list are not reset.
     */
    public void destroy() {
        FloatingBallLog.info("FlashlightController", " destroy");
        if (this.cameraThread != null) {
            this.cameraThread.quitSafely();
            this.cameraThread = null;
            if (this.cameraHandler != null) {
                this.cameraHandler.removeCallbacksAndMessages((Object) null);
                this.cameraHandler = null;
            }
        }
        this.initializing = false;
        if (this.backgroundThread != null) {
            this.backgroundThread.quitSafely();
            this.backgroundThread = null;
        }
        if (this.backgroundHandler != null) {
            this.backgroundHandler.removeCallbacksAndMessages((Object) null);
            this.backgroundHandler = null;
        }
    }
}
