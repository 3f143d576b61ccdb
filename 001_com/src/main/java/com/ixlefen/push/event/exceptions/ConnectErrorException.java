package com.ixlefen.push.event.exceptions;

/**
 * A report could not reach the server (no connection or an i/o failure).
 */
public class ConnectErrorException extends Exception {

    public ConnectErrorException(String message) {
        super(message);
    }

    public ConnectErrorException(Throwable cause) {
        super(cause);
    }
}
