/*
 * Exposes string configuration values and a host type setting through static methods that are all
 * native; the Java side holds only the enabled flag and valueCache, both static and shared by
 * every caller. The static initializer must finish before any fetchValue or setHostType call can
 * run, because it binds the native methods and then creates valueCache. Four of the getters take
 * two int arguments, whose meaning is defined only in the native code.
 */
package com.ixlefen.ywlogin;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import shellsuperv.vmppro;

/**
 * Host configuration whose values are resolved by natively registered methods.
 */
public class HostConfig {

    /**
     * The Java code of this class never assigns this flag, so it reads false until something else
     * sets it.
     */
    public static boolean enabled;

    /**
     * This is created empty in the static initializer, after every registration call, so it is
     * null only while that block is still running.
     */
    public static HashMap<String, String> valueCache;

    static {
        // Registers the native implementations of this class.
        vmppro.init(1379);
        vmppro.init(1378);
        vmppro.init(1377);
        vmppro.init(1376);
        vmppro.init(1375);
        vmppro.init(1374);
        vmppro.init(1373);
        vmppro.init(1372);
        vmppro.init(1371);
        vmppro.init(1370);
        vmppro.init(1369);
        vmppro.init(1368);
        vmppro.init(1367);
        vmppro.init(1366);
        vmppro.init(1365);
        vmppro.init(1364);
        vmppro.init(1363);
        vmppro.init(1362);
        vmppro.init(1361);
        vmppro.init(1360);
        vmppro.init(1359);
        vmppro.init(1358);
        vmppro.init(1357);
        vmppro.init(1356);
        vmppro.init(1355);
        vmppro.init(1354);
        vmppro.init(1353);
        vmppro.init(1352);
        vmppro.init(1351);
        vmppro.init(1350);
        // AppMethodBeat.i and AppMethodBeat.o mark the entry and exit of this block for Matrix
        // method tracing, and they need the same id to pair up.
        AppMethodBeat.i(66145);
        valueCache = new HashMap<String, String>();
        HostType type = HostType.PTLOGIN;
        AppMethodBeat.o(66145);
    }

    public static native String fetchValue1();

    public static native String fetchValue2();

    public static native String fetchValue3();

    public static native String fetchValue4();

    public static native String fetchValue5();

    public static native String fetchValue6();

    public static native String fetchValue7();

    public static native String fetchValue8(int flag, int kind);

    public static native String fetchValue9();

    public static native String fetchValue10(int fallback, int key);

    public static native String fetchValue11(int tag, int env);

    public static native String fetchValue12();

    public static native String fetchValue13(int magic, int branch);

    public static native String fetchValue14();

    public static native String fetchValue15();

    public static native String fetchValue16();

    public static native String fetchValue17();

    public static native void setHostType(HostType type);

    public static native String fetchValue18();

    public static native String fetchValue19();

    public static native String fetchValue20();

    public static native String fetchValue21();

    public static native String fetchValue22();

    public static native String fetchValue23();

    public static native String fetchValue24();

    public static native String fetchValue25();

    public static native String fetchValue26();

    public static native String fetchValue27();

    public static native String fetchValue28();

    public static native String fetchValue29();
}
