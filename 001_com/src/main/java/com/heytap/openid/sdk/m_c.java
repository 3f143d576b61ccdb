/*
 * Holds a volatile reference of type com.heytap.openid.m_a, two string slots, a final lock object
 * and a ServiceConnection whose callbacks are native. The nested m_b class holds one shared
 * instance, built in its static initializer. That initializer runs once, the first time m_b is
 * used, and JVM class initialization makes the creation thread-safe.
 */
package com.heytap.openid.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.tencent.matrix.trace.core.AppMethodBeat;

@Keep
public class m_c {

    /**
     * Volatile, so a write from one thread is seen by reads on other threads without extra
     * locking.
     */
    @Keep
    public volatile com.heytap.openid.m_a m_a = null;
    @Keep
    public String m_b = null;
    @Keep
    public String m_c = null;
    @Keep
    public final Object m_d = new Object();

    public m_c() {
        AppMethodBeat.i(62853);
        AppMethodBeat.o(62853);
    }

    @Keep
    public native String m_a(Context ctx, String packageName);

    @Keep
    public synchronized native void m_a(Context ctx);

    @Keep
    public final native String m_b(Context ctx, String packageName);

    /**
     * Each m_c instance gets its own connection object. Its initializer block only records a
     * trace.
     */
    @Keep
    public ServiceConnection m_e = new ServiceConnection() {
        {
            AppMethodBeat.i(63041);
            AppMethodBeat.o(63041);
        }

        @Override
        @Keep
        public native void onServiceConnected(ComponentName name, IBinder iBinder);

        @Override
        @Keep
        public native void onServiceDisconnected(ComponentName name);
    };


    @Keep
    public static class m_b {
        /**
         * The single shared m_c instance. It is created when the holder class is first accessed,
         * not when m_c itself loads.
         */
        @Keep
        public static final m_c m_a;

        static {
            AppMethodBeat.i(63423);
            m_a = new m_c();
            AppMethodBeat.o(63423);
        }
    }

}
