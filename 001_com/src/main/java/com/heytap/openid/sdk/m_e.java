/*
 * Pairs a string and a long, set by the constructor as m_a and m_b, with a native check that takes
 * a package name.
 */
package com.heytap.openid.sdk;

import androidx.annotation.Keep;

import com.tencent.matrix.trace.core.AppMethodBeat;

@Keep
public class m_e {

    public m_e(String token, long expire) {
        AppMethodBeat.i(63193);
        this.m_a = token;
        this.m_b = expire;
        AppMethodBeat.o(63193);
    }

    @Keep
    public native boolean m_a(String packageName);

    @Keep
    public String m_a;
    @Keep
    public long m_b;

}
