/*
 * Lets QDHttpClient.releaseCallback tell a registered task to drop its callback.
 */
package com.jaltelio.QDReader.framework.network.qd;

public interface NullableCallback {
    void setNull();
}
