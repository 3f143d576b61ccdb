package com.jaltelio.QDLoginSDK.sdk.api.callback;

/**
 * Hears the outcome of LoginSdk.verify: the state code, the account's qd id, whether the account is
 * verified, and its ucid.
 */
public interface VerifyResultListener {

    void onVerifyResult(int state, String qd, boolean flag, String ucid);
}
