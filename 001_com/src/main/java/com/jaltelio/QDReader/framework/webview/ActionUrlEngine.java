/*
 * Routes custom-scheme URIs from a web page to Java plugins. handleUri accepts a URI only if its
 * scheme starts with "qdreader" and its host is "app". It packs the port and the "query" parameter
 * into one JSON argument. It then looks for a plugin in three places in turn: the loadedPlugins
 * cache, PluginRegistry.infos (where a match is created by reflection and cached), and finally the
 * plugins list, asked in order. Each plugin created here is attached to one shared PluginContext
 * and initialised, whether it comes from registerPlugin or is made on demand.
 */
package com.jaltelio.QDReader.framework.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUrlEngine {
    /**
     * handleUri keys this map by host, but registerPlugin keys it by PluginInfo.name. A registered
     * plugin is found here directly only when its name equals the host.
     */
    private Map<String, WebPlugin> loadedPlugins;
    private PluginContext postRequest;
    private List<WebPlugin> plugins;

    public ActionUrlEngine(Context context) {
        AppMethodBeat.i(54933);
        this.plugins = new ArrayList<>();
        this.loadedPlugins = new HashMap<>();
        // The context must be an Activity, and any other Context fails this cast with
        // ClassCastException.
        this.postRequest = new PluginContext(null, (Activity) context);
        AppMethodBeat.o(54933);
    }

    private void initPlugin(WebPlugin webPlugin) {
        AppMethodBeat.i(54973);
        webPlugin.attach(this.postRequest);
        webPlugin.init();
        AppMethodBeat.o(54973);
    }

    private WebPlugin createPlugin(PluginInfo pluginInfo) {
        AppMethodBeat.i(54969);
        try {
            // The class needs a public no-argument constructor. attach runs before init, and any
            // failure here yields null instead of an exception.
            WebPlugin webPlugin = (WebPlugin) PluginLoader.loadClass(pluginInfo.className).newInstance();
            initPlugin(webPlugin);
            AppMethodBeat.o(54969);
            return webPlugin;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(54969);
            return null;
        }
    }

    /**
     * A plugin that throws is treated as not handling the request.
     */
    private boolean tryHandle(WebPlugin webPlugin, String url, String namespace, String method, String[] args) {
        AppMethodBeat.i(54961);
        try {
            if (webPlugin.handle(url, namespace, method, args)) {
                Log.d("ActionUrlEnginehandleJsRequest", " 插件处理完 ");
                AppMethodBeat.o(54961);
                return true;
            }
            AppMethodBeat.o(54961);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(54961);
            return false;
        }
    }

    public boolean handleUri(Uri uri) {
        AppMethodBeat.i(54954);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            AppMethodBeat.o(54954);
            // Returning true for a URI without scheme or host reports it as handled, so no plugin
            // is asked.
            return true;
        }
        String scheme = uri.getScheme().toLowerCase();
        if (TextUtils.isEmpty(scheme)) {
            AppMethodBeat.o(54954);
            return true;
        } else if (scheme.startsWith("qdreader")) {
            String host = uri.getHost();
            int port = uri.getPort();
            // Every slash is removed, so "/share/" gives "share" and "/a/b" gives "ab" as the
            // method name.
            String path = uri.getPath().replace("/", "");
            String queryParameter = uri.getQueryParameter("query");
            // Past this check host is always "app", so the cache lookup and the namespace passed
            // to plugins both use that value.
            if (TextUtils.isEmpty(host) || !host.equals("app")) {
                AppMethodBeat.o(54954);
                return false;
            }
            // The port carries the JS callback id.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("callbackId", port);
                jSONObject.put("callback", "execCallback");
                if (queryParameter != null) {
                    jSONObject.put("query", new JSONObject(queryParameter));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String[] args = new String[]{jSONObject.toString()};
            WebPlugin webPlugin = null;
            if (this.loadedPlugins.containsKey(host)) {
                webPlugin = this.loadedPlugins.get(host);
                Log.d("ActionUrlEnginecanHandleJsRequest", " 内存有懒加载的插件处理这个请求 ");
            } else if (PluginRegistry.infos.containsKey(host)) {
                webPlugin = createPlugin(PluginRegistry.infos.get(host));
                this.loadedPlugins.put(host, webPlugin);
                this.plugins.add(webPlugin);
                Log.d("ActionUrlEnginecanHandleJsRequest", " 内存有必要的插件处理这个请求 ");
            }
            if (webPlugin == null) {
                // When no plugin is cached or registered for the host, the list is scanned in
                // order. The first plugin that accepts is cached under the host, so later requests
                // skip the scan.
                Log.d("ActionUrlEnginecanHandleJsRequest", " 暂时没有插件处理这个请求 遍历传入的插件列表");
                int i = 0;
                while (i < this.plugins.size()) {
                    WebPlugin webPlugin2 = this.plugins.get(i);
                    if (tryHandle(webPlugin2, uri.toString(), host, path, args)) {
                        Log.d("ActionUrlEnginecanHandleJsRequest", " 找到一个能处理这个请求 ");
                        this.loadedPlugins.put(host, webPlugin2);
                        AppMethodBeat.o(54954);
                        return true;
                    }
                    i++;
                }
            } else if (tryHandle(webPlugin, uri.toString(), host, path, args)) {
                AppMethodBeat.o(54954);
                return true;
            }
            AppMethodBeat.o(54954);
            return false;
        } else {
            Log.d("ActionUrlEngineActionUrl canHandleJsRequest", " URL invalid ");
            AppMethodBeat.o(54954);
            return false;
        }
    }

    /**
     * Creates the plugin right away, so its init runs now rather than on the first matching
     * request. A null info is ignored.
     */
    public void registerPlugin(PluginInfo pluginInfo) {
        AppMethodBeat.i(54936);
        if (pluginInfo == null) {
            AppMethodBeat.o(54936);
            return;
        }
        WebPlugin createPlugin = createPlugin(pluginInfo);
        this.plugins.add(createPlugin);
        this.loadedPlugins.put(pluginInfo.name, createPlugin);
        AppMethodBeat.o(54936);
    }
}
