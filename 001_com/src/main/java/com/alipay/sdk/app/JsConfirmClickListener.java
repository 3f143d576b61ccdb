/*
 * Positive-button listener for a JavaScript confirm dialog that confirms the pending JsResult it
 * was built with.
 */
package com.alipay.sdk.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * @param jschromeclient this client instance.
     * @param jsresult jsresult resource.
     */
    JsConfirmClickListener(final JsChromeClient jschromeclient, JsResult jsresult) {
        client = jschromeclient;
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialogi, int i) {
        // Confirms whatever button index is passed.
        result.confirm();
    }

    final JsChromeClient client;
    final JsResult result;
}
