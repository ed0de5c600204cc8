/*
 * Holds the single app-wide state of update queries and starts new ones. queryUpgrade checks
 * initialization and an atomic querying flag, applies the configuration to ModuleFlags, picks a
 * chain type from the resulting flags and starts it with a main-looper Handler, so results reach
 * the listener on the main thread. It is also the PreWorkCallback given to each chain and tracks
 * the current query thread: onPrepare swaps in the new thread and cancels the old one, onPrepare
 * and onStart release the querying flag, and onFinish clears the current query.
 */
package com.vivo.upgradelibrary.common.query.mode;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.query.QueryChainThread;
import com.vivo.upgradelibrary.common.chain.check.PreWorkCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppRequestManager implements PreWorkCallback {
    private QueryChainThread currentQuery;

    private AppUpdateInfo lastUpdateInfo;
    private Handler handler;
    /**
     * Set to true by queryUpgrade and back to false by onPrepare, onStart or the abort path; while
     * it stays true, any further queryUpgrade call is dropped.
     */
    private AtomicBoolean querying;

    private static final class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which the JVM does once
         * and in a thread-safe way.
         */
        private static AppRequestManager INSTANCE = new AppRequestManager();
    }

    public static AppRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppRequestManager() {
        this.handler = new Handler(Looper.getMainLooper());
        this.querying = new AtomicBoolean(false);
        this.lastUpdateInfo = null;
    }

    @Override
    public final void onPrepare(QueryChainThread queryChainRunnable) {
        if (this.currentQuery != null) {
            Logger.debug("AppRequestManager", "current task cancel " + this.currentQuery.getThreadId());
            this.currentQuery.cancel();
        }
        this.currentQuery = queryChainRunnable;
        // Releasing the flag here lets the next queryUpgrade call pass its compareAndSet;
        // compareAndSet(true, false) leaves a flag that is already false unchanged.
        this.querying.compareAndSet(true, false);
        Logger.debug("AppRequestManager", "new Query start " + queryChainRunnable.getThreadId());
    }

    @Override
    public final void onFinish() {
        Logger.debug("AppRequestManager", "onQueryEnd " + Thread.currentThread().getId());
        this.currentQuery = null;
    }

    @Override
    public final void onStart() {
        this.querying.compareAndSet(true, false);
        Logger.debug("AppRequestManager", "onQueryChainFail " + Thread.currentThread().getId());
    }

    public final boolean isQuerying() {
        // Unlike the querying flag, this tells whether a current query thread exists and its
        // running flag is still set.
        return this.currentQuery != null && this.currentQuery.isRunning();
    }

    public final AppUpdateInfo getUpdateInfo() {
        return this.lastUpdateInfo;
    }

    public final void setUpdateInfo(AppUpdateInfo callback) {
        this.lastUpdateInfo = callback;
    }

    public final void cancelQuery() {
        if (this.currentQuery != null) {
            this.currentQuery.cancel();
        }
        this.currentQuery = null;
    }

    public final void queryUpgrade(UpgradeConfigure upgradeConfigure, boolean b, OnUpgradeQueryListener onUpgradeQueryListener, OnExitApplicationCallback callback) {
        QueryChainThread userCheckChain;
        if (!ModuleState.isInitialized()) {
            Logger.info("AppRequestManager", "doQueryProgress , not query before init");
        } else if (this.querying.compareAndSet(false, true)) {
            // Only a running UserCheckChain blocks a new request; any other running chain is
            // replaced, and cancelling it is left to onPrepare.
            if (this.currentQuery == null || !(this.currentQuery instanceof UserCheckChain) || !this.currentQuery.isRunning()) {
                ModuleBridge.getInstance().getQueryState().set(false);
                ModuleFlags.applyConfigure(upgradeConfigure);
                // Precedence, worked through: flags holding both 67108864 and 8 give a
                // UserCheckChain, 8 alone gives an IgnoreLevelChain, and neither gives an
                // AutoCheckChain.
                if (ModuleFlags.hasFlag(ModuleFlags.getFlags(), Integer.valueOf(67108864))) {
                    Logger.debug("AppRequestManager", "flag is INNER_FLAG_CHECK_BY_USER");
                    userCheckChain = new UserCheckChain(this, b);
                } else if (ModuleFlags.hasFlag(ModuleFlags.getFlags(), Integer.valueOf(8))) {
                    Logger.debug("AppRequestManager", "flag is INNER_FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL");
                    userCheckChain = new IgnoreLevelChain(this, b);
                } else {
                    Logger.debug("AppRequestManager", "flag is AUTO");
                    userCheckChain = new AutoCheckChain(this, b);
                }
                userCheckChain.setCallbacks(onUpgradeQueryListener, callback);
                userCheckChain.setHandler(this.handler);
                // This must come after the setters, because run reads the callbacks only once,
                // when the thread starts.
                userCheckChain.startQuery();
            } else {
                Logger.info("AppRequestManager", "user query was execute ， new quest abort");
                // The flag has to be reset here, since no chain was started that could release it
                // through onPrepare or onStart.
                this.querying.compareAndSet(true, false);
            }
        } else {
            Logger.info("AppRequestManager", "doQueryProgress , had query checking , abort");
        }
    }

}
