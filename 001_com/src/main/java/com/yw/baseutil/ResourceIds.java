/*
 * Holds Android string resource ids as plain int constants.
 */
package com.yw.baseutil;

public final class ResourceIds {
    public static final int status_bar_notification_info_overflow = 2131824848;
    public static final int wan = 2131825291;
    public static final int yi = 2131825611;
}
