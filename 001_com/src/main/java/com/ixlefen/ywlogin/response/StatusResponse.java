/*
 * Parses a status reply: the envelope comes from BaseResponse2, plus status and sessionKey from
 * the top level.
 */
package com.ixlefen.ywlogin.response;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class StatusResponse extends BaseResponse2 {
    public int status;

    public String sessionKey;

    public StatusResponse(@NonNull JSONObject json) {
        super(json);
        AppMethodBeat.i(69318);
        // A missing status gives 0 and a missing sessionKey gives an empty string, so a status of
        // 0 cannot be told apart from an absent one.
        this.status = json.optInt("status");
        this.sessionKey = json.optString("sessionKey");
        AppMethodBeat.o(69318);
    }
}
