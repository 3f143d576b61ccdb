package com.jaltelio.QDReader.framework.core.util;

import com.jaltelio.QDReader.core.util.StringUtil2;

/**
 * The framework's name for the text helpers of com.jaltelio.QDReader.core.util.StringUtil2.
 */
public class StringUtil extends StringUtil2 {

    /** null becomes "", other text stays as it is. */
    public static String safeString(String text) {
        return nullToEmpty(text);
    }
}
