package com.ixlefen.ywlogin.response;

/**
 * Implemented by PhoneLoginResponse. c receives a PhoneLoginConfig built from a JSON object.
 */
public interface PhoneLoginResult {
    boolean c(PhoneLoginConfig config);

    int a();

    String b();

    /** The result code of the phone-number login response. */
    int getResultCode();
}
