/*
 * Extends the action report with three extra text columns and presets its fields at construction.
 * It keeps the parent's type code 7.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;
import com.lib.common.util.time.TimeUtil;

public final class ProcessActionReport extends ActionReport {
    public String extraA;
    public String extraB;
    /**
     * None of the three extras has an initializer, so unset ones serialize as the text null.
     */
    public String extraC;

    public ProcessActionReport() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        // The ActionReport constructor has already run by this point. endTime is copied from
        // startTime, so both start equal.
        this.startTime = TimeUtil.toTimestamp(System.currentTimeMillis());
        this.endTime = this.startTime;
        this.count = 0;
        this.action = "processAction";
    }

    @Override
    public final String serialize() {
        // The parent's four columns come first, then extraA, extraB and extraC, for seven columns
        // in all.
        return new ReportBuilder().append(this.action).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(Integer.valueOf(this.count)).append(this.extraA).append(this.extraB).append(this.extraC).build();
    }

    @Override
    public final int getType() {
        return 7;
    }
}
