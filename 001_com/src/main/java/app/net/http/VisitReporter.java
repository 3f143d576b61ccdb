/*
 * Reports a visit as a fire-and-forget GET request whose query string carries a pid, the platform,
 * a type, a game id and a user id. The outer thread only builds the URL and then hands it to
 * HttpFetcher.fetchTextAsync, which starts a second thread for the request. The caller therefore
 * returns at once, and the response is only logged.
 */
package app.net.http;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VisitReporter {

    /**
     * Picks the test or the production endpoint; it is read when the worker thread builds the URL,
     * not when reportVisit is called.
     */
    public static boolean useTestServer = false;

    /**
     * 发送访问统计信息
     */
    public static void reportVisit(final String pid, final int plat, final int ty, final int gameId, final long userId) {
        AppMethodBeat.i(51102);
        Thread threadSenduserdrupt = new Thread(new Runnable() {
            public void run() {
                AppMethodBeat.i(51088);
                String baseUrl = useTestServer ? "http://tmp.api.game.example/sdkdownload/visit.php" : "http://api.game.example/sdkdownload/visit.php";
                // String.valueOf turns a null pid into the text "null", so encode always receives
                // a string.
                String encodedPid = String.valueOf(pid);
                // 转码
                try {
                    // Only pid is percent-encoded; the numbers are appended in decimal. For
                    // example, a pid of "a b" is sent as a+b.
                    encodedPid = URLEncoder.encode(encodedPid, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                 baseUrl += "?pid=" + encodedPid + "&plat=" + plat + "&ty=" + ty + "&gameid=" + gameId + "&userid=" + userId;
                Log.e("baseUrl", baseUrl);
                // 提交
                HttpFetcher.fetchTextAsync(baseUrl, new HttpFetcher.TextCallback() {

                    // Runs on the fetch thread; an empty result means the request failed or the
                    // status was not 200.
                    public void onResult(String result) {
                        AppMethodBeat.i(51047);
                        Log.i("result", "result = " + result);
                        AppMethodBeat.o(51047);
                    }
                });
                AppMethodBeat.o(51088);
            }
        });
        threadSenduserdrupt.start();
        AppMethodBeat.o(51102);
    }
}
