/*
 * Four static accessors, each returning its own fixed string literal, with nothing computed.
 */
package com.qq.reader.wxtts.util.key;

public class FinalKey {
    public static String c() {
        return "NuQbtvFyiQa4QCzCmAL1";
    }

    public static String y() {
        return "_Sqh82gRh";
    }

    public static String d() {
        return "zVzwAd8VeH47TEiI4T";
    }

    public static String n() {
        return "rnmmU4gbA9SyzWT72";
    }
}
