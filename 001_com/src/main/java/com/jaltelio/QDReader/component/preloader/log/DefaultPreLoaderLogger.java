/*
 * Logs preloader info and errors under the tag from getTag, and passes text to Logger only while
 * the enabled flag is true. logInfo goes through writeInfo. logError builds a caller-location
 * prefix with describeStackTrace, appends the throwable's stack trace text, and hands the result
 * through logErrorTagged to writeError.
 */
package com.jaltelio.QDReader.component.preloader.log;

import android.util.Log;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DefaultPreLoaderLogger implements PreLoaderLogger {

    /**
     * Gate checked by writeInfo and writeError; while it is false, both drop the message.
     */
    private boolean enabled;

    /**
     * Builds a one-line prefix from the current thread and the given frame, e.g. "[ThreadId=1 &
     * ThreadName=main & FileName=A.java & ClassName=a.A & MethodName=run & LineNumber=10 ] ".
     */
    public static String describeStackTrace(StackTraceElement stackTraceElement) {
        AppMethodBeat.i(129572);
        String threadName = Thread.currentThread().getName();
        String fileName = stackTraceElement.getFileName();
        String className = stackTraceElement.getClassName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ThreadId=")
                .append(Thread.currentThread().getId())
                .append(" & ThreadName=").append(threadName).append(" & FileName=")
                .append(fileName).append(" & ClassName=")
                .append(className).append(" & MethodName=")
                .append(methodName)
                .append(" & LineNumber=").append(lineNumber)
                .append(" ] ");
        String ret = stringBuilder.toString();
        AppMethodBeat.o(129572);
        return ret;
    }

    @Override
    public void logInfo(String message) {
        AppMethodBeat.i(129553);
        final String tag = getTag();
        // 打印日志
        writeInfo(tag, message);
        AppMethodBeat.o(129553);
    }

    @Override
    public void logError(Throwable error) {
        AppMethodBeat.i(129567);
        // 打印错误信息堆栈
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        // The location comes from frame index 3 of the current thread's stack, so it depends on
        // call depth; calling logError through an extra wrapper method shifts the reported frame.
        String errMsg = describeStackTrace(stackTraceElement) + Log.getStackTraceString(error);
        logErrorTagged(errMsg);
        AppMethodBeat.o(129567);
    }

    public String getTag() {
        return "PreLoader";
    }

    public void logErrorTagged(String message) {
        AppMethodBeat.i(129562);
        final String tag = getTag();
        // 打印日志
        writeError(tag, message);
        AppMethodBeat.o(129562);
    }

    /**
     * A null tag or message is replaced with an empty string before it reaches Logger.e, and
     * writeInfo does the same for Logger.i.
     */
    public void writeError(String tag, String message) {
        AppMethodBeat.i(129565);
        if (enabled) {
            tag = tag == null ? "" : tag;
            message = message == null ? "" : message;
            Logger.e(tag, message);
        }
        AppMethodBeat.o(129565);
    }

    public void writeInfo(String tag, String message) {
        AppMethodBeat.i(129554);
        if (enabled) {
            tag = tag == null ? "" : tag;
            message = message == null ? "" : message;
            Logger.i(tag, message);
        }
        AppMethodBeat.o(129554);
    }
}
