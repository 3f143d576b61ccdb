/*
 * Runnable that forwards a stored OAID to OaidHandler with mode 2, but only when IoUtils reports
 * that the interval 259200 under the "oaid2k" key has passed.
 */
package com.dalreto;

import android.content.Context;

import com.valbelix.download.IoUtils;
import com.valbelix.oaid.OaidHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class OaidSaver implements Runnable {
    private Context context;
    private String oaid;

    OaidSaver(Context context, String oaid) {
        this.context = context;
        this.oaid = oaid;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppMethodBeat.i(111430);
        try {
            Context context = this.context;
            // All three guards must hold: a non-null context, a non-empty OAID and a passed
            // interval; if any fails, run() ends without handling.
            if (context != null && !IoUtils.isEmpty(this.oaid) && IoUtils.isIntervalPassed(this.context, "oaid2k", 259200L)) {
                OaidHandler.handle(context, this.oaid, 2);
            }
            AppMethodBeat.o(111430);
        } catch (Throwable th) {
            // Any Throwable, not only exceptions, is printed and absorbed, so run() never throws,
            // and the trace exit marker is still recorded on this path.
            th.printStackTrace();
            AppMethodBeat.o(111430);
        }
    }
}
