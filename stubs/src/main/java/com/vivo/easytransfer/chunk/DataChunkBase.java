// Stand-in for the data-transfer SDK's data chunk base class: the hooks through which the transfer
// host backs up and restores an app's data (the app's DataBackupRestore implements them).
package com.vivo.easytransfer.chunk;

import android.content.Context;

public abstract class DataChunkBase {
    public abstract boolean onInit(Context context, int mode);

    public abstract String getInfo(int type);

    public abstract boolean setInfo(int type, String info);

    public abstract boolean onBackup(ProgressCallBack callback);

    public abstract boolean onBackup(ProgressCallBackWithEncrypt callback, int which);

    public abstract boolean onRestore(ProgressCallBack callback);

    public abstract boolean onRestore(ProgressCallBackWithEncrypt callback, int flag);

    public abstract int onRead(byte[] buffer);

    public abstract void onReadFinish(int type);

    public abstract void onWrite(byte[] buffer, int count, int type);

    public abstract void onWriteFinish(int type);

    public abstract void onClose();

    public abstract void cancel();
}
