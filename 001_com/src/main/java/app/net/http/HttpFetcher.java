/*
 * Fetches the body of a URL with an HTTP GET, either on the caller's thread via fetchText or on a
 * new background thread via fetchTextAsync. fetchTextAsync simply calls fetchText and passes the
 * string to an optional callback on that same background thread. fetchText catches every Exception
 * and returns an empty string on any failure or non-200 status. Its finally block closes the
 * stream, the buffer and the connection on every path.
 */
package app.net.http;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

    /**
     * Called on the worker thread, not on the thread that called fetchTextAsync; it receives an
     * empty string when the fetch failed.
     */
    public interface TextCallback {
        void onResult(String result);
    }

    // http 异步获取
    public static void fetchTextAsync(final String url, final TextCallback callback) {
        AppMethodBeat.i(50982);
        // Each call starts its own thread, and the method returns as soon as the thread is
        // started.
        Thread fetchThread = new Thread() {
            public void run() {
                AppMethodBeat.i(50964);
                try {
                    String result = fetchText(url);
                    // A null callback is allowed: the request still runs and its result is
                    // dropped.
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    // fetchText already catches its own exceptions, so this catch mostly guards
                    // against a callback that throws.
                    e.printStackTrace();
                }
                AppMethodBeat.o(50964);
            }
        };
        fetchThread.start();
        AppMethodBeat.o(50982);
    }

    /**
     * 获取指定url的内容，失败时返回空字符串
     */
    public static String fetchText(String url) {
        AppMethodBeat.i(51017);
        URL httpUrl = null;
        HttpURLConnection httpConn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            httpUrl = new URL(url);
            httpConn = (HttpURLConnection) httpUrl.openConnection();
            // Both limits are 3 seconds, so an unreachable host fails after about 3 s, and a
            // stalled body fails once any single read waits 3 s.
            httpConn.setReadTimeout(3000);
            httpConn.setConnectTimeout(3000);
            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("accept", "*/*");
            httpConn.setRequestProperty("connection", "Keep-Alive");
            // Only a 200 status reads the body; any other status, such as 204 or 404, falls
            // through to the empty string.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpConn.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buff = new byte[128];
                int length = -1;
                // Copies the body in 128-byte chunks until read returns -1. For example, a
                // 1000-byte body takes seven full reads plus one of 104 bytes.
                while ((length = is.read(buff)) != -1) {
                    baos.write(buff, 0, length);
                }
                baos.flush();
                // toString decodes with the platform default charset, whatever the response
                // declares; the finally block still runs before this value is returned.
                return baos.toString();
            }
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
            // The trace exit sits in finally, so it is recorded both on the early return and on
            // the fall-through path.
            AppMethodBeat.o(51017);
        }
        return "";
    }
}
