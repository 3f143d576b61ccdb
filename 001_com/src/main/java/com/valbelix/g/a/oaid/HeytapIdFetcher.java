/*
 * Binds to a remote open-ID service, waits a fixed three seconds for HeytapServiceConnection to
 * store the service in openIdService, then asks it for an ID of type idType. The result is
 * returned and also passed to the callback, and the service is unbound afterwards. openIdService
 * is the state shared with the connection callback, so a lookup works only if the connection
 * arrives within the wait. Calls from the main thread return null at once.
 */
package com.valbelix.g.a.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.SystemClock;

import com.valbelix.common.FileUtils2;
import com.valbelix.g.a.aidl.CircleOpeningDetailPresenter;
import com.valbelix.g.a.aidl.HeytapOpenIdProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class HeytapIdFetcher {
    private Context context;
    /**
     * Sent as the type argument of every request from this instance.
     */
    private String idType = "OUID";
    /**
     * Read once on first use and reused for later calls on the same instance.
     */
    private String cachedAppKey;
    /**
     * Package-private so the connection callback in this package can set and clear it.
     */
    CircleOpeningDetailPresenter openIdService;
    private ServiceConnection connection = new HeytapServiceConnection(this);

    public HeytapIdFetcher(Context context) {
        AppMethodBeat.i(110347);
        this.context = context;
        AppMethodBeat.o(110347);
    }

    public final String getOaid(IdCallback callback) {
        AppMethodBeat.i(110370);
        // The lookup blocks while waiting for the service, so it is not done on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppMethodBeat.o(110370);
            return null;
        }

        String heytapId = null;
        try {
            final Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName("com.heytap.openid",
                    "com.heytap.openid.IdentifyService"));
            serviceIntent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            if (this.context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                // Give the service time to connect and set openIdService.
                try {
                    SystemClock.sleep(3000L);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // If the service has not connected within the three seconds, heytapId stays null,
                // the callback is never called, and the method still unbinds.
                if (this.openIdService != null) {
                    final String packageName = this.context.getPackageName();
                    if (this.cachedAppKey == null) {
                        this.cachedAppKey = FileUtils2.getAppKey(this.context);
                    }
                    // The cast holds when asInterface returned its proxy, which happens when the
                    // service is in another process.
                    heytapId = ((HeytapOpenIdProxy) this.openIdService).requestOpenId(packageName, this.cachedAppKey, this.idType);
                    if (callback != null) {
                        callback.onResult(heytapId);
                    }
                }
                // The unbind happens only inside the bindService-succeeded branch, which is the
                // only case where a connection was registered.
                this.context.unbindService(connection);
            }
        } catch (final Throwable t) {
            t.printStackTrace();
        }
        AppMethodBeat.o(110370);
        return heytapId;
    }
}
