/*
 * Parses a carrier token reply. Result code, message and operator type come from the top level,
 * and access token, auth code and message id come from the nested resultData object. The
 * AuthTokenResult accessors are native.
 */
package com.ixlefen.ywlogin.response;

import androidx.annotation.NonNull;

import base.common.util.NumberUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class OperatorTokenResponse implements AuthTokenResult {

    static {
        vmppro.init(3460);
        vmppro.init(3459);
        vmppro.init(3458);
        vmppro.init(3457);
    }

    @Override
    public native String getToken();

    @Override
    public native String c();

    @Override
    public native int a();

    @Override
    public native String b();

    public int resultCode;
    public String resultMsg;
    public String operatorType;
    public String accessToken;
    public String authCode;
    public String msgId;

    public OperatorTokenResponse(@NonNull JSONObject json) {
        AppMethodBeat.i(69439);
        // resultCode is read as text with optString, so both a numeric and a string JSON value
        // work. The text is then converted by NumberUtils.parseInt with 1 as its second argument.
        this.resultCode = NumberUtils.parseInt(json.optString("resultCode"), 1);
        this.resultMsg = json.optString("resultMsg");
        this.operatorType = json.optString("operatorType");
        JSONObject result = json.optJSONObject("resultData");
        // If resultData is absent or empty, the three token fields stay null. If it is present but
        // lacks a key, that field gets an empty string.
        if (result != null && result.length() > 0) {
            this.accessToken = result.optString("access_token");
            this.authCode = result.optString("authCode");
            this.msgId = result.optString("msgId");
        }
        AppMethodBeat.o(69439);
    }
}
