/*
 * Stores resolved addresses for each host as text, with a second table that query reads only when
 * the first has nothing, plus a separate host-to-alias map. HttpDnsManager writes the first table
 * from its refresh thread and empties all three maps on stop, while request threads read through
 * query. The maps are ConcurrentHashMap, so these threads need no extra locking, but a null key or
 * value passed in throws NullPointerException.
 */
package com.jaltelio.QDReader.component.retrofit.dns;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DnsCache {
    /**
     * Filled only through putIps. Each entry is the list object the caller passed in, stored as
     * is.
     */
    private ConcurrentHashMap<String, List<String>> ipCache = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, List<String>> staticIpCache = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> hostAliases = new ConcurrentHashMap<>();

    public DnsCache() {
        AppMethodBeat.i(141035);
        AppMethodBeat.o(141035);
    }

    public void putIps(String hostname, ArrayList<String> ips) {
        AppMethodBeat.i(141037);
        // A null or empty list is ignored, so an earlier non-empty entry for the host stays in
        // place.
        if (ips == null || ips.size() == 0) {
            AppMethodBeat.o(141037);
            return;
        }
        this.ipCache.put(hostname, ips);
        AppMethodBeat.o(141037);
    }

    /**
     * Empties the lookup tables and the aliases together. Until new entries arrive, query returns
     * null for every host.
     */
    public void clearAll() {
        AppMethodBeat.i(141043);
        this.ipCache.clear();
        this.staticIpCache.clear();
        this.hostAliases.clear();
        AppMethodBeat.o(141043);
    }

    public void putHostAlias(String hostname, String alias) {
        AppMethodBeat.i(141044);
        ConcurrentHashMap<String, String> concurrentHashMap = this.hostAliases;
        if (concurrentHashMap != null) {
            concurrentHashMap.put(hostname, alias);
        }
        AppMethodBeat.o(141044);
    }

    /**
     * Returns null, not the empty default, when the host has no alias, because
     * ConcurrentHashMap.get yields null for a missing key.
     */
    public String getHostAlias(String hostname) {
        AppMethodBeat.i(141045);
        String alias = "";
        if (this.hostAliases != null) {
            alias = this.hostAliases.get(hostname);
        }
        AppMethodBeat.o(141045);
        return alias;
    }

    /**
     * An empty list counts as missing in both tables, so callers get either a non-empty list or
     * null, never an empty list.
     */
    public List<String> query(String hostname) {
        AppMethodBeat.i(141041);
        List<String> ips = this.ipCache.get(hostname);
        if (ips != null && ips.size() > 0) {
            AppMethodBeat.o(141041);
            return ips;
        }
        List<String> staticIps = this.staticIpCache.get(hostname);
        if (staticIps == null || staticIps.size() <= 0) {
            AppMethodBeat.o(141041);
            return null;
        }
        AppMethodBeat.o(141041);
        return staticIps;
    }
}
