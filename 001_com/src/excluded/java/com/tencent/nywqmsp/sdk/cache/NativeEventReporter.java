/*
 * Lazily created singleton whose constructor registers an event callback under id 3 with
 * BookShelfPresenter2, so the callback is registered once, on the first getInstance call. The
 * callback passes events whose param2 is a String to reportEvent, which forwards only event codes
 * 1 and 2 to NativeBridge.record.
 */
package com.tencent.nywqmsp.sdk.cache;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.core.NativeBridge;
import com.tencent.nywqmsp.sdk.util.Logger2;

import org.json.JSONObject;

public class NativeEventReporter implements BookLocalSearchPresenter2, BookRolePresenter2 {
    private static volatile NativeEventReporter instance = null;

    public static NativeEventReporter getInstance() {
        AppMethodBeat.i(102696);

        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from both constructing
        // and registering.
        if (instance == null) {
            synchronized (NativeEventReporter.class) {
                if (instance == null) {
                    instance = new NativeEventReporter();
                }
            }
        }
        NativeEventReporter nativeEventReporter = instance;
        AppMethodBeat.o(102696);
        return nativeEventReporter;
    }

    private NativeEventReporter() {
        AppMethodBeat.i(102699);
        BookShelfPresenter2.registerCallback(3L, new BookShelfPresenter2.EventCallback() {
            @Override
            public int onEvent(long eventId, long param0, long param1, Object param2, Object param3, Object[] param4, Object[] param5) {
                AppMethodBeat.i(102715);
                // Events whose param2 is null or not a String are ignored; the callback returns 0
                // either way.
                if (!(param2 == null || !(param2 instanceof String))) {
                    Logger2.debug("", 1, String.format("", new Object[]{Long.valueOf(eventId), Long.valueOf(param0), (String) param2}));
                    NativeEventReporter.this.reportEvent(eventId, param0, (String) param2);
                }
                AppMethodBeat.o(102715);
                return 0;
            }
        });
        AppMethodBeat.o(102699);
    }

    @Override
    public String getRuntimeKey() {
        return "";
    }

    public void reportEvent(long eventCode, long param, String extraInfo) {
        AppMethodBeat.i(102705);
        new JSONObject();
        if (eventCode == 1 || eventCode == 2) {
            // The long param is narrowed to int, so only its low 32 bits reach
            // NativeBridge.record.
            NativeBridge.record(extraInfo, (int) param);
        }

        AppMethodBeat.o(102705);
    }
}
