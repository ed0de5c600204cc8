/*
 * Builds the chain AppRequestManager picks when the flag it logs as INNER_FLAG_CHECK_BY_USER is
 * set; while one of these runs, further queryUpgrade requests are dropped. Unlike the other
 * chains, it starts with NotificationGuardChainHandler and DownloadManualChainHandler, and it uses
 * ManualCacheChainHandler.
 */
package com.vivo.upgradelibrary.common.query.mode;

import com.vivo.upgradelibrary.common.chain.check.DownloadManualChainHandler;
import com.vivo.upgradelibrary.common.chain.check.ManualCacheChainHandler;
import com.vivo.upgradelibrary.common.chain.check.NetworkChainHandler;
import com.vivo.upgradelibrary.common.chain.check.NotificationGuardChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreCallbackChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreInnerCallbackChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreWorkCallback;
import com.vivo.upgradelibrary.common.chain.check.RealWorkChainHandler;
import com.vivo.upgradelibrary.common.chain.check.ResponseChainHandler;

public final class UserCheckChain extends QueryChain {
    public UserCheckChain(PreWorkCallback endCallback, boolean b) {
        super(endCallback, b);
    }

    @Override
    protected final void buildChain() {
        addChain(new NotificationGuardChainHandler());
        addChain(new DownloadManualChainHandler());
        addChain(new NetworkChainHandler());
        addChain(new ManualCacheChainHandler());
        addChain(new RealWorkChainHandler(this.endCallback));
        addChain(new ResponseChainHandler());
        addChain(this.innerCallback ? new PreInnerCallbackChainHandler() : new PreCallbackChainHandler());
    }
}
