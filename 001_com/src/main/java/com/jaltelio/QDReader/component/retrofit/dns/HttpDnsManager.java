/*
 * Keeps a DnsCache filled by resolving a fixed list of hosts again and again on its own
 * HandlerThread, and answers cache reads for HttpDnsResolver. Activity callbacks drive the cycle:
 * onCreate calls startRefresh, which posts refreshTask, and onDestroy calls stopRefresh, which
 * cancels it and clears the cache. Each pass walks preloadHosts and calls refreshHost, which does
 * a blocking system lookup and stores the address strings. The volatile refreshing flag is the
 * state shared between these callers and the task, and it is the only way to stop a pass part-way.
 */
package com.jaltelio.QDReader.component.retrofit.dns;

import android.os.Handler;
import android.os.HandlerThread;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.crash.ActivityObserver;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: Dns解析的核心类
 */
public class HttpDnsManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile HttpDnsManager instance = null;
    private DnsCache cache = new DnsCache();
    /**
     * Started in the constructor. Its looper backs refreshHandler, so refresh passes run one after
     * another on this single thread.
     */
    private HandlerThread dnsThread = new HandlerThread("DNS-Thread");
    private ActivityHandler refreshHandler = null;
    /**
     * Set by startRefresh and stopRefresh on the caller's thread and read by refreshTask on
     * DNS-Thread. Volatile, so the loop sees a stop at its next host.
     */
    private volatile boolean refreshing = false;
    /**
     * Filled once in the constructor, then only iterated by refreshTask. Duplicates are not
     * removed.
     */
    private List<String> preloadHosts = new ArrayList<>();
    /**
     * Runs on DNS-Thread, so the blocking lookups stay off the caller's thread. Until stopRefresh,
     * it re-posts itself every 60000 ms (one minute) even when the flag is off. A flag switched on
     * later therefore takes effect within a minute.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(140010);
            if (QDAppConfigHelper.isEnableDnsOptimization()) {
                System.currentTimeMillis();
                for (String host : HttpDnsManager.this.preloadHosts) {
                    // Checked before each host, so a stop during the third host's lookup skips
                    // every host after it.
                    if (!HttpDnsManager.this.refreshing) {
                        break;
                    }
                    HttpDnsManager.this.refreshHost(host);
                }
            }
            // removeCallbacks in stopRefresh drops a pending post, and this check keeps a pass
            // that is already running from scheduling another.
            if (HttpDnsManager.this.refreshHandler != null && HttpDnsManager.this.refreshing) {
                HttpDnsManager.this.refreshHandler.postDelayed(this, 60000L);
            }
            AppMethodBeat.o(140010);
        }
    };

    /**
     * The first check skips the lock once the instance exists. The second check, made under the
     * class lock, makes sure two threads racing past the first check build only one instance.
     */
    public static HttpDnsManager getInstance() {
        AppMethodBeat.i(134544);
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        HttpDnsManager httpDnsManager = instance;
        AppMethodBeat.o(134544);
        return httpDnsManager;
    }

    private HttpDnsManager() {
        AppMethodBeat.i(134549);
        // Must run before getLooper, which waits until the thread has prepared its looper.
        this.dnsThread.start();
        this.refreshHandler = new ActivityHandler(this.dnsThread.getLooper(), null);
        // The constructor does not start refreshing itself. The cycle begins at the next onCreate,
        // and onCreate does nothing while a cycle is already running.
        QDActivityManager.getInstance().addObserver(new ActivityObserver() {
            @Override
            public void onCreate() {
                AppMethodBeat.i(137143);
                Logger.d("HttpDNSManager", "应用进入了前台");
                if (!HttpDnsManager.this.refreshing) {
                    HttpDnsManager.this.startRefresh();
                }
                AppMethodBeat.o(137143);
            }

            @Override
            public void onDestroy() {
                AppMethodBeat.i(137144);
                Logger.d("HttpDNSManager", "应用进入了后台");
                HttpDnsManager.this.stopRefresh();
                AppMethodBeat.o(137144);
            }
        });
        this.preloadHosts.add("core.api.example");
        this.preloadHosts.add("core6.api.example");
        this.preloadHosts.add("pic1.cdn.example");
        this.preloadHosts.add("media.cdn.example");
        this.preloadHosts.add("static.cdn.example");
        this.preloadHosts.add("public.cdn.example");
        this.preloadHosts.add("pic2.cdn.example");
        this.preloadHosts.add("cover.cdn.example");
        this.preloadHosts.add("img.cdn.example");
        this.preloadHosts.add("avatar.cdn.example");
        this.preloadHosts.add("monitor.api.example");
        this.preloadHosts.add("report.log.example");
        this.preloadHosts.add("path1.example");
        this.preloadHosts.add("path2.example");
        // The test check wins. The beta pair is added only when the test flag is off, the same
        // precedence ApiHosts uses.
        if (DeviceProfile.isTestEnv()) {
            this.preloadHosts.add("test.api.example");
            this.preloadHosts.add("test6.api.example");
        } else if (DeviceProfile.isCepingtuan()) {
            this.preloadHosts.add("beta.api.example");
            this.preloadHosts.add("beta6.api.example");
        }
        AppMethodBeat.o(134549);
    }

    public DnsCache getCache() {
        return this.cache;
    }

    /**
     * Returns true only when at least one address was stored. A failed lookup, such as an
     * UnknownHostException, is logged and returns false, and the cache keeps the host's earlier
     * entry. The finally block closes the trace on all three exits.
     */
    public boolean refreshHost(String host) {
        AppMethodBeat.i(134558);
        try {
            InetAddress[] results = InetAddress.getAllByName(host);
            if (results != null && results.length > 0) {
                ArrayList<String> ips = new ArrayList<>();
                for (InetAddress ia : results) {
                    ips.add(ia.getHostAddress());
                }
                if (this.cache != null) {
                    this.cache.putIps(host, ips);
                }
                return true;
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        } finally {
            AppMethodBeat.o(134558);
        }
        return false;
    }

    /**
     * Returns the alias stored through putHostAlias for the host, not an entry from the address
     * lists. It returns null when no alias is stored.
     */
    public String getCachedIp(String host) {
        AppMethodBeat.i(134564);
        if (this.cache != null) {
            String alias = this.cache.getHostAlias(host);
            AppMethodBeat.o(134564);
            return alias;
        }
        AppMethodBeat.o(134564);
        return "";
    }

    /**
     * The flag is set before posting so the task's checks see true. removeCallbacks makes repeated
     * calls leave one pending task instead of two chains. The first pass runs as soon as the
     * thread is free.
     */
    public void startRefresh() {
        AppMethodBeat.i(134552);
        Handler handler = this.refreshHandler;
        if (handler != null) {
            this.refreshing = true;
            handler.removeCallbacks(this.refreshTask);
            this.refreshHandler.post(this.refreshTask);
        }
        AppMethodBeat.o(134552);
    }

    /**
     * Clearing the whole cache, aliases included, makes HttpDnsResolver fall back to the system
     * resolver until a later pass fills it again.
     */
    public void stopRefresh() {
        AppMethodBeat.i(134555);
        Handler handler = this.refreshHandler;
        if (handler != null) {
            handler.removeCallbacks(this.refreshTask);
            this.refreshing = false;
            if (this.cache != null) {
                this.cache.clearAll();
            }
        }
        AppMethodBeat.o(134555);
    }

    /**
     * A null result means no cached address, which HttpDnsResolver takes as the cue for a system
     * lookup.
     */
    public List<String> query(String hostname) {
        AppMethodBeat.i(134561);
        if (this.cache != null) {
            List<String> ips = this.cache.query(hostname);
            AppMethodBeat.o(134561);
            return ips;
        }
        AppMethodBeat.o(134561);
        return null;
    }
}
