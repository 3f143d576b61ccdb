/*
 * Adapts the APM library's YAPMLog.ILogImp interface onto the app's Logger, so library log lines
 * share the app's own log output. Each method wraps its Logger call between AppMethodBeat.i and
 * AppMethodBeat.o, using one id per method.
 */
package com.jaltelio.QDReader.other;

import com.jaltelio.QDReader.core.util.Logger;
import com.qq.reader.apm.log.YAPMLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ApmLogImpl implements YAPMLog.ILogImp {
    @Override
    public void v(String tag, String msg) {
        AppMethodBeat.i(57);
        // There is no separate verbose level here: verbose messages are written at info level, the
        // same as i().
        Logger.i(tag, msg);
        AppMethodBeat.o(57);
    }

    @Override
    public void i(String tag, String msg) {
        AppMethodBeat.i(62);
        Logger.i(tag, msg);
        AppMethodBeat.o(62);
    }

    @Override
    public void w(String tag, String msg) {
        AppMethodBeat.i(65);
        Logger.w(tag, msg);
        AppMethodBeat.o(65);
    }

    @Override
    public void d(String tag, String msg) {
        AppMethodBeat.i(68);
        Logger.d(tag, msg);
        AppMethodBeat.o(68);
    }

    @Override
    public void e(String tag, String msg) {
        AppMethodBeat.i(71);
        Logger.e(tag, msg);
        AppMethodBeat.o(71);
    }
}
