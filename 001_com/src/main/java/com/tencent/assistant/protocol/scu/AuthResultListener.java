/*
 * Receives each counted authentication failure, with its count, cooling flag, error code and
 * expiry flag.
 */
package com.tencent.assistant.protocol.scu;

public interface AuthResultListener {
    void onAuthResult(int failCount, boolean cooling, int errorCode, boolean expired);
}
