/*
 * Parses date strings into Calendar values and tests whether two epoch-millisecond times fall in
 * the same calendar week. isSameWeek pairs each week number with a year from weekYear, so a week
 * that spans New Year still compares equal.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil2 {

    /**
     * Returns null, after printing the stack trace, when parsing throws ParseException. The parse
     * uses the default time zone and locale.
     */
    public static Calendar parseCalendar(String dateStr, String format) {
        AppMethodBeat.i(53869);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = null;
        try {
            Date date = sdf.parse(dateStr);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53869);
        return calendar;
    }

    /**
     * Both times are read through one Calendar in the default locale and time zone, so week
     * boundaries follow that locale's first day of the week.
     */
    public static boolean isSameWeek(long time1, long time2) {
        AppMethodBeat.i(53859);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(time2));
        int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
        int year1 = weekYear(cal1);
        cal1.setTime(new Date(time1));
        int week2 = cal1.get(Calendar.WEEK_OF_YEAR);
        int year2 = weekYear(cal1);
        if (week2 == week1 && year2 == year1) {
            AppMethodBeat.o(53859);
            return true;
        } else {
            AppMethodBeat.o(53859);
            return false;
        }
    }

    /**
     * Moves the year to the one the week belongs to. For example, a late-December day that falls
     * in week 1 of year Y gives Y+1, and a January day in week 51 or higher gives Y-1.
     */
    private static int weekYear(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        int month = cal.get(Calendar.MONTH);
        if (month == Calendar.DECEMBER && week == 1) {
            return year + 1;
        }
        if (month == Calendar.JANUARY && week > 50) {
            return year - 1;
        }
        return year;
    }

}
