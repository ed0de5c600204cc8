/*
 * Runs one update query as its own thread, walking a list of chain handlers that a subclass
 * builds. Callers set the callbacks and the handler, then call startQuery, which builds the chain
 * and starts the thread. run copies the callbacks into thread locals, runs the chain and then
 * tells endCallback that it finished. Other threads share the volatile running flag: cancel clears
 * it, and notifyResult clears it when it posts a result, so each run posts at most one result.
 */
package com.vivo.upgradelibrary.common.query;

import android.os.Handler;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.net.BaseTask;
import com.vivo.upgradelibrary.common.chain.check.ChainHandler;
import com.vivo.upgradelibrary.common.chain.check.PreWorkCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryChainThread extends Thread {
    protected List chain = new ArrayList();
    private Handler handler;
    private OnUpgradeQueryListener queryListener;
    private OnExitApplicationCallback exitCallback;
    /**
     * These thread locals are filled in run, so getExitCallback and notifyResult see the callbacks
     * only when called on the query thread itself; on any other thread they get null, and
     * notifyResult posts nothing.
     */
    private ThreadLocal listenerLocal = new ThreadLocal();
    private ThreadLocal exitCallbackLocal = new ThreadLocal();
    protected volatile boolean running = false;
    protected PreWorkCallback endCallback;
    /**
     * Stays -1 until run has started on the new thread.
     */
    private long threadId = -1;

    protected QueryChainThread(PreWorkCallback endCallback) {
        this.endCallback = endCallback;
    }

    protected final void addChain(ChainHandler chainHandler) {
        this.chain.add(chainHandler);
    }

    public final void startQuery() {
        buildChain();
        start();
    }

    protected abstract void buildChain();

    public final long getThreadId() {
        return this.threadId;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void cancel() {
        this.running = false;
    }

    public final OnExitApplicationCallback getExitCallback() {
        return (OnExitApplicationCallback) this.exitCallbackLocal.get();
    }

    @Override
    public void run() {
        this.threadId = Thread.currentThread().getId();
        // Captures the module flags for this thread, so tasks run later in the chain read the
        // flags as they were when the query began.
        BaseTask.threadFlags.set(ModuleFlags.getFlags());
        // move the callbacks into thread-local storage of the query thread
        this.listenerLocal.set(this.queryListener);
        this.exitCallbackLocal.set(this.exitCallback);
        // Clearing the fields leaves the thread locals as the only copies this object holds, which
        // is why setCallbacks has to be called before startQuery.
        this.queryListener = null;
        this.exitCallback = null;
        this.running = true;
        runChain();
        if (this.endCallback != null) {
            this.endCallback.onFinish();
        }
        this.running = false;
    }

    protected abstract void runChain();

    public final void setCallbacks(OnUpgradeQueryListener callbackListener, OnExitApplicationCallback callback) {
        this.queryListener = callbackListener;
        this.exitCallback = callback;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void notifyResult(AppUpdateInfo callback) {
        OnUpgradeQueryListener onUpgradeQueryListener = (OnUpgradeQueryListener) this.listenerLocal.get();
        // Posting only while running keeps a cancelled query, or one that already delivered a
        // result, silent; clearing running before the post also makes QueryChain stop before its
        // next handler.
        if (this.running && this.handler != null && onUpgradeQueryListener != null) {
            this.running = false;
            this.handler.post(new QueryResultNotifier(this, callback, onUpgradeQueryListener));
        }
    }
}
