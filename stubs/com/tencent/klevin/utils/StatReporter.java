// Stand-in for the Klevin ad SDK's click/download handling (not served; an ad service, not
// rebuilt): an ad click would start the ad's app download and report it to the ad server, which
// cannot be had here; no ad is served, so the click is only logged. The download events reported
// to the stat server (start, resume) are only logged too: nothing is uploaded.
package com.tencent.klevin.utils;

import android.app.Activity;

import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.base.log.ARMLog;

public final class StatReporter {

    private StatReporter() {
    }

    public static void handleAdClick(Activity activity, String url, AdBean adBean) {
        ARMLog.d("KLEVINSDK_StatReporter", "ad click not handled: " + url);
    }

    public static void reportEvent(String requestId, String event) {
        ARMLog.d("KLEVINSDK_StatReporter", "not reported: " + event + " requestId=" + requestId);
    }
}
