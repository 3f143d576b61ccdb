/*
 * Connection callback that stores the service interface on its owning fetcher when the bind
 * completes, and clears it on disconnect. The fetcher reads this field after its wait.
 */
package com.valbelix.g.a.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valbelix.g.a.aidl.HeytapOpenIdStub;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class HeytapServiceConnection implements ServiceConnection {
    private HeytapIdFetcher owner;

    HeytapServiceConnection(HeytapIdFetcher heytapIdFetcher) {
        owner = heytapIdFetcher;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        AppMethodBeat.i(110508);
        // asInterface returns null for a null binder, which the fetcher treats the same as not
        // connected.
        owner.openIdService = HeytapOpenIdStub.asInterface(binder);
        AppMethodBeat.o(110508);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        // Clearing the field makes any later check in the fetcher treat the service as
        // unavailable.
        owner.openIdService = null;
    }
}
