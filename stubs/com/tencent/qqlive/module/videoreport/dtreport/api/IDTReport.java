// Stand-in for the Tencent DataTracker video/page report SDK (com.tencent.qqlive.module.videoreport;
// its report server cannot be had here): sends the events the SDK makes.
package com.tencent.qqlive.module.videoreport.dtreport.api;

import java.util.Map;

public interface IDTReport {

    boolean dtEvent(Object view, String eventId, Map<String, String> params, boolean isRealtime);

    boolean dtEvent(Object view, String eventId, Map<String, String> params, boolean isRealtime, String appKey);
}
