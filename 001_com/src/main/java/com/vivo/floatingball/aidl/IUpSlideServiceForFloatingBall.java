/*
 * Client-side binder interface for a slide service that the floating ball drives with direction
 * and visibility commands and hands its own IFloatingBallService to. asInterface returns a
 * matching local object when the binder has one and otherwise wraps the binder in
 * UpSlideServiceProxy. Each proxy method writes the interface token plus any arguments into a
 * pooled Parcel and sends it one-way under a fixed transaction code. If transact returns false and
 * a static default implementation is present, the same call is replayed on that implementation.
 * Calls never wait for a reply from the remote side.
 */
package com.vivo.floatingball.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpSlideServiceForFloatingBall extends IInterface {

    void onUp() throws RemoteException;

    void onDown() throws RemoteException;


    void setFloatingBallService(IFloatingBallService floatingBallService) throws RemoteException;

    void onLeft() throws RemoteException;

    void onRight() throws RemoteException;

    void onReset() throws RemoteException;

    void dismiss() throws RemoteException;

    void show() throws RemoteException;


    void setSlideEnabled(boolean enable) throws RemoteException;


    /**
     * Abstract base for an implementation of this interface; callers reach either kind of object
     * through the same interface via asInterface.
     */
    abstract class UpSlideServiceStub extends Binder implements IUpSlideServiceForFloatingBall {
        private static final String DESCRIPTOR = "com.vivo.floatingball.aidl.IUpSlideServiceForFloatingBall";
        /**
         * Transaction codes shared with the remote side. Both ends must agree on each number,
         * because the proxy sends only the code and never the method name.
         */
        static final int TRANSACTION_setFloatingBallService = 1;
        static final int TRANSACTION_show = 2;
        static final int TRANSACTION_onDown = 3;
        static final int TRANSACTION_dismiss = 4;
        static final int TRANSACTION_onUp = 5;
        static final int TRANSACTION_onReset = 6;
        static final int TRANSACTION_setSlideEnabled = 7;
        static final int TRANSACTION_onRight = 8;
        static final int TRANSACTION_onLeft = 9;

        /**
         * A null binder gives a null result, so callers must check it before use.
         */
        public static IUpSlideServiceForFloatingBall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder that holds a local object registered under this descriptor, and of this
            // type, is returned directly; anything else is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IUpSlideServiceForFloatingBall)) {
                return (IUpSlideServiceForFloatingBall) iin;
            }
            return new UpSlideServiceProxy(obj);
        }

        private static class UpSlideServiceProxy implements IUpSlideServiceForFloatingBall {
            /**
             * Fallback used by each proxy method when transact returns false; it is read through
             * getDefaultImpl.
             */
            public static IUpSlideServiceForFloatingBall defaultImpl;
            /**
             * The binder this proxy forwards to; asBinder hands it back so the proxy can be passed
             * on or compared.
             */
            private IBinder mRemote;

            UpSlideServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setFloatingBallService(IFloatingBallService service) throws RemoteException {
                // Each call takes its own Parcel from the pool and returns it in the finally
                // block, even if transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null service is written as a null binder reference instead of failing
                    // here.
                    _data.writeStrongBinder((null != service ? service.asBinder() : null));
                    // FLAG_ONEWAY with a null reply parcel means the call does not wait and
                    // nothing comes back. A false result from transact is the only failure case
                    // handled, and it triggers the fallback below.
                    if (!mRemote.transact(TRANSACTION_setFloatingBallService, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            // This return only skips the rest of the try block; finally still
                            // recycles the parcel.
                            getDefaultImpl().setFloatingBallService(service);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void show() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_show, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().show();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onDown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_onDown, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onDown();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onUp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_onUp, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onUp();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLeft() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_onLeft, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onLeft();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_onRight, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onRight();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(TRANSACTION_onReset, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onReset();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }

            }

            @Override
            public void dismiss() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_dismiss, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().dismiss();
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void setSlideEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int, 1 for true and 0 for false, the same encoding
                    // the floating ball stub decodes with readInt() != 0.
                    _data.writeInt((enable ? 1 : 0));
                    if (!mRemote.transact(TRANSACTION_setSlideEnabled, _data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().setSlideEnabled(enable);
                            return;
                        }
                    }
                } finally {
                    _data.recycle();
                }
            }
        }


        /**
         * Returns the static fallback shared by all proxies, or null when none has been set.
         */
        public static IUpSlideServiceForFloatingBall getDefaultImpl() {
            return UpSlideServiceProxy.defaultImpl;
        }
    }
}
