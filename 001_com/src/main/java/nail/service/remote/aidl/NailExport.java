// Stand-in for the binder interface of the favorite app's nail export service, written as AIDL would
// give it: the host implements NailExportStub, the ball calls through the proxy.
package nail.service.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.favorite.nail.model.NailModel;

public interface NailExport extends IInterface {

    NailModel getNailModel() throws RemoteException;

    boolean isNailMenuOpened() throws RemoteException;

    void closeNailMenu() throws RemoteException;

    abstract class NailExportStub extends Binder implements NailExport {
        private static final String DESCRIPTOR = "nail.service.remote.aidl.NailExport";
        static final int TRANSACTION_getNailModel = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isNailMenuOpened = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_closeNailMenu = IBinder.FIRST_CALL_TRANSACTION + 2;

        public NailExportStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NailExport asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NailExport) {
                return (NailExport) iin;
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
                case TRANSACTION_getNailModel:
                    data.enforceInterface(DESCRIPTOR);
                    NailModel model = getNailModel();
                    reply.writeNoException();
                    // A flag int before the model: 0 means null and nothing follows.
                    reply.writeInt(model != null ? 1 : 0);
                    if (model != null) {
                        model.writeToParcel(reply, 0);
                    }
                    return true;
                case TRANSACTION_isNailMenuOpened:
                    data.enforceInterface(DESCRIPTOR);
                    boolean opened = isNailMenuOpened();
                    reply.writeNoException();
                    reply.writeInt(opened ? 1 : 0);
                    return true;
                case TRANSACTION_closeNailMenu:
                    data.enforceInterface(DESCRIPTOR);
                    closeNailMenu();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements NailExport {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call and returns its reply, exceptions already read; the caller recycles it. */
            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public NailModel getNailModel() throws RemoteException {
                Parcel reply = call(TRANSACTION_getNailModel);
                try {
                    return reply.readInt() != 0 ? NailModel.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isNailMenuOpened() throws RemoteException {
                Parcel reply = call(TRANSACTION_isNailMenuOpened);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void closeNailMenu() throws RemoteException {
                call(TRANSACTION_closeNailMenu).recycle();
            }
        }
    }
}
