/*
 * Looks up a word against a remote dictionary service and delivers the first matching entry as
 * HTML to a callback and, when set, a dialog. query starts requestToken, which on a background
 * thread reuses a cached access token or fetches one with a time-based encrypted signature, then
 * runs the search. Each outcome becomes a SearchResponse with a status code and is posted to a
 * main-looper handler. The handler decrypts the reply with a key derived from the server's date,
 * parses it and reports success or failure. The singleton shares the current callback, user agent
 * and credentials across these steps.
 */
package com.torrenix.wordsearchlib.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebSettings;

import com.torrenix.wordsearchlib.Base64Utils;
import com.torrenix.wordsearchlib.HttpUtils;
import com.torrenix.wordsearchlib.NetworkApi;
import com.torrenix.wordsearchlib.SupSubConverter;
import com.torrenix.wordsearchlib.UserIdUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordSearchManager implements NetworkApi{
    private String appId;
    private String appKey;
    private static WordSearchManager instance;
    private WordSearchDialog dialog;

    private Typeface typeface;
    public Typeface getTypeface() {
        return typeface;
    }

    private WordSearchManager() {}

    /**
     * Checks instance once without a lock and again inside the class lock, so that concurrent
     * first calls create a single object.
     */
    public static WordSearchManager getInstance() {
        if (instance == null) {
            synchronized (WordSearchManager.class) {
                if (instance == null) {
                    instance = new WordSearchManager();
                }
            }
        }
        return instance;
    }

    /**
     * When no valid cached token exists and either value is empty, the token step logs an error
     * and ends without invoking the callback.
     */
    public void setCredentials(String id, String key) {
        appId = id;
        appKey = key;
    }

    /**
     * Stores the callback in the shared field and starts the asynchronous request; the result
     * arrives later on the main thread, never before this returns.
     */
    public void query(Context context, String word, SearchCallback callback) {
        this.callback = callback;
        requestToken(context, word);
    }

    private String userAgent;

    /**
     * Reads the "token" preference, which saveToken stores as "expiryMillis,token". The token part
     * is returned only when the prefix is numeric, the split gives exactly two parts and the
     * current time is before expiry. For example "5000,abc" yields "abc" at time 4000 and null at
     * 6000. A null context, a missing entry or a token containing a comma also yields null.
     */
    private String getCachedToken(Context context) {

        if (null == context) {
            return null;
        }
        SharedPreferences shared = context.getSharedPreferences("WordSearch", Context.MODE_PRIVATE);
        String tokenKey = shared.getString("token", "");

        if (!TextUtils.isEmpty(tokenKey)) {
            String[] cached = tokenKey.split(",");
            if (SupSubConverter.isNumeric(cached[0])) {
                long expireTime = Long.parseLong(cached[0]);
                long now = new Date().getTime();
                if (cached.length == 2 && now < expireTime) {
                    return cached[1];
                }
            }
        }
        return null;
    }

    /**
     * Prefers the WebView default user agent and falls back to the http.agent system property on
     * older releases or when that lookup throws.
     */
    private String getUserAgent(Context context) {
        String defaultUserAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                defaultUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                defaultUserAgent = System.getProperty("http.agent");
            }
        } else {
            defaultUserAgent = System.getProperty("http.agent");
        }
        // characters outside printable ASCII are escaped so the value is usable as a header
        StringBuilder builder = new StringBuilder();
        int length = defaultUserAgent.length();
        for (int i = 0; i < length; i++) {
            char c = defaultUserAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    /**
     * Decrypts a Base64 AES/CBC/PKCS5 body, using the key's UTF-8 bytes as both key and IV, so the
     * key must be 16 bytes; deriveKey supplies 16 characters. The plaintext bytes are turned into
     * text with the platform default charset.
     */
    private static String decrypt(String body, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(key.getBytes("UTF-8")));
            byte[] encrypted = Base64.decode(body, Base64.NO_WRAP);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(cipher.doFinal(encrypted));
            stream.close();
            return new String(stream.toByteArray());
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException
                | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | IOException e) {
            e.printStackTrace();
        }
        // Any crypto or stream failure is printed and an empty string returned, which the
        // handler's JSON parse then rejects, ending as a parse failure.
        return "";
    }

    /**
     * Produces the Base64 AES ciphertext of "timestamp=<seconds>&appSecret=<secret>", keyed by the
     * current UTC hour, for the Basic authorization header. Server time from HttpUtils is
     * preferred, and the local clock is used when that returns null. Returns null if encryption
     * fails.
     */
    private String buildSignature(String appSecret) {
        Calendar calendar = HttpUtils.getServerCalendar();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Milliseconds are divided by 1000 first, so the timestamp is in whole seconds.
        String plain = "timestamp=" + calendar.getTimeInMillis() / 1000L + "&appSecret=" + appSecret;
        // the key is derived from the current UTC hour written as yyyyMMddHH
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        // Zero-padding keeps the stamp at ten digits, so month 3 and hour 7 appear as "03" and
        // "07". This formatting must match deriveKey for both sides to reach the same key.
        if (month < 10) {
            builder.append("0" + month);
        } else {
            builder.append(month);
        }
        if (day < 10) {
            builder.append("0" + day);
        } else {
            builder.append(day);
        }
        if (hour < 10) {
            builder.append("0" + hour);
        } else {
            builder.append(hour);
        }
        long hourStamp = Long.parseLong(builder.toString());
        StringBuilder keyBuilder = new StringBuilder();
        // Each of the 16 key characters comes from KEY_CHARS at index (stamp / i) mod table
        // length. With a 10-entry table and stamp 123, i = 1, 2 and 3 pick indices 3, 1 and 1.
        for (int i = 1; i <= 16; i++) {
            char[] chars = NetworkApi.KEY_CHARS;
            keyBuilder.append(chars[(int) (hourStamp / i % chars.length)]);
        }
        String key = keyBuilder.toString();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(key.getBytes("UTF-8")));
            return Base64Utils.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException
                | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException
                | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the same kind of 16-character key as buildSignature, but from the date returned
     * with the search reply, so decryption follows the server's hour rather than the device clock.
     */
    private static String deriveKey(String serverDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Expects an English HTTP-style date with weekday, day, month name, year, time and
            // zone; if parsing fails, the calendar keeps the local current time.
            calendar.setTime(new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(serverDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // the key is derived from the server's UTC hour written as yyyyMMddHH
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        if (month < 10) {
            builder.append("0" + month);
        } else {
            builder.append(month);
        }
        if (day < 10) {
            builder.append("0" + day);
        } else {
            builder.append(day);
        }
        if (hour < 10) {
            builder.append("0" + hour);
        } else {
            builder.append(hour);
        }
        long hourStamp = Long.parseLong(builder.toString());
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            char[] chars = NetworkApi.KEY_CHARS;
            keyBuilder.append(chars[(int) (hourStamp / i % chars.length)]);
        }
        return keyBuilder.toString();
    }

    /**
     * Runs on the main looper, so callback and dialog updates happen on the UI thread; each
     * message carries a SearchResponse whose code selects the branch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            SearchResponse res = (SearchResponse) msg.obj;
            HtmlContent content = null;
            boolean failed = false;
            boolean success = false;

            // -1003 means the token request hit an SSL handshake failure, -1001 an empty search
            // reply, -1000 no token, and 1 a reply body to decrypt. Any other code reaches no
            // callback.
            switch (res.code) {
                case -1003:
                    failed = true;
                    if (callback != null) {
                        callback.onFailed(res.code, "SSL错误，请检查设备时间设置是否正确");
                    }
                    break;
                case -1001:
                    if (callback != null) {
                        callback.onFailed(res.code, "SDK接口查询失败");
                    }
                    break;
                case -1000:
                    if (callback != null) {
                        callback.onFailed(res.code, "SDK接口认证失败");
                    }
                    break;
                case 1:
                    success = true;
                    try {
                        // The reply is JSON followed by the marker SERVER_DATE and the server
                        // date. The part before the marker holds the encrypted "body" field, and
                        // the part after it feeds deriveKey.
                        JSONObject object = new JSONObject(res.body.split("SERVER_DATE")[0]);
                        JSONObject object1 = new JSONObject(decrypt(object.getString("body"), deriveKey(res.body.split("SERVER_DATE")[1])));
                        JSONArray content1 = object1.optJSONArray("content");
                        if (content1 != null && content1.length() > 0) {
                            JSONObject obj = content1.optJSONObject(0);
                            if (obj != null) {
                                content = new HtmlContent();
                                content.htmlContent = obj.optString("docXml");
                                // Only the first element of "content" is used; a provider "P" and
                                // description "D" give the source text "P《D》".
                                content.sourceText = obj.optString("docProvider") + "《" + obj.optString("docDesc") + "》";

                                if (callback != null) {
                                    callback.onSuccess(content);
                                }
                                if (dialog != null) {
                                    dialog.setHtmlContent(content);
                                }
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        success = false;
                    }
                    // An empty or missing content array, a non-object first element or any JSON
                    // error is reported to the callback as -1002.
                    if (!success) {
                        if (callback != null) {
                            callback.onFailed(-1002, "SDK数据解析失败");
                        }
                    }
                    break;
            }
            // The dialog gets the SSL text after -1003 and the fallback text after every other
            // unsuccessful outcome, including -1000 and -1001.
            if (failed) {
                if (dialog != null) {
                    dialog.setContent("SSL错误，请检查设备时间设置是否正确");
                }
            } else if (!success && dialog != null) {
                dialog.setContent("未找到相关释义");
            }
            // Clearing the field means each callback is notified once per posted result;
            // requestToken restores its own callback before each post is handled.
            callback = null;
        }
    };

    /**
     * Writes "expiryMillis,token" into the same preference that getCachedToken reads; empty tokens
     * and null contexts are not stored.
     */
    private void saveToken(Context context, String token, String expiresIn) {
        if (null == context || TextUtils.isEmpty(token)) {
            return;
        }
        SharedPreferences shared = context.getSharedPreferences("WordSearch", Context.MODE_PRIVATE);
        Date now = new Date();
        // expires_in is in seconds, so "3600" gives an expiry 3,600,000 ms after now.
        long expireMillions = Long.parseLong(expiresIn) * 1000 + now.getTime();
        shared.edit().putString("token", expireMillions + "," + token).apply();
    }

    /**
     * Shared by query, the posted runnables and the handler; it holds whichever callback is being
     * served at the moment.
     */
    private SearchCallback callback;

    /**
     * Runs the token lookup and the search on a new thread. Each path that finishes posts one
     * result to the handler, except the missing-credentials path, which posts nothing.
     */
    private void requestToken(Context context, String query) {

        // Computed on the calling thread before the worker starts, and kept in a field for both
        // requests.
        userAgent = getUserAgent(context);
        // Captured so each posted runnable reinstates this query's callback, even if a later query
        // has replaced the shared field meanwhile.
        final SearchCallback requestCallback = callback;

        new Thread(() -> {
            boolean failed = false;
            String token = getCachedToken(context);

            // A single-pass loop used as a breakable block: every break skips to the outcome
            // checks below, where the token may still be empty.
            do {
                if (!TextUtils.isEmpty(token)) {
                    break;
                }
                try {
                    Map<String, String> header = new HashMap<>();
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        header.put("Authorization", "Basic " + Base64Utils.encodeUtf8Base64((appId + ":" + buildSignature(appKey))));
                        header.put("User-Agent", userAgent);
                        Map<String, String> map = new HashMap<>();
                        map.put("grant_type", "client_credentials");
                        map.put("userId", "80");
                        // Sends Basic appId:signature with a client-credentials form; an empty
                        // reply breaks out and ends as -1000.
                        String json = HttpUtils.doPost("https://api.dictionary.example/open/oauth/token", header, map);
                        if (TextUtils.isEmpty(json)) {
                            break;
                        }
                        // HttpUtils signals a handshake failure by returning this exact string,
                        // which becomes code -1003.
                        if (json.equals("SSLHandshakeException")) {
                            failed = true;
                            break;
                        }
                        JSONObject object = new JSONObject(json);
                        // optString yields an empty string for a missing field, so a reply without
                        // access_token is not cached and ends as -1000.
                        token = object.optString("access_token");
                        saveToken(context, token, object.optString("expires_in"));
                    } else {
                        Log.e("WordSearchLib", "!!!!!!未配置appId和appKey，无法使用查词SDK!!!!!!");
                        // Returns without posting, so the callback is never called when
                        // credentials are missing.
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (false);
            if (failed) {
                SearchResponse err = new SearchResponse();
                err.code = -1003;
                Message msg = new Message();
                msg.obj = err;
                // handleMessage is run through post so that it executes on the main looper with
                // the restored callback.
                handler.post(() -> { callback = requestCallback; handler.handleMessage(msg); });
                return;
            }
            if (TextUtils.isEmpty(token)) {
                SearchResponse err = new SearchResponse();
                err.code = -1000;
                Message msg = new Message();
                msg.obj = err;
                handler.post(() -> { callback = requestCallback; handler.handleMessage(msg); });
                return;
            }
            Map<String, String> header = new HashMap<>();
            header.put("Authorization", "Bearer " + token);
            header.put("Cishu-User-Id", UserIdUtils.getUserId(context));
            header.put("User-Agent", userAgent);
            Map<String, String> map = new HashMap<>();
            map.put("q", query);
            // Sends the token as Bearer, a user id from UserIdUtils, the user agent and the word
            // as q.
            String res = HttpUtils.doGet("https://api.dictionary.example/open/api/v1/book/exact-search-safe", header, map);
            Message msg = new Message();
            SearchResponse response = new SearchResponse();
            // An empty reply becomes -1001; anything else is passed on with code 1 for the handler
            // to split, decrypt and parse.
            if (TextUtils.isEmpty(res)) {
                response.code = -1001;
            } else {
                response.code = 1;
                response.body = res;
            }
            msg.obj = response;
            handler.post(() -> { callback = requestCallback; handler.handleMessage(msg); });
        }).start();
    }
}
