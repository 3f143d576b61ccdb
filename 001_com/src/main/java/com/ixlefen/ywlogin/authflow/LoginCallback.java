/*
 * Declares the callbacks a login flow reports into: a JSON success result, an error code with a
 * message, verification-code login, code sending, teenager status, auto-login status checks, bind
 * state and phone-area lists.
 */
package com.ixlefen.ywlogin.authflow;

import androidx.annotation.NonNull;

import com.ixlefen.ywlogin.response.StatusResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LoginCallback
{
    void onSuccess(@NonNull final JSONObject p0);
    
    void onError(final int p0, final String p1);
    
    void onVerifyCodeLogin(final String p0, final String p1);
    
    void onSendPhoneCode(final String p0);
    
    void onTeenagerStatus(final StatusResponse p0);
    
    void onAutoCheckLoginStatus(final int p0, final String p1, final JSONObject p2);
    
    void onPhoneIsBind(final boolean p0);
    
    void onGetPhoneArea(final JSONArray p0);
    
    void onPhoneBind();
    
    void onPhoneAutoBind();
}
