/*
 * Keeps a lookup from host names to HostHolder pairs, each an IPv4 host and its IPv6 counterpart,
 * built from a map of IPv4 host to IPv6 host. IPv6Interceptor calls contains and getHostHolder for
 * a request's host, then calls redirect to swap in the other host while keeping scheme, path and
 * query.
 */
package com.ixlefen.push.ipv6;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名的指挥官，管理{@link #mHostHolderMap}
 * <ul>
 * <li>更新</li>
 * <li>IPv4、IPv6 Host互相映射</li>
 * <li>解析url的scheme、path、query，根据指定Host重新组装url</li>
 * </ul>
 */
public class IPDirector {

    private HashMap<String, HostHolder> mHostHolderMap;

    /**
     * Both hosts of a pair key the same HostHolder, so a lookup by either side returns one shared
     * object and its downgrade time. For example, {api.example=api-ip6.example} yields two keys
     * that point to one holder. The new map replaces the old one whole, which drops any earlier
     * holders.
     */
    public void fillHolderMap(HashMap<String, String> map) {
        AppMethodBeat.i(113581);
        HashMap<String, HostHolder> result = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            HostHolder hostHolder = new HostHolder();
            hostHolder.setIpv4Host(entry.getKey());
            hostHolder.setIpv6Host(entry.getValue());
            result.put(entry.getKey(), hostHolder);
            result.put(entry.getValue(), hostHolder);
        }
        mHostHolderMap = result;
        AppMethodBeat.o(113581);
    }

    public boolean contains(String key) {
        AppMethodBeat.i(113583);
        boolean contains = mHostHolderMap.containsKey(key);
        AppMethodBeat.o(113583);
        return contains;
    }

    public HostHolder getHostHolder(String host) {
        AppMethodBeat.i(113584);
        HostHolder holder = mHostHolderMap.get(host);
        AppMethodBeat.o(113584);
        return holder;
    }

    public String redirect(Uri uri, String hostUrl) {
        AppMethodBeat.i(113587);
        String scheme = uri.getScheme();
        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        StringBuilder builder = new StringBuilder();
        builder.append(scheme);
        builder.append("://");
        builder.append(hostUrl);
        builder.append(path);
        if (!TextUtils.isEmpty(query)) {
            builder.append("?");
            builder.append(query);
        }
        String result = builder.toString();
        AppMethodBeat.o(113587);
        return result;
    }

    public IPDirector(HashMap<String, String> map) {
        AppMethodBeat.i(113572);
        mHostHolderMap = new HashMap<>();
        fillHolderMap(map);
        AppMethodBeat.o(113572);
    }
}
