/*
 * Converts between millisecond timestamps and day or day-time strings through two shared
 * SimpleDateFormat instances, built once in the static block with the default locale and time
 * zone. nextDayStart chains the other methods: it moves a timestamp forward one calendar day,
 * formats it as a day string, appends midnight and parses it back. Its result therefore depends on
 * both patterns agreeing on the yyyyMMdd prefix.
 */
package app.security.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static SimpleDateFormat dateTimeFormat;
    public static SimpleDateFormat dateFormat;

    static {
        AppMethodBeat.i(84244);
        // This pattern must begin with dateFormat's pattern, since nextDayStart feeds a dateFormat
        // string plus a time into it.
        dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault());
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        AppMethodBeat.o(84244);
    }

    public static String formatDate(long timestamp) {
        AppMethodBeat.i(84225);
        String result = dateFormat.format(new Date(timestamp));
        AppMethodBeat.o(84225);
        return result;
    }

    public static long nextDayStart(long timestamp) {
        AppMethodBeat.i(84224);
        Date now = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Field 5 is Calendar.DATE, so this adds one day and rolls over month and year ends.
        calendar.add(5, 1);
        // The round trip through the yyyyMMdd string drops the time of day and gives local
        // midnight: a time of 23:59 on one day yields 00:00:00 on the following day.
        long nextDayStamp = parseDateTime(formatDate(calendar.getTimeInMillis()) + " 00:00:00");
        AppMethodBeat.o(84224);
        return nextDayStamp;
    }

    public static long parseDateTime(String dateStr) {
        AppMethodBeat.i(84230);
        try {
            long parseDateTime = dateTimeFormat.parse(dateStr).getTime();
            AppMethodBeat.o(84230);
            return parseDateTime;
        } catch (ParseException e) {
            e.printStackTrace();
            AppMethodBeat.o(84230);
            // Unparseable input yields 0 rather than an exception.
            return 0;
        }
    }

    public static String formatDateTime(long timestamp) {
        AppMethodBeat.i(84233);
        String format = dateTimeFormat.format(new Date(timestamp));
        AppMethodBeat.o(84233);
        return format;
    }
}
