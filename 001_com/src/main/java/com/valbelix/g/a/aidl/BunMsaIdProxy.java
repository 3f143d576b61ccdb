/*
 * Client proxy whose getMsaId sends transaction code 3 with only the interface token and reads
 * back one string.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class BunMsaIdProxy implements ApiResponseMapper {
    private IBinder binder;

    public BunMsaIdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final String getMsaId() {
        AppMethodBeat.i(111100);
        String msaId = null;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.bun.lib.MsaIdInterface");
            this.binder.transact(3, parcel, reply, 0);
            reply.readException();
            msaId = reply.readString();
        } catch (Throwable ex) {
        } finally {
            // The finally block runs on every exit, so both parcels always go back to the pool.
            reply.recycle();
            parcel.recycle();
            AppMethodBeat.o(111100);
        }

        return msaId;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
