package com.unicom.xiaowo.account.shield.core;

/**
 * Receives the result of a token or app-ID request as a JSON string (or "success"/"fail" for
 * the app-ID fetch).
 */
public interface TokenCallback {
    void onResult(String result);
}
