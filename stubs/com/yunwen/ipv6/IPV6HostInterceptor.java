// Stand-in for the Yuewen IPv6 helper (com.yunwen.ipv6, not served): an OkHttp interceptor that,
// while IPv6 routing is on and the device has a global IPv6 address, sends a request for a mapped
// host to its IPv6 host, and falls back to the original host when that request fails.
package com.yunwen.ipv6;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IPV6HostInterceptor implements Interceptor {

    private final Map<String, String> mHostMap;

    IPV6HostInterceptor(Map<String, String> hostMap) {
        mHostMap = new HashMap<>(hostMap);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String ipv6Host = mHostMap.get(request.url().host());
        if (ipv6Host == null || !YWIPv6.isEnabled() || !hasGlobalIpv6Address()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().host(ipv6Host).build();
        try {
            return chain.proceed(request.newBuilder().url(url).build());
        } catch (IOException e) {
            return chain.proceed(request);
        }
    }

    private static boolean hasGlobalIpv6Address() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLinkLocalAddress()
                            && !address.isSiteLocalAddress() && !address.isLoopbackAddress()) {
                        return true;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        return false;
    }

    @Override
    public String toString() {
        return "IPV6HostInterceptor" + mHostMap;
    }
}
