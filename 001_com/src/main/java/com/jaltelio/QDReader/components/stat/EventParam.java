package com.jaltelio.QDReader.components.stat;

/**
 * Another name of com.jaltelio.QDReader.components.statistics.EventParam.
 */
public class EventParam extends com.jaltelio.QDReader.components.statistics.EventParam {

    public EventParam(int key, String value) {
        super(key, value);
    }
}
