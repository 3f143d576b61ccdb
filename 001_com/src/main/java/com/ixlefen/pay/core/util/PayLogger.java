package com.ixlefen.pay.core.util;

import com.ixlefen.pay.core.utils.LogUtil;

/**
 * Logs failures of the pay module's widgets.
 */
public final class PayLogger {

    private PayLogger() {
    }

    public static void log(Throwable e) {
        LogUtil.exception(e);
    }
}
