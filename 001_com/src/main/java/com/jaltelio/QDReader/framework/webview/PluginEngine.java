package com.jaltelio.QDReader.framework.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web plugins of one page. Page requests are URIs "jsbridge://namespace:callbackId/method?query=json"
 * (sent through prompt() or the console) or action URLs "qdreader://namespace:callbackId/method?query=json";
 * each goes to the plugin registered under its namespace, created on first use from the registry.
 */
public class PluginEngine {
    private static final String TAG = "QDJSSDK.PluginEngine";
    public static final String BRIDGE_SCHEME = "jsbridge";

    private final PluginRegistry registry;
    private final PluginContext runtime;
    private final List<WebPlugin> plugins = new ArrayList<>();
    private final Map<String, WebPlugin> byName = new HashMap<>();

    public PluginEngine(PluginRegistry registry, PluginContext runtime) {
        this.registry = registry;
        this.runtime = runtime;
    }

    public PluginContext getRuntime() {
        return runtime;
    }

    public void registerPlugins(PluginInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (PluginInfo info : infos) {
            if (info == null) {
                continue;
            }
            if (registry != null) {
                registry.register(info);
            }
            createPlugin(info);
        }
    }

    private WebPlugin createPlugin(PluginInfo info) {
        try {
            WebPlugin plugin = (WebPlugin) PluginLoader.loadClass(info.className).newInstance();
            plugin.engine = this;
            plugin.attach(runtime);
            plugin.init();
            plugins.add(plugin);
            byName.put(info.name, plugin);
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "cannot create plugin " + info.className, e);
            return null;
        }
    }

    private WebPlugin findPlugin(String name) {
        WebPlugin plugin = byName.get(name);
        if (plugin == null && registry != null) {
            PluginInfo info = registry.get(name);
            if (info != null) {
                plugin = createPlugin(info);
            }
        }
        return plugin;
    }

    @SuppressWarnings("unchecked")
    public <T extends WebPlugin> T getPlugin(Class<T> pluginClass) {
        for (WebPlugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return (T) plugin;
            }
        }
        return null;
    }

    int indexOf(WebPlugin plugin) {
        return plugins.indexOf(plugin);
    }

    WebPlugin pluginAt(int index) {
        return index >= 0 && index < plugins.size() ? plugins.get(index) : null;
    }

    /**
     * A bridge request of the page; false when the text is none.
     */
    public boolean handleRequest(String request) {
        if (TextUtils.isEmpty(request) || !request.startsWith(BRIDGE_SCHEME + "://")) {
            return false;
        }
        return dispatch(request);
    }

    /**
     * An action URL or bridge URL that a plugin handles; false for any other URL.
     */
    public boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith(BRIDGE_SCHEME + "://") && !lower.startsWith("qdreader")) {
            return false;
        }
        return dispatch(url);
    }

    private boolean dispatch(String url) {
        Uri uri = Uri.parse(url);
        String namespace = uri.getHost();
        if (TextUtils.isEmpty(namespace)) {
            return false;
        }
        WebPlugin plugin = findPlugin(namespace);
        if (plugin == null) {
            return false;
        }
        // As with ActionUrlEngine: the port carries the callback id, the path (slashes removed) the method.
        String method = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        int callbackId = uri.getPort();
        JSONObject args = new JSONObject();
        try {
            args.put("callbackId", callbackId);
            args.put("callback", WebPlugin.DEFAULT_CALLBACK);
            String query = uri.getQueryParameter("query");
            if (!TextUtils.isEmpty(query)) {
                args.put("query", new JSONObject(query));
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad query in " + url, e);
        }
        try {
            return plugin.handle(url, namespace, method, args.toString());
        } catch (Exception e) {
            Log.e(TAG, "plugin failed on " + url, e);
            return false;
        }
    }

    public boolean overrideUrlLoading(String url) {
        for (WebPlugin plugin : plugins) {
            if (plugin.shouldOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean interceptFirstLoad(Map<String, Object> info) {
        for (WebPlugin plugin : plugins) {
            if (plugin.interceptFirstLoad(info)) {
                return true;
            }
        }
        return false;
    }

    public void destroy() {
        for (WebPlugin plugin : plugins) {
            plugin.destroy();
        }
        plugins.clear();
        byName.clear();
    }
}
