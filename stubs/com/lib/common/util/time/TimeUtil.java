// Stand-in for the outside common library's time helper (com.lib.common.util.time), which no
// registry serves: a time in milliseconds as a Unix timestamp in seconds, the unit the
// statistics reports keep their start and end times in (beside their millisecond fields).
package com.lib.common.util.time;

public final class TimeUtil {

    private TimeUtil() {
    }

    public static long toTimestamp(long millis) {
        return millis / 1000L;
    }
}
