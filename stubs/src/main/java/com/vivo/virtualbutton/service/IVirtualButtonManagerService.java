// Stand-in for the binder interface of the virtual-button app's service, written as AIDL would give
// it: the host implements Stub, the ball reads the button's position through the proxy.
package com.vivo.virtualbutton.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVirtualButtonManagerService extends IInterface {

    MutexModel getMutexModel() throws RemoteException;

    abstract class Stub extends Binder implements IVirtualButtonManagerService {
        private static final String DESCRIPTOR = "com.vivo.virtualbutton.service.IVirtualButtonManagerService";
        static final int TRANSACTION_getMutexModel = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVirtualButtonManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVirtualButtonManagerService) {
                return (IVirtualButtonManagerService) iin;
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
                case TRANSACTION_getMutexModel:
                    data.enforceInterface(DESCRIPTOR);
                    MutexModel model = getMutexModel();
                    reply.writeNoException();
                    // A flag int before the model: 0 means null and nothing follows.
                    if (model != null) {
                        reply.writeInt(1);
                        model.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVirtualButtonManagerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public MutexModel getMutexModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMutexModel, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? MutexModel.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
