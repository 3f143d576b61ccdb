/*
 * Joins values into one text line in a StringBuilder, writing a pipe after each value, and returns
 * the line from build.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

public final class ReportBuilder {
    private StringBuilder buffer;

    public ReportBuilder() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.buffer = new StringBuilder();
    }

    // Every value is followed by a "|" separator.
    public final ReportBuilder append(Object obj) {
        // StringBuilder.append(Object) writes null as the text null and numbers in decimal.
        // Appending "a" then 5 gives "a|5|", so any non-empty result ends with a separator.
        this.buffer.append(obj).append("|");
        return this;
    }

    public final String build() {
        return this.buffer.toString();
    }
}
