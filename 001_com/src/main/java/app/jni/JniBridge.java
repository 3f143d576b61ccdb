/*
 * Declares six native methods backed by "load-jni". That library is loaded in the static
 * initializer after three vmppro.init calls. A failed load is printed and swallowed, so any of the
 * methods throws UnsatisfiedLinkError when called.
 */
package app.jni;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class JniBridge {

    public static native byte[] b(long userId,long bookId,byte[] content,long chapterId,String key);
    public static native void c(Context context);
    public static native byte[] d(byte[] content,String key);
    public static native void e(String key,int level);
    public static native String m(String data, String key);
    public static native String s(String data, String key);

    static
    {
        // These three calls run, in this order, before the library is loaded.
        vmppro.init(3906);
        vmppro.init(3905);
        vmppro.init(3904);
        // AppMethodBeat.i and o mark entry and exit of the initializer for Matrix method tracing,
        // using the same id.
        AppMethodBeat.i(139962);
        try
        {
            System.loadLibrary("load-jni");
        }
        catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AppMethodBeat.o(139962);
    }

}
