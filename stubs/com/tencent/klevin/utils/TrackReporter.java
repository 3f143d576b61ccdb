// Stand-in for the Klevin ad SDK's tracking-URL reporter (not served; an ad service, not rebuilt):
// fills each placeholder of the tracking addresses with its value, and sends nothing (the ad
// servers cannot be had here); the filled addresses are logged.
package com.tencent.klevin.utils;

import com.tencent.klevin.base.log.ARMLog;

import java.util.List;

public final class TrackReporter {

    private static final TrackReporter INSTANCE = new TrackReporter();

    public static TrackReporter getInstance() {
        return INSTANCE;
    }

    public void report(List<String> urls, List<String> values, List<String> placeholders) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            String filled = url;
            for (int i = 0; i < placeholders.size() && i < values.size(); i++) {
                filled = filled.replace(placeholders.get(i), values.get(i));
            }
            ARMLog.d("KLEVINSDK_TrackReporter", "not sent: " + filled);
        }
    }
}
