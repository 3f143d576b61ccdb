package com.ixlefen.ywlogin.mta;

import android.util.Log;

import app.http.HttpRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports of the sign-in flow (events, actions, errors, request times and the login results with
 * the next step the server asked for), each as one JSON line.
 *
 * Stand-in: the analytics service that takes these reports is not part of this build; each line
 * goes to the log under "YWLoginMta".
 */
public class YWLoginMtaUtil {

    private static final String TAG = "YWLoginMta";

    /** How the current sign-in was started; the SMS-check dialog reports only for PWD_LOGIN. */
    public enum StartType {
        PWD_LOGIN
    }

    /** The kind of the sign-in in progress, or null when none was started. */
    public static StartType currentStartType;

    public static void reportEvent(String event, String status, String message) {
        report(event, status, 0, -1, message);
    }

    public static void reportEventError(String event, String status, long duration, String message) {
        report(event, status, 0, duration, message);
    }

    public static void reportError(String event, String status, int code, String message) {
        report(event, status, code, -1, message);
    }

    public static void reportAction(String action, String status, String message) {
        report(action, status, 0, -1, message);
    }

    public static void reportActionError(String action, String status, long code, String message) {
        report(action, status, code, -1, message);
    }

    /** Time one request to the sign-in server took. */
    public static void reportRequestTime(String url, long duration) {
        report("request_time", "1", 0, duration, url);
    }

    /** A login answer: success or failure, with its address and duration. */
    public static void reportLoginResult(HttpRecord record, boolean success) {
        reportRecord("login_result", success ? "2" : "3", record);
    }

    /** The server asked for an SMS code before the login goes on (next step 8). */
    public static void reportVerifyCode(HttpRecord record) {
        reportRecord("login_verify_code", "1", record);
    }

    /** The server asked for an image code (next step 11). */
    public static void reportImageVerify(HttpRecord record) {
        reportRecord("login_image_verify", "1", record);
    }

    /** The server asked for a slider challenge (next step 12). */
    public static void reportChallenge(HttpRecord record) {
        reportRecord("login_challenge", "1", record);
    }

    private static void reportRecord(String event, String status, HttpRecord record) {
        if (record == null) {
            report(event, status, 0, -1, "");
        } else {
            report(event, status, 0, record.getDuration(), record.url);
        }
    }

    private static void report(String event, String status, long code, long duration, String message) {
        JSONObject line = new JSONObject();
        try {
            line.put("event", event);
            line.put("status", status);
            if (code != 0) {
                line.put("code", code);
            }
            if (duration >= 0) {
                line.put("duration", duration);
            }
            line.put("msg", message == null ? "" : message);
            line.put("startType", currentStartType == null ? "" : currentStartType.name());
            line.put("time", System.currentTimeMillis());
        } catch (JSONException ignore) {
            // put only fails for non-finite numbers, which are never passed here
        }
        Log.i(TAG, line.toString());
    }
}
