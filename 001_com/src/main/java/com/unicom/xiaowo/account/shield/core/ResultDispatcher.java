/*
 * Builds JSON result strings and hands them to a ResultListener on the Android main thread. Most
 * instance methods post a Runnable to a Handler bound to the main Looper. The listener then runs
 * on the UI thread whatever thread the caller is on, and the call returns before delivery. The
 * resultCode is 0 in deliverSuccess, 1 on the failure paths, 2 in notifyCancel and 3 in
 * notifySwitchAccount, alongside resultMsg, resultData and an operatorType read from AuthPrefs.
 * The static reportFailure instead calls the listener synchronously on the caller's thread.
 */
package com.unicom.xiaowo.account.shield.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.util.AuthPrefs;

import org.json.JSONObject;

public class ResultDispatcher {
    /**
     * Bound to the main Looper, so every posted Runnable runs on the UI thread in posting order.
     */
    private Handler mainHandler;
    private ResultListener listener = null;

    /**
     * Can be built on any thread, because the Handler is given the main Looper explicitly rather
     * than using the current thread's Looper.
     */
    public ResultDispatcher(ResultListener listener) {
        AppMethodBeat.i(91098);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        AppMethodBeat.o(91098);
    }

    /**
     * Runs on the calling thread with an empty traceId. A null listener throws
     * NullPointerException inside the try; it is caught and printed, so nothing is delivered.
     */
    public static void reportFailure(String errorMsg, ResultListener listener) {
        AppMethodBeat.i(91136);
        try {
            JSONObject result = new JSONObject();
            result.put("resultCode", 1);
            result.put("resultMsg", errorMsg);
            result.put("resultData", "");
            result.put("traceId", "");
            result.put("operatorType", AuthPrefs.getOperatorType());
            listener.onResult(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(91136);
    }

    public ResultListener getListener() {
        return this.listener;
    }

    /**
     * Passes the string through unchanged. The listener is null-checked when the Runnable runs,
     * not when it is posted.
     */
    public void deliver(final String input) {
        AppMethodBeat.i(91103);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(90848);
                try {
                    if (ResultDispatcher.this.listener != null) {
                        ResultDispatcher.this.listener.onResult(input);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(90848);
            }
        });
        AppMethodBeat.o(91103);
    }

    /**
     * resultData must be JSON object text. With empty or malformed text, new JSONObject throws,
     * the exception is caught, and the listener is not called at all; for example "" produces no
     * callback.
     */
    public void deliverSuccess(final String resultMsg, final String resultData) {
        AppMethodBeat.i(91108);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(90884);
                try {
                    JSONObject result = new JSONObject();
                    result.put("resultCode", 0);
                    result.put("resultMsg", resultMsg);
                    result.put("resultData", new JSONObject(resultData));
                    // AuthPrefs is read when the Runnable runs on the main thread, so the value is
                    // the one current at delivery, not at posting.
                    result.put("operatorType", AuthPrefs.getOperatorType());
                    if (ResultDispatcher.this.listener != null) {
                        ResultDispatcher.this.listener.onResult(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(90884);
            }
        });
        AppMethodBeat.o(91108);
    }

    /**
     * Fixed code 2 with a constant message and no traceId key.
     */
    public void notifyCancel() {
        AppMethodBeat.i(91115);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(90959);
                try {
                    JSONObject result = new JSONObject();
                    result.put("resultCode", 2);
                    result.put("resultMsg", "取消登录");
                    result.put("resultData", "");
                    result.put("operatorType", AuthPrefs.getOperatorType());
                    if (ResultDispatcher.this.listener != null) {
                        ResultDispatcher.this.listener.onResult(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(90959);
            }
        });
        AppMethodBeat.o(91115);
    }

    /**
     * Delegates with an empty traceId, so the JSON matches notifyFailureWithTraceId except that
     * traceId is "".
     */
    public void notifyFailure(String errorMsg) {
        AppMethodBeat.i(91111);
        notifyFailureWithTraceId(errorMsg, "");
        AppMethodBeat.o(91111);
    }

    /**
     * Both arguments are final so the posted Runnable can capture them for later execution.
     */
    public void notifyFailureWithTraceId(final String errorMsg, final String traceId) {
        AppMethodBeat.i(91113);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(90915);
                try {
                    JSONObject result = new JSONObject();
                    result.put("resultCode", 1);
                    result.put("resultMsg", errorMsg);
                    result.put("resultData", "");
                    result.put("traceId", traceId);
                    result.put("operatorType", AuthPrefs.getOperatorType());
                    if (ResultDispatcher.this.listener != null) {
                        ResultDispatcher.this.listener.onResult(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(90915);
            }
        });
        AppMethodBeat.o(91113);
    }

    /**
     * Fixed code 3 with a constant message and no traceId key.
     */
    public void notifySwitchAccount() {
        AppMethodBeat.i(91120);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(91000);
                try {
                    JSONObject result = new JSONObject();
                    result.put("resultCode", 3);
                    result.put("resultMsg", "切换账号");
                    result.put("resultData", "");
                    result.put("operatorType", AuthPrefs.getOperatorType());
                    if (ResultDispatcher.this.listener != null) {
                        ResultDispatcher.this.listener.onResult(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(91000);
            }
        });
        AppMethodBeat.o(91120);
    }

    /**
     * Like deliver but without the null check. A null listener throws NullPointerException inside
     * run, where it is caught and printed.
     */
    public void deliverRaw(final String result) {
        AppMethodBeat.i(91126);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(91037);
                try {
                    ResultDispatcher.this.listener.onResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(91037);
            }
        });
        AppMethodBeat.o(91126);
    }
}
