package com.ixlefen.ywlog;

/**
 * Where YWLog sends its output when the host sets one (YWLog.setCustomLogger): the host's own log.
 */
public interface CustomLogger {

    void d(String tag, String content);

    void e(String tag, String content);

    void e(String tag, String content, Throwable tr);

    void i(String tag, String content);

    void v(String tag, String content);

    void w(String tag, String content);
}
