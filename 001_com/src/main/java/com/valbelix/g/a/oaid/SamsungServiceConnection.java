/*
 * Connection callback that puts the connected binder into the owning fetcher's one-slot queue,
 * which releases the fetcher's blocking take.
 */
package com.valbelix.g.a.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class SamsungServiceConnection implements ServiceConnection {
    private SamsungIdFetcher owner;

    SamsungServiceConnection(SamsungIdFetcher samsungIdFetcher) {
        owner = samsungIdFetcher;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName,
                                         final IBinder binder) {
        AppMethodBeat.i(109963);
        try {
            // Because the queue capacity is 1, put blocks here if a previous binder was never
            // taken.
            owner.binderQueue.put(binder);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109963);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
    }
}
