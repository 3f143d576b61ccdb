/*
 * Uploads report records over HTTP and retries earlier failures by bundling them with each new
 * record. request merges cached strings from MtaCacheUtil with the new one and posts them as one
 * JSON array. On a failed or rejected upload, it hands the whole batch back to MtaCacheUtil. URL
 * is a static field that setUrl switches and that each request reads when it is built.
 */
package com.ixlefen.pay.core.mta;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MtaNetUtil {
    private static final OkHttpClient okHttpClient;

    private static String URL;
    private static final String URL_RELEASE = "https://logs.example/ywslog/YWCharge/YWChargeSDK/access";
    private static final String URL_DEBUG = "https://logs-test.example/ywslog/YWCharge/YWChargeSDK/access";

    static {
        // A single client with 20-second connect, read and write timeouts serves every upload.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long mta_timeout = 20000;
        okHttpClient = builder
                .connectTimeout(mta_timeout, TimeUnit.MILLISECONDS)
                .readTimeout(mta_timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(mta_timeout, TimeUnit.MILLISECONDS)
                .build();
        URL = URL_RELEASE;
    }

    /**
     * 设置用于日志上报的URL
     */
    public static void setUrl(boolean isDebug) {
        if (isDebug) {
            URL = URL_DEBUG;
        } else {
            URL = URL_RELEASE;
        }
    }

    public static void request(String content) {
        // Null or empty content returns at once, so cached records are resent only when a new
        // record arrives.
        if (TextUtils.isEmpty(content))
            return;
        List<String> mtas = new ArrayList<>();
        List<String> cacheList = MtaCacheUtil.getInstance().queryAll();
        if (cacheList != null && cacheList.size() > 0) {
            mtas.addAll(cacheList);
        }
        mtas.add(content);
        //json方式上传
        JSONArray jsonArray = new JSONArray();
        // A string that is not a valid JSON object is left out of the posted array but stays in
        // mtas, so a failure caches it again.
        for (String mta : mtas) {
            try {
                jsonArray.put(new JSONObject(mta));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonArray.toString());
        // enqueue runs asynchronously, so request returns before the upload ends and the callbacks
        // run on an OkHttp thread.
        okHttpClient.newCall(new Request.Builder().url(URL).post(jsonBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When host lookup fails, the callback returns without caching the batch.
                if (e instanceof UnknownHostException) {
                    return;
                }
                doFailure(mtas);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                doResponse(response, mtas);
            }
        });
    }


    /**
     * A body whose Code field equals 1 counts as accepted, and any other code caches the batch. An
     * unreadable body, or JSON without Code, only prints the error and caches nothing.
     */
    private static void doResponse(Response response, List<String> mtas) {
        if (mtas != null && mtas.size() > 0) {
            try {
                String result = response.body().string();
                JSONObject json = new JSONObject(result);
                if (json.getInt("Code") == 1) {
                    return;
                }
                doFailure(mtas);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void doFailure(List<String> mtas) {
        if (mtas != null && mtas.size() > 0) {
            MtaCacheUtil.getInstance().insert(mtas);
        }
    }
}
