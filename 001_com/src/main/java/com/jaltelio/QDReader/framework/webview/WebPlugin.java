package com.jaltelio.QDReader.framework.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the JS bridge plugins ("qdsdk.app.*", "qdsdk.ui.*", ...). A page request names a
 * namespace and a method; args[0] is a JSON string with "callbackId", "callback" and "query". The
 * plugin answers by calling a JS function of the page with a result object
 * {"result": code, "message": text, "data": object}.
 */
public abstract class WebPlugin {
    /** The page function that receives answers when the request names none. */
    public static final String DEFAULT_CALLBACK = "execCallback";

    protected PluginContext runtime;
    protected PluginContext pluginContext;
    PluginEngine engine;

    public void attach(PluginContext context) {
        this.runtime = context;
        this.pluginContext = context;
    }

    public void init() {
        onAttach();
    }

    public void destroy() {
        onDetach();
    }

    protected void onAttach() {
    }

    protected void onDetach() {
    }

    public boolean handle(String url, String namespace, String method, String... args) {
        return handleJsRequest(url, namespace, method, args);
    }

    /**
     * Handles one page request; true when the plugin took it.
     */
    protected abstract boolean handleJsRequest(String url, String namespace, String method, String... args);

    /**
     * True when the plugin loads this URL itself, so the WebView must not.
     */
    protected boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    /**
     * Sees the first load of the page ("url" entry, which it may replace); true stops the load.
     */
    protected boolean interceptFirstLoad(Map<String, Object> info) {
        return false;
    }

    /**
     * The result of an activity that this plugin started through its host.
     */
    protected void onActivityResult(Intent data, byte requestCode, int resultCode) {
    }

    // ---- answers to the page ----

    public void callJs(String callback, String result) {
        WebView webView = runtime == null ? null : runtime.getWebView();
        if (webView == null) {
            return;
        }
        String function = TextUtils.isEmpty(callback) ? DEFAULT_CALLBACK : callback;
        final String script = "javascript:if(window." + function + "){window." + function + "("
                + (result == null ? "null" : result) + ");}";
        webView.post(() -> webView.loadUrl(script));
    }

    public void callJs(String callback, JSONObject result) {
        callJs(callback, result == null ? null : result.toString());
    }

    public void callbackToJs(String callback, String result) {
        callJs(callback, result);
    }

    public void callbackToJs(String callback, JSONObject result) {
        callJs(callback, result);
    }

    public void dispatchEvent(String callback, String result) {
        callJs(callback, result);
    }

    /**
     * Sends payload with the request's callbackId, so the page can find the waiting handler.
     */
    public void callbackToJsWithId(String callback, JSONObject payload, int callbackId) {
        JSONObject object = payload == null ? new JSONObject() : payload;
        try {
            object.put("callbackId", callbackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(callback, object);
    }

    public void callJsCallback(String callback, JSONObject payload, int callbackId) {
        callbackToJsWithId(callback, payload, callbackId);
    }

    public void callJs(String callback, JSONObject payload, int callbackId) {
        callbackToJsWithId(callback, payload, callbackId);
    }

    public String buildResult(int result, String message, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
            object.put("message", message == null ? "" : message);
            object.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String buildResult(JSONObject data, int result) {
        return buildResult(result, "", data);
    }

    public String buildResult(JSONObject data) {
        return buildResult(0, "", data);
    }

    public String buildSuccessResult(JSONObject data) {
        return buildResult(0, "", data);
    }

    public String wrapResult(JSONObject data) {
        return buildResult(0, "", data);
    }

    public String wrapResultWithCode(JSONObject data, int result) {
        return buildResult(result, "", data);
    }

    // ---- activities started for a plugin ----

    /**
     * Starts intent for plugin's result. The request code carries the plugin's place in its engine
     * (high byte) and the plugin's own code (low byte); it is returned.
     */
    public static int startActivityForResult(Activity activity, WebPlugin plugin, Intent intent, byte requestCode) {
        int index = plugin == null || plugin.engine == null ? -1 : plugin.engine.indexOf(plugin);
        int code = ((index + 1) << 8) | (requestCode & 0xff);
        activity.startActivityForResult(intent, code);
        return code;
    }

    public static int startPluginActivityForResult(Activity activity, WebPlugin plugin, Intent intent, byte requestCode) {
        return startActivityForResult(activity, plugin, intent, requestCode);
    }

    public static int startPluginActivity(Activity activity, WebPlugin plugin, Intent intent, byte requestCode) {
        return startActivityForResult(activity, plugin, intent, requestCode);
    }

    /**
     * Hands an activity result to the plugin that started it; false when the code names none.
     */
    public static boolean handleActivityResult(PluginEngine engine, int requestCode, int resultCode, Intent data) {
        if (engine == null) {
            return false;
        }
        WebPlugin plugin = engine.pluginAt((requestCode >> 8) - 1);
        if (plugin == null) {
            return false;
        }
        plugin.onActivityResult(data, (byte) (requestCode & 0xff), resultCode);
        return true;
    }
}
