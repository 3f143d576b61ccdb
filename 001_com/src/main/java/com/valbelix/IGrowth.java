/*
 * Defines a Binder interface with three string calls and the AIDL-style plumbing that carries them
 * between processes. The serving side subclasses Stub, whose onTransact checks the interface
 * token, reads the argument, calls the matching method and writes the reply. A client wraps an
 * IBinder with asInterface, which returns the local object when the binder lives in the same
 * process and otherwise a Proxy that marshals each call into transaction 1, 2 or 3. Default does
 * nothing and can be installed as the fallback that Proxy uses when a transaction is not handled.
 */
package com.valbelix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface IGrowth extends IInterface {
    String growth(String paramString) throws RemoteException;

    void n(String paramString) throws RemoteException;

    void s(String paramString) throws RemoteException;

    public abstract class Stub extends Binder implements IGrowth {
        private static final String DESCRIPTOR = "com.valbelix.IGrowth";

        /**
         * growth is code 1, s is 2 and n is 3; Proxy and onTransact must use the same numbers or
         * calls reach the wrong method.
         */
        static final int TRANSACTION_growth = 1;

        static final int TRANSACTION_n = 3;

        static final int TRANSACTION_s = 2;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it for
            // callers in the same process.
            attachInterface(this, "com.valbelix.IGrowth");
        }

        public static IGrowth asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.valbelix.IGrowth");
            // For a same-process binder the implementation itself is returned, so calls skip
            // Parcel marshalling.
            return (iInterface != null && iInterface instanceof IGrowth) ? (IGrowth) iInterface : new Proxy(binder);
        }

        public static IGrowth getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IGrowth impl) {
            // Only the first non-null implementation is accepted; later calls return false and
            // leave it unchanged.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return (IBinder) this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are tested in the order 1, 2, 3, then the interface query; any other code goes
            // to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // 1598968902 is IBinder.INTERFACE_TRANSACTION
                        if (code != 1598968902)
                            return super.onTransact(code, data, reply, flags);
                        reply.writeString("com.valbelix.IGrowth");
                        return true;
                    }
                    data.enforceInterface("com.valbelix.IGrowth");
                    n(data.readString());
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface("com.valbelix.IGrowth");
                s(data.readString());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.valbelix.IGrowth");
            String str = growth(data.readString());
            // The status goes before the result, because Proxy calls readException before
            // readString.
            reply.writeNoException();
            reply.writeString(str);
            return true;
        }

        private static class Proxy implements IGrowth {
            public static IGrowth sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.valbelix.IGrowth";
            }

            public String growth(String value) throws RemoteException {
                AppMethodBeat.i(49);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String str;
                    data.writeInterfaceToken("com.valbelix.IGrowth");
                    data.writeString(value);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only with a default set, is the call served locally, otherwise
                    // readException rethrows any exception the remote reported.
                    if (!this.mRemote.transact(1, data, reply, 0) && IGrowth.Stub.getDefaultImpl() != null) {
                        str = IGrowth.Stub.getDefaultImpl().growth(value);
                        return str;
                    }
                    reply.readException();
                    str = reply.readString();
                    return str;
                } finally {
                    // Both parcels are recycled on every path, including the early fallback
                    // return.
                    reply.recycle();
                    data.recycle();
                    AppMethodBeat.o(49);
                }
            }

            public void n(String value) throws RemoteException {
                AppMethodBeat.i(72);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.valbelix.IGrowth");
                    data.writeString(value);
                    if (!this.mRemote.transact(3, data, reply, 0) && IGrowth.Stub.getDefaultImpl() != null) {
                        IGrowth.Stub.getDefaultImpl().n(value);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                    AppMethodBeat.o(72);
                }
            }

            public void s(String value) throws RemoteException {
                AppMethodBeat.i(56);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.valbelix.IGrowth");
                    data.writeString(value);
                    if (!this.mRemote.transact(2, data, reply, 0) && IGrowth.Stub.getDefaultImpl() != null) {
                        IGrowth.Stub.getDefaultImpl().s(value);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                    AppMethodBeat.o(56);
                }
            }
        }
    }

    /**
     * Returns null from asBinder and growth and ignores n and s.
     */
    class Default implements IGrowth {
        public IBinder asBinder() {
            return null;
        }

        public String growth(String value) throws RemoteException {
            return null;
        }

        public void n(String value) throws RemoteException {
        }

        public void s(String value) throws RemoteException {
        }
    }
}
