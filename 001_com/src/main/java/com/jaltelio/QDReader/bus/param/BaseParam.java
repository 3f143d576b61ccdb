package com.jaltelio.QDReader.bus.param;

/**
 * The bus.param name of com.jaltelio.QDReader.bus.BaseParam.
 */
public class BaseParam extends com.jaltelio.QDReader.bus.BaseParam {

    public BaseParam() {
        super();
    }

    public BaseParam(int paramInt) {
        super(paramInt);
    }
}
