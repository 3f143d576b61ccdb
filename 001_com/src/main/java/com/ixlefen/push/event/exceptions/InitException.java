package com.ixlefen.push.event.exceptions;

/**
 * The report API was used before its init had run.
 */
public class InitException extends RuntimeException {

    public InitException(String message) {
        super(message);
    }
}
