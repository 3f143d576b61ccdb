/*
 * Chooses, on every lookup, between the platform resolver and HttpDnsResolver according to the
 * app's DNS optimization flag, and exposes one shared instance built when the class loads.
 * installDns works separately: it puts a plain HttpDnsResolver into the client from
 * ProgressManager.getOrCreateClient, so that client skips the flag check here. It still falls back
 * to the system when the cache is empty.
 */
package com.jaltelio.QDReader.component.retrofit.dns;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ReflectUtil;
import com.jaltelio.QDReader.framework.network.common.DnsResolver;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.progress.ProgressManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * A DnsResolver that uses the cached resolver when enabled in the app config,
 * and the system resolver otherwise.
 */
public class HttpDnsSelector implements DnsResolver {
    public static final HttpDnsSelector instance;
    /**
     * Assigned once in the constructor and used only when the flag is on.
     */
    private Dns dnsDelegate;

    static {
        AppMethodBeat.i(109982);
        instance = new HttpDnsSelector();
        AppMethodBeat.o(109982);
    }

    /**
     * Writes OkHttpClient's "dns" field in place by reflection, so the client keeps all its other
     * settings. Exceptions and Errors from the reflection are both logged rather than passed to
     * the caller.
     */
    public static void installDns() {
        AppMethodBeat.i(109980);
        try {
            OkHttpClient client = ProgressManager.getOrCreateClient();
            if (client != null) {
                ReflectUtil.setFieldValue(client, OkHttpClient.class, "dns", new HttpDnsResolver());
            }
        } catch (Exception | Error e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(109980);
    }

    public HttpDnsSelector() {
        AppMethodBeat.i(109961);
        this.dnsDelegate = new HttpDnsResolver();
        AppMethodBeat.o(109961);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addressList;
        AppMethodBeat.i(109967);
        // The flag is read on every lookup, so turning it on or off affects the next request
        // without rebuilding any client.
        if (!QDAppConfigHelper.isEnableDnsOptimization()) {
            addressList = HttpDnsResolver.systemLookup(hostname);
        } else {
            addressList = this.dnsDelegate.lookup(hostname);
        }
        AppMethodBeat.o(109967);
        return addressList;
    }
}
