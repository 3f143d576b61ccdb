/*
 * Three static accessors, each returning its own fixed string literal.
 */
package com.qq.reader.wxtts.util.key;

public class FinalId {
    public static String s() {
        return "XuoTvBfoNA1Cwz7namgLA4m";
    }

    public static String b() {
        return "fi5WexKjAR4vWmwTc9";
    }

    public static String d() {
        return "WzAtmASzaLnLdxbnDUb500D";
    }
}
