/*
 * Builds the chain AppRequestManager picks when the flag with value 8 is set and the user-check
 * flag is not. It matches AutoCheckChain except that ManualCacheChainHandler takes the place of
 * CacheChainHandler.
 */
package com.vivo.upgradelibrary.common.query.mode;

import com.vivo.upgradelibrary.common.chain.check.DownloadCheckChainHandler;
import com.vivo.upgradelibrary.common.chain.check.ManualCacheChainHandler;
import com.vivo.upgradelibrary.common.chain.check.NetworkChainHandler;
import com.vivo.upgradelibrary.common.chain.check.NotificationChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreCallbackChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreInnerCallbackChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreWorkCallback;
import com.vivo.upgradelibrary.common.chain.check.RealWorkChainHandler;
import com.vivo.upgradelibrary.common.chain.check.ResponseChainHandler;

public final class IgnoreLevelChain extends QueryChain {
    public IgnoreLevelChain(PreWorkCallback endCallback, boolean b) {
        super(endCallback, b);
    }

    @Override
    protected final void buildChain() {
        addChain(new NotificationChainHandler());
        addChain(new DownloadCheckChainHandler());
        addChain(new NetworkChainHandler());
        addChain(new ManualCacheChainHandler());
        addChain(new RealWorkChainHandler(this.endCallback));
        addChain(new ResponseChainHandler());
        addChain(this.innerCallback ? new PreInnerCallbackChainHandler() : new PreCallbackChainHandler());
    }
}
