// Stand-in for the app-store "super app" SDK's format helper (not served): a file size in bytes as
// text in the largest fitting unit, one decimal above bytes (e.g. 1536 -> "1.5KB").
package com.tencent.assistant.utils;

import java.util.Locale;

public final class FormatUtils {

    private FormatUtils() {
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
