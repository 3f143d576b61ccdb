package com.jaltelio.QDReader.comic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the comic reader.
 */
public class ComicTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time left until the given end ("yyyy-MM-dd HH:mm:ss"), as the reader's free-period toast
     * shows it: "剩余X天X小时", "剩余X小时X分钟" or "剩余X分钟"; "" for an end that cannot be read
     * or has passed.
     */
    public static String getRemainingTimeText(String endTime) {
        Date end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        long left = end.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        long days = left / DAY;
        long hours = (left % DAY) / HOUR;
        long minutes = (left % HOUR) / MINUTE;
        if (days > 0) {
            return "剩余" + days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return "剩余" + hours + "小时" + minutes + "分钟";
        }
        return "剩余" + Math.max(1, minutes) + "分钟";
    }
}
