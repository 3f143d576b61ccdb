package com.jaltelio.QDReader.other;

import com.jaltelio.QDReader.core.util.Logger;
import com.qq.reader.apm.log.YAPMLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Routes YAPMLog output into Logger. Each method is bracketed by AppMethodBeat.i and o with the
 * same id.
 */
public class ApmLogImpl implements YAPMLog.ILogImp {
    @Override
    public void v(String str, String str2) {
        AppMethodBeat.i(57);
        Logger.i(str, str2);
        AppMethodBeat.o(57);
    }

    @Override
    public void i(String str, String str2) {
        AppMethodBeat.i(62);
        Logger.i(str, str2);
        AppMethodBeat.o(62);
    }

    @Override
    public void w(String str, String str2) {
        AppMethodBeat.i(65);
        Logger.w(str, str2);
        AppMethodBeat.o(65);
    }

    @Override
    public void d(String str, String str2) {
        AppMethodBeat.i(68);
        Logger.d(str, str2);
        AppMethodBeat.o(68);
    }

    @Override
    public void e(String str, String str2) {
        AppMethodBeat.i(71);
        Logger.e(str, str2);
        AppMethodBeat.o(71);
    }
}
