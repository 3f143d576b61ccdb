package com.yw.networkmonitor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The ping probe of the network monitor: runs the system ping command count times against a host
 * and reports the average round trip in milliseconds. The replies are read with LatencyParser.
 */
public class ChargeDetailPresenter {

    private final int count;
    private int successCount;

    public ChargeDetailPresenter(int count) {
        this.count = count;
    }

    /**
     * Pings host (ping6 when ipv6 is set) and returns the average of the reply times in ms, or -1
     * when no reply came back or the command could not run.
     */
    public long ping(String host, boolean ipv6) {
        successCount = 0;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{ipv6 ? "ping6" : "ping", "-c", String.valueOf(count), host});
            StringBuilder output = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
            List<String> latencies = LatencyParser.parseLatencies(output.toString());
            double sum = 0;
            for (String latency : latencies) {
                try {
                    sum += Double.parseDouble(latency);
                    successCount++;
                } catch (NumberFormatException ignored) {
                }
            }
            return successCount > 0 ? Math.round(sum / successCount) : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** How many replies the last ping got. */
    public int getSuccessCount() {
        return successCount;
    }
}
