// Stand-in for the JCE (TAF) codec: thrown when JCE bytes cannot be read as asked.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }
}
