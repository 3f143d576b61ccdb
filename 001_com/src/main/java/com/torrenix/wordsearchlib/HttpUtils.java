package com.torrenix.wordsearchlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * Blocking HTTP calls of the dictionary client. A GET answer carries the server's Date header after
 * the marker "SERVER_DATE" (the body is encrypted with a key derived from that date); the last
 * Date seen is kept as the server's clock for signing requests.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private static volatile Long serverTimeOffset;

    /** The server's current time, from the last Date header; null before any answer. */
    public static Calendar getServerCalendar() {
        Long offset = serverTimeOffset;
        if (offset == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + offset);
        return calendar;
    }

    /** POSTs the form; the body of the answer, "SSLHandshakeException" on a failed handshake, else "". */
    public static String doPost(String url, Map<String, String> header, Map<String, String> form) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, header);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(encode(form).getBytes("UTF-8"));
            os.close();
            return read(conn);
        } catch (SSLHandshakeException e) {
            return "SSLHandshakeException";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GETs url?query; the body, "SERVER_DATE" and the Date header of the answer, or "" on failure. */
    public static String doGet(String url, Map<String, String> header, Map<String, String> query) {
        HttpURLConnection conn = null;
        try {
            String q = encode(query);
            conn = open(q.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + q, header);
            conn.setRequestMethod("GET");
            String body = read(conn);
            if (body.isEmpty()) {
                return "";
            }
            String date = conn.getHeaderField("Date");
            return body + "SERVER_DATE" + (date == null ? "" : date);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, Map<String, String> header) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        long date = conn.getDate();
        if (date > 0) {
            serverTimeOffset = date - System.currentTimeMillis();
        }
        if (code < 200 || code > 299) {
            return "";
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }
}
