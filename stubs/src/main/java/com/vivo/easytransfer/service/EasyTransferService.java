// Stand-in for the data-transfer SDK's service base class, which the transfer host binds to.
// The host finds an app's service by the intent action named after this class, and the app's data
// chunk by the service's meta-data named after DataBackupRestore (value: the chunk's class name).
// A bind creates that chunk and answers with an IEasyTransferService binder that hands the host's
// calls on to it.
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.vivo.easytransfer.chunk.DataChunkBase;
import com.vivo.easytransfer.chunk.IProgressCallBack;

public class EasyTransferService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        final DataChunkBase chunk = createChunk();
        return new IEasyTransferService.Stub() {
            @Override
            public boolean onInit(int mode) {
                return chunk.onInit(EasyTransferService.this, mode);
            }

            @Override
            public boolean onBackup(IProgressCallBack callback) {
                return chunk.onBackup(callback);
            }

            @Override
            public int onRead(byte[] buffer) {
                return chunk.onRead(buffer);
            }

            @Override
            public void onWrite(byte[] buffer, int off, int len) {
                chunk.onWrite(buffer, off, len);
            }

            @Override
            public boolean onRestore(IProgressCallBack callback) {
                return chunk.onRestore(callback);
            }

            @Override
            public void onClose() {
                chunk.onClose();
            }
        };
    }

    /** The chunk named in this service's meta-data, through the service info of the bound component. */
    private DataChunkBase createChunk() {
        try {
            String name = getPackageManager()
                    .getServiceInfo(new ComponentName(this, getClass()), PackageManager.GET_META_DATA)
                    .metaData.getString("com.vivo.easytransfer.chunk.DataBackupRestore");
            return (DataChunkBase) getClassLoader().loadClass(name).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
