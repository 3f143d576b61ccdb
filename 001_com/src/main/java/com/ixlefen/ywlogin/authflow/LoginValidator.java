package com.ixlefen.ywlogin.authflow;

/**
 * Validator used during the login flow.
 */
public interface LoginValidator {

    void setValidateCallback(LoginCallback callback);

    /**
     * Takes its own callback per call, separate from the one set through setValidateCallback.
     */
    void validateWithCallback(String phoneNum, String countryCode, LoginCallback callback);
}
