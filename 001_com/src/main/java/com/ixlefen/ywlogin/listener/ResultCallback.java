package com.ixlefen.ywlogin.listener;

/**
 * Hears whether a sign-in step that finishes the sign-in (such as submitting a verification code)
 * went through: onSuccess with the server's code and message, or onFailure. The sign-in result
 * itself goes to the LoginCallback of the same request.
 */
public interface ResultCallback {

    void onSuccess(String code, String message);

    void onFailure();
}
