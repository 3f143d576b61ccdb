package com.jaltelio.QDReader.component.exception;

/**
 * The server refused the request because teenager mode blocks it (result code -1011); screens
 * test for it with instanceof and show the teenager-mode notice instead of a load error.
 */
public class QDTeenagerException extends RuntimeException {

    public QDTeenagerException() {
        super();
    }
}
