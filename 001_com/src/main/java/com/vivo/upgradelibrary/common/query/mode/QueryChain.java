/*
 * Supplies the chain runner shared by the three query modes, which differ only in the handlers
 * their buildChain adds. runChain creates a fresh AppUpdateInfo and passes it, together with this
 * thread, through each handler in order.
 */
package com.vivo.upgradelibrary.common.query.mode;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.chain.check.ChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreWorkCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.List;

abstract class QueryChain extends QueryChainThread {
    /**
     * Set from the constructor's boolean; subclasses use it to choose the final callback handler.
     */
    protected boolean innerCallback = false;

    protected QueryChain(PreWorkCallback endCallback, boolean b) {
        super(endCallback);
        this.innerCallback = b;
    }

    @Override
    protected final void runChain() {
        ModuleState.setThreadPriority(10);
        AppUpdateInfo r = ModuleBridge.getInstance().newUpdateInfo();
        if (r != null && this.chain.size() != 0) {
            // each handler returns false to stop the chain
            for (ChainHandler chainHandler : (List<ChainHandler>) this.chain) {
                // A cancel, or a result already posted by notifyResult, stops the chain here
                // without calling onStart.
                if (!this.running) {
                    return;
                }
                if (chainHandler.handle(r, this)) {
                    continue;
                }
                if (this.endCallback != null) {
                    this.endCallback.onStart();
                }
                break;
            }
            // Reached when every handler returned true; the method then ends without calling
            // onStart.
            return;
        }
        // Reached when newUpdateInfo returned null or no handler was added, which is treated like
        // a stopped chain.
        if (this.endCallback != null) {
            this.endCallback.onStart();
        }
    }
}
