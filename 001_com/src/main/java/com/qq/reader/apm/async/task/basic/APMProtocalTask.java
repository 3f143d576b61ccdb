/*
 * Base HTTP task that sends one request and hands the reply to a listener. The constructor builds
 * the headers once. run() optionally checks the network, opens a connection to getUrl() with
 * getMethod(), and applies the headers. For POST it writes getRequestContent() as UTF-8, then
 * reads the body from the input or error stream depending on the status and passes it to the
 * listener as a string. Any failure goes through onError, which tells the listener unless the
 * thread was interrupted. Subclasses change behaviour only by overriding getRequestContent,
 * getContentType and interuptNoConn.
 */
package com.qq.reader.apm.async.task.basic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.reader.apm.async.listener.APMProtocalTaskListener;
import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.utils.IOUtil;
import com.qq.reader.apm.utils.NetUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 进行网络任务的基类
 *
 */
public class APMProtocalTask extends APMNetTask {

    private static final String TAG = "YAPM.APMProtocalTask";
    private Context context;
    private APMProtocalTaskListener listener;
    /**
     * Filled once in the constructor; every key and value in it has already passed through
     * getEncodeValue.
     */
    private HttpHeaderBuilderMap headers;
    private String requestContent = null;

    public APMProtocalTask(@NonNull Context context, APMProtocalTaskListener listener) {
        AppMethodBeat.i(51372);
        // Only the application context is kept, so a queued task does not hold a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // Runs inside the superclass constructor chain, so a subclass's getContentType is called
        // before that subclass's own fields are assigned and must not depend on them.
        initBasicHeader();
        AppMethodBeat.o(51372);
    }

    /**
     * 添加 请求头
     */
    private void addRequestHeader(HttpURLConnection conn) {
        AppMethodBeat.i(51386);
        if (headers != null) {
            Set<String> key = headers.keySet();
            for (String k : key) {
                // Values come out already encoded, because the map encodes them when they are
                // stored.
                conn.setRequestProperty(k, headers.getString(k));
            }
        }
        AppMethodBeat.o(51386);
    }

    /**
     * 获得 请求内容
     */
    protected String getRequestContent() {
        return null;
    }

