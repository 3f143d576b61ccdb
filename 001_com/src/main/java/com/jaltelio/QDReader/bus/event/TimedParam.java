package com.jaltelio.QDReader.bus.event;

/**
 * The bus.event name of com.jaltelio.QDReader.bus.TimedParam.
 */
public class TimedParam extends com.jaltelio.QDReader.bus.TimedParam {

    public TimedParam(int paramInt) {
        super(paramInt);
    }

    public TimedParam(int paramInt, Object[] paramArrayOfObject) {
        super(paramInt, paramArrayOfObject);
    }
}
