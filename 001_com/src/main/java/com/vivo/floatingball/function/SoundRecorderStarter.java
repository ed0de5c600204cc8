/*
 * Deferred launch step that SoundRecorderFunction passes to toggleFloatingBall; it chooses between
 * the tablet deep link and the explicit component launch.
 */
package com.vivo.floatingball.function;

import com.vivo.floatingball.util.DeviceTypeUtils;
import com.vivo.floatingball.util.FloatingBallLog;
import com.vivo.floatingball.util.PackageHelper;

class SoundRecorderStarter implements Runnable{
    final SoundRecorderFunction owner;

    SoundRecorderStarter(SoundRecorderFunction owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            PackageHelper packageHelper = PackageHelper.getInstance(this.owner.functionContext);
            // Nothing launches if the recorder package is absent. Tablets open it through
            // startSoundRecorderByDeepLink, other devices through startSoundRecorder.
            if (packageHelper.isPackageInstalled(this.owner.functionContext, "com.android.bbksoundrecorder")) {

                if (DeviceTypeUtils.isTablet()) {
                    this.owner.startSoundRecorderByDeepLink();
                } else {
                    this.owner.startSoundRecorder();
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unresolvable intent or an error from the package check, ends
            // here as a warning log; the user gets no feedback.
            FloatingBallLog.warn("SoundRecorderFunction", "start sound recorder error : " + e);
        }

    }
}
