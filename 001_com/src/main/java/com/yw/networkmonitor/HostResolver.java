/*
 * Resolves a host name to all of its addresses, keeping them as InetAddress objects and as text
 * address strings, and records how long the last lookup took. resolve drives lookup, which writes
 * the shared addresses and lookupTime fields in its finally block. resolve then reads those fields
 * to fill ipStrings.
 */
package com.yw.networkmonitor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HostResolver {

    private InetAddress[] addresses;

    /**
     * Entries are added by each successful resolve and are cleared only on the retry path.
     */
    private List<String> ipStrings = new ArrayList<>();

    private long lookupTime = 0;

    public boolean resolve(String host) {
        boolean ok = lookup(host);

        if (ok && addresses != null) {
            for (InetAddress ip : addresses) {
                ipStrings.add(ip.getHostAddress());
            }
            return true;
        }

        // Retries once, and only when the failed lookup took more than 10000 ms. For example, a
        // lookup that fails after 12000 ms is repeated, but one that fails after 300 ms is not.
        if (lookupTime > 10000) { // retry
            ipStrings.clear();
            lookup(host);
            if (addresses != null) {
                for (InetAddress ip : addresses) {
                    ipStrings.add(ip.getHostAddress());
                }
                return true;
            }
        }

        return false;
    }

    public long getLookupTime() {
        return lookupTime;
    }

    public boolean lookup(String host) {
        long startTime = 0;
        long elapsed = 0;
        InetAddress[] tempIps = null;
        try {
            startTime = System.currentTimeMillis();
            tempIps = InetAddress.getAllByName(host);
            if (tempIps != null) {
                elapsed = System.currentTimeMillis() - startTime;
            }
            return true;
        } catch (UnknownHostException e) {
            elapsed = System.currentTimeMillis() - startTime;
            e.printStackTrace();
            tempIps = null;
            return false;
        } finally {
            // Runs on both success and failure, so a failed lookup leaves addresses null and
            // lookupTime holding the time spent failing.
            addresses = tempIps;
            lookupTime = elapsed;
        }
    }

    public InetAddress[] getAddresses() {
        return addresses;
    }

    public List<String> getIpStrings() {
        return ipStrings;
    }
}
