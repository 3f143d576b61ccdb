/*
 * Builds a log line in a StringBuffer from text, ints, call-style entries such as name(a,b) and
 * millisecond values in parentheses. markStart records the wall-clock start that elapsed values
 * are measured from. Each public append returns this for chaining, and getBuffer hands out the
 * live buffer field itself.
 */
package com.tencent.klevin.download.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TimedLogBuilder {

    private final StringBuffer buffer;
    /**
     * Stays 0 until markStart is called, so an elapsed value taken before then equals the current
     * epoch milliseconds.
     */
    private long startTime;

    public TimedLogBuilder() {
        AppMethodBeat.i(81370);
        buffer = new StringBuffer();
        AppMethodBeat.o(81370);
    }

    public TimedLogBuilder appendTimestamp() {
        AppMethodBeat.i(81386);
        // Appends the absolute wall-clock milliseconds, not the time elapsed since markStart.
        buffer.append("(").append(CommonUtils.currentTimeMillis()).append(")");
        AppMethodBeat.o(81386);
        return this;
    }

    private TimedLogBuilder appendElapsed() {
        AppMethodBeat.i(81371);
        buffer.append("(")
                .append(elapsedMillis())
                .append(")");
        AppMethodBeat.o(81371);
        return this;
    }

    private long elapsedMillis() {
        AppMethodBeat.i(81372);
        long r = CommonUtils.currentTimeMillis() - startTime;
        AppMethodBeat.o(81372);
        return r;
    }

    public TimedLogBuilder appendString(String string, boolean appendElapsed) {
        AppMethodBeat.i(81374);
        buffer.append(string);
        if (appendElapsed) {
            TimedLogBuilder r = appendElapsed();
            AppMethodBeat.o(81374);
            return r;
        }
        AppMethodBeat.o(81374);
        return this;
    }

    public TimedLogBuilder appendInt(int i) {
        AppMethodBeat.i(81376);
        TimedLogBuilder r = appendIntWithElapsed(i, false);
        AppMethodBeat.o(81376);
        return r;
    }

    /**
     * With appendElapsed the elapsed time follows in parentheses: appendIntWithElapsed(5, true) 30
     * ms after markStart appends "5(30)".
     */
    public TimedLogBuilder appendIntWithElapsed(int i, boolean appendElapsed) {
        AppMethodBeat.i(81379);
        buffer.append(i);
        if (appendElapsed) {
            TimedLogBuilder r = appendElapsed();
            AppMethodBeat.o(81379);
            return r;
        }
        AppMethodBeat.o(81379);
        return this;
    }

    /**
     * Writes call(elapsed,p1,p2), with the elapsed value first when requested, params joined by
     * commas and nulls shown as "null": appendCall("open", false, 1, "x") appends "open(1,x)",
     * while appendCall("open", true) with no params appends "open(42,)" when 42 ms have passed.
     */
    public TimedLogBuilder appendCall(String call, boolean appendElapsed, Object... params) {
        AppMethodBeat.i(81383);
        buffer.append(call);
        buffer.append("(");
        if (appendElapsed) {
            buffer.append(elapsedMillis()).append(",");
        }
        for (int i = 0, total = params.length; i < total; i++) {
            Object param = params[i];
            buffer.append(param);
            if (i != total - 1) {
                buffer.append(",");
            }
        }
        buffer.append(")");
        AppMethodBeat.o(81383);
        return this;
    }

    public final StringBuffer getBuffer() {
        return buffer;
    }

    public TimedLogBuilder markStart() {
        AppMethodBeat.i(81389);
        startTime = CommonUtils.currentTimeMillis();
        AppMethodBeat.o(81389);
        return this;
    }

}
