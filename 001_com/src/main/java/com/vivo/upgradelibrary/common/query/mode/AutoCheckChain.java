/*
 * Builds the chain used when neither the user-check flag nor the ignore-level flag is set; it uses
 * the plain cache handler where the other two chains use the manual one.
 */
package com.vivo.upgradelibrary.common.query.mode;

import com.vivo.upgradelibrary.common.chain.check.CacheChainHandler;
import com.vivo.upgradelibrary.common.chain.check.DownloadCheckChainHandler;
import com.vivo.upgradelibrary.common.chain.check.NetworkChainHandler;
import com.vivo.upgradelibrary.common.chain.check.NotificationChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreCallbackChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreInnerCallbackChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreWorkCallback;
import com.vivo.upgradelibrary.common.chain.check.RealWorkChainHandler;
import com.vivo.upgradelibrary.common.chain.check.ResponseChainHandler;

public final class AutoCheckChain extends QueryChain {
    public AutoCheckChain(PreWorkCallback endCallback, boolean b) {
        super(endCallback, b);
    }

    @Override
    protected final void buildChain() {
        addChain(new NotificationChainHandler());
        addChain(new DownloadCheckChainHandler());
        addChain(new NetworkChainHandler());
        addChain(new CacheChainHandler());
        addChain(new RealWorkChainHandler(this.endCallback));
        addChain(new ResponseChainHandler());
        addChain(this.innerCallback ? new PreInnerCallbackChainHandler() : new PreCallbackChainHandler());
    }
}
