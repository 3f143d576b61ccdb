package com.qq.reader.component.download.custom;

/**
 * Where the download module writes its log; the host may set its own.
 */
public interface ILogger {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
}
