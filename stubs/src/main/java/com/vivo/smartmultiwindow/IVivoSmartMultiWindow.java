// Stand-in for the binder interface of the smart-multi-window app's service (the app the ball binds
// to for free-form windows), written as AIDL would give it: the host implements Stub, the ball calls
// through the proxy.
package com.vivo.smartmultiwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoSmartMultiWindow extends IInterface {

    void directStartToFreeFormStack(String packageName, String activityName) throws RemoteException;

    abstract class Stub extends Binder implements IVivoSmartMultiWindow {
        private static final String DESCRIPTOR = "com.vivo.smartmultiwindow.IVivoSmartMultiWindow";
        static final int TRANSACTION_directStartToFreeFormStack = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVivoSmartMultiWindow asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVivoSmartMultiWindow) {
                return (IVivoSmartMultiWindow) iin;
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
                case TRANSACTION_directStartToFreeFormStack:
                    data.enforceInterface(DESCRIPTOR);
                    directStartToFreeFormStack(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVivoSmartMultiWindow {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void directStartToFreeFormStack(String packageName, String activityName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(activityName);
                    remote.transact(TRANSACTION_directStartToFreeFormStack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
