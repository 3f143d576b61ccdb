/*
 * Parses a login reply. The shared envelope comes from BaseResponse2, then ywGuid and ywKey are
 * read from the top level of the same JSON, not from data.
 */
package com.ixlefen.ywlogin.response;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class LoginResponse extends BaseResponse2 {
    public long ywGuid;

    public String ywKey;

    public LoginResponse(@NonNull JSONObject json) {
        super(json);
        AppMethodBeat.i(69253);
        // A missing ywGuid gives 0 and a missing ywKey gives an empty string.
        this.ywGuid = json.optLong("ywGuid");
        this.ywKey = json.optString("ywKey");
        // These reads keep no result, so ticket, sessionKey and the auto-login values stay only in
        // the JSON.
        json.optString("ticket");
        json.optString("sessionKey");
        json.optString("autoLoginSessionKey");
        json.optInt("autoLoginKeepTime");
        json.optLong("autoLoginExpiredTime");
        AppMethodBeat.o(69253);
    }
}
