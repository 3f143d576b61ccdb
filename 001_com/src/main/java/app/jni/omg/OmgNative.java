/*
 * Loads "omg" at class initialization, discarding any Throwable, and exposes one native
 * URL-to-string method; if loading failed, e throws UnsatisfiedLinkError.
 */
package app.jni.omg;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class OmgNative {

    static {
        AppMethodBeat.i(108559);
        try {
            System.loadLibrary("omg");
        } catch (Throwable th) {
            // load failures are ignored
        }
        AppMethodBeat.o(108559);
    }

    public static native String e(String url);
}
