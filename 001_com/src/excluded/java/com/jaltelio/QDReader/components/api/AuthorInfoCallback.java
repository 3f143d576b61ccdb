/*
 * Handles the reply to AuthorApi.loadAuthorInfo. When Result is 0 it hands the listener the rows
 * from AuthorApi.parseAuthorDetail; otherwise it reports a failure message. When listener is null,
 * nothing is reported at all.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

final class AuthorInfoCallback extends QDHttpCallback {
    final AuthorInfoListener listener;

    AuthorInfoCallback(AuthorInfoListener listener) {
        this.listener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onError(QDHttpResp paramQDHttpResp) {
        super.onError(paramQDHttpResp);
        if (listener != null) {
            listener.onFailure(paramQDHttpResp.getErrorMessage());
        }
    }

    @Override
    public void onSuccess(QDHttpResp paramQDHttpResp) {
        // A Result of 0 parses the Data object. A missing Data gives null, which parseAuthorDetail
        // turns into an empty list. Any other Result reports Message followed by the code, so
        // Message "x" with Result 3 gives "x3". A reply with no JSON reports the message for code
        // -20002.
        if ((paramQDHttpResp != null) && (paramQDHttpResp.hasJson())) {
            JSONObject json = paramQDHttpResp.getJson();
            if (json != null) {
                int i = json.optInt("Result");
                String message = json.optString("Message");
                if (i == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (listener != null) {
                        this.listener.onLoaded(AuthorApi.parseAuthorDetail(data));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onFailure(message + "" + i + "");
                    return;
                }
            }
        } else if (listener != null) {
            listener.onFailure(ErrorCode.getResultMessage(-20002));
        }
    }
}
