/*
 * Records an action name, a start and end time and a count. serialize writes them through
 * ReportBuilder as four pipe-terminated columns, under type code 7.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

public class ActionReport extends BaseReport {
    public String action;
    public long endTime;
    public int count;
    public long startTime;

    public ActionReport() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public String serialize() {
        // Columns are action, startTime, endTime and count, in that order. An unset action prints
        // as null, and action "x" with times 1 and 2 and count 3 gives "x|1|2|3|".
        return new ReportBuilder().append(this.action).append(Long.valueOf(this.startTime)).append(Long.valueOf(this.endTime)).append(Integer.valueOf(this.count)).build();
    }

    @Override
    public int getType() {
        return 7;
    }
}
