// Stand-in for the data-transfer SDK's service base class, which the transfer host binds to. The
// transfer protocol belongs to the host's SDK; here a bind just succeeds.
// The host finds an app's service by the intent action named after this class, and the app's data
// chunk by the service's meta-data named after DataBackupRestore (value: the chunk's class name).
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
