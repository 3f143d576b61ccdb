// Stand-in for a dialog button listener of the Alipay payment SDK's H5 pay screen (com.alipay.sdk,
// not served), as its JsChromeClient uses it: the negative button of a JavaScript alert: cancels
// it, so that the page script waiting on it goes on.
package com.alipay.sdk.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class showSynchro implements DialogInterface.OnClickListener {

    final JsChromeClient client;
    final JsResult result;

    showSynchro(JsChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
