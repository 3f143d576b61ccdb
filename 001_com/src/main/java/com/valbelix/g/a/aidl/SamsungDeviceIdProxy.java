/*
 * Client proxy whose getSamsungDeviceId sends transaction code 1 carrying only the interface token
 * and returns the string reply. SamsungIdFetcher calls it once it has a connected binder. Failures
 * are printed and produce null.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class SamsungDeviceIdProxy implements SamsungDeviceIdInterface {
    private IBinder binder;

    public SamsungDeviceIdProxy(IBinder binder) {
        this.binder = binder;
    }

    public final String getSamsungDeviceId() {
        AppMethodBeat.i(110721);
        String deviceId = null;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            this.binder.transact(1, parcel, reply, 0);
            // If the service replied with an exception, this rethrows it locally and the catch
            // below leaves deviceId null.
            reply.readException();
            deviceId = reply.readString();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Both parcels are released on every path, whether or not the call succeeded.
            reply.recycle();
            parcel.recycle();
            AppMethodBeat.o(110721);
        }

        return deviceId;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
