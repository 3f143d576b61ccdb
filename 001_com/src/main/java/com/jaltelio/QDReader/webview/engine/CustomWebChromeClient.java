package com.jaltelio.QDReader.webview.engine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.webview.PluginEngine;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class CustomWebChromeClient extends WebChromeClient {
    private static final String LOG_TAG = "QDJSSDK." + CustomWebChromeClient.class.getSimpleName() + ".";
    //input file
    private ValueCallback<Uri> uploadCallback;
    /**
     * Only one callback of each kind is kept; a new chooser request replaces the stored one.
     */
    private ValueCallback<Uri[]> fileCallbacks;

    //activity and titles
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * This list belongs to the caller and gets every full, non-empty page title in the order
     * received.
     */
    private ArrayList<String> titles;

    private PluginEngine pluginEngine;

    public CustomWebChromeClient() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }

    public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public ValueCallback<Uri[]> getFileCallbacks() {
        return fileCallbacks;
    }

    public void setFileCallbacks(ValueCallback<Uri[]> fileCallbacks) {
        this.fileCallbacks = fileCallbacks;
    }

    public void setPluginEngine(PluginEngine pluginEngine) {
        this.pluginEngine = pluginEngine;
    }

    public void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    public void setTitleView(TextView textView, ArrayList<String> titles) {
        this.titleView = textView;
        this.titles = titles;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // A value of 100 hides the bar; any lower value shows it again, so a new load brings
            // it back.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        // Null or empty titles are neither shown nor recorded.
        if (titleView != null && titles != null && !TextUtils.isEmpty(s)) {
            // The title is first cut to 15 characters, then passed to StringUtil.truncate with 10
            // and true. A 40-character title is displayed from its first 15 characters, while
            // titles stores all 40.
            final int maxLength = 15;
            String shortTitle = s.length() > maxLength ? s.substring(0, maxLength) : s;

            titleView.setText(StringUtil.truncate(shortTitle, 10, true));

            titles.add(s);
        }

        super.onReceivedTitle(webView, s);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        boolean result = super.onConsoleMessage(consoleMessage);

        String message = consoleMessage.message();

        // The probe runs window.CONSOLE_AVAILABLE=true in the page, so the page knows console
        // messages reach native code; the message then counts as handled.
        if (TextUtils.equals("pingJsbridge://", message) && pluginEngine != null && pluginEngine.getRuntime() != null) {
            WebView webView = pluginEngine.getRuntime().getWebView();
            if (webView != null) {
                webView.loadUrl("javascript:window.{ACTION}_AVAILABLE=true;".replace("{ACTION}", "CONSOLE"));
                Log.d(LOG_TAG + "pingJsbridge", " !!!!! console ok !!!!! ");
            }
            result = true;
        } else {
            if (pluginEngine == null) {
                Log.d(LOG_TAG + "onConsoleMessage", "mPluginEngine is null");
                result = super.onConsoleMessage(consoleMessage);
            } else {
                // handleRequest is tried first and handleUrl second; a message neither accepts
                // goes to the default handling.
                if (pluginEngine.handleRequest(message)) {
                    result = true;
                } else if (pluginEngine.handleUrl(message)) {
                    result = true;
                } else {
                    result = super.onConsoleMessage(consoleMessage);
                }
            }
        }

        return result;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        boolean handled = false;

        // Bridge data travels in the prompt's default value, not in its message; here the probe
        // sets window.PROMPT_AVAILABLE=true instead.
        if (TextUtils.equals("pingJsbridge://", defaultValue) && pluginEngine != null && pluginEngine.getRuntime() != null) {
            WebView pluginWebView = pluginEngine.getRuntime().getWebView();
            if (pluginWebView != null) {
                pluginWebView.loadUrl("javascript:window.{ACTION}_AVAILABLE=true;".replace("{ACTION}", "PROMPT"));
                Log.d(LOG_TAG + "pingJsbridge", " !!!!! prompt ok !!!!! ");
            }
            // confirm completes the prompt on the page side; returning true keeps the WebView from
            // showing its own prompt dialog.
            jsPromptResult.confirm();
            handled = true;
        } else {
            if (pluginEngine == null) {
                Log.d(LOG_TAG + "onJsPrompt", "mPluginEngine is null");
                handled = super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            } else {
                if (pluginEngine.handleRequest(defaultValue)) {
                    jsPromptResult.confirm();
                    handled = true;
                } else if (pluginEngine.handleUrl(defaultValue)) {
                    jsPromptResult.confirm();
                    handled = true;
                } else {
                    handled = super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
                }
            }
        }

        return handled;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // This is the older entry point, which passes a single-Uri callback; the stored callback
        // is what receives the picked image.
        uploadCallback = valueCallback;
        launchFileChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the client now holds filePathCallback and will
        // answer it.
        fileCallbacks = filePathCallback;
        launchFileChooser();
        return true;
    }

    private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The chosen item comes back to the activity's result handling with request code 3.
        pluginEngine.getRuntime().getActivity().startActivityForResult(Intent.createChooser(i, "Image Chooser"), 3);
    }
}
