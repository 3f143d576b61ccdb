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
            public void onStatusChanged(String str) throws RemoteException {
                AppMethodBeat.i(141152);
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.jaltelio.QDReader.component.game.IDownloadGameListener");
                    obtain.writeString(str);
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onStatusChanged(str);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                    AppMethodBeat.o(141152);
                }
            }
        }

        public static IDownloadGameListener getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public Stub() {
            attachInterface(this, "com.jaltelio.QDReader.component.game.IDownloadGameListener");
        }

        public static IDownloadGameListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.jaltelio.QDReader.component.game.IDownloadGameListener");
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("com.jaltelio.QDReader.component.game.IDownloadGameListener");
                onStatusChanged(parcel.readString());
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.jaltelio.QDReader.component.game.IDownloadGameListener");
                return true;
            }
        }
    }

    public static class Default implements IDownloadGameListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStatusChanged(String str) throws RemoteException {
        }
    }

    void onStatusChanged(String str) throws RemoteException;
}
