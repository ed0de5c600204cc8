// Stand-in for the data-transfer SDK's service base class, which the transfer host binds to. The
// transfer protocol belongs to the host's SDK; here a bind just succeeds.
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class EasyTransferService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
