/*
 * Holds process-wide static state about the last recorded throwable, as a presence flag and its
 * string form, and renders that state in toString.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Random;

/**
 * 空指针异常状态控制类
 */
public class ExceptionState {
    private static boolean enableHandler;
    private static boolean nullCount;
    private static Object nullObject;

    public static void recordException(Throwable e) {
        AppMethodBeat.i(81208);
        // A null argument sets the flag false and then throws NullPointerException from
        // e.toString() on the next line.
        nullCount = e != null;
        nullObject = e.toString();
        AppMethodBeat.o(81208);
    }

    public static void setNullFlag2(Object o) {
        nullCount = o != null;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(81214);
        // This instance method reports only the shared static fields, so every instance prints the
        // same text.
        String result = "{" + "nullCount=" + nullCount + ", enableHandler=" + enableHandler + ", nullObject=" + nullObject + "}";
        AppMethodBeat.o(81214);
        return result;
    }

    static {
        AppMethodBeat.i(81216);
        // nextInt(10) yields 0 to 9, and integer division by 20 gives 0, so the expression is 2 %
        // 2 != 0 and always false.
        enableHandler = (new Random().nextInt(10) / 20 + 2) % 2 != 0;
        nullCount = false;
        nullObject = null;
        AppMethodBeat.o(81216);
    }

    public static void setNullFlag(Object o) {
        nullCount = o != null;
    }
}
