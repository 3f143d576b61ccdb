/*
 * Parses the shared envelope of a JSON reply, meaning code, message and data, which subclasses
 * extend with their own fields.
 */
package com.ixlefen.ywlogin.response;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class BaseResponse2 {
    public int code;
    public String message;
    public JSONObject data;

    public BaseResponse2(@NonNull JSONObject json) {
        AppMethodBeat.i(68942);
        // A missing key gives 0 from optInt, an empty string from optString and null from
        // optJSONObject, so data may be null.
        this.code = json.optInt("code");
        this.message = json.optString("message");
        this.data = json.optJSONObject("data");
        AppMethodBeat.o(68942);
    }
}
