/*
 * Runs one signed HTTPS POST for the authorization request off the main thread and reports the
 * outcome to a listener. The constructor stores the parameters, the listener and a flag that is
 * passed back unchanged. doInBackground calls sendRequest, which serializes the interface
 * parameters to JSON, signs the Host and Content-Type headers through QCloudSignUtil.sign, adds
 * the common V3 headers and Authorization, posts the body and reads the reply into one string.
 * Success reaches the listener in onPostExecute; an exception reaches it from inside sendRequest
 * with an empty result string.
 */
package com.qq.wx.tts.offline.demo.network;

import android.os.AsyncTask;

import com.qq.wx.tts.offline.demo.models.QCloudCommonParams;
import com.qq.wx.tts.offline.demo.utils.QCloudSignUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

public class QCloudAuthorizeBaseAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * Equals taskIdSeed plus the construction time in milliseconds; lets a listener tell tasks
     * apart.
     */
    public long taskId; //标识此次task
    private QCloudAuthorizeBaseAsyncTaskListener listener;

    private QCloudCommonParams params;

    /**
     * Milliseconds from just before the URL is opened until the whole response is read; stays 0 if
     * the request throws.
     */
    private double requestDuration;

    /**
     * Not read in this class; it is handed back to the listener, so the caller decides whether to
     * act on the result.
     */
    boolean isNeedCallback;

    private String secretKey;

    private static int taskIdSeed = 0;

    /**
     * @param params         授权请求参数
     * @param isNeedCallback 此次请求是否需要callback
     * @param listener
     */
    public QCloudAuthorizeBaseAsyncTask(QCloudCommonParams params, boolean isNeedCallback, QCloudAuthorizeBaseAsyncTaskListener listener, String secret) {
        super();
        this.params = params;
        this.listener = listener;
        secretKey = secret;
        taskId = generateTaskId();
        this.isNeedCallback = isNeedCallback;
    }

    public long generateTaskId() {
        return taskIdSeed + System.currentTimeMillis();
    }

    public QCloudCommonParams getParams() {
        return params;
    }

    public double getRequestDuration() {
        return requestDuration;
    }

    public long getTaskId() {
        return taskId;
    }

    public String sendRequest(QCloudCommonParams commonParams) {
        HttpURLConnection con = null;
        String result = null;
        try {
            System.out.println("sendRequest thread id:" + Thread.currentThread().getId() + " name:" + Thread.currentThread().getName());
            Map params = commonParams.thisInterfaceParams();
            Map commonHeaders = commonParams.commonParamsForV3Authentication();
            String bodyJson = QCloudSignUtil.jsonString(params);

            TreeMap<String, String> headers = new TreeMap<String, String>();
            headers.put("Host", commonParams.getHost());
            headers.put("Content-Type", "application/json; charset=utf-8");
            // Signing happens before the common headers are added, so SignedHeaders covers only
            // Host and Content-Type; putting more headers into this map before the call changes
            // what is signed.
            String auth = QCloudSignUtil.sign(headers, commonParams);
            headers.putAll(commonHeaders);
            headers.put("Authorization", auth);

            String urlToPost = "https://" + commonParams.getHost();
            StringBuilder sb = new StringBuilder();
            double start = System.currentTimeMillis();
            URL url = new URL(urlToPost);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            // Only the connect phase is limited to 3 seconds; no read timeout is set here.
            con.setConnectTimeout(3000);
            con.setDoOutput(true);
            con.setDoInput(true);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                con.setRequestProperty("" + entry.getKey(), "" + entry.getValue());
            }
            OutputStream os = con.getOutputStream();

            os.write(bodyJson.getBytes());
            os.flush();

            InputStream is = con.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;

            // Line breaks are dropped, so the result holds the whole response on one line.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            double end = System.currentTimeMillis();
            requestDuration = end - start;

            result = sb.toString();


        } catch (Exception e) {

            e.printStackTrace();

            // Runs on the calling thread, which under doInBackground is the worker thread; result
            // stays null, so onPostExecute does not report a second time.
            if (listener != null) {
                listener.authorizeResult(this, isNeedCallback, "", e);
            }

        } finally {

            if (con != null) {
                con.disconnect();
            }
            System.out.println("sendRequest finally thread id:" + Thread.currentThread().getId() + " name:" + Thread.currentThread().getName());

        }
        return result;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    protected String doInBackground(String... urls) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (listener != null) {
            // A null result means sendRequest failed and has already called the listener, so it is
            // skipped here.
            if (s != null) {
                listener.authorizeResult(this, isNeedCallback, s, null);
            }
        }
    }
}
