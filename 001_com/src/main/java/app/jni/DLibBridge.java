/*
 * Loads the native library "d-lib" on first use of the class and exposes one native method from a
 * string to bytes; a failed load is only printed, so c then throws UnsatisfiedLinkError.
 */
package app.jni;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DLibBridge {
    static {
        AppMethodBeat.i(65241);
        try {
            System.loadLibrary("d-lib");
        }catch(UnsatisfiedLinkError | Exception ex){
            ex.printStackTrace();
        }
        AppMethodBeat.o(65241);
    }

    public static native byte[] c(String input);
}
