/*
 * Receiving side of a binder interface through which a caller drives the floating ball: enabling
 * it, positioning it, hiding it and passing policy changes. The service subclasses
 * FloatingBallServiceStub. For each incoming transaction code, the stub checks the interface
 * token, reads the arguments back in the order the caller wrote them, and runs the matching
 * abstract method.
 */
package com.vivo.floatingball.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFloatingBallService extends IInterface {

    void setEnabled(boolean enable) ;

    void notifyPolicyChanged(int poId, Bundle bundle);

    void setBallPosition(long x,long y);

    void updatePolicy(int view, int state);

    void setBallHidden(boolean hide) ;

    abstract class FloatingBallServiceStub extends Binder implements IFloatingBallService {
        /**
         * Every caller must write this interface token first, and enforceInterface rejects a
         * parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.vivo.floatingball.aidl.IFloatingBallService";
        static final int TRANSACTION_setEnabled = 1;
        static final int TRANSACTION_setBallPosition = 2;
        static final int TRANSACTION_updatePolicy = 3;
        static final int TRANSACTION_setBallHidden = 4;
        static final int TRANSACTION_notifyPolicyChanged = 5;

        public FloatingBallServiceStub() {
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
                case TRANSACTION_setEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    setEnabled(data.readInt() != 0);
                    return true;

                case TRANSACTION_setBallPosition:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so x is read before y, and the
                    // caller must write them in that order.
                    setBallPosition(data.readLong(),data.readLong());
                    return true;
                case TRANSACTION_updatePolicy:
                    data.enforceInterface(DESCRIPTOR);
                    updatePolicy(data.readInt(),data.readInt());
                    return true;
                case TRANSACTION_setBallHidden:
                    data.enforceInterface(DESCRIPTOR);
                    setBallHidden(data.readInt() != 0);
                    return true;
                case TRANSACTION_notifyPolicyChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The int after poId is a presence flag: non-zero means a Bundle follows in
                    // the parcel, and zero yields a null Bundle. No code writes a reply.
                    notifyPolicyChanged(data.readInt(), 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

}
