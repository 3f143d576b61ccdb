/*
 * Checked exception whose message always starts with the SDK's prefix.
 */
package com.qq.reader.abtest_sdk;

public class ABTestException extends Exception {

    public ABTestException(String message) {
        super("ABTest: " + message);
    }
}
