/*
 * Collects push tokens from the phone vendor SDKs (Huawei, Xiaomi, OPPO, Vivo), hands each
 * non-empty token to one registered callback, and reports failures through LogReport. Vendor SDK
 * callbacks enter through the notify*Token methods, which check the device brand and then pass the
 * token to notifyFactoryToken. pullFactoryToken queries the matching vendor SDK directly instead.
 * The tokens and the callback are static fields shared by every caller, and setCallBack must run
 * before tokens arrive, because a token that comes in while no callback is set is dropped. In test
 * mode each success path is rewritten into its error-report path.
 */
package com.ixlefen.push;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.ixlefen.push.event.report.ReportManager;
import com.ixlefen.push.logreport.LogReport;
import com.ixlefen.push.util.DeviceBrandUtil;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.push.util.YWUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TokenHelper {
    /**
     * Written only through setFactoryToken; pullFactoryToken resends it when the vendor query
     * returns nothing.
     */
    private volatile static String factoryToken;
    private volatile static String jgToken;
    /**
     * Receives every non-empty token; the token itself is not stored here.
     */
    private static GetTokenCallBack sCallBack;

    public static String getFactoryToken() {
        return factoryToken;
    }

    public static String getJgToken() {
        return jgToken;
    }

    /**
     * Null or empty tokens are ignored. The field is copied into a local first, so a concurrent
     * setCallBack(null) between the check and the call cannot cause a NullPointerException.
     */
    public static void notifyFactoryToken(String token) {
        AppMethodBeat.i(111732);
        if (TextUtils.isEmpty(token)) {
            AppMethodBeat.o(111732);
            return;
        }
        GetTokenCallBack callBack = sCallBack;
        if (callBack != null) {
            callBack.onResult(token);
        }
        AppMethodBeat.o(111732);
    }

    /**
     * Returns early only when both the brand check and the Huawei match are false; either one
     * alone lets the token through.
     */
    public static void notifyHuaWeiToken(Context context, String token) {
        AppMethodBeat.i(111738);
        if (!DeviceBrandUtil.checkBrand(1) && !DeviceBrandUtil.isPushMatchHuaWei(context)) {
            AppMethodBeat.o(111738);
            return;
        }
        notifyFactoryToken(token);
        AppMethodBeat.o(111738);
    }

    /**
     * Reports on channel 1 with code 5005 and adds the URL-encoded installed version of
     * com.huawei.hwid. If encoding throws, the exception is logged and the parameter is left out;
     * e.getMessage() may be null and is passed on as is.
     */
    public static void onHuaWeiTokenError(Exception e) {
        AppMethodBeat.i(111746);
        Map<String, String> params = new HashMap<>();
        if (YWPushSDK.getContext() != null) {
            String apiVersion = YWUtil.getVersionName(YWPushSDK.getContext(), "com.huawei.hwid");
            try {
                params.put("hmsCoreApkVersion", URLEncoder.encode(apiVersion, "UTF-8"));
            } catch (Exception ex) {
                YWPushLog.printStackTrace(ex);
            }
        }
        reportTokenErrorInfo(1, 5005, e.getMessage(), params);
        AppMethodBeat.o(111746);
    }

    /**
     * Error code 0 means success and forwards the token. Any other code sends the token argument
     * as the info text of a channel-3 error report.
     */
    public static void notifyOPPOToken(int errorCode, String token) {
        AppMethodBeat.i(111771);
        if (!DeviceBrandUtil.checkBrand(3) && !DeviceBrandUtil.isPushMatchOppo(YWPushSDK.getContext())) {
            AppMethodBeat.o(111771);
            return;
        }
        // A successful code becomes -1 in test mode, so the call takes the error-report branch
        // instead of forwarding.
        if (LogReport.isTestMode() && errorCode == 0) {
            errorCode = -1;
        }
        if (errorCode == 0) {
            notifyFactoryToken(token);
        } else {
            reportTokenErrorInfo(3, errorCode, token, new HashMap<>());
        }
        AppMethodBeat.o(111771);
    }

    /**
     * Handles only the "register" command; every other command is ignored. The token is read from
     * MiPushClient.getRegId rather than from the message.
     */
    public static void notifyXiaoMiToken(Context context, MiPushCommandMessage miPushCommandMessage) {
        AppMethodBeat.i(111761);
        if (!DeviceBrandUtil.checkBrand(2) && !DeviceBrandUtil.isPushMatchXiaomi(context)) {
            AppMethodBeat.o(111761);
            return;
        }
        if (miPushCommandMessage == null) {
            AppMethodBeat.o(111761);
            return;
        }
        try {
            String command = miPushCommandMessage.getCommand();
            if ("register".equals(command)) {
                // The result code is changed on the message object itself, so any later reader of
                // the same message also sees -1.
                if (LogReport.isTestMode() && miPushCommandMessage.getResultCode() == 0) {
                    miPushCommandMessage.setResultCode(-1);
                }
                if (miPushCommandMessage.getResultCode() == 0L) {
                    notifyFactoryToken(MiPushClient.getRegId(context));
                }
                // A separate check rather than an else; notifyFactoryToken does not touch the
                // result code, so exactly one of the two branches runs.
                if (miPushCommandMessage.getResultCode() != 0L) {
                    Map<String, String> params = new HashMap<>();
                    reportTokenErrorInfo(2, miPushCommandMessage.getResultCode(), miPushCommandMessage.getReason(), params);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the message is reported on channel 2 with code 5005.
            e.printStackTrace();
            Map<String, String> params = new HashMap<>();
            reportTokenErrorInfo(2, 5005, e.getMessage(), params);
        }
        AppMethodBeat.o(111761);
    }

    public static void notifyVivoToken(Context context, String regid) {
        AppMethodBeat.i(111777);
        if (!DeviceBrandUtil.checkBrand(4) && !DeviceBrandUtil.isPushMatchVivo(context)) {
            AppMethodBeat.o(111777);
            return;
        }
        notifyFactoryToken(regid);
        AppMethodBeat.o(111777);
    }

    /**
     * Does nothing without an SDK context. A non-zero state from the listener is reported later,
     * when the listener fires; a Throwable thrown synchronously by turnOnPush is reported at once
     * with code 5005.
     */
    public static void onVivoState() {
        AppMethodBeat.i(111787);
        if (YWPushSDK.getContext() != null) {
            try {
                PushClient.getInstance(YWPushSDK.getContext()).turnOnPush(new IPushActionListener() {

                    @Override
                    public void onStateChanged(int state) {
                        AppMethodBeat.i(111677);
                        // As in the other test-mode branches, state 0 is rewritten to -1 so a
                        // report is always sent.
                        if (LogReport.isTestMode() && state == 0) {
                            state = -1;
                        }
                        if (state != 0) {
                            Map<String, String> params = new HashMap<>();
                            reportTokenErrorInfo(4, state, "Vivo register state:" + state,
                                    params);
                        }
                        YWPushLog.d("VivoPushHelper register state:" + state);
                        AppMethodBeat.o(111677);
                    }
                });
            } catch (Throwable e) {
                YWPushLog.d("VivoPushHelper register state:" + e.getMessage());
                Map<String, String> params = new HashMap<>();
                reportTokenErrorInfo(4, 5005, e.getMessage(), params);
            }
        }
        AppMethodBeat.o(111787);
    }


    /**
     * Changes the caller's map by adding supportPush and channel, so callers must pass a mutable
     * map. Every caller here passes a new HashMap. The event name is receive_token_callback.
     */
    public static void reportTokenErrorInfo(int flag, long code, String info, Map<String, String> params) {
        AppMethodBeat.i(111840);
        if (YWPushSDK.getContext() != null) {
            params.put("supportPush", DeviceBrandUtil.isSupportPush(YWPushSDK.getContext()) ? "1" : "0");
        }
        params.put("channel", String.valueOf(flag));
        LogReport.reportError("receive_token_callback", code, info, params);
        AppMethodBeat.o(111840);
    }

    /**
     * Uses the first vendor match, checked in this order: Huawei, Xiaomi, OPPO, Vivo. The Huawei
     * branch works asynchronously in a ReportManager task and leaves token null; the other
     * branches read the token synchronously.
     */
    public static void pullFactoryToken(final Context context) {
        AppMethodBeat.i(111829);
        String token = null;
        if (context == null) {
            AppMethodBeat.o(111829);
            return;
        }
        int errorFlag = -1;
        if (DeviceBrandUtil.isPushMatchHuaWei(context)) {
            ReportManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(111703);
                    try {
                        // The app id comes from the AGConnect config and is passed to
                        // HmsInstanceId.getToken with scope "HCM", inside the queued task rather
                        // than on the caller's thread.
                        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                        String newToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                        // In test mode even a valid token goes to the empty-token report with code
                        // 5001.
                        if (!TextUtils.isEmpty(newToken) && !LogReport.isTestMode()) {
                            TokenHelper.notifyFactoryToken(newToken);
                            YWPushLog.showToast(context, "主动获取到华为厂商token: " + newToken);
                        } else {
                            YWPushLog.showToast(context, "主动拉取没有获到华为厂商token");
                            Map<String, String> params = new HashMap<>();
                            String apiVersion = YWUtil.getVersionName(YWPushSDK.getContext(), "com.huawei.hwid");
                            try {
                                params.put("hmsCoreApkVersion", URLEncoder.encode(apiVersion, "UTF-8"));
                            } catch (Exception ex) {
                                YWPushLog.printStackTrace(ex);
                            }
                            reportGetTokenEmptyEvent(1, 5001, "get token empty",
                                    params);
                        }
                    } catch (Exception ex) {
                        YWPushLog.printStackTrace(ex);
                        YWPushLog.showToast(context, "获取华为厂商token失败: " + ex.getMessage());
                        Map<String, String> params = new HashMap<>();
                        String apiVersion = YWUtil.getVersionName(YWPushSDK.getContext(), "com.huawei.hwid");
                        try {
                            params.put("hmsCoreApkVersion", URLEncoder.encode(apiVersion, "UTF-8"));
                        } catch (Exception e) {
                            YWPushLog.printStackTrace(e);
                        }
                        reportGetTokenEmptyEvent(1, 5001, ex.getMessage(), params);
                    }
                    AppMethodBeat.o(111703);
                }
            });
            // Flag 1 marks the Huawei path, which sends its own reports from the task.
            errorFlag = 1;
        } else if (DeviceBrandUtil.isPushMatchXiaomi(context)) {
            token = MiPushClient.getRegId(context);
            YWPushLog.showToast(context, "获取到小米厂商token: " + token);
            errorFlag = 2;
        } else if (DeviceBrandUtil.isPushMatchOppo(context)) {
            token = HeytapPushManager.getRegisterID();
            YWPushLog.showToast(context, "获取到OPPO厂商token: " + token);
            errorFlag = 3;
        } else if (DeviceBrandUtil.isPushMatchVivo(context)) {
            token = PushClient.getInstance(context).getRegId();
            YWPushLog.showToast(context, "获取到Vivo厂商token: " + token);
            errorFlag = 4;
        }
        // Falls back to the stored factoryToken when no fresh token was read, which always happens
        // on the Huawei path. For example, on a Xiaomi match where getRegId returns null and "abc"
        // was stored earlier, the callback receives "abc" and a channel-2 empty-token event is
        // still reported.
        if (!TextUtils.isEmpty(token)) {
            notifyFactoryToken(token);
        } else if (!TextUtils.isEmpty(getFactoryToken())) {
            notifyFactoryToken(getFactoryToken());
        }

        // Runs after the token has been forwarded, so in test mode the callback still gets the
        // token and the empty-token report also fires.
        if (LogReport.isTestMode() && !TextUtils.isEmpty(token)) {
            token = "";
        }
        // Huawei reports its own empty-token event from the background task
        if (TextUtils.isEmpty(token) && errorFlag != -1 && errorFlag != 1) {
            // When no vendor matched, errorFlag stays -1 and nothing is reported.
            reportGetTokenEmptyEvent(errorFlag, 5001, "get token empty", new HashMap<>());
        }
        AppMethodBeat.o(111829);
    }


    /**
     * Same parameter handling as reportTokenErrorInfo, including changing the caller's map, but
     * under the event name get_token.
     */
    public static void reportGetTokenEmptyEvent(int flag, long code, String info,
                                                Map<String, String> params) {
        AppMethodBeat.i(111852);
        if (YWPushSDK.getContext() != null) {
            params.put("supportPush", DeviceBrandUtil.isSupportPush(YWPushSDK.getContext()) ? "1" : "0");
        }
        params.put("channel", String.valueOf(flag));
        LogReport.reportError("get_token", code, info, params);
        AppMethodBeat.o(111852);
    }

    /**
     * Not volatile; a callback set on one thread may be read by notifyFactoryToken on another.
     */
    public static void setCallBack(GetTokenCallBack callBack) {
        sCallBack = callBack;
    }

    /**
     * Stores the value later resent by pullFactoryToken; notifyFactoryToken never updates it.
     */
    public static void setFactoryToken(String factoryToken) {
        TokenHelper.factoryToken = factoryToken;
    }

    public static void setJgToken(String jgToken) {
        TokenHelper.jgToken = jgToken;
    }

    /**
     * Called synchronously on whichever thread delivers the token, which may be the ReportManager
     * task thread on the Huawei pull path.
     */
    public interface GetTokenCallBack {
        void onResult(String token);
    }
}
