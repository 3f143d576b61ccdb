/*
 * Holds three long report timing values as a JCE struct that is written and read as tags 0, 1 and
 * 2, in that order. The same fields are reachable directly (they are public), through the getters
 * and setters, and as text through JceDisplayer. readFrom marks every tag as required, so a
 * decoded instance carries wire values rather than the zero defaults. clone makes a
 * field-for-field copy through Object.clone, and because every field is a primitive long, the copy
 * shares no state with the original.
 */
package com.tencent.assistant.protocol.jce.SuperAppSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class TimerConfig extends JceStruct implements Cloneable {
    public long reportBatchCycle;
    public long reportBatchDelay;
    public long reportIntimeCacheDelay;

    public TimerConfig() {
        // Touches AntiLazyLoad so the class is not pre-verified (hotfix support)
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        // Zero is the default here, and readFrom also passes each field's current value to the
        // reader as its fallback.
        this.reportBatchDelay = 0;
        this.reportBatchCycle = 0;
        this.reportIntimeCacheDelay = 0;
    }

    /**
     * The parameters come in the order delay, cycle, in-time cache delay. That differs from the
     * field declaration order but matches wire tags 0, 1, 2.
     */
    public TimerConfig(long reportBatchDelay, long reportBatchCycle, long reportIntimeCacheDelay) {
        this.reportBatchDelay = 0;
        this.reportBatchCycle = 0;
        this.reportIntimeCacheDelay = 0;
        this.reportBatchDelay = reportBatchDelay;
        this.reportBatchCycle = reportBatchCycle;
        this.reportIntimeCacheDelay = reportIntimeCacheDelay;
    }

    public final String className() {
        return "SuperAppSDK.TimerConfig";
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.SuperAppSDK.TimerConfig";
    }

    public final long getReportBatchDelay() {
        return this.reportBatchDelay;
    }

    public final void setReportBatchDelay(long reportBatchDelay) {
        this.reportBatchDelay = reportBatchDelay;
    }

    public final long getReportBatchCycle() {
        return this.reportBatchCycle;
    }

    public final void setReportBatchCycle(long reportBatchCycle) {
        this.reportBatchCycle = reportBatchCycle;
    }

    public final long getReportIntimeCacheDelay() {
        return this.reportIntimeCacheDelay;
    }

    public final void setReportIntimeCacheDelay(long reportIntimeCacheDelay) {
        this.reportIntimeCacheDelay = reportIntimeCacheDelay;
    }

    /**
     * A null argument gives false; otherwise each of the three longs is compared by value through
     * JceUtil.equals.
     */
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        TimerConfig timerConfig = (TimerConfig) o;
        return JceUtil.equals(this.reportBatchDelay, timerConfig.reportBatchDelay) && JceUtil.equals(this.reportBatchCycle, timerConfig.reportBatchCycle) && JceUtil.equals(this.reportIntimeCacheDelay, timerConfig.reportIntimeCacheDelay);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The class implements Cloneable, so super.clone succeeds and the catch branch is not reached
     * in practice.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    /**
     * These tag numbers must stay paired with the ones in readFrom: delay is 0, cycle is 1 and
     * in-time cache delay is 2. Renumbering one side makes peers read the wrong field.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.reportBatchDelay, 0);
        jceOutputStream.write(this.reportBatchCycle, 1);
        jceOutputStream.write(this.reportIntimeCacheDelay, 2);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // Each read takes the field's current value as its default and true as the required flag.
        this.reportBatchDelay = jceInputStream.read(this.reportBatchDelay, 0, true);
        this.reportBatchCycle = jceInputStream.read(this.reportBatchCycle, 1, true);
        this.reportIntimeCacheDelay = jceInputStream.read(this.reportIntimeCacheDelay, 2, true);
    }

    /**
     * Writes each field with its name at indent level i, for a readable multi-line dump.
     */
    public final void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.reportBatchDelay, "reportBatchDelay");
        jceDisplayer.display(this.reportBatchCycle, "reportBatchCycle");
        jceDisplayer.display(this.reportIntimeCacheDelay, "reportIntimeCacheDelay");
    }

    /**
     * Compact dump: the flag after each value is true for the first two and false for the last, so
     * separators appear only between fields.
     */
    public final void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.reportBatchDelay, true);
        jceDisplayer.displaySimple(this.reportBatchCycle, true);
        jceDisplayer.displaySimple(this.reportIntimeCacheDelay, false);
    }
}
