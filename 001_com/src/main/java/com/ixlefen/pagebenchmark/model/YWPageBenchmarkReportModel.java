/*
 * Mutable holder for one page benchmark report: page, HTTP and business error codes, an error
 * message, two launch times, and an optional string map of extras. Each value is read and written
 * through plain getters and setters.
 */
package com.ixlefen.pagebenchmark.model;

import java.util.HashMap;

public class YWPageBenchmarkReportModel {
    /**
     * Starts at -1, while the HTTP and business codes start at 0.
     */
    private int pageErrorCode = -1;
    private String errorMessage = "";
    private long codeLaunchTime = 0;
    private long hotLaunchTime = 0;
    private int httpErrorCode = 0;
    private int businessErrorCode = 0;

    /**
     * Null until setExtra is called. The setter keeps the caller's map itself and getExtra returns
     * that same map, so later changes to it show up here.
     */
    private HashMap<String, String> extra = null;

    public int getBusinessErrorCode() {
        return businessErrorCode;
    }

    public long getCodeLaunchTime() {
        return codeLaunchTime;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public long getHotLaunchTime() {
        return hotLaunchTime;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public int getPageErrorCode() {
        return pageErrorCode;
    }

    public void setBusinessErrorCode(int businessErrorCode) {
        this.businessErrorCode = businessErrorCode;
    }

    public void setCodeLaunchTime(long codeLaunchTime) {
        this.codeLaunchTime = codeLaunchTime;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public void setHotLaunchTime(long hotLaunchTime) {
        this.hotLaunchTime = hotLaunchTime;
    }

    public void setHttpErrorCode(int httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    public void setPageErrorCode(int pageErrorCode) {
        this.pageErrorCode = pageErrorCode;
    }
}
