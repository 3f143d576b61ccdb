/*
 * Holds string keys grouped by plugin: the trace plugin's refresh-rate key, and the network
 * plugin's aggregation and first-protocol keys.
 */
package com.qq.reader.apm.constants;

public class PluginConstants {

    public static class TracePlugin {
        public static final String REFRESH_RATE = "fpsFrequency";
    }

    public static class NetPlugin {
        public static final String AGGREGATION_KEY = "aggregation_key";
        public static final String FIRST_PROTOCAL_KEY = "first";
    }

}
