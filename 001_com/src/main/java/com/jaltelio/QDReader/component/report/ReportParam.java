package com.jaltelio.QDReader.component.report;

/**
 * One parameter of a statistics event: its numeric key and its value (see
 * com.jaltelio.QDReader.components.statistics.EventParam).
 */
public class ReportParam extends com.jaltelio.QDReader.components.statistics.EventParam {

    public ReportParam(int key, String value) {
        super(key, value);
    }
}
