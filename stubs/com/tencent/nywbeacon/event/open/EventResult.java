// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here): what BeaconReport.report did with an event.
package com.tencent.nywbeacon.event.open;

public class EventResult {

    private final boolean mSuccess;

    EventResult(boolean success) {
        mSuccess = success;
    }

    /** Whether the event was taken for reporting. */
    public boolean isSuccess() {
        return mSuccess;
    }
}
