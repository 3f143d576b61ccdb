/*
 * Event parameter that adds no fields and only forwards its type code to BaseParam.
 */
package com.jaltelio.QDReader.event;

import com.jaltelio.QDReader.bus.BaseParam;

public class VoteHolder extends BaseParam {
    public VoteHolder(int type) {
        super(type);
    }
}
