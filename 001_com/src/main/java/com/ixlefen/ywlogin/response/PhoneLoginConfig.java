/*
 * Parses a phone-login settings reply. The envelope comes from BaseResponse2, then the operator
 * login setting, the SDK number and the SDK app id and secret are read from the top level. The
 * native static a takes a config and an operator string and returns a boolean.
 */
package com.ixlefen.ywlogin.response;

import androidx.annotation.NonNull;

import base.common.util.NumberUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class PhoneLoginConfig extends BaseResponse2 {
    public String operatorPhoneLogin;

    public int phoneLoginSdk;

    public String phoneLoginSdkAppId;

    public String phoneLoginSdkAppSecret;

    static {
        vmppro.init(3456);
    }

    public native static boolean a(PhoneLoginConfig config, String operator);

    public PhoneLoginConfig(@NonNull JSONObject json) {
        super(json);
        AppMethodBeat.i(69202);
        // Read and discarded, so the forgetpwdUrl value is not kept.
        json.optString("forgetpwdUrl");
        // The JSON keys use a lowercase l ("operatorPhonelogin", "phoneloginSdk"), unlike the
        // field names, so renaming either side breaks parsing.
        this.operatorPhoneLogin = json.optString("operatorPhonelogin");
        // phoneloginSdk is read as text and converted by NumberUtils.parseInt with 0 as its second
        // argument.
        this.phoneLoginSdk = NumberUtils.parseInt(json.optString("phoneloginSdk"), 0);
        this.phoneLoginSdkAppId = json.optString("phoneloginSdkAppId");
        this.phoneLoginSdkAppSecret = json.optString("phoneloginSdkAppSecret");
        AppMethodBeat.o(69202);
    }
}
