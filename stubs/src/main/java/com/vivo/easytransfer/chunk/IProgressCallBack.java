// Stand-in for the binder interface through which a data chunk's progress reaches the data-transfer
// host, written as AIDL would give it: the host implements Stub (the calls of ProgressCallBack), the
// chunk calls through the proxy. The transaction codes and parcels are this stand-in's own: each call
// sends its arguments in order and gets an empty reply.
package com.vivo.easytransfer.chunk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProgressCallBack extends IInterface, ProgressCallBack {

    abstract class Stub extends Binder implements IProgressCallBack {
        private static final String DESCRIPTOR = "com.vivo.easytransfer.chunk.IProgressCallBack";
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onProgressCount = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgressSize = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProgressCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IProgressCallBack) {
                return (IProgressCallBack) iin;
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
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    onStart(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgressCount:
                    data.enforceInterface(DESCRIPTOR);
                    onProgressCount(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgressSize:
                    data.enforceInterface(DESCRIPTOR);
                    onProgressSize(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        // The chunk's side. ProgressCallBack declares no RemoteException, so a failed call throws unchecked.
        static class Proxy implements IProgressCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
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

            private void call(int code, Parcel data) {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw e.rethrowAsRuntimeException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart(int code) {
                Parcel data = request();
                data.writeInt(code);
                call(TRANSACTION_onStart, data);
            }

            @Override
            public void onProgressCount(int done, int total) {
                Parcel data = request();
                data.writeInt(done);
                data.writeInt(total);
                call(TRANSACTION_onProgressCount, data);
            }

            @Override
            public void onProgressSize(long done, long total) {
                Parcel data = request();
                data.writeLong(done);
                data.writeLong(total);
                call(TRANSACTION_onProgressSize, data);
            }

            @Override
            public void onFinish(int code) {
                Parcel data = request();
                data.writeInt(code);
                call(TRANSACTION_onFinish, data);
            }
        }
    }
}
