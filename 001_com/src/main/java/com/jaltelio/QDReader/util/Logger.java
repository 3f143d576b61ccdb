package com.jaltelio.QDReader.util;

/**
 * The older code's logger: log and debug write debug lines, error an error line, report keeps the
 * text in a log file; the rest is that of com.jaltelio.QDReader.core.util.Logger.
 */
public class Logger extends com.jaltelio.QDReader.core.util.Logger {

    public static void log(String msg) {
        d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void report(String content) {
        saveLogToFile(content);
    }
}
