/*
 * Formats the current time with a caller-supplied SimpleDateFormat pattern, in the default locale
 * and time zone.
 */
package com.prilelor.core.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    public static String format(final String format) {
        final SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }
}
