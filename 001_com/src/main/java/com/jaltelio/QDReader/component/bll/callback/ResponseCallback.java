/*
 * Base for HTTP reply handling: handleResponse parses the body as JSON, reads its integer Result
 * field and routes to the empty onSuccess or onError hooks that subclasses override.
 */
package com.jaltelio.QDReader.component.bll.callback;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class ResponseCallback {
    public void handleResponse(QDHttpResp response) {
        AppMethodBeat.i(136435);
        try {
            JSONObject result = response.toJsonObject();
            int code = result.getInt("Result");
            // 0 calls onSuccess, -404 maps to -50001, -2 stays -2, anything else gives -6; a
            // missing Result, a parse failure, or an exception thrown by a hook inside the switch
            // also ends in onError(-6).
            switch (code) {
                case 0:
                    onSuccess(response);
                    break;

                case -404:
                    onError(-50001, response);
                    break;

                case -2:
                    onError(-2, response);
                    break;

                default:
                    onError(-6, response);
                    break;
            }
        } catch (Exception e) {
            Logger.exception(e);
            onError(-6, response);
        }
        AppMethodBeat.o(136435);
    }

    public void onSuccess(QDHttpResp response) {
    }

    public void onError(int errorCode, QDHttpResp response) {
    }

    public void onFinish() {
    }
}
