package com.jaltelio.QDReader.framework.core.util;

/**
 * The framework's name for com.jaltelio.QDReader.core.util.ScreenUtil.
 */
public class ScreenUtil extends com.jaltelio.QDReader.core.util.ScreenUtil {

    /** The lower-case country of the current locale, such as "tw". */
    public static String getRegion() {
        return getRegionCode();
    }
}
