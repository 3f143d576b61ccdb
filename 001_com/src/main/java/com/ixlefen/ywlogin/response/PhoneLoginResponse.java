/*
 * Parses a phone-login reply. Result code, message and operator type come from the top level, and
 * the number comes from the nested resultData. getResultCode returns the parsed code, while a, b
 * and c (which takes a PhoneLoginConfig) are native.
 */
package com.ixlefen.ywlogin.response;

import androidx.annotation.NonNull;

import base.common.util.NumberUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class PhoneLoginResponse implements PhoneLoginResult {

    static {
        vmppro.init(3463);
        vmppro.init(3462);
        vmppro.init(3461);
    }

    @Override
    public native int a();

    @Override
    public native String b();

    @Override
    public native boolean c(PhoneLoginConfig config);

    @Override
    public int getResultCode() {
        return resultCode;
    }

    public String number;
    public String operatorType;
    public int resultCode;
    public String resultMsg;

    public PhoneLoginResponse(@NonNull JSONObject json) {
        AppMethodBeat.i(69485);
        // Parsed the same way as in OperatorTokenResponse: read as text, then passed to
        // NumberUtils.parseInt with 1 as its second argument.
        this.resultCode = NumberUtils.parseInt(json.optString("resultCode"), 1);
        this.resultMsg = json.optString("resultMsg");
        this.operatorType = json.optString("operatorType");
        JSONObject result = json.optJSONObject("resultData");
        // If resultData is absent or empty, number stays null.
        if (result != null && result.length() > 0) {
            // accessCode is read and dropped.
            result.optString("accessCode");
            this.number = result.optString("number");
        }
        AppMethodBeat.o(69485);
    }
}
