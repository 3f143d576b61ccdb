/*
 * Wraps another Tencent X5 WebViewClient and forwards each callback it overrides to that wrapped
 * client with the same arguments, adding Matrix method tracing around each call. Every override
 * follows one order: AppMethodBeat.i with a per-method id, then the delegate call, then
 * AppMethodBeat.o with the same id. For callbacks that return a value, the delegate's result is
 * held in a local so the closing trace call runs before it is returned unchanged. The only state
 * is the wrapped client, fixed at construction.
 */
package com.jaltelio.QDReader.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Adds no behaviour of its own, so whatever the wrapped client decides about navigation,
 * interception, errors and authentication is exactly what the WebView sees.
 */
public class DelegatingWebViewClient
        extends WebViewClient
{
    /**
     * Set once in the constructor and never reassigned or checked, so a null value passed in makes
     * each forwarded callback throw NullPointerException on first use.
     */
    private WebViewClient delegate;

    /**
     * Takes the client that will receive every forwarded callback; the caller keeps ownership of
     * it and this wrapper only holds the reference.
     */
    public DelegatingWebViewClient(WebViewClient paramWebViewClient)
    {
        delegate = paramWebViewClient;
    }

    public void doUpdateVisitedHistory(WebView paramWebView, String paramString, boolean paramBoolean)
    {
        // Each i/o pair uses the same id, and each method has its own id, so traces can be matched
        // per callback; an exception thrown by the delegate propagates before the o call is
        // reached.
        AppMethodBeat.i(8859);
        delegate.doUpdateVisitedHistory(paramWebView, paramString, paramBoolean);
        AppMethodBeat.o(8859);
    }

    public void onDetectedBlankScreen(String paramString, int paramInt)
    {
        AppMethodBeat.i(8918);
        delegate.onDetectedBlankScreen(paramString, paramInt);
        AppMethodBeat.o(8918);
    }

    public void onFormResubmission(WebView paramWebView, Message paramMessage1, Message paramMessage2)
    {
        AppMethodBeat.i(8862);
        delegate.onFormResubmission(paramWebView, paramMessage1, paramMessage2);
        AppMethodBeat.o(8862);
    }

    public void onLoadResource(WebView paramWebView, String paramString)
    {
        AppMethodBeat.i(8812);
        delegate.onLoadResource(paramWebView, paramString);
        AppMethodBeat.o(8812);
    }

    public void onPageFinished(WebView paramWebView, String paramString)
    {
        AppMethodBeat.i(8832);
        delegate.onPageFinished(paramWebView, paramString);
        AppMethodBeat.o(8832);
    }

    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
        AppMethodBeat.i(8827);
        delegate.onPageStarted(paramWebView, paramString, paramBitmap);
        AppMethodBeat.o(8827);
    }

    public void onReceivedClientCertRequest(WebView paramWebView, ClientCertRequest paramClientCertRequest)
    {
        AppMethodBeat.i(8882);
        delegate.onReceivedClientCertRequest(paramWebView, paramClientCertRequest);
        AppMethodBeat.o(8882);
    }

    /**
     * Older error callback with a numeric code and two strings; the request-based overload below
     * is forwarded separately, so a delegate sees whichever form the WebView invokes.
     */
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
        AppMethodBeat.i(8837);
        delegate.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        AppMethodBeat.o(8837);
    }

    public void onReceivedHttpAuthRequest(WebView paramWebView, HttpAuthHandler paramHttpAuthHandler, String paramString1, String paramString2)
    {
        AppMethodBeat.i(8869);
        delegate.onReceivedHttpAuthRequest(paramWebView, paramHttpAuthHandler, paramString1, paramString2);
        AppMethodBeat.o(8869);
    }

    public void onReceivedHttpError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceResponse paramWebResourceResponse)
    {
        AppMethodBeat.i(8847);
        delegate.onReceivedHttpError(paramWebView, paramWebResourceRequest, paramWebResourceResponse);
        AppMethodBeat.o(8847);
    }

    public void onReceivedLoginRequest(WebView paramWebView, String paramString1, String paramString2, String paramString3)
    {
        AppMethodBeat.i(8912);
        delegate.onReceivedLoginRequest(paramWebView, paramString1, paramString2, paramString3);
        AppMethodBeat.o(8912);
    }

    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
        AppMethodBeat.i(8877);
        delegate.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
        AppMethodBeat.o(8877);
    }

    public void onScaleChanged(WebView paramWebView, float paramFloat1, float paramFloat2)
    {
        AppMethodBeat.i(8891);
        delegate.onScaleChanged(paramWebView, paramFloat1, paramFloat2);
        AppMethodBeat.o(8891);
    }

    public void onTooManyRedirects(WebView paramWebView, Message paramMessage1, Message paramMessage2)
    {
        AppMethodBeat.i(8905);
        delegate.onTooManyRedirects(paramWebView, paramMessage1, paramMessage2);
        AppMethodBeat.o(8905);
    }

    public void onUnhandledKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent)
    {
        AppMethodBeat.i(8894);
        delegate.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
        AppMethodBeat.o(8894);
    }

    public WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString)
    {
        AppMethodBeat.i(8851);
        // The delegate's response is passed back as is, including null, which leaves the WebView
        // to load the URL itself.
        WebResourceResponse response = delegate.shouldInterceptRequest(paramWebView, paramString);
        AppMethodBeat.o(8851);
        return response;
    }

    public boolean shouldOverrideKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent)
    {
        AppMethodBeat.i(8898);
        // Whether the key event is claimed is decided entirely by the delegate; this wrapper never
        // changes the boolean.
        boolean bool = delegate.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
        AppMethodBeat.o(8898);
        return bool;
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
        AppMethodBeat.i(8817);
        // Storing the result first lets the trace end be recorded after the delegate's decision
        // but before control returns to the WebView.
        boolean bool = delegate.shouldOverrideUrlLoading(paramWebView, paramString);
        AppMethodBeat.o(8817);
        return bool;
    }

    /**
     * Request-object overload of interception; it forwards to the matching delegate overload
     * rather than to the String form, so a delegate overriding only one form is called only for
     * that form.
     */
    public WebResourceResponse shouldInterceptRequest(WebView paramWebView, WebResourceRequest paramWebResourceRequest)
    {
        AppMethodBeat.i(8853);
        WebResourceResponse response = delegate.shouldInterceptRequest(paramWebView, paramWebResourceRequest);
        AppMethodBeat.o(8853);
        return response;
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, WebResourceRequest paramWebResourceRequest)
    {
        AppMethodBeat.i(8822);
        boolean bool = delegate.shouldOverrideUrlLoading(paramWebView, paramWebResourceRequest);
        AppMethodBeat.o(8822);
        return bool;
    }

    /**
     * Request-based error callback, kept separate from the four-argument form so the delegate
     * receives the request and error objects unchanged.
     */
    public void onReceivedError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError paramWebResourceError)
    {
        AppMethodBeat.i(8843);
        delegate.onReceivedError(paramWebView, paramWebResourceRequest, paramWebResourceError);
        AppMethodBeat.o(8843);
    }

    /**
     * Three-argument interception overload that also carries a Bundle; the Bundle is handed to the
     * delegate untouched and the response it returns is passed straight back.
     */
    public WebResourceResponse shouldInterceptRequest(WebView paramWebView, WebResourceRequest paramWebResourceRequest, Bundle paramBundle)
    {
        AppMethodBeat.i(8856);
        WebResourceResponse response = delegate.shouldInterceptRequest(paramWebView, paramWebResourceRequest, paramBundle);
        AppMethodBeat.o(8856);
        return response;
    }
}
