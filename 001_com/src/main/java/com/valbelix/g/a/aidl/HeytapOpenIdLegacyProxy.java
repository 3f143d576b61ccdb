/*
 * Client proxy that sends three strings (package, key, type) with transaction code 1 and returns
 * the string reply. On any exception it prints the trace and returns null.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class HeytapOpenIdLegacyProxy implements ChargeDetailPresenter {

    private IBinder binder;

    public HeytapOpenIdLegacyProxy(IBinder binder) {
        this.binder = binder;
    }

    public final String requestOpenId(final String pkg, final String customizeKey, final String type) {
        AppMethodBeat.i(110768);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            // The write order must match the order in which the remote side reads its arguments,
            // or values land in the wrong parameters.
            data.writeString(pkg);
            data.writeString(customizeKey);
            data.writeString(type);
            binder.transact(1, data, reply, 0);
            reply.readException();
            // Returning from inside try still runs finally, so the parcels are recycled before the
            // value reaches the caller.
            return reply.readString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            data.recycle();
            reply.recycle();
            AppMethodBeat.o(110768);
        }
        return null;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
