/*
 * Client proxy for a remote binder interface that returns one identifier string.
 * getSupplementaryDid writes the interface token, sends transaction code 3 over the held binder
 * and reads the string from the reply. Any failure is printed and yields null.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class AsusDeviceIdProxy implements SupplementaryDidInterface {
    private IBinder binder;

    public AsusDeviceIdProxy(IBinder binder) {
        this.binder = binder;
    }

    public final String getSupplementaryDid() {
        AppMethodBeat.i(110704);
        String msaId = null;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            // Flags 0 make this a blocking two-way call, so the reply parcel is filled before
            // transact returns.
            this.binder.transact(3, parcel, reply, 0);
            reply.readException();
            msaId = reply.readString();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Both pooled parcels are returned on every path, including after a failed
            // transaction.
            parcel.recycle();
            reply.recycle();
            AppMethodBeat.o(110704);
        }

        return msaId;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
