/*
 * Rewrites URLs to https or http and parses their query strings into a map or a ContentValues.
 * toHttpsUrl delegates to toUrlWithScheme. parseQueryToValues cuts the query off at "?", passes it
 * to parseQueryParams, and then copies the pairs into ContentValues.
 */
package com.jaltelio.QDReader.core.util;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlUtil {

    public static String toHttpsUrl(String url) {
        AppMethodBeat.i(51415);
        String produce = toUrlWithScheme(url, false);
        AppMethodBeat.o(51415);
        return produce;
    }

    public static String toUrlWithScheme(String url, boolean enableTp) {
        AppMethodBeat.i(51418);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(51418);
            return "";
        }

        String scheme = "https";
        if (url.toLowerCase().contains("ishttps=false")) {
            scheme = "http";
        }
        String ret = "";
        try {
            // Only the scheme is replaced; host, path, query and fragment are kept as parsed. Any
            // exception leaves ret as "".
            ret = Uri.parse(url).buildUpon().scheme(scheme).build().toString();
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(51418);
        return ret;
    }

    /**
     * 解析uri中的query串的工具
     *
     * @param rawQuery 原始query串
     * @return 参数map
     */
    public static Map<String, String> parseQueryParams(String rawQuery) {
        AppMethodBeat.i(51427);
        Map<String, String> map = new HashMap<>();
        // Unlike QueryParser, an empty string also returns an empty map at once. The splitting
        // rules are otherwise the same: a later duplicate key wins, "b" or "b=" maps to "", and
        // "c=3=4" keeps 3.
        if (TextUtils.isEmpty(rawQuery)) {
            AppMethodBeat.o(51427);
            return map;
        }
        String[] params = rawQuery.split("[&]");
        String[] kv;

        for (String param : params) {
            kv = param.split("[=]");
            if (kv.length > 1) {
                map.put(kv[0], kv[1]);
            } else if (!"".equals(kv[0])) {
                map.put(kv[0], "");
            }
        }
        AppMethodBeat.o(51427);
        return map;
    }

    public static ContentValues parseQueryToValues(String urlStr) {
        AppMethodBeat.i(51425);
        if (TextUtils.isEmpty(urlStr)) {
            AppMethodBeat.o(51425);
            return null;
        }
        // Only a URL with exactly one "?" followed by text yields a query, as in "a?x=1". For "a",
        // for "a?" (split drops its trailing empty piece) and for "a?x?y", query stays null.
        String[] urls = urlStr.split("\\?");
        String query = null;
        if (urls.length == 2) {
            query = urls[1];
        }
        Map<String, String> params = parseQueryParams(query);
        // With no parameters the result is null rather than an empty ContentValues, so callers
        // must check for null.
        if (params.size() <= 0) {
            AppMethodBeat.o(51425);
            return null;
        }
        ContentValues values = new ContentValues();
        Set<String> keysSet = params.keySet();
        Iterator<String> iterator = keysSet.iterator();
        String key;
        // Each pair is stored as a String key and String value, still not percent-decoded.
        while (iterator.hasNext()) {
            key = iterator.next();
            values.put(key, params.get(key));
        }
        AppMethodBeat.o(51425);
        return values;
    }
}
