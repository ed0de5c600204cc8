package com.vivo.floatingball.util;

import java.util.concurrent.atomic.AtomicBoolean;

public class RotationContainer {

    private AtomicBoolean mWaiting;

    private AtomicBoolean mRotationRequested;

    private AtomicBoolean mFullScreen;

    public RotationContainer() {
        mWaiting = new AtomicBoolean(false);
        mRotationRequested = new AtomicBoolean(false);
        mFullScreen = new AtomicBoolean(false);
    }

    /**
     * When rotation is true, blocks the caller for up to 1000 ms on this monitor. A timeout and a
     * checkFullScreenRotation wake-up both end at the same mFullScreen check. When rotation is false,
     * returns at once.
     */
    public String waitForRotation(boolean rotation) {
        if (rotation) {
            synchronized (this) {
                try {
                    mWaiting.set(true);
                    // Set while holding the lock, before wait releases it, so a checkFullScreenRotation
                    // that gets the monitor afterwards always sees the request.
                    mRotationRequested.set(true);
                    FloatingBallLog.info("RotationFullScreenContainer", "putRotation begin wait");
                    wait(1000l);
                    FloatingBallLog.info("RotationFullScreenContainer", "putRotation end wait");
                    mWaiting.set(false);
                    if (mFullScreen.get()) {
                        return "rotation_fullscreen";
                    } else {
                        return "always_wait";
                    }

                } catch (InterruptedException e) {
                    FloatingBallLog.error("RotationFullScreenContainer", " putRotation error : "
                            + e.getMessage());
                    return "always_wait";
                }
            }
        } else {
            return "no_rotation_changed";
        }
    }

    public boolean checkFullScreenRotation(boolean rotation) {
        synchronized (this) {
            // Only a pending request together with rotation == true marks full screen and wakes
            // waiters.
            if (mRotationRequested.get() && rotation) {
                mFullScreen.set(true);
                notifyAll();
                return true;
            } else {
                return false;
            }
        }
    }

    public AtomicBoolean getWaitingFlag() {
        return mWaiting;
    }
}
