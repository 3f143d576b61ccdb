/*
 * Fetches a UID from a server endpoint and stores it in QDConfig under "SettingUedasTypeUID".
 * fetchUid sends a request only when the network is available and the stored value parses to 0. A
 * stored non-zero UID therefore stops later requests. getUrl supplies the request URL: it caches
 * the value from Urls and reloads it while the cached value is empty.
 */
package com.jaltelio.QDReader.component.report;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class UedasUidFetcher {
    public static boolean enabled;
    private static String cachedUrl;

    static {
        AppMethodBeat.i(140882);
        enabled = false;
        new Handler(Looper.getMainLooper());
        AppMethodBeat.o(140882);
    }

    public static void fetchUid() {
        AppMethodBeat.i(140879);
        if (NetworkUtils2.isNetworkAvailable()) {
            // The default is "0". A non-numeric stored value makes Long.valueOf throw
            // NumberFormatException, which is outside the try block and reaches the caller.
            if (Long.valueOf(QDConfig.getInstance().GetSetting("SettingUedasTypeUID", "0")).longValue() == 0) {
                try {
                    // The GET runs synchronously on the calling thread. Exceptions from the
                    // request or from reading the JSON are caught below and printed.
                    QDHttpResp qDHttpResp = new QDHttpClient.Builder().build().get(getUrl());
                    if (qDHttpResp != null) {
                        if (qDHttpResp.getJson() != null) {
                            JSONObject json = qDHttpResp.getJson();
                            // optInt returns 0 when "Result" is absent, and optLong returns 0 when
                            // "Uid" is absent. Such a response therefore stores "0", and the next
                            // call fetches again.
                            if (json.optInt("Result") == 0) {
                                long optLong = json.optLong("Uid");
                                QDConfig.getInstance().SetSetting("SettingUedasTypeUID", String.valueOf(optLong));
                            } else {
                                json.optString("Message");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(140879);
            return;
        }
        AppMethodBeat.o(140879);
    }

    private static void loadUrl() {
        AppMethodBeat.i(140867);
        cachedUrl = Urls.getUedasUidUrl();
        AppMethodBeat.o(140867);
    }

    public static String getUrl() {
        AppMethodBeat.i(140872);
        String url = cachedUrl;
        // Reloads when the cache is null or empty. If Urls returns an empty value again, the next
        // call tries once more.
        if (url == null || url.length() <= 0) {
            loadUrl();
        }
        url = cachedUrl;
        AppMethodBeat.o(140872);
        return url;
    }
}
