/*
 * Connection callback that passes each connected binder to the owning fetcher through its
 * binderQueue. The fetcher blocks on take until the binder arrives.
 */
package com.valbelix.g.a.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.matrix.trace.core.AppMethodBeat;

final class QueueServiceConnection implements ServiceConnection {
    private SamsungIdFetcher owner;

    QueueServiceConnection(SamsungIdFetcher queueIdFetcher) {
        owner = queueIdFetcher;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName,
                                         final IBinder binder) {
        AppMethodBeat.i(109921);
        try {
            // The queue holds one element, so put blocks while an earlier binder is still
            // unconsumed; if the thread is interrupted, the exception is printed and the binder is
            // dropped.
            owner.binderQueue.put(binder);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(109921);
    }

    /**
     * Nothing is enqueued on disconnect, so a waiting take keeps waiting.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
    }
}
