/*
 * Contract for preloader logging, with one call for errors and one for informational text.
 */
package com.jaltelio.QDReader.component.preloader.log;

public interface PreLoaderLogger {

    void logError(Throwable e);

    void logInfo(String message);
}
