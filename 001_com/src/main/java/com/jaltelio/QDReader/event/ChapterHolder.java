/*
 * Event parameter that adds nothing of its own and only forwards its type code to BaseParam.
 */
package com.jaltelio.QDReader.event;

import com.jaltelio.QDReader.bus.BaseParam;

public class ChapterHolder extends BaseParam {
    public ChapterHolder(int type) {
        super(type);
    }
}
