package com.jaltelio.QDReader.core.util;

/**
 * The app's logger under the name most of the code imports; the logging itself
 * (d, e, i, w, exception, init) is that of the framework logger.
 */
public class Logger extends com.jaltelio.QDReader.framework.core.log.Logger {
}
