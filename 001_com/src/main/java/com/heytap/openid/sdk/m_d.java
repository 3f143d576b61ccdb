/*
 * Two static boolean flags and two native static methods, one of which takes and returns a
 * Context; it has no Java logic.
 */
package com.heytap.openid.sdk;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class m_d {

    @Keep
    public static boolean m_a;

    @Keep
    public static native Context m_a(Context context);

    @Keep
    public static native boolean m_a();

    @Keep
    public static boolean m_b;
}
