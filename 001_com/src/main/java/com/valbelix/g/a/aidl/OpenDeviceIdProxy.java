/*
 * Client proxy whose getOpenDeviceId sends transaction code 1 with only the interface token and
 * returns the string reply. On a failure it returns null after printing the trace.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class OpenDeviceIdProxy implements AudioPlayPresenter {
    private IBinder binder;

    public OpenDeviceIdProxy(IBinder binder) {
        this.binder = binder;
    }

    public final String getOpenDeviceId() {
        AppMethodBeat.i(111165);
        String deviceId = null;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // The call blocks until the remote side replies, so the caller's thread waits for the
            // service.
            this.binder.transact(1, parcel, reply, 0);
            reply.readException();
            deviceId = reply.readString();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Recycling happens in finally, so it also runs when transact or readException throws.
            parcel.recycle();
            reply.recycle();
            AppMethodBeat.o(111165);
        }

        return deviceId;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
