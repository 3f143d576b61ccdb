/*
 * Reports one issue string by posting the form body "source=android&log=<encoded issue>" to the
 * report-issue URL, using the parent's request flow and listener callbacks.
 */
package com.qq.reader.apm.async.task.sub;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.reader.apm.async.listener.APMProtocalTaskListener;
import com.qq.reader.apm.async.task.basic.APMProtocalTask;
import com.qq.reader.apm.constants.ServerUrlConstants;
import com.qq.reader.apm.log.YAPMLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 上传问题
 *
 */
public class ReportIssueTask extends APMProtocalTask {

    private static final String TASK_NAME = "YAPM.ReportIssueTask";
    private String issueString;

    /**
     * 创建 ReportIssueTask
     */
    public ReportIssueTask(@NonNull Context context, APMProtocalTaskListener listener, String issueString) {
        super(context, listener);
        AppMethodBeat.i(51413);
        this.issueString = issueString;
        setUrl(ServerUrlConstants.URL_REPORT_ISSUE);
        AppMethodBeat.o(51413);
    }

    @Override
    protected String getRequestContent() {
        AppMethodBeat.i(51420);
        try {
            // URL-encodes the issue for the form body, e.g. "a b&c" becomes "a+b%26c", so spaces
            // and ampersands cannot split the log field.
            issueString = URLEncoder.encode(issueString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YAPMLog.info("ReportIssueTask", "getRequestContent() " + "issuestring:" + issueString);
        String content = "source=android" + "&log=" + issueString;
        AppMethodBeat.o(51420);
        return content;
    }

    @Override
    protected String getContentType() {
        // Returns a constant because the parent constructor calls this before issueString is
        // assigned.
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public String getMethod() {
        // POST makes run() write getRequestContent() as the request body.
        return "POST";
    }

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

}
