// Stand-in for the Tencent DataTracker video/page report SDK (com.tencent.qqlive.module.videoreport;
// its report server cannot be had here). It keeps its configuration; as it watches no pages
// here, it makes no events of its own and reports nothing.
package com.tencent.qqlive.module.videoreport;

import android.app.Application;

import com.tencent.qqlive.module.videoreport.dtreport.DTReportComponent;
import com.tencent.qqlive.module.videoreport.utils.IDetectionInterceptor;

public final class VideoReport {

    private static IDetectionInterceptor sDetectionInterceptor;
    private static DTReportComponent sComponent;

    private VideoReport() {
    }

    public static void setDetectionInterceptor(IDetectionInterceptor interceptor) {
        sDetectionInterceptor = interceptor;
    }

    public static void startWithComponent(Application application, DTReportComponent component) {
        sComponent = component;
    }
}
