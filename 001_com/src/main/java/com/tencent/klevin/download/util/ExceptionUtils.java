/*
 * Maps an exception to a numeric error code and renders a stack trace as a string. getErrorCode
 * first takes a DownloadException's own code, then tests a fixed list of I/O, network and SSL
 * exception types. Only for other types does it fall back to matching upper-cased keywords in the
 * message, and anything unmatched gives -1. getStackTraceString reuses one shared buffer under the
 * class lock.
 */
package com.tencent.klevin.download.util;

import android.text.TextUtils;

import com.tencent.klevin.download.task.DownloadException;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.ClosedChannelException;
import java.util.Locale;

import javax.net.ssl.SSLException;

public class ExceptionUtils {

    public static int getErrorCode(Exception ex) {
        AppMethodBeat.i(81336);
        int code = -1;
        // ex must not be null, since getMessage is called before any type test.
        String msg = ex.getMessage();
        if (ex instanceof DownloadException) {
            code = ((DownloadException) ex).getCode();
        } else if (ex instanceof FileNotFoundException) { // -110000
            code = -110000;
        } else if (ex instanceof UnknownHostException) { // -100300
            code = -100300;
        } else if (ex instanceof SocketTimeoutException) { // -100100
            code = -100100;
        } else if (ex instanceof SSLException) { // -120000
            code = -120000;
        } else if (ex instanceof ConnectException) { // -100400
            code = -100400;
        } else if (ex instanceof MalformedURLException) { // -100200
            code = -100200;
        } else if (ex instanceof ClosedChannelException) { // -300002
            code = -300002;
        } else if (ex instanceof ProtocolException) { // -400002
            code = -400002;
        } else if (!TextUtils.isEmpty(msg)) {
            msg = msg.toUpperCase(Locale.ROOT);
            Integer res = parseErrorCode(msg);
            if (res != null) {
                code = res;
            }
        }
        AppMethodBeat.o(81336);
        return code;

    }

    /**
     * Expects upper-case text. The first keyword found, in the order listed, wins, so a message
     * containing both "OFFSET" and "ENOSPC" gives -100001. "ETIMEDOUT" maps to the same -100100 as
     * SocketTimeoutException.
     */
    private static Integer parseErrorCode(String msg) {
        AppMethodBeat.i(81347);
        Integer result = null;
        if (msg.contains("OFFSET")) { // -100001
            result = -100001;
        } else if (msg.contains("ENOSPC") || msg.contains("NO SPACE LEFT")) { // -300010
            result = -300010;
        } else if (msg.contains("EROFS")) { // -300012
            result = -300012;
        } else if (msg.contains("ENOENT")) { // -300011
            result = -300011;
        } else if (msg.contains("EBUSY")) { // -300013
            result = -300013;
        } else if (msg.contains("EACCES") || msg.contains("PERMISSION DENIED")) { // -300014
            result = -300014;
        } else if (msg.contains("CONNECTION RESET") || msg.contains("ECONNRESET")) { // -100500
            result = -100500;
        } else if (msg.contains("ETIMEDOUT")) { // -100100
            result = -100100;
        } else if (msg.contains("UNEXPECTED STATUS LINE")) { // -100002
            result = -100002;
        } else if (msg.contains("UNEXPECTED END OF STREAM")) { // -400003
            result = -400003;
        }
        AppMethodBeat.o(81347);
        return result;
    }

    /**
     * One buffer, starting at 8 KiB and growing as needed, reused by every getStackTraceString
     * call; that synchronized method is the only place that writes to it.
     */
    private static ByteArrayOutputStream buffer;

    static {
        AppMethodBeat.i(81351);
        buffer = new ByteArrayOutputStream(8 * 1024);
        AppMethodBeat.o(81351);
    }

    public static synchronized String getStackTraceString(Exception ex) {
        AppMethodBeat.i(81350);
        // reset empties the previous trace but keeps the grown capacity; the text is encoded and
        // then decoded with the default charset.
        buffer.reset();
        PrintStream ps = new PrintStream(buffer);
        ex.printStackTrace(ps);
        ps.flush();
        ps.close();
        String val = buffer.toString();
        AppMethodBeat.o(81350);
        return val;
    }

}
