/*
 * Holds one monitoring job as plain public fields with no behaviour: its configuration (name,
 * hosts, url, interval, enabled), run-state flags, resolved addresses, a per-host ProbeResult map
 * and latency summary values.
 */
package com.yw.networkmonitor.l;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.networkmonitor.LatencyProber;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonitorTask {

    public boolean enabled = false;
    public String name;
    /**
     * hosts starts as an empty list, while addresses and results start null.
     */
    public List<String> hosts = new ArrayList<>();
    public String url;
    public long interval;

    public boolean running = false;

    public InetAddress[] addresses;
    public HashMap<String, LatencyProber.ProbeResult> results;
    public boolean failed = false;
    public int retryCount = 0;

    public long lastCheckTime;

    public long avgLatency;
    public long minLatency;
    public long maxLatency;

    public MonitorTask() {
        AppMethodBeat.i(128103);
        AppMethodBeat.o(128103);
    }

}
