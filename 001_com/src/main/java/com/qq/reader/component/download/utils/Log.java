package com.qq.reader.component.download.utils;

import com.qq.reader.component.download.custom.LogImpl;

/**
 * The download module's log calls.
 */
public class Log {

    public static void d(String tag, String msg) {
        LogImpl.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogImpl.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogImpl.e(tag, msg);
    }
}
