/*
 * Receiving side of a two-method binder interface that lets a settings caller hide or show the
 * floating ball. The stub answers the descriptor query and checks the interface token. It then
 * maps code 1 to hideBall and code 2 to showBall, neither of which carries arguments or a reply,
 * and passes any other code to Binder's default handling.
 */
package com.vivo.floatingball.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFloatingBallServiceForSettings extends IInterface {

    void hideBall();

    void showBall();


    abstract class FloatingBallServiceForSettingsStub extends Binder implements IFloatingBallServiceForSettings {
        private static final String DESCRIPTOR = "com.vivo.floatingball.aidl.IFloatingBallServiceForSettings";

        public FloatingBallServiceForSettingsStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // The codes are literals here, so callers must send the same 1 and 2.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    hideBall();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    showBall();
                    return true;

            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
