/*
 * Fetches a device ID from a system service by binding to it and waiting on a one-slot queue. The
 * connection callback fills the queue, and fetchDeviceId takes the binder from it. It then wraps
 * the binder in SamsungDeviceIdProxy, reads the ID, passes it to the callback and unbinds. Nothing
 * is returned; the result reaches the caller only through the callback.
 */
package com.valbelix.g.a.oaid;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valbelix.g.a.aidl.SamsungDeviceIdProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.LinkedBlockingQueue;

public final class SamsungIdFetcher {
    private Context context;
    /**
     * Capacity 1 is enough, since each bind delivers one binder, and it is public so the
     * connection callback can put into it.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    private ServiceConnection connection = new SamsungServiceConnection(this);

    public SamsungIdFetcher(Context context) {
        AppMethodBeat.i(110399);
        this.context = context;
        AppMethodBeat.o(110399);
    }

    public final void fetchDeviceId(IdCallback callback) {
        AppMethodBeat.i(110411);
        try {
            // This throws when the service package is not installed, and the outer catch then
            // returns without binding or calling the callback.
            context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice",
                    "com.samsung.android.deviceidservice.DeviceIdService");
            // When bindService returns false, control falls through with no callback call and no
            // wait.
            if (this.context.bindService(intent, this.connection,
                    Context.BIND_AUTO_CREATE)) {
                try {
                    // Blocks until the service connection hands over its binder.
                    IBinder binder = binderQueue.take();
                    String deviceId = new SamsungDeviceIdProxy(binder).getSamsungDeviceId();
                    if (callback != null) {
                        callback.onResult(deviceId);
                    }
                    context.unbindService(this.connection);
                    return;
                } catch (final Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // This finally runs on both returns above, so the trace call is made once per
                    // path.
                    AppMethodBeat.o(110411);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(110411);
            return;
        }
        AppMethodBeat.o(110411);
    }
}
