package com.jaltelio.QDReader.component.api;

import shellsuperv.vmppro;

/**
 * All members are static and none takes a Context, so callers need neither an instance nor a
 * Context to use them.
 */
public class ReaderFlagApi {
    static {
        // Runs once on first use of the class. There is one init call per native method, 19 each,
        // so keep the counts in step.
        vmppro.init(516);
        vmppro.init(515);
        vmppro.init(514);
        vmppro.init(513);
        vmppro.init(512);
        vmppro.init(511);
        vmppro.init(510);
        vmppro.init(509);
        vmppro.init(508);
        vmppro.init(507);
        vmppro.init(506);
        vmppro.init(505);
        vmppro.init(504);
        vmppro.init(503);
        vmppro.init(502);
        vmppro.init(501);
        vmppro.init(500);
        vmppro.init(499);
        vmppro.init(498);
    }

    public static native boolean g();

    public static native void h();

    public static native void i(boolean flag);

    public static native void j();

    public static native void k(boolean flag);

    public static native void l(String text);

    public static native void m();

    public static native void n(boolean flag);

    public static native void o(boolean flag);

    public static native void p();

    public static native void q(boolean flag);

    public static native void r();

    public static native void s(boolean flag);

    public static native boolean a(boolean flag);

    public static native boolean b();

    public static native boolean c();

    public static native boolean d();

    public static native boolean e();

    public static native String f(long key);
}
