/*
 * Client proxy with the same wire format as the legacy proxy: package name, app key and type, sent
 * with transaction code 1. The reply string is returned, or null after the exception is printed.
 * HeytapOpenIdStub.asInterface builds this type, and HeytapIdFetcher casts to it.
 */
package com.valbelix.g.a.aidl;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class HeytapOpenIdProxy implements CircleOpeningDetailPresenter {

    private IBinder binder;

    public HeytapOpenIdProxy(IBinder binder) {
        this.binder = binder;
    }

    public final String requestOpenId(final String packageName, final String appKey, final String type) {
        AppMethodBeat.i(110977);
        Parcel parcel = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.heytap.openid.IOpenID");
            parcel.writeString(packageName);
            parcel.writeString(appKey);
            parcel.writeString(type);
            binder.transact(1, parcel, parcel2, 0);
            // readException throws if the remote side reported an exception, so a string is read
            // only from a successful reply.
            parcel2.readException();
            String openId = parcel2.readString();
            return openId;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            parcel2.recycle();
            AppMethodBeat.o(110977);
        }
        return null;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
