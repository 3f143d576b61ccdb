/*
 * Implements OkHttp's Dns by answering from HttpDnsManager's cache and falling back to the
 * platform resolver when the cache has nothing for the host. Each cached string becomes one or
 * more InetAddress objects, through getAllByName or by packing the dotted string into bytes,
 * depending on a static flag.
 */
package com.jaltelio.QDReader.component.retrofit.dns;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    /**
     * Static and mutable, so changing it switches every instance at once. When true, each string
     * goes through InetAddress.getAllByName, which returns a numeric literal without a network
     * query. When false, getByAddress keeps the requested hostname attached to each address.
     */
    public static boolean useSystemResolve = true;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        AppMethodBeat.i(139367);
        List<String> ips = HttpDnsManager.getInstance().query(hostname);
        if (ips == null || ips.size() == 0) {
            System.nanoTime();
            List<InetAddress> addresses = systemLookup(hostname);
            AppMethodBeat.o(139367);
            return addresses;
        }
        System.nanoTime();
        List<InetAddress> resultList = new ArrayList<>();
        // The result keeps the cache's order, one or more addresses for each cached string.
        for (String ip : ips) {
            if (useSystemResolve) {
                InetAddress[] addresses = InetAddress.getAllByName(ip);
                resultList.addAll(Arrays.asList(addresses));
            } else {
                InetAddress address = InetAddress.getByAddress(hostname, ipToBytes(ip));
                resultList.addAll(Arrays.asList(address));
            }
        }
        AppMethodBeat.o(139367);
        return resultList;
    }

    /**
     * Dns.SYSTEM can throw IllegalArgumentException. It is rethrown as UnknownHostException with
     * the same message, so callers handle only the exception that Dns.lookup declares.
     */
    public static List<InetAddress> systemLookup(String hostname) throws UnknownHostException {
        List<InetAddress> list;
        AppMethodBeat.i(139368);
        try {
            list = Dns.SYSTEM.lookup(hostname);
        } catch (IllegalArgumentException e) {
            UnknownHostException unknownHostException = new UnknownHostException(e.getMessage());
            AppMethodBeat.o(139368);
            throw unknownHostException;
        }
        AppMethodBeat.o(139368);
        return list;
    }

    public static byte[] ipToBytes(String ip) {
        AppMethodBeat.i(139369);
        byte[] result = new byte[4];
        String[] infos = ip.split("\\.");
        for (int i = 0; i < infos.length; i++) {
            result[i] = (byte) Integer.parseInt(infos[i]);
        }
        AppMethodBeat.o(139369);
        return result;
    }
}
