package com.jaltelio.QDReader.bus.event;

/**
 * The bus.event name of com.jaltelio.QDReader.bus.BaseParam.
 */
public class BaseParam extends com.jaltelio.QDReader.bus.BaseParam {

    public BaseParam() {
        super();
    }

    public BaseParam(int paramInt) {
        super(paramInt);
    }
}
