package com.jaltelio.QDReader.config.abtest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.qq.reader.abtest_sdk.ABTest;
import com.qq.reader.abtest_sdk.network.IRequest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The app's side of the A/B test SDK: starts it with the app's network client, and gives the
 * "abtest-gzip" header that tells the server which experiments this client is in (the experiment
 * ids, gzipped and Base64-encoded).
 */
public class ABTestManager {

    public static void init(Context context, boolean isTestEnv, @NonNull IRequest request) {
        ABTest.getInstance().init(context, isTestEnv, request);
    }

    /** The header value for a request to the url, or "" while the client is in no experiment. */
    public static String getAbtestGzip(String url) {
        String expIds = ABTest.getInstance().getAllExpIdStr();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(expIds)) {
            return "";
        }
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(expIds.getBytes(StandardCharsets.UTF_8));
            gzip.finish();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
