/*
 * Turns a raw binder into a CircleOpeningDetailPresenter. It returns null for a null binder, and
 * otherwise wraps the binder in a HeytapOpenIdProxy.
 */
package com.valbelix.g.a.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class HeytapOpenIdStub extends Binder implements
        ChargeDetailPresenter {

    public static CircleOpeningDetailPresenter asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This returns a non-null object only when the service lives in the same process; for a
        // remote service the code falls through to the proxy.
        final IInterface localInterface = binder
                .queryLocalInterface("com.heytap.openid.IOpenID");
        if (localInterface != null
                && localInterface instanceof CircleOpeningDetailPresenter) {
            return (CircleOpeningDetailPresenter) localInterface;
        }
        return new HeytapOpenIdProxy(binder);
    }
}
