package com.jaltelio.QDReader.webview.plugins;

import android.app.Activity;

import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "qdsdk.event.*" API: the page registers for events of the browser screen (screenshots, the
 * screen becoming visible or hidden, ...). The method names the screen's command ("_screen_shot",
 * "_set_browser_visible_change_listener", ...); each time the screen reports the event, the page's
 * execCallback gets {"status", "data"} with the request's callbackId.
 */
public class QDEventApiPlugin extends WebPlugin {

    @Override
    protected boolean handleJsRequest(String url, String namespace, String method, String... args) {
        Activity activity = runtime == null ? null : runtime.getActivity();
        if (!(activity instanceof QDBrowser)) {
            return false;
        }
        JSONObject query = null;
        int callbackId = 0;
        if (args != null && args.length > 0 && args[0] != null) {
            try {
                JSONObject request = new JSONObject(args[0]);
                callbackId = request.optInt("callbackId");
                query = request.optJSONObject("query");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final int id = callbackId;
        return ((QDBrowser) activity).performCommand("event", method, query, (status, data) -> {
            JSONObject event = new JSONObject();
            try {
                event.put("status", status);
                event.put("data", data == null ? "" : data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackToJsWithId(DEFAULT_CALLBACK, event, id);
        });
    }
}