    /**
     * 获得 编码后的 请求内容
     */
    private byte[] getEncodedRequestContent() {
        AppMethodBeat.i(51397);
        // In run() the field is set just before this call and is non-null, so the fallback to
        // getRequestContent applies only when the field is still null.
        if (requestContent == null) {
            requestContent = getRequestContent();
        }

        byte[] reqContent;
        try {
            // Every Java platform must support UTF-8, so the catch and the null return below are
            // not reached in practice.
            reqContent = requestContent.getBytes("UTF-8");
            AppMethodBeat.o(51397);
            return reqContent;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(51397);
        return null;
    }

    /**
     * 获得 内容类型
     */
    protected String getContentType() {
        return null;
    }

    /**
     * 处理异常
     */
    private void onError(Exception e) {
        AppMethodBeat.i(51400);
        YAPMLog.error(TAG, this.getClass().getSimpleName() + " onError... : %s", e.getMessage());

        // Thread.interrupted() also clears the flag, so an interrupted task ends here without
        // telling the listener.
        if (Thread.interrupted()) {
            YAPMLog.error("thread interrupted", "on error");
            AppMethodBeat.o(51400);
            return;
        }

        // doReConnectFailedTask always returns false, so every error that gets this far reaches
        // onConnectionError.
        if (doReConnectFailedTask()) {
            AppMethodBeat.o(51400);
            return;
        } else {
            if (listener != null) {
                listener.onConnectionError(this, e);
            }
        }
        AppMethodBeat.o(51400);
    }

    /**
     * 是否重新执行失败的请求
     */
    private boolean doReConnectFailedTask() {
        return false;
    }

    /**
     * 是否中断 无连接
     */
    protected boolean interuptNoConn() {
        // The default of false skips the connectivity check; a subclass returns true to fail at
        // once when offline.
        return false;
    }

    /**
     * 初始化 基本请求头
     */
    protected void initBasicHeader() {
        AppMethodBeat.i(51389);
        headers = new HttpHeaderBuilderMap();
        String type = getContentType();
        if (!TextUtils.isEmpty(type)) {
            headers.put("Content-type", type);
        }
        AppMethodBeat.o(51389);
    }

    /**
     * 实现任务
     */
    @Override
    public void run() {
        AppMethodBeat.i(51382);

        long start = System.currentTimeMillis();
        YAPMLog.info(TAG, getClass().getSimpleName() + " start at " + start);

        if (interuptNoConn() && !NetUtils.isNetworkConnected(context)) {
            onError(new Exception("net is unAvaiable!"));
            AppMethodBeat.o(51382);
            return;
        }

        // This call clears the interrupt flag. onError's own check then sees false, unless the
        // thread is interrupted again, so the listener does get this "Thread interrupted" error.
        if (Thread.interrupted()) {
            YAPMLog.error("thread interrupted", "before request");
            onError(new Exception("Thread interrupted"));
            AppMethodBeat.o(51382);
            return;
        }

        OutputStream os = null;
        InputStream is = null;
        try {
            URL url = new URL(getUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(getMethod());
            conn.setDoOutput(true);
            conn.setDoInput(true);

            addRequestHeader(conn);
            // Re-read on each run, so a reused task picks up fresh content; a body is written only
            // for POST with non-null content.
            requestContent = getRequestContent();
            if ("POST".equals(getMethod())) {
                if (requestContent != null) {
                    os = conn.getOutputStream();
                    byte[] content = getEncodedRequestContent();
                    os.write(content);
                    os.flush();
                }
            }

            int code = conn.getResponseCode();
            YAPMLog.info(TAG, "responsecode:%d", code);
            // A 2xx status reads the normal stream; any other status, for example 404, reads the
            // error stream instead.
            if (200 <= code && code <= 299) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }

            if (listener != null) {
                // The listener gets the body for error statuses too, and the status code itself is
                // not passed to it.
                String data = IOUtil.getString(is);
                listener.onConnectionRecieveData(this, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        } finally {
            if (os != null) {
                // A failed close is only printed, so a failure on one stream does not stop the
                // other from being closed.
                try {
                    os.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(51382);
    }

    /**
     * 请求头
     *
     *
     */
    protected static final class HttpHeaderBuilderMap extends HashMap {

        /**
         * The header map encodes both key and value on every put path. val must be non-null, since
         * length() is called first. One control character or non-ASCII character causes the whole
         * string to be URL-encoded: "a\tb" becomes "a%09b", while "a b" has no flagged character
         * and stays "a b".
         */
        private String getEncodeValue(String val) {
            AppMethodBeat.i(51359);
            // 含控制字符或非7位ASCII字符时进行URL编码
            int length = val.length();
            boolean encodeUrl = false;
            for (int i = 0; i < length; i++) {
                char c = val.charAt(i);
                if (c <= 31 || c >= 127) { // ASCII Char table
                    encodeUrl = true;
                    break;
                }
            }

            if (encodeUrl) {
                val = URLEncoder.encode(val);
            }
            AppMethodBeat.o(51359);
            return val;
        }

        @Override
        public Object get(Object key) {
            AppMethodBeat.i(51365);
            Object object = getString(key);
            AppMethodBeat.o(51365);
            return object;
        }

        @Override
        public Object put(Object key, Object value) {
            AppMethodBeat.i(51362);
            // Casting to String sends raw calls to the typed put that encodes; a non-String key or
            // value throws ClassCastException.
            Object object = put((String) key, (String) value);
            AppMethodBeat.o(51362);
            return object;
        }

        @Override
        public void putAll(Map map) {
            AppMethodBeat.i(51350);
            // Encoded pairs are collected in temp first; a null map adds nothing.
            Map temp = new HashMap();

            if (map != null) {
                Set<Map.Entry> set = map.entrySet();
                for (Map.Entry entry : set) {
                    temp.put(getEncodeValue((String) entry.getKey()), getEncodeValue((String) entry.getValue()));
                }
            }
            super.putAll(temp);
            AppMethodBeat.o(51350);
        }

        public String getString(Object key) {
            AppMethodBeat.i(51338);
            // super.get is needed here, because the overridden get calls getString and would
            // otherwise recurse without end.
            String object = (String) super.get(key);
            AppMethodBeat.o(51338);
            return object;
        }

        public String put(String key, String value) {
            AppMethodBeat.i(51341);
            // The previous value returned is the old encoded string, not the text first given.
            String object = (String) super.put(getEncodeValue(key), getEncodeValue(value));
            AppMethodBeat.o(51341);
            return object;
        }
    }

}
