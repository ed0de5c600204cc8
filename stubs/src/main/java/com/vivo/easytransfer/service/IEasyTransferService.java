// Stand-in for the binder interface that the data-transfer host talks to when it binds an app's
// EasyTransferService, written as AIDL would give it: the service implements Stub and hands each call
// on to the app's data chunk, the host calls through the proxy. The transaction codes and parcels are
// this stand-in's own: a call sends its arguments in order (onRead sends the buffer's length, -1 for
// none; the progress callback goes as a binder), and each reply holds no exception, an int (the
// result, 1/0 for true/false, 0 for the void calls) and, for onRead, the filled buffer.
package com.vivo.easytransfer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.easytransfer.chunk.IProgressCallBack;

public interface IEasyTransferService extends IInterface {

    boolean onInit(int mode) throws RemoteException;

    boolean onBackup(IProgressCallBack callback) throws RemoteException;

    int onRead(byte[] buffer) throws RemoteException;

    void onWrite(byte[] buffer, int off, int len) throws RemoteException;

    boolean onRestore(IProgressCallBack callback) throws RemoteException;

    void onClose() throws RemoteException;

    abstract class Stub extends Binder implements IEasyTransferService {
        private static final String DESCRIPTOR = "com.vivo.easytransfer.service.IEasyTransferService";
        static final int TRANSACTION_onInit = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onBackup = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRead = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onWrite = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onRestore = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onClose = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEasyTransferService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyTransferService) {
                return (IEasyTransferService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onInit:
                    data.enforceInterface(DESCRIPTOR);
                    boolean inited = onInit(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(inited ? 1 : 0);
                    return true;
                case TRANSACTION_onBackup:
                    data.enforceInterface(DESCRIPTOR);
                    boolean backedUp = onBackup(IProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(backedUp ? 1 : 0);
                    return true;
                case TRANSACTION_onRead:
                    data.enforceInterface(DESCRIPTOR);
                    int length = data.readInt();
                    byte[] buffer = length < 0 ? null : new byte[length];
                    int count = onRead(buffer);
                    reply.writeNoException();
                    reply.writeInt(count);
                    reply.writeByteArray(buffer);
                    return true;
                case TRANSACTION_onWrite:
                    data.enforceInterface(DESCRIPTOR);
                    onWrite(data.createByteArray(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                case TRANSACTION_onRestore:
                    data.enforceInterface(DESCRIPTOR);
                    boolean restored = onRestore(IProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(restored ? 1 : 0);
                    return true;
                case TRANSACTION_onClose:
                    data.enforceInterface(DESCRIPTOR);
                    onClose();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The host's side; public so that a host in the same process can drive the parcels too. */
        public static class Proxy implements IEasyTransferService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call and returns the reply's int; the reply's buffer, if any, goes into out. */
            private int call(int code, Parcel data, byte[] out) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (out != null) {
                        reply.readByteArray(out);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onInit(int mode) throws RemoteException {
                Parcel data = request();
                data.writeInt(mode);
                return call(TRANSACTION_onInit, data, null) != 0;
            }

            @Override
            public boolean onBackup(IProgressCallBack callback) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                return call(TRANSACTION_onBackup, data, null) != 0;
            }

            @Override
            public int onRead(byte[] buffer) throws RemoteException {
                Parcel data = request();
                data.writeInt(buffer != null ? buffer.length : -1);
                return call(TRANSACTION_onRead, data, buffer);
            }

            @Override
            public void onWrite(byte[] buffer, int off, int len) throws RemoteException {
                Parcel data = request();
                data.writeByteArray(buffer);
                data.writeInt(off);
                data.writeInt(len);
                call(TRANSACTION_onWrite, data, null);
            }

            @Override
            public boolean onRestore(IProgressCallBack callback) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                return call(TRANSACTION_onRestore, data, null) != 0;
            }

            @Override
            public void onClose() throws RemoteException {
                call(TRANSACTION_onClose, request(), null);
            }
        }
    }
}
