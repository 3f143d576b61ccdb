/*
 * Holds an install event's fields and serializes them as one pipe-separated line, under type code
 * 3. It uses the twelve shared leading columns plus beginMillis, endMillis and extraA, then the
 * trailer of an empty column, the common field, eight blanks and remark. Strings start empty, so
 * unset ones print as empty columns.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.global.DebugConfig;

public final class InstallReport extends BaseReport {
    public long beginMillis;
    public long duration;
    public long endMillis;
    public long endTime;
    public String extraA;
    public String extraText;
    public String pageName;
    public String remark;
    public int resultCode;
    public String contextId = "";
    public String reportKey = "";
    public String sourceId = "";
    public long startTime;
    public String targetId = "";
    /**
     * Defaults to 2 and is written as column 12.
     */
    public int version = 2;

    public InstallReport() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.pageName = "";
        this.extraText = "";
        this.extraA = "";
        this.remark = "";
    }

    @Override
    public final String serialize() {
        // Columns 13 to 15 are beginMillis, endMillis and extraA. There is no extraB or extraC
        // here, so positions after this differ from the download report.
        ReportBuilder builder = new ReportBuilder().append(this.reportKey).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(this.contextId).append(this.sourceId).append(this.targetId).append(Integer.valueOf(this.resultCode)).append(this.pageName).append(this.extraText).append(Long.valueOf(this.duration)).append(Boolean.valueOf(this.valid)).append(Integer.valueOf(this.version)).append(Long.valueOf(this.beginMillis)).append(Long.valueOf(this.endMillis)).append(this.extraA);
        // Column 16 is empty and column 17 holds the common field from DebugConfig.
        builder.append("").append(DebugConfig.getCommonReportField());
        // eight empty placeholder columns
        for (int i = 0; i < 8; i++) {
            builder.append("");
        }
        // remark lands in column 26, after the blanks at 18 to 25.
        builder.append(this.remark);
        return builder.build();
    }

    @Override
    public final int getType() {
        return 3;
    }
}
