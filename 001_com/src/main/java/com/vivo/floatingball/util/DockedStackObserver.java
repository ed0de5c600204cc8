/*
 * Keeps SystemServicesProxy's multi-window flag in step with a system setting, writing straight
 * into the owner's field each time the observed setting changes.
 */
package com.vivo.floatingball.util;

import android.database.ContentObserver;
import android.os.Handler;

class DockedStackObserver extends ContentObserver {
    final SystemServicesProxy owner;

    DockedStackObserver(SystemServicesProxy systemServicesProxy, Handler handler) {
        super(handler);
        this.owner = systemServicesProxy;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Only a stored value of exactly 1 counts as true, and a missing setting reads as the
        // default 0, which gives false.
        this.owner.dockedStackExists = CommonUtils.SystemSettings.getInt(this.owner.context, "in_multi_window", 0) == 1;
        boolean exists = this.owner.dockedStackExists;
        FloatingBallLog.debug("SystemServicesProxy", "mDockedStackObserver-onChanged: exists = " + exists);
    }
}
