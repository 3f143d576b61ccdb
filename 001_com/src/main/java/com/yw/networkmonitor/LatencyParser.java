/*
 * Extracts every number written between an equals sign and "ms" in ping output; for example,
 * "time=12.3 ms" yields "12.3" after the space is trimmed.
 */
package com.yw.networkmonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LatencyParser {
    public static List<String> parseLatencies(String ping) {
        List<String> latencies = new ArrayList<>();

        Pattern p = Pattern.compile("(?<==)([\\.0-9\\s]+)(?=ms)");
        Matcher m = p.matcher(ping);
        while (m.find()) {
            latencies.add(m.group().toString().trim());
        }
        return latencies;
    }
}
