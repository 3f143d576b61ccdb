/*
 * Prints a caught exception and uploads it through MonitorUtil under the tag 'CrashFixException';
 * a null argument is ignored.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 上报业务代码catch的异常
 */
public class ExceptionReporter {
    public static void report(Exception e) {
        AppMethodBeat.i(7609);
        if (e == null) {
            AppMethodBeat.o(7609);
            return;
        }
        e.printStackTrace();
        MonitorUtil.uploadException("CrashFixException", e);
        AppMethodBeat.o(7609);
    }
}
