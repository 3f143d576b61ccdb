package com.jaltelio.QDReader.component.util;

import com.tencent.nywbeacon.event.open.BeaconEvent;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.tencent.nywbeacon.event.open.EventType;

import java.util.Map;

/**
 * Reports a named error event with its parameters (the book detail screens send
 * "ShowBookDetailError" with the book id) through Beacon, as the other reporters do.
 */
public class ErrorReporter {

    public static void report(String eventCode, Map<String, String> params) {
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode(eventCode).withParams(params)
                .withType(EventType.NORMAL).withIsSucceed(false).build());
    }
}
