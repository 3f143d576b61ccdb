/*
 * Four static accessors, each returning its own fixed string literal, with nothing computed.
 */
package com.qq.reader.wxtts.util.key;

public class FinalSn {
    public static String n() {
        return "Ya9cxQuUpO4aj44FF";
    }

    public static String d() {
        return "1Y5QQF7af6oWs1A";
    }

    public static String q() {
        return "8FPfCX9hj3eEAmaHA";
    }

    public static String m() {
        return "kakEoc7iGle3Cga";
    }
}
