package com.jaltelio.QDReader.repository.entity.newuser;

import com.google.gson.annotations.SerializedName;

/**
 * How reading time is reported for a chapter (ChapterCommentApi.getReaderStrategy): the report
 * type and the strategy tag, given for chapterId.
 */
public class ReaderStrategyBean {

    @SerializedName("ChapterId")
    private long chapterId;
    @SerializedName("ReportType")
    private int reportType;
    @SerializedName("StrategyTag")
    private long strategyTag;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public long getStrategyTag() {
        return strategyTag;
    }

    public void setStrategyTag(long strategyTag) {
        this.strategyTag = strategyTag;
    }
}
