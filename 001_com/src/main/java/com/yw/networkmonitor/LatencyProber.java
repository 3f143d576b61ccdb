/*
 * Measures how long a TCP connect to port 80 takes for each of several addresses and combines the
 * times per host and across hosts. probeAll pairs each address with the host at the same list
 * position and calls probeHost, which fills a four-slot rtts array through measureConnect and
 * averages the positive samples. Each host's ProbeResult goes into resultMap under its host name.
 * minLatency and avgLatency are instance fields that later probeAll calls update rather than
 * reset.
 */
package com.yw.networkmonitor;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LatencyProber {

    public static class ProbeResult {
        public boolean reachable;
        public long avgLatency;
        public long minLatency;

        public ProbeResult(String host, boolean reachable, long avgLatency, long[] rtts, long minLatency) {
            this.reachable = reachable;
            this.avgLatency = avgLatency;
            this.minLatency = minLatency;
        }
    }

    private int timeout = 1500;
    private HashMap<String, ProbeResult> resultMap;

    private long avgLatency = 0;
    /**
     * -1 means no positive connect time has been seen yet; the first positive host minimum
     * replaces it.
     */
    private long minLatency = -1;

    public LatencyProber() {
        AppMethodBeat.i(128910);
        resultMap = new HashMap<>();
        AppMethodBeat.o(128910);
    }

    private ProbeResult probeHost(InetAddress inetAddress, String host) {
        AppMethodBeat.i(128914);
        // -5 marks a slot that was never probed
        long[] rtts = new long[4];
        Arrays.fill(rtts, -5);
        boolean reachable = true;
        long rttSum = 0;
        long rttMin = -1;
        try {
            if (inetAddress == null || host == null) {
                reachable = true;
                rttMin = -1;
                rttSum = 0;
            } else {
                InetSocketAddress socketAddress = new InetSocketAddress(inetAddress, 80);

                // Two timeouts in a row mean the host is considered unreachable
                for (int i = 0; i < 4; ++i) {
                    measureConnect(socketAddress, timeout, rtts, i);
                    // The check needs rtts[i] to be a timeout (-1) but accepts any negative code
                    // before it, so -2 then -1 stops the loop, while -1 then -2, or four -2
                    // results, leave reachable true; the first attempt alone can never stop it.
                    if (rtts[i] == -1 && i > 0 && rtts[i - 1] < 0) {
                        reachable = false;
                        break;
                    }
                }
                // Only positive samples count, so error codes, untried -5 slots and a 0 ms connect
                // are ignored; {30, -1, 50, 40} gives 120 over 3 samples, an average of 40 and a
                // minimum of 30.
                rttMin = -1;
                rttSum = 0;
                int nonZeroRttCount = 0;
                for (int i = 0; i < 4; ++i) {
                    if (rtts[i] > 0) {
                        rttSum += rtts[i];
                        nonZeroRttCount++;
                        if (rttMin < 0) {
                            rttMin = rtts[i];
                        } else {
                            if (rttMin > rtts[i]) {
                                rttMin = rtts[i];
                            }
                        }
                    }
                }

                // With no positive sample the average stays 0 and the minimum -1; the division is
                // integer, so {10, 15} averages to 12.
                if (nonZeroRttCount > 0) {
                    rttSum = rttSum / nonZeroRttCount;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ProbeResult result = new ProbeResult(host, reachable,  rttSum, rtts, rttMin);
        AppMethodBeat.o(128914);
        return result;
    }


    /**
     * Stores the TCP connect time in rtts[index], or an error code:
     * -1 timeout, -2 I/O error, -4 other failure.
     */
    private void measureConnect(InetSocketAddress inetSocketAddress, int timeOutMillis, long[] rtts, int index) {
        AppMethodBeat.i(128915);
        // An index past the end of rtts writes nothing, and o is called before returning so the
        // i/o pair stays balanced.
        if (rtts == null || rtts.length - 1 < index) {
            AppMethodBeat.o(128915);
            return;
        }
        Socket socket = null;
        try {
            socket = new Socket();
            // Wall-clock milliseconds around the blocking connect, so a sub-millisecond connect
            // records 0, which probeHost skips.
            long startTime = System.currentTimeMillis();
            socket.connect(inetSocketAddress, timeOutMillis);
            rtts[index] = (System.currentTimeMillis() - startTime);
        } catch (SocketTimeoutException timeoutException) {
            // SocketTimeoutException is a subclass of IOException, so it has to be caught first to
            // record -1 rather than -2.
            rtts[index] = -1;
            timeoutException.printStackTrace();
        } catch (IOException e) {
            rtts[index] = -2;
            e.printStackTrace();
        } catch (Exception e) {
            rtts[index] = -4;
            e.printStackTrace();
        } finally {

            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(128915);
        }
    }


    /**
     * Returns the live map, so callers see later probes and can change its contents.
     */
    public HashMap<String, ProbeResult> getResults() {
        return resultMap;
    }
    public long getMinLatency() { return minLatency; }
    public long getAvgLatency() { return avgLatency; }


    public boolean probeAll(InetAddress[] inetAddresses, List<String> hosts, boolean keepfalse) {
        AppMethodBeat.i(128912);
        boolean isReachable = false;
        // Null or empty input returns false without probing or touching stored results.
        if (null == inetAddresses
                || null == hosts
                || inetAddresses.length <= 0
                || hosts.size() <= 0) {
            AppMethodBeat.o(128912);
            return isReachable;
        }
        int ipCount = 0;
        int sumAvgLatency = 0;

        int index = 0;
        for (InetAddress inetAddress : inetAddresses) {
            // A null host skips its address but still advances the index, keeping the pairing by
            // position.
            String host = hosts.get(index++);
            if (host == null) {
                continue;
            }
            ProbeResult result = probeHost(inetAddress, host);
            resultMap.put(host, result);
            // probeHost never returns a negative average, so every probed host is counted here,
            // one without a positive sample adding 0.
            if (result.avgLatency >= 0) {
                sumAvgLatency += result.avgLatency;
                ipCount++;
            }
            isReachable = isReachable | result.reachable;
            if ( result.minLatency > 0 ) {
                if ( minLatency < 0 ) {
                    minLatency = result.minLatency;
                } else {
                    if ( minLatency > result.minLatency ) {
                        minLatency = result.minLatency;
                    }
                }
            }
            // With keepfalse set, probing stops after the first reachable host, so later hosts get
            // no entry in resultMap.
            if ( keepfalse && isReachable ) {
                break;
            }
        }

        // Integer mean of per-host averages, so 40 and 25 give 32; if nothing was counted the
        // previous value is kept.
        if (ipCount > 0) {
            avgLatency = sumAvgLatency / ipCount;
        }
        AppMethodBeat.o(128912);
        return isReachable ;
    }

}
