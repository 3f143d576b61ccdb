/*
 * Loads three native libraries, "c-lib", "sos" and "crypto", each in its own try, so one failure
 * does not stop the others from loading. The two Java wrappers call a native method and turn any
 * UnsatisfiedLinkError or Exception into a logged error with a fallback result. signNewParams
 * returns null and signParams returns an empty array, so callers must test for different failure
 * values. signNew has no wrapper and propagates errors directly.
 */
package app.jni;

import android.content.Context;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SignerNative {

    static {
        AppMethodBeat.i(50968);
        try {
            System.loadLibrary("c-lib");
        } catch (UnsatisfiedLinkError | Exception e) {
            e.printStackTrace();
        }
        try {
            System.loadLibrary("sos");
        } catch (UnsatisfiedLinkError | Exception e) {
            e.printStackTrace();
        }
        try {
            System.loadLibrary("crypto");
        } catch (UnsatisfiedLinkError | Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(50968);
    }

    public static native byte[] s(Context context, String sid, String oid, String params, String eParam, String u);

    public static native byte[] signNew(Context context, String sid, String oid, String params, String eParam, String u, int version);

    /**
     * Despite its name this wrapper calls the native s, not signNew.
     */
    public static byte[] signNewParams(Context context, String sid, String oid, String params,
                                       String eParam, String u) {
        AppMethodBeat.i(50961);
            byte[] signature;
        try {
            signature = s(context, sid, oid, params, eParam, u);
        } catch (UnsatisfiedLinkError | Exception e) {
            Logger.exception(e);
            // Closing the trace before the early return keeps every AppMethodBeat.i matched by an
            // o.
            AppMethodBeat.o(50961);
            return null;
        }
        AppMethodBeat.o(50961);
        return signature;
    }

    public static native byte[] sign(Context context, String sid, String oid, String params, String eParam, String appName, int appVersion);

    public static byte[] signParams(Context context, String sid, String oid, String params,
            String eParam, String appName, int appVersion, boolean isSSL) {
        AppMethodBeat.i(50953);
        byte[] signature;
        try {
            signature = sign(context, sid, oid, params, eParam, appName, appVersion);
        } catch (UnsatisfiedLinkError | Exception e) {
            Logger.exception(e);
            // Fails with an empty array rather than null, unlike signNewParams.
            byte[] signature2 = new byte[0];
            AppMethodBeat.o(50953);
            return signature2;
        }
        AppMethodBeat.o(50953);
        return signature;
    }
}
