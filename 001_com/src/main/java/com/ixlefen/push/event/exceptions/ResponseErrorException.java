package com.ixlefen.push.event.exceptions;

/**
 * The report server answered with an error status.
 */
public class ResponseErrorException extends Exception {

    public ResponseErrorException(String message) {
        super(message);
    }

    public ResponseErrorException(Throwable cause) {
        super(cause);
    }
}
