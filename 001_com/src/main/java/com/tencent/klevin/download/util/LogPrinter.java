package com.tencent.klevin.download.util;

/**
 * Where the downloader's log lines go (Logger2.setDelegate); AndroidLogPrinter by default.
 */
public interface LogPrinter {
    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
