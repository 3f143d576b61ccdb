// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here): how soon an event is to be sent.
package com.tencent.nywbeacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME,
    DT_NORMAL,
    DT_REALTIME
}
