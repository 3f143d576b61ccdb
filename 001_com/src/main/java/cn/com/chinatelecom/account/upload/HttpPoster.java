/*
 * Sends a string as the body of an HTTP POST and returns the reply as text. postRequest opens an
 * HttpURLConnection, sets headers and five-second connect and read timeouts, and writes the data
 * as UTF-8 when there is any. It reads the body line by line only for status 200. Every error is
 * printed and turned into an empty result, and the reader and stream are closed in the finally
 * block.
 */
package cn.com.chinatelecom.account.upload;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {

    static {
        AppMethodBeat.i(58764);
        AppMethodBeat.o(58764);
    }

    // Returns the response body on HTTP 200, otherwise an empty string
    public static String postRequest(String path, String data) {
        InputStream inputStream = null;
        AppMethodBeat.i(58759);
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            // A malformed path or a failure to open the connection throws here and is caught
            // below, so the caller just gets an empty string.
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.addRequestProperty("Accept-Charset", "UTF-8");
            // With empty data no body is written and connect opens the connection, so the request
            // still goes out.
            if (!TextUtils.isEmpty(data)) {
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
                // Flushed and closed before getResponseCode, which then waits for the server's
                // reply.
                out.write(data.getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                conn.connect();
            }
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                StringBuilder stringBuilder = new StringBuilder();
                // InputStreamReader uses the platform default charset here, not the UTF-8 used for
                // the request body.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // A newline follows every line, so a non-empty body always ends with one: a
                    // reply with the two lines "a" and "b" becomes "a\nb\n".
                    stringBuilder.append(line).append("\n");
                }
                result = stringBuilder.toString();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            try {
                // Closes the reader first and then the stream; a failure while closing is only
                // printed and does not change the result.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(58759);
        }
        return result;
    }
}
