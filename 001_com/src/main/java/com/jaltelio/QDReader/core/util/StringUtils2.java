/*
 * Static string helpers: null-aware comparison, blank checks with fallbacks, substring counting,
 * padding, digit checks, thousands grouping, percent and date formatting, and relative-time and
 * platform labels read from the string resources of ApplicationContext. isBlank also treats the
 * literal text "null" as blank, and defaultIfBlank and blankToEmpty inherit that rule. The class
 * holds no state.
 */
package com.jaltelio.QDReader.core.util;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils2 {

    public static boolean isEqualIgnoreCase(String a, String b) {
        AppMethodBeat.i(56611);
        // Two nulls count as equal, and a null against any non-null string counts as unequal.
        if (a == null && b != null) {
            AppMethodBeat.o(56611);
            return false;
        } else if (a != null && b == null) {
            AppMethodBeat.o(56611);
            return false;
        } else if (a == null && b == null) {
            AppMethodBeat.o(56611);
            return true;
        } else {
            boolean equalsIgnoreCase = a.equalsIgnoreCase(b);
            AppMethodBeat.o(56611);
            return equalsIgnoreCase;
        }
    }

    public static int countOccurrences(String toS, String search1) {
        AppMethodBeat.i(56635);
        int index = 0;
        int count = 0;
        // The haystack is checked first, so a null or empty toS returns 0 before search1 is read.
        // An empty search1 also returns 0.
        while (index != -1 && !(toS == null || toS.length() == 0) && search1.length() != 0) {
            index = toS.indexOf(search1);
            if (index == -1) {
                break;
            }
            // Searching resumes after the whole match, so matches never overlap: "aaaa" with "aa"
            // counts 2.
            toS = toS.substring(search1.length() + index);
            count++;
        }
        AppMethodBeat.o(56635);
        return count;
    }

    public static String defaultIfBlank(String source, String defaultStr) {
        AppMethodBeat.i(56600);
        if (isBlank(source)) {
            // A null default is replaced by "", so this method returns null only when source is
            // not blank.
            if (defaultStr == null) {
                defaultStr = "";
            }
            AppMethodBeat.o(56600);
            return defaultStr;
        }
        AppMethodBeat.o(56600);
        return source;
    }

    public static String blankToEmpty(String str) {
        AppMethodBeat.i(56594);
        String defaultIfBlank = defaultIfBlank(str, "");
        AppMethodBeat.o(56594);
        return defaultIfBlank;
    }

    public static String formatPercent(float floatCount) {
        AppMethodBeat.i(56641);
        DecimalFormat fmt = new DecimalFormat("0.00");
        // For example, 0.1234f becomes "12.34%". DecimalFormat uses half-even rounding and the
        // decimal separator of the default locale.
        String format = fmt.format(((double) (100.0f * floatCount))) + "%";
        AppMethodBeat.o(56641);
        return format;
    }

    public static String formatDate(long timeInMilliSeconds) {
        AppMethodBeat.i(56518);
        // Formats in the default time zone and locale.
        String formatDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeInMilliSeconds));
        AppMethodBeat.o(56518);
        return formatDate;
    }

    public static String formatDateWithPattern(long timeInMilliSeconds, String dateFormat) {
        AppMethodBeat.i(56517);
        String formatTime = new SimpleDateFormat(dateFormat).format(new Date(timeInMilliSeconds));
        AppMethodBeat.o(56517);
        return formatTime;
    }

    public static String formatTimeAgo(long timeInMilliSeconds) {
        AppMethodBeat.i(56536);
        // A time in the future gives a negative difference and lands in the first branch.
        long kTimeInMilliSeconds = System.currentTimeMillis() - timeInMilliSeconds;
        String timePast = "";
        if (kTimeInMilliSeconds < 1 * 60 * 1000) {
            timePast = ApplicationContext.getInstance().getString(StringResources.yifenzhongyinei);
        } else if (kTimeInMilliSeconds < 60 * 60 * 1000) {
            timePast = (kTimeInMilliSeconds / (1 * 60 * 1000)) + ApplicationContext.getInstance().getString(StringResources.fenzhongyiqian);
        } else if (kTimeInMilliSeconds < 24 * 60 * 60 * 1000) {
            timePast = (kTimeInMilliSeconds / (60 * 60 * 1000)) + ApplicationContext.getInstance().getString(StringResources.xiaoshiqian);
        } else if (kTimeInMilliSeconds < 30 * 24 * 60 * 60 * 1000L) {
            timePast = (kTimeInMilliSeconds / (24 * 60 * 60 * 1000)) + ApplicationContext.getInstance().getString(StringResources.tianqian);
        } else if (kTimeInMilliSeconds < 12 * 30 * 24 * 60 * 60 * 1000L) {
            // Rounds down to whole 30-day months and shows them as days: 95 days becomes 3 × 30 =
            // 90. At 360 days or more no branch matches, and the result is "".
            long d = 30 * (kTimeInMilliSeconds / (30 * 24 * 60 * 60 * 1000L));
            timePast = d + ApplicationContext.getInstance().getString(StringResources.tianqian);
        }
        AppMethodBeat.o(56536);
        return timePast;
    }

    public static boolean isBlank(String str) {
        AppMethodBeat.i(56475);
        // The "null" test does not trim, so " null " is not treated as blank.
        if (str == null || str.trim().length() == 0 || str.equalsIgnoreCase("null")) {
            AppMethodBeat.o(56475);
            return true;
        }
        AppMethodBeat.o(56475);
        return false;
    }

    /** True for null and "" only; unlike isBlank, white space and the text "null" count as text. */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isAllDigits(String str) {
        AppMethodBeat.i(56471);
        // Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(56471);
            return false;
        }
        int length = str.length();
        while (--length >= 0) {
            if (!Character.isDigit(str.charAt(length))) {
                AppMethodBeat.o(56471);
                return false;
            }
        }
        AppMethodBeat.o(56471);
        return true;
    }

    public static String formatThousands(String number) {
        AppMethodBeat.i(56569);
        // Reverses the digits, groups them in threes, then reverses back: "1234567" becomes
        // "7654321", then "765,432,1", then "1,234,567".
        String newNumber = new StringBuilder(number).reverse().toString();
        String formattedNumber = "";
        for (int i = 0; i < newNumber.length(); i++) {
            if ((i * 3) + 3 > newNumber.length()) {
                formattedNumber = formattedNumber + newNumber.substring(i * 3, newNumber.length());
                break;
            }
            formattedNumber = formattedNumber + newNumber.substring(i * 3, (i * 3) + 3) + ",";
        }
        // When the length is a multiple of three a trailing comma is left: "123456" gives
        // "654,321,", which is trimmed to "654,321" and becomes "123,456".
        if (formattedNumber.endsWith(",")) {
            formattedNumber = formattedNumber.substring(0, formattedNumber.length() - 1);
        }
        String resultNumber = new StringBuilder(formattedNumber).reverse().toString();
        AppMethodBeat.o(56569);
        return resultNumber;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String padRight(String s, int n, char c) {
        AppMethodBeat.i(56621);
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        // Pads up to length n, so "ab", 4, '*' gives "ab**". A string already n or longer is
        // returned unchanged and is never cut.
        for (int i = 0; i < n - s.length(); i++) {
            sb.append(c);
        }
        String sb2 = sb.toString();
        AppMethodBeat.o(56621);
        return sb2;
    }

    public static String getPlatformName(int cardType) {
        String platformName = null;
        AppMethodBeat.i(56639);
        // 1 maps to the Android label and 2 to the iOS label. Any other value returns null.
        switch (cardType) {
            case 1:
                platformName = ApplicationContext.getInstance().getString(StringResources.from_android);
                break;
            case 2:
                platformName = ApplicationContext.getInstance().getString(StringResources.from_ios);
                break;
        }
        AppMethodBeat.o(56639);
        return platformName;
    }
}
