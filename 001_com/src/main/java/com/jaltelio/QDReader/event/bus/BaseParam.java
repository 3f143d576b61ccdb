package com.jaltelio.QDReader.event.bus;

/**
 * The event.bus name of com.jaltelio.QDReader.bus.BaseParam.
 */
public class BaseParam extends com.jaltelio.QDReader.bus.BaseParam {

    public BaseParam() {
        super();
    }

    public BaseParam(int paramInt) {
        super(paramInt);
    }
}
