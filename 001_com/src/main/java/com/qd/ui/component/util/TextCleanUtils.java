/*
 * Normalizes whitespace in strings with regex passes, and trims CharSequences with a custom
 * whitespace test. The String methods return "" for null or empty input. If a regex step throws,
 * they log through ComponentLog and return the input unchanged.
 */
package com.qd.ui.component.util;

import android.text.TextUtils;

public class TextCleanUtils {

    /**
     * 移除所有空白字符
     */
    public static String removeBlank(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String content;
        try {
            // \p{Blank} matches only spaces and tabs, so line breaks survive: " a b\tc " becomes
            // "abc".
            content = src.trim().replaceAll("\\p{Blank}+", "");
        } catch (Exception e) {
            ComponentLog.logException(e);
            //出错就返回原字符串
            if (TextUtils.isEmpty(src)) {
                return "";
            }
            content = src;
        }
        return content;
    }

    /**
     * 移除所有空白字符和换行符
     */
    public static String removeBlankAndNewlines(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String content;
        try {
            // Turning each \r into \n first lets one pattern remove both kinds of break: "a\r\nb"
            // becomes "a\n\nb", then "ab".
            content = src.trim().replaceAll("\\p{Blank}+", "").replaceAll("\\r", "\n").replaceAll("\\n+", "");
        } catch (Exception e) {
            ComponentLog.logException(e);
            //出错就返回原字符串
            if (TextUtils.isEmpty(src)) {
                return "";
            }
            content = src;
        }
        return content;
    }

    /**
     * 仅仅移除换行符
     */
    public static String removeNewlines(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String content;
        try {
            content = src.trim().replaceAll("\\r", "\n").replaceAll("\\n+", "");
        } catch (Exception e) {
            ComponentLog.logException(e);
            //出错就返回原字符串
            if (TextUtils.isEmpty(src)) {
                return "";
            }
            content = src;
        }
        return content;
    }


    /**
     * 替换所有的空白字符为一个空格，并且替换换行码为<=2
     */
    public static String compressWhitespace(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String content;
        try {
            // Only runs of two or more blanks shrink to one space, so a single tab stays. Example:
            // "a\r\n\r\nb" becomes "a\n\n\n\nb" after the \r step, then "a\n\nb".
            content = src.trim().replaceAll("\\p{Blank}{2,}", " ").replaceAll("\\r", "\n").replaceAll("\\n{3,}", "\n\n");
        } catch (Exception e) {
            ComponentLog.logException(e);
            //出错就返回原字符串
            if (TextUtils.isEmpty(src)) {
                return "";
            }
            content = src;
        }

        return content;
    }

    /**
     * 去掉开头所有空白字符
     */
    public static CharSequence trimStart(CharSequence content) {
        // content must not be null. An all-whitespace input gives an empty subsequence.
        int len = content.length();
        if (len == 0) return content;
        int st = 0;
        while ((st < len) && isWhitespace(content.charAt(st))) {
            st++;
        }
        return content.subSequence(st, len);
    }

    /**
     * 去掉结尾所有空白字符
     */
    public static CharSequence trimEnd(CharSequence content) {
        int len = content.length();
        if (len == 0) return content;
        int end = len - 1;
        while ((end >= 0) && isWhitespace(content.charAt(end))) {
            end--;
        }
        // end stops at the last non-whitespace index, or at -1 for all-whitespace input. Adding 1
        // makes it an exclusive bound, so "ab  " gives length 2 and "   " gives length 0.
        end += 1;
        return content.subSequence(0, end);
    }

    private static boolean isWhitespace(char value) {
        // Covers the control range from tab through carriage return, the space character, and the
        // fixed set of further code points listed here.
        return (value >= '\t' && value <= '\r') || value == ' ' || value == 133 || value == 5760 || (value >= 8192 && value <= 8202 && value != 8199) || value == 8232 || value == 8233 || value == 8287 || value == 12288;
    }
}
