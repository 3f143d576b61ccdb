/*
 * Holds a HashMap of m_e entries keyed by string and a boolean flag, both per instance. It also
 * has a static m_c slot of its own type and native methods. The constructor only creates the empty
 * map.
 */
package com.heytap.openid.sdk;

import android.content.Context;

import androidx.annotation.Keep;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

@Keep
public class m_b {
    @Keep
    public static m_b m_c;

    @Keep
    public HashMap<String, m_e> m_a = null;
    @Keep
    public boolean m_b = false;

    public m_b() {
        AppMethodBeat.i(63413);
        m_a = new HashMap<>();
        AppMethodBeat.o(63413);
    }

    @Keep
    public static native m_b m_a();

    @Keep
    public native void m_b(Context ctx, String packageName);

    /**
     * Being synchronized, concurrent calls on the same instance run one at a time.
     */
    @Keep
    public synchronized native String m_a(Context ctx, String packageName);
}
