/*
 * Defines a binder interface with a single callback, onStatusChanged(String), which carries a
 * download status string. Stub is the receiving side, and asInterface gives callers either the
 * local object when it lives in the same process or a Proxy2 wrapping the remote binder. Proxy2
 * writes the interface token and status into a Parcel and sends transaction code 1.
 * Stub.onTransact checks the token and dispatches to onStatusChanged. Default is an implementation
 * that does nothing.
 */
package com.jaltelio.QDReader.component.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface IDownloadGameListener extends IInterface {

    public static abstract class Stub extends Binder implements IDownloadGameListener {

        private static class Proxy2 implements IDownloadGameListener {
            /**
             * Consulted only when the remote transact reports code 1 as unhandled.
             */
            public static IDownloadGameListener defaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStatusChanged(String status) throws RemoteException {
                AppMethodBeat.i(141152);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.jaltelio.QDReader.component.game.IDownloadGameListener");
                    data.writeString(status);
                    // Flags 0 makes the call synchronous, so the caller blocks until the reply
                    // arrives. If the remote handled the call, or no default exists, readException
                    // rethrows any exception written by the remote side. Otherwise the default
                    // implementation is invoked locally.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStatusChanged(status);
                    }
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                    AppMethodBeat.o(141152);
                }
            }
        }

        public static IDownloadGameListener getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object in the
            // same process.
            attachInterface(this, "com.jaltelio.QDReader.component.game.IDownloadGameListener");
        }

        public static IDownloadGameListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.jaltelio.QDReader.component.game.IDownloadGameListener");
            // A local match is returned directly, so in-process calls skip parcelling; any other
            // binder gets a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadGameListener)) {
                return new Proxy2(iBinder);
            }
            return (IDownloadGameListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 matches the proxy's transaction code. enforceInterface rejects parcels that
            // lack the matching token, and the status is read in the order the proxy wrote it.
            if (code == 1) {
                data.enforceInterface("com.jaltelio.QDReader.component.game.IDownloadGameListener");
                onStatusChanged(data.readString());
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // INTERFACE_TRANSACTION is answered with the descriptor, and unknown codes go to
                // Binder's default handling.
                reply.writeString("com.jaltelio.QDReader.component.game.IDownloadGameListener");
                return true;
            }
        }
    }

    /**
     * Ignores every status, and asBinder returns null because there is no binder behind it.
     */
    public static class Default implements IDownloadGameListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStatusChanged(String status) throws RemoteException {
        }
    }

    /**
     * Sent across processes as transaction code 1.
     */
    void onStatusChanged(String status) throws RemoteException;
}
