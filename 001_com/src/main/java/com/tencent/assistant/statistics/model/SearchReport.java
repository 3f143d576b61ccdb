/*
 * Holds a search event's fields, including the query and a result count, and serializes them as
 * one pipe-separated line under type code 6. It uses the twelve shared leading columns, then query
 * and resultCount, then the trailer of an empty column, the common field, eight blanks and remark.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.global.DebugConfig;

public final class SearchReport extends BaseReport {
    public long duration;
    public long endTime;
    public String extraText;
    public String pageName;
    /**
     * Unlike the other strings, this has no initial value, so it prints as null until set.
     */
    public String query;
    public String remark;
    public int resultCode;
    public int resultCount;
    public String contextId = "";
    public String reportKey = "";
    public String sourceId = "";
    public long startTime;
    public String targetId = "";
    /**
     * Has no initializer, so it serializes as 0 unless a caller sets it.
     */
    public int version;

    public SearchReport() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.pageName = "";
        this.extraText = "";
        this.remark = "";
    }

    @Override
    public final String serialize() {
        // Columns 13 and 14 are query and resultCount, placed after version.
        ReportBuilder builder = new ReportBuilder().append(this.reportKey).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(this.contextId).append(this.sourceId).append(this.targetId).append(Integer.valueOf(this.resultCode)).append(this.pageName).append(this.extraText).append(Long.valueOf(this.duration)).append(Boolean.valueOf(this.valid)).append(Integer.valueOf(this.version)).append(this.query).append(Integer.valueOf(this.resultCount));
        // Column 15 is empty and column 16 holds the common field from DebugConfig.
        builder.append("").append(DebugConfig.getCommonReportField());
        // eight empty placeholder columns
        for (int i = 0; i < 8; i++) {
            builder.append("");
        }
        // remark lands in column 25, after the blanks at 17 to 24.
        builder.append(this.remark);
        return builder.build();
    }

    @Override
    public final int getType() {
        return 6;
    }
}
