/*
 * Lazily builds one HttpProxyCacheServer for the app and hands the same server to every caller of
 * getProxyServer. The server takes its file names and directory from CacheFileNameGenerator and
 * adds fixed request headers.
 */
package com.jaltelio.QDReader.video.cache;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.qq.reader.qrvideoplaylib.androidvideocache.HttpProxyCacheServer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class ProxyCacheManager {
    private static HttpProxyCacheServer server;

    private ProxyCacheManager() {
    }

    public static HttpProxyCacheServer getProxyServer() {
        AppMethodBeat.i(132045);
        if (server == null) {
            synchronized (ProxyCacheManager.class) {
                if (server == null) {
                    initServer();
                }
            }
        }
        HttpProxyCacheServer httpProxyCacheServer = server;
        AppMethodBeat.o(132045);
        return httpProxyCacheServer;
    }

    private static void initServer() {
        AppMethodBeat.i(132048);
        // Names and directory come from the same generator, so the proxy writes files exactly
        // where VideoPreloader looks for them.
        server = new HttpProxyCacheServer.Builder(ApplicationContext.getInstance())
                .fileNameGenerator(CacheFileNameGenerator.getInstance())
                .cacheDirectory(CacheFileNameGenerator.getInstance().getCacheDirectory())
                .headerInjector(url -> {
                    AppMethodBeat.i(132051);
                    HashMap<String, String> headers = defaultHeaders();
                    AppMethodBeat.o(132051);
                    return headers;
                })
                .maxCacheSize(500 * 1024 * 1024)
                .build();
        AppMethodBeat.o(132048);
    }

    /**
     * Returns a new map on each call, so a caller that edits it does not change the headers of
     * other requests.
     */
    public static HashMap<String, String> defaultHeaders() {
        AppMethodBeat.i(132049);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://www.novelreader.example/");
        AppMethodBeat.o(132049);
        return headers;
    }
}
