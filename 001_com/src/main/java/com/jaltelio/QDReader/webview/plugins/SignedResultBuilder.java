/*
 * Wraps a JSON payload with a result code and a signature computed over it by HttpParamsSigner,
 * giving {"result": r, "data": data, "signature": s}.
 */
package com.jaltelio.QDReader.webview.plugins;

import com.jaltelio.QDReader.component.network.HttpParamsSigner;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class SignedResultBuilder {
    public static JSONObject buildSignedResult(JSONObject data, int result) {
        AppMethodBeat.i(8849);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("data", data);
            // If signing throws, the catch below logs it and the object is returned without a
            // "signature" key.
            Object signature = HttpParamsSigner.signJsonObject(data, 3);
            String signatureKey = "signature";
            // A null signature becomes an empty string so the key is still present.
            if (signature == null) {
                signature = "";
            }
            jsonObject.put(signatureKey, signature);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8849);
        return jsonObject;
    }
}
