/*
 * Numeric push channel codes, returned as decimal strings by value() for impression logging.
 */
package com.jaltelio.QDReader.component.push;

public enum PushNotificationType {

    WEB_SOCKET(1), // web socket
    XING_GE(2),
    CLOUD_CONFIG(3);

    private int mValue;

    PushNotificationType(int value) {
        mValue = value;
    }

    public String value() {
        return String.valueOf(mValue);
    }
}
