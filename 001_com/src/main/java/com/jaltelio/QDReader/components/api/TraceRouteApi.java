/*
 * Uploads a network-trace report by serializing it to JSON and posting it as the body of a
 * blocking request, then returns the response to the caller.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.traceroute.TraceReport;

public class TraceRouteApi {

    public TraceRouteApi() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 上传网络检测的结果
     * 
     * @param context
     * @param report
     * @return
     */
    public static QDHttpResp traceRoute(Context context, TraceReport report) {
        // A null report sends nothing and returns null, so callers must handle a null response as
        // well as a failed one.
        if (report == null) {
            return null;
        }
        String resultJson = report.toJson();
        QDHttp qdHttp = new QDHttp();
        return qdHttp.requestSyncPost(Urls.getNetworkReportUrl(), resultJson);
    }

}
