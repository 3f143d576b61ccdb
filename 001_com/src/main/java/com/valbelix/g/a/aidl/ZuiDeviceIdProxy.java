/*
 * Client proxy for a device-ID service that has five methods. Each method sends only the interface
 * token, and a transaction code selects what comes back: 1 for getOaid, 2 for getAaid, 3 for
 * isSupported, 4 for getVaid and 5 for getUdid. The four getters read a string and return null on
 * failure. isSupported reads an int instead, and reports false on any failure.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ZuiDeviceIdProxy implements BookRolePresenter2 {
    private IBinder binder;

    public ZuiDeviceIdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final String getOaid() {
        AppMethodBeat.i(111028);
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // Code 1 is the OAID getter; codes must stay aligned with the remote interface, since
            // a wrong code calls a different method.
            binder.transact(1, parcel, parcel2, 0);
            parcel2.readException();
            return parcel2.readString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally runs after the return value is computed, so returning from try
            // is safe for the parcels.
            parcel2.recycle();
            parcel.recycle();
            AppMethodBeat.o(111028);
        }

        return null;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final String getVaid() {
        AppMethodBeat.i(111033);
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // Code 4, not 3, is the VAID getter; 3 is used by isSupported and expects an int
            // reply.
            binder.transact(4, parcel, parcel2, 0);
            parcel2.readException();
            return parcel2.readString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            parcel2.recycle();
            parcel.recycle();
            AppMethodBeat.o(111033);
        }

        return null;
    }


    @Override
    public final String getAaid() {
        AppMethodBeat.i(111039);
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // Code 2 selects the AAID getter.
            binder.transact(2, parcel, parcel2, 0);
            parcel2.readException();
            return parcel2.readString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            parcel2.recycle();
            parcel.recycle();
            AppMethodBeat.o(111039);
        }

        return null;
    }


    @Override
    public final String getUdid() {
        AppMethodBeat.i(111048);
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // Code 5 selects the UDID getter.
            binder.transact(5, parcel, parcel2, 0);
            parcel2.readException();
            return parcel2.readString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            parcel2.recycle();
            parcel.recycle();
            AppMethodBeat.o(111048);
        }
        return null;
    }

    @Override
    public final boolean isSupported() {
        AppMethodBeat.i(111054);
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        // supported stays false unless the reply is read successfully and is non-zero.
        boolean supported = false;
        try {
            parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            binder.transact(3, parcel, parcel2, 0);
            parcel2.readException();
            // Any non-zero int counts as supported: a reply of 1 gives true, and 0 gives false.
            if (parcel2.readInt() != 0) {
                supported = true;
            }
            // Recycling is repeated in both branches instead of a finally block, so each path has
            // to release both parcels itself.
            parcel2.recycle();
            parcel.recycle();
        } catch (final Throwable t) {
            parcel2.recycle();
            parcel.recycle();
        }
        // This runs after both branches, since the catch does not return early.
        AppMethodBeat.o(111054);
        return supported;
    }
}
