/*
 * Sends push registration requests (alias, tags, device tokens) and report data to the server,
 * using calls built by RestApiClient and run through HookOkHttpCall. The alias, tag and report
 * methods each hand a task to a shared three-thread pool. That task enqueues the call and only
 * logs the outcome, so callers never get a result. Token binding goes through ReportManager
 * instead: bindToken removes the single shared bindTokenRunnable and schedules it again after 100
 * ms. bindTokenReally then builds the token array and runs the request synchronously on the thread
 * that runs that task.
 */
package com.ixlefen.push.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.qq.reader.apm.netmonitor.hook.HookOkHttpCall;
import com.ixlefen.push.TokenHelper;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.event.report.ReportManager;
import com.ixlefen.push.event.report.YWPushParam;
import com.ixlefen.push.logreport.LogReport;
import com.ixlefen.push.util.DeviceBrandUtil;
import com.ixlefen.push.util.PreferenceHelper;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.push.util.YWUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YWNetHelper {

    /**
     * Three core and three maximum threads on an unbounded queue: at most three tasks run at once,
     * and further tasks wait in the queue instead of being rejected.
     */
    private static ThreadPoolExecutor sExecutorServices = new ThreadPoolExecutor(3, 3, 60, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        // Without this, core threads ignore the 60 ms keep-alive and would stay alive for the life
        // of the process; with it, idle workers exit almost at once.
        sExecutorServices.allowCoreThreadTimeOut(true);
    }

    /**
     * Fire-and-forget. The caller is not told whether binding worked, and both failure and success
     * are only logged.
     */
    public static void bindAlias(final String sId, final String qimei, final String alias, final String extraMap) {
        sExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                HookOkHttpCall.enqueue(RestApiClient.getBindAliasCall(sId, qimei, alias, extraMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        YWPushLog.d("bindAlias fail: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body into memory, and a body can be consumed
                        // only once.
                        YWPushLog.d("bindAlias success: " + response.body().string());
                    }
                });
            }
        });
    }

    public static void bindTags(final String sId, final String qimei, final Set<String> tags, final String extraMap) {
        sExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                HookOkHttpCall.enqueue(RestApiClient.getBindTagsCall(sId, qimei, tags, extraMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        YWPushLog.d("bindTags fail: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        YWPushLog.d("bindTags success: " + response.body().string());
                    }
                });
            }
        });
    }

    /**
     * Uses the same runnable instance for both the remove and the add, so an earlier scheduled run
     * can be matched and replaced before the 100 ms delay restarts.
     */
    public static void bindToken() {
        ReportManager.getInstance().removeTask(bindTokenRunnable);
        ReportManager.getInstance().addTaskDelay(bindTokenRunnable, 100);
    }

    /**
     * Kept as one static instance so that removeTask in bindToken refers to the same object that
     * was scheduled before.
     */
    private static Runnable bindTokenRunnable = new Runnable() {
        @Override
        public void run() {
            bindTokenReally();
        }
    };

    /**
     * Blocks its calling thread on HookOkHttpCall.execute, so it must not run on the main thread.
     * An empty qimei aborts before any token is read and reports error code 5002.
     */
    private static void bindTokenReally() {

        String qimei = YWPushSDK.getQimei();
        if (TextUtils.isEmpty(qimei)) {
            YWPushLog.showToast(YWPushSDK.getContext(), "qimei空,取消上报");
            LogReport.reportError("report_token", 5002L, "qimei is empty", new HashMap<String, String>());
            return;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            // Looks up the JPush token in order: TokenHelper, then the JPush registration ID, then
            // the stored "jiguang_token" preference.
            String jgToken = TokenHelper.getJgToken();   //极光token
            if (TextUtils.isEmpty(jgToken)) {
                jgToken = JPushInterface.getRegistrationID(YWPushSDK.getContext());
            }
            // Test mode throws away the live value, so only the stored-preference fallback is
            // used.
            if (LogReport.isTestMode()) {
                jgToken = "";
            }
            if (TextUtils.isEmpty(jgToken)) {
                jgToken = PreferenceHelper.getString(YWPushSDK.getContext(), "jiguang_token", "");
            }
            // An entry is added only for a non-empty token, so the array holds 0, 1 or 2 objects.
            // Type 2 marks the JPush token and type 1 the vendor token. Example: a registration ID
            // "abc" with no vendor token gives [{"type":2,"value":"abc"}].
            if (!TextUtils.isEmpty(jgToken)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 2);
                jsonObject.put("value", jgToken);
                jsonArray.put(jsonObject);
            }

            String factoryToken = TokenHelper.getFactoryToken();    //厂商token
            if (LogReport.isTestMode()) {
                factoryToken = "";
            }
            if (TextUtils.isEmpty(factoryToken)) {
                factoryToken = PreferenceHelper.getString(YWPushSDK.getContext(), "factory_token", "");
            }
            if (!TextUtils.isEmpty(factoryToken)) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("type", 1);
                jsonObject2.put("value", factoryToken);
                jsonArray.put(jsonObject2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Context context = YWPushSDK.getContext();
        boolean isSupportPush = DeviceBrandUtil.isSupportPush(context);
        // Sends the token array along with device details from Build and the push-support flag
        // from DeviceBrandUtil.
        Call bindTokenCall = RestApiClient.getBindTokenCall(YWPushSDK.YW_PUSH_APPKEY,
                Build.BRAND, qimei, YWPushSDK.getVersion(context), 225,
                YWPushParam.APP_VERSION_NAME, YWPushParam.APP_VERSION_CODE,
                android.os.Build.MODEL, android.os.Build.VERSION.RELEASE,
                android.os.Build.MANUFACTURER, isSupportPush, jsonArray, "");

        Response rsp = null;
        try {
            rsp = HookOkHttpCall.execute(bindTokenCall);
            if (YWPushSDK.isLogDebug()) {
                // This check only happens in debug logging. Success needs both an HTTP success
                // status and a JSON "code" of 0. A length of 2 means both token kinds were added.
                // Outside debug mode the body is never read.
                if (rsp.isSuccessful() && new JSONObject(rsp.body().string()).optInt("code") == 0){
                    String isContains = "不包含";
                    if (jsonArray.length() == 2) {
                        isContains = "包含";
                    }
                    YWPushLog.showToast(YWPushSDK.getContext(), "上报token 成功，" + isContains + " 厂商token: " + TokenHelper.getFactoryToken());
                }
                YWPushLog.d(rsp.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            YWPushLog.printStackTrace(e);
        } finally {
            // Runs in finally, so the response is closed even when execute or the JSON parsing
            // throws.
            YWUtil.close(rsp);
        }
    }

    /**
     * Unlike the bind methods, this one closes the response after reading it.
     */
    public static void reportData(final Map<String, String> map) {
        sExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                Call call = RestApiClient.getReportDataCall(map);
                HookOkHttpCall.enqueue(call, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        YWPushLog.d("reportData fail: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        YWPushLog.d("reportData success: " + response.body().string());
                        YWUtil.close(response);
                    }
                });
            }
        });
    }

    /**
     * Same pattern as bindAlias, but uses the unbind-alias call.
     */
    public static void unBindAlias(final String sId, final String qimei, final String alias, final String extraMap) {
        sExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                HookOkHttpCall.enqueue(RestApiClient.getUnBindAliasCall(sId, qimei, alias, extraMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        YWPushLog.d("unBindAlias fail: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        YWPushLog.d("unBindAlias success: " + response.body().string());
                    }
                });
            }
        });
    }

    /**
     * Same pattern as bindTags, but uses the unbind-tags call.
     */
    public static void unBindTags(final String sId, final String qimei, final Set<String> tags, final String extraMap) {
        sExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                HookOkHttpCall.enqueue(RestApiClient.getUnBindTagsCall(sId, qimei, tags, extraMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        YWPushLog.d("unBindTags fail: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        YWPushLog.d("unBindTags success: " + response.body().string());
                    }
                });
            }
        });
    }

}
