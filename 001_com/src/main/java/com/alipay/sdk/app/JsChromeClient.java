/*
 * WebChromeClient that answers page JavaScript alert, confirm and prompt calls with native
 * AlertDialogs built on the owning activity. Each dialog shows the script's message under a fixed
 * title with a positive and a negative button, and each button listener receives this client and
 * the pending result object.
 */
package com.alipay.sdk.app;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsChromeClient extends WebChromeClient {

    @Override
    public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {

        // s1 holds the message text; the page URL in s is not shown. Attr and showSynchro are each
        // built with this client and the JsResult.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity).setTitle("\u63D0\u793A").setMessage(s1);
        Attr attr = new Attr(this, jsresult);
        builder = builder.setPositiveButton("\u786E\u5B9A", attr);
        showSynchro showsynchro = new showSynchro(this, jsresult);
        builder.setNegativeButton("\u53D6\u6D88", showsynchro).show();
        // Returning true tells the WebView the dialog is handled here, so it shows none of its own
        // and waits on the result.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webview, String s, String s1, JsResult jsresult) {
        (new android.app.AlertDialog.Builder(activity)).setTitle("\u63D0\u793A").setMessage(s1).setPositiveButton("\u786E\u5B9A", new JsConfirmClickListener(this, jsresult)).setNegativeButton("\u53D6\u6D88", new JsResultCancelListener(this, jsresult)).show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView webview, String s, String s1, String s2, JsPromptResult jspromptresult) {

        // The default value in s2 is not passed to the dialog; both listeners receive the
        // JsPromptResult.
        android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(activity)).setTitle("\u63D0\u793A").setMessage(s1);
        JsPromptConfirmListener jspromptconfirmlistener = new JsPromptConfirmListener(this, jspromptresult);
        builder = builder.setPositiveButton("\u786E\u5B9A", jspromptconfirmlistener);
        JsPromptCancelListener jspromptcancellistener = new JsPromptCancelListener(this, jspromptresult);
        builder.setNegativeButton("\u53D6\u6D88", jspromptcancellistener).show();
        return true;
    }

    /**
     * Creates a chrome client that shows JavaScript dialogs for the given activity.
     *
     * @param h5PayActivity The H5PayActivity instance which owns this JsChromeClient instance.
     */
    private JsChromeClient(final H5PayActivity h5PayActivity) {
        activity = h5PayActivity;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    JsChromeClient(final H5PayActivity h5PayActivity, byte b) {
        this(h5PayActivity);
    }

    final H5PayActivity activity;


}
