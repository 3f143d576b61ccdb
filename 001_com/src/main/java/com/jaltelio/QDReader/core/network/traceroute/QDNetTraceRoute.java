package com.jaltelio.QDReader.core.network.traceroute;

/**
 * The trace route that TraceHop (host and TTL of one hop) and HopAddress (the address inside
 * "name (address)") belong to. They only hold it, and no caller shows a member of it; the
 * built route trace is component.network.traceroute.QDNetDiagnoService.
 */
public class QDNetTraceRoute {
}
