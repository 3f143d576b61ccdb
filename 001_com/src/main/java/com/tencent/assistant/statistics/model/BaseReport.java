/*
 * Base for every report here: each subclass supplies a numeric type code and a pipe-separated text
 * form of its fields.
 */
package com.tencent.assistant.statistics.model;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

public abstract class BaseReport {
    /**
     * Starts false, and each subclass's serialize decides whether it becomes a column.
     */
    public boolean valid = false;

    public abstract int getType();

    public abstract String serialize();

    /**
     * Each subclass constructor runs this first, before its own field setup.
     */
    public BaseReport() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
