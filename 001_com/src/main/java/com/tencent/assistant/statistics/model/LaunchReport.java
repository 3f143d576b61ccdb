/*
 * Holds a launch event's fields and flattens them into one pipe-separated line through
 * ReportBuilder, under type code 4. Its column layout matches the click report, and strings start
 * empty so unset ones serialize as empty columns.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.global.DebugConfig;

public final class LaunchReport extends BaseReport {
    public long duration;
    public long endTime;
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
     * Has no initializer, so it serializes as 0 unless a caller sets it.
     */
    public int version;

    public LaunchReport() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.pageName = "";
        this.extraText = "";
        this.remark = "";
    }

    @Override
    public final String serialize() {
        // The first twelve columns come in fixed order, ending with valid and version, so a reader
        // that splits by position depends on this order.
        ReportBuilder builder = new ReportBuilder().append(this.reportKey).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(this.contextId).append(this.sourceId).append(this.targetId).append(Integer.valueOf(this.resultCode)).append(this.pageName).append(this.extraText).append(Long.valueOf(this.duration)).append(Boolean.valueOf(this.valid)).append(Integer.valueOf(this.version));
        // Column 13 is empty and column 14 holds the common field from DebugConfig.
        builder.append("").append(DebugConfig.getCommonReportField());
        // eight empty placeholder columns
        for (int i = 0; i < 8; i++) {
            builder.append("");
        }
        // remark is column 23, after the blanks at 15 to 22, and the line ends with its separator.
        builder.append(this.remark);
        return builder.build();
    }

    @Override
    public final int getType() {
        return 4;
    }
}
