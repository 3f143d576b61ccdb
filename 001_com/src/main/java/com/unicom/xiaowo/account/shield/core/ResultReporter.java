/*
 * Formats one JSON result for a TokenCallback and delivers it synchronously on the caller's
 * thread. Once a delivery succeeds, the callback is cleared. Only the first succeed or
 * failWithTraceId after setCallback therefore reaches it; later calls return early until a new
 * callback is set. operatorType is always the constant "CU".
 */
package com.unicom.xiaowo.account.shield.core;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

class ResultReporter {
    private TokenCallback callback = null;

    public ResultReporter() {
    }
    
    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }
    
    public void fail(String errorMsg) {
        AppMethodBeat.i(90787);
        failWithTraceId(errorMsg, "");
        AppMethodBeat.o(90787);
    }
    
    public void succeed(String resultMsg, String resultData) {
        AppMethodBeat.i(90775);
        if (this.callback == null) {
            AppMethodBeat.o(90775);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("resultCode", 0);
            result.put("resultMsg", resultMsg);
            // Null or empty resultData becomes an empty string instead of a nested object.
            // Non-empty text must be valid JSON, or the exception is caught and the callback stays
            // set.
            result.put("resultData", !TextUtils.isEmpty(resultData) ? new JSONObject(resultData) : "");
            result.put("operatorType", "CU");
            this.callback.onResult(result.toString());
            // Cleared only after onResult returns normally; if onResult throws, the callback is
            // kept and a later call can reach it again.
            this.callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(90775);
    }
    
    public void failWithTraceId(String errorMsg, String traceId) {
        AppMethodBeat.i(90784);
        if (this.callback == null) {
            AppMethodBeat.o(90784);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("resultCode", 1);
            result.put("resultMsg", errorMsg);
            result.put("resultData", "");
            result.put("traceId", traceId);
            result.put("operatorType", "CU");
            this.callback.onResult(result.toString());
            this.callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(90784);
    }
}
