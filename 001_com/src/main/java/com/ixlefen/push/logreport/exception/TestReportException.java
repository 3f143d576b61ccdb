package com.ixlefen.push.logreport.exception;

/**
 * Thrown on purpose in the log-report test mode, to run the error report path.
 */
public class TestReportException extends Exception {

    public TestReportException(String message) {
        super(message);
    }
}
