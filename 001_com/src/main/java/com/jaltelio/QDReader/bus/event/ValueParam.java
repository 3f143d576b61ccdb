package com.jaltelio.QDReader.bus.event;

/**
 * The bus.event name of com.jaltelio.QDReader.bus.ValueParam.
 */
public class ValueParam extends com.jaltelio.QDReader.bus.ValueParam {

    public ValueParam(int paramInt) {
        super(paramInt);
    }
}
