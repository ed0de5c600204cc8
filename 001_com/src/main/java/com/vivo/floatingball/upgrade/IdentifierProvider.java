/*
 * Supplies device identifiers to the upgrade library, with each getter delegating to
 * IdentifierUtils and passing the application instance. UpgradeHelperManager.ensureInitialized
 * creates one and hands it to UpgrageModleHelper.initialize.
 */
package com.vivo.floatingball.upgrade;

import com.vivo.floatingball.FloatingBallApplication;
import com.vivo.upgradelibrary.common.bean.Identifier;

import device.identifier.util.IdentifierUtils;

class IdentifierProvider extends Identifier {
    final UpgradeHelperManager helperManager;
    IdentifierProvider(UpgradeHelperManager _helperManager) {
        helperManager = _helperManager;
    }
    @Override
    public String getAaid() {
        return IdentifierUtils.getAaid(FloatingBallApplication.getInstance());
    }
    @Override
    public String getGuid() {
        return IdentifierUtils.getGuid(FloatingBallApplication.getInstance());
    }
    @Override
    public String getOaid() {
        return IdentifierUtils.getOaid(FloatingBallApplication.getInstance());
    }
    @Override
    public String getVaid() {
        return IdentifierUtils.getVaid(FloatingBallApplication.getInstance());
    }
}
