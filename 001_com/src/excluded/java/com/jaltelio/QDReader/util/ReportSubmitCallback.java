/*
 * Turns the server's reply to a submitted report into feedback for ReportHelper: a toast for
 * success or failure, or a login prompt when the server asks for one.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class ReportSubmitCallback extends JsonHttpCallback
{
    final ReportHelper reporter;

    ReportSubmitCallback(ReportHelper reporter)
    {
        this.reporter = reporter;
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onJsonSuccess(JSONObject json, String rawData, int headCode)
    {
        // Result 0 shows the server message, or a generic success text when the message is empty.
        // -2 starts login without a toast. Any other value, including -1 when Result is missing,
        // shows the message or a generic failure text.
        int result = json.optInt("Result", -1);
        String message = json.optString("Message", "");
        if(result == 0)
        {
            reporter.showToast(StringUtil.isEmpty(message) ? reporter.activity.getString(R.string.success) : message);
        }
        else
        if(result == -2)
            reporter.activity.login();
        else
            reporter.showToast(StringUtil.isEmpty(message) ? reporter.activity.getString(R.string.failure) : message);
    }

    @Override
    public void onFailure(QDHttpResp errorResponse, String rawData)
    {
        // Prefers the response's own error message; a null response or an empty message gives the
        // generic failure text.
        if(errorResponse != null && !StringUtil.isEmpty(errorResponse.getErrorMessage()))
            reporter.showToast(errorResponse.getErrorMessage());
        else
            reporter.showToast(reporter.activity.getString(R.string.failure));
    }

    @Override
    protected boolean shouldRetryOnLogin()
    {
        // Starts login and returns true to the base class on every call.
        reporter.activity.login();
        return true;
    }
}
