/*
 * Watches whichever out-of-time provider URI is active and, on each change, rereads the list
 * through OutOfTimeAppHelper.getOutOfTimeApps and passes it to an AppListListener. The constructor
 * starts a dedicated HandlerThread whose looper backs the ContentObserver, so onChange, and with
 * it the listener, runs on that thread and not on the caller's. The expected order is construct,
 * then startObserving, then stopObserving.
 */
package app.outoftime;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class OutOfTimeAppObserver {
    private static final String[] packageColumns = {"package"};
    private HandlerThread handlerThread;
    private ObserverHandler handler;
    private AppListObserver observer;
    private Context context;

    public OutOfTimeAppObserver(Context context, AppListListener listener) {
        this.context = context;
        this.handlerThread = new HandlerThread("OutOfTimeAppObserver");
        this.handlerThread.start();
        this.handler = new ObserverHandler(this.handlerThread.getLooper());
        this.observer = new AppListObserver(this.handler, listener);
    }

    public void startObserving() {
        try {
            this.observer.register();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Quits the background thread and unregisters the observer. The thread field is cleared so a
     * second call skips the quit, while the observer field stays set and is unregistered again.
     */
    public void stopObserving() {
        if (this.handlerThread != null) {
            this.handlerThread.quit();
            this.handlerThread = null;
        }

        if (this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(this.observer);
        }

    }

    class AppListObserver extends ContentObserver {
        AppListListener listener;

        public AppListObserver(Handler handler, AppListListener listener) {
            super(handler);
            this.listener = listener;
        }

        /**
         * Uses the same installed-package test as getOutOfTimeApps, so the observed URI matches
         * the one that is queried. With notifyForDescendants false, only changes to that exact URI
         * are delivered.
         */
        public void register() {
            ContentResolver contentResolver = context.getContentResolver();
            if (OutOfTimeAppHelper.isPackageInstalled(context, "com.vivo.familycare.local")) {
                contentResolver.registerContentObserver(OutOfTimeAppHelper.FAMILYCARE_URI, false, this);
            } else {
                contentResolver.registerContentObserver(OutOfTimeAppHelper.IQOO_URI, false, this);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Clearing settingsPending before the reread means a change notification always
            // produces a provider-only list and never the secure-setting fallback. URIs other than
            // the two known ones are ignored.
            if (OutOfTimeAppHelper.IQOO_URI.equals(uri)) {
                OutOfTimeAppHelper.settingsPending = false;
                List appPackageList = OutOfTimeAppHelper.getOutOfTimeApps(context);
                this.listener.onListChanged(appPackageList);
            } else if (OutOfTimeAppHelper.FAMILYCARE_URI.equals(uri)) {
                OutOfTimeAppHelper.settingsPending = false;
                List appPackageList = OutOfTimeAppHelper.getOutOfTimeApps(context);
                this.listener.onListChanged(appPackageList);
            }

        }
    }

    /**
     * Handles no messages of its own; it only ties the observer's callbacks to the background
     * looper.
     */
    class ObserverHandler extends Handler {
        public ObserverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    public interface AppListListener {
        void onListChanged(List children);
    }
}
