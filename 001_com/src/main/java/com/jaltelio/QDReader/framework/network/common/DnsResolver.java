/*
 * Resolves a hostname to addresses, throwing UnknownHostException when lookup fails.
 */
package com.jaltelio.QDReader.framework.network.common;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface DnsResolver {
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
