/*
 * Receives the reply to ReportHelper's reason-list request. Each handler below ends by asking
 * ReportHelper to show a reason dialog, either with the server's list or with the four built-in
 * reasons from createReportReasons.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.components.entity.IdNamePair;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportReasonCallback extends JsonHttpCallback
{
    final ReportHelper reporter;

    ReportReasonCallback(ReportHelper reporter)
    {
        this.reporter = reporter;
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onJsonSuccess(JSONObject json, String rawData, int headCode)
    {
        // A missing Result reads as -1, which counts as failure.
        int result = json.optInt("Result", -1);
        json.optString("Message", "");
        JSONArray reasonArray = json.optJSONArray("Data");
        // Server reasons are used only for Result 0 with a non-empty Data array, parsed from the
        // "reasonId" and "reason" keys. For example, Result 0 with Data [] or any Result 1 falls
        // back to the local list. If parsing yields an empty list, showReasonDialog shows nothing.
        if(result == 0 && reasonArray != null && reasonArray.length() > 0)
        {
            List<IdNamePair> reasonList = IdNamePair.parseList(reasonArray, "reasonId", "reason");
            reporter.showReasonDialog(reasonList);
        }
        else
        {
            reporter.showReasonDialog(reporter.createReportReasons());
        }
    }

    /**
     * A network failure, an empty response and a non-JSON response all fall back to the same local
     * list, so the user still gets reasons to choose from.
     */
    @Override
    public void onFailure(QDHttpResp errorResponse, String rawData)
    {
        reporter.showReasonDialog(reporter.createReportReasons());
    }

    @Override
    protected void onEmptyResponse()
    {
        reporter.showReasonDialog(reporter.createReportReasons());
    }

    @Override
    protected void onResponseWithoutJson(QDHttpResp errorResponse)
    {
        reporter.showReasonDialog(reporter.createReportReasons());
    }
}
