package com.vivo.floatingball;

import com.vivo.floatingball.aidl.IFloatingBallServiceForSettings;
import com.vivo.floatingball.util.FloatingBallLog;

/**
 * Binder handed out for settings requests. showBall and hideBall only switch setExpandEnabled on
 * or off; they do nothing else here.
 */
class FloatingBallServiceStub extends IFloatingBallServiceForSettings.FloatingBallServiceForSettingsStub {
    final FloatingBallService service;

    FloatingBallServiceStub(FloatingBallService s) {
        service = s;
    }

    @Override
    public void showBall() {
        FloatingBallLog.info("FloatingBallService", "enableExpand");
        service.floatingBallManager.setExpandEnabled(true);
    }

    @Override
    public void hideBall() {
        FloatingBallLog.info("FloatingBallService", "disableExpand");
        service.floatingBallManager.setExpandEnabled(false);
    }
}
