/*
 * Handles broadcasts from the push library and turns them into the SDK's own message model,
 * callbacks and reports. onReceive dispatches on the intent action. Custom pass-through messages,
 * delivered notifications and opened notifications are each converted by convertYWMessage, handed
 * to the push callback from YWPushCallbackManager if one is set, and reported through
 * YWPushReportAPI and LogReport. Connection-change broadcasts drive the register callback and,
 * when a registration ID exists, store it, hand it to TokenHelper and call YWNetHelper.bindToken.
 */
package com.ixlefen.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.TokenHelper;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.event.YWPushEventType;
import com.ixlefen.push.event.YWPushReportAPI;
import com.ixlefen.push.logreport.LogReport;
import com.ixlefen.push.logreport.exception.TestReportException;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.message.YWPushMessageHelper;
import com.ixlefen.push.message.YWPushMessageType;
import com.ixlefen.push.message.YWPushServerType;
import com.ixlefen.push.net.YWNetHelper;
import com.ixlefen.push.util.PreferenceHelper;
import com.ixlefen.push.util.YWPushLog;

import java.util.HashMap;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * Sent to the register callback when the connection is up but the registration ID is empty.
     */
    public static final int ERROR_CODE_TOKEN_IS_NULL = -10001;
    public static final String ERROR_CODE_TOKEN_IS_NULL_MESSAGE = "token is null";

    /**
     * Builds a YWPushMessage from the broadcast extras, where a null bundle gives empty strings
     * for every field. The message is always returned, even when parsing throws, and then holds
     * whatever fields were set before the failure.
     */
    private YWPushMessage convertYWMessage(Bundle bundle, boolean isPassthrough) {
        AppMethodBeat.i(114602);
        YWPushMessage YWPushMessage = new YWPushMessage();
        // Declared outside the try so the catch block can attach the raw extra to the error
        // report.
        String extra = "";
        try {
            String id = bundle == null ? "" : bundle.getString("cn.jpush.android.MSG_ID");
            String title = bundle == null ? "" : bundle.getString("cn.jpush.android.TITLE");
            String message = bundle == null ? "" : bundle.getString("cn.jpush.android.MESSAGE");
            extra = bundle == null ? "" : bundle.getString("cn.jpush.android.EXTRA");
            String url = bundle == null ? "" : bundle.getString("cn.jpush.android.NOTIFICATION_URL");
            String passThroughId = YWPushMessageHelper.getPassThroughMessageID(extra);
            // Pass-through messages always take the ID read from the extra, even when it is empty.
            // Notifications take that ID only when it is non-empty; otherwise their JPush message
            // ID is prefixed with the JPush server type value.
            if (isPassthrough || !TextUtils.isEmpty(passThroughId)) {
                id = passThroughId;
            } else {
                id = YWPushServerType.JPush.value() + id;
            }
            YWPushMessage.setId(id);
            YWPushMessage.setTitle(title);
            YWPushMessage.setMessage(message);
            YWPushMessage.setUrl(url);
            YWPushMessage.setExtra(extra);
            YWPushMessage.setType(isPassthrough ? YWPushMessageType.PassThrough : YWPushMessageType.Notification);
            YWPushMessage.setServerType(YWPushServerType.JPush);
            YWPushLog.d(YWPushMessage.toString());
            // In test mode a TestReportException is thrown after every field is set, so the catch
            // below sends an error report while the filled message is still returned.
            if (LogReport.isTestMode()) {
                TestReportException testException = new TestReportException("test report");
                AppMethodBeat.o(114602);
                throw testException;
            }
        } catch (Exception e) {
            e.printStackTrace();
            int errorCode = 0;
            String eventId;
            // The error code and event name depend on the message kind: 5004 and
            // resolve_passthrough_msg for pass-through, 5003 and resolve_notification_msg for
            // notifications.
            if (isPassthrough) {
                errorCode = 5004;
                eventId = "resolve_passthrough_msg";
            } else {
                errorCode = 5003;
                eventId = "resolve_notification_msg";
            }
            HashMap<String, String> reportParams = new HashMap<>();
            // The extra is URI-encoded before being added under msg, and left out when empty.
            if (!TextUtils.isEmpty(extra)) {
                reportParams.put("msg", Uri.encode(extra));
            }
            reportParams.put("channel", String.valueOf(5));
            LogReport.reportError(eventId, errorCode, e.getMessage(), reportParams);
        }
        AppMethodBeat.o(114602);
        return YWPushMessage;
    }

    /**
     * Acts only when url is empty, starting the app's launch activity with NEW_TASK and CLEAR_TOP,
     * since a start from a non-activity context needs NEW_TASK. A non-empty url does nothing here,
     * and any exception from the start is printed while the log line still runs.
     */
    private void openActionUrl(Context context, String url) {
        AppMethodBeat.i(114586);
        if (TextUtils.isEmpty(url)) {
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            YWPushLog.d("用户打开了主页");
        }
        AppMethodBeat.o(114586);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(114582);
        // A missing context or intent is reported to the register callback as a failure with code
        // -1.
        if (context == null || intent == null) {
            if (YWPushCallbackManager.getInstance().getRegisterCallback() != null) {
                YWPushCallbackManager.getInstance().getRegisterCallback().onFailure(-1, "jpush connect fail");
            }
            AppMethodBeat.o(114582);
            return;
        }
        // Registration is only logged; the register callback is driven by the CONNECTION broadcast
        // below.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            YWPushLog.d("JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//透传的消息
            YWPushLog.d("接受到推送下来的自定义消息");
            YWPushLog.showToast(context, "接受到推送下来的自定义消息");
            // Pass-through messages get onPassThrough and only an ARRIVE report.
            YWPushMessage YWPushMessage = convertYWMessage(intent.getExtras(), true);
            if (YWPushCallbackManager.getInstance().getPushCallback() != null) {
                YWPushCallbackManager.getInstance().getPushCallback().onPassThrough(context, YWPushMessage);
            }
            //推送消息上报到达
            YWPushReportAPI.report(YWPushMessage, YWPushEventType.ARRIVE);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//通知被送达
            YWPushLog.d("接受到推送下来的通知");
            YWPushLog.showToast(context, "接受到推送下来的通知");
            // A delivered notification is reported twice, ARRIVE then SHOW. It is also logged as a
            // success, carrying its message ID when that ID is non-empty.
            YWPushMessage YWPushMessage = convertYWMessage(intent.getExtras(), false);
            if (YWPushCallbackManager.getInstance().getPushCallback() != null) {
                YWPushCallbackManager.getInstance().getPushCallback().onNotificationShowed(context, YWPushMessage);
            }
            //推送消息上报到达
            YWPushReportAPI.report(YWPushMessage, YWPushEventType.ARRIVE);
            //推送消息上报展示
            YWPushReportAPI.report(YWPushMessage, YWPushEventType.SHOW);

            HashMap<String, String> reportParams = new HashMap<>();
            if (!TextUtils.isEmpty(YWPushMessage.getId())) {
                reportParams.put("messageId", YWPushMessage.getId());
            }
            LogReport.reportSuccess("jiguang_notification_arrive", YWPushMessage, reportParams);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//用户点击打开通知
            YWPushLog.d("用户点击打开了通知");
            YWPushLog.showToast(context.getApplicationContext(), "用户点击打开了通知");
            // The opened notification is parsed from the extras by the same rules as on delivery,
            // but only a CLICK report is sent.
            YWPushMessage YWPushMessage = convertYWMessage(intent.getExtras(), false);
            if (YWPushCallbackManager.getInstance().getPushCallback() != null) {
                YWPushCallbackManager.getInstance().getPushCallback().onNotificationClicked(context, YWPushMessage);
            }

            //推送消息上报点击
            YWPushReportAPI.report(YWPushMessage, YWPushEventType.CLICK);

            HashMap<String, String> reportParams = new HashMap<>();
            if (!TextUtils.isEmpty(YWPushMessage.getId())) {
                reportParams.put("messageId", YWPushMessage.getId());
            }
            LogReport.reportSuccess("notification_click", YWPushMessage, reportParams);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A null bundle leaves no connection state to read and is treated as a failed
            // connection.
            Bundle bundle = intent.getExtras();
            // JPush 没有任何消息
            if (bundle == null) {
                if (YWPushCallbackManager.getInstance().getRegisterCallback() != null) {
                    YWPushCallbackManager.getInstance().getRegisterCallback().onFailure(-1, "jpush connect fail");
                }
                AppMethodBeat.o(114582);
                return;
            }
            try {
                //长连接状态
                boolean connected = bundle.getBoolean("cn.jpush.android.CONNECTION_CHANGE", false);
                YWPushLog.d("连接状态：" + connected);
                if (connected) {
                    // An empty registration ID gives ERROR_CODE_TOKEN_IS_NULL instead of success;
                    // the ID is read again for the success callback and for the token below.
                    if (TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
                        if (YWPushCallbackManager.getInstance().getRegisterCallback() != null) {
                            YWPushCallbackManager.getInstance().getRegisterCallback().onFailure(ERROR_CODE_TOKEN_IS_NULL, ERROR_CODE_TOKEN_IS_NULL_MESSAGE);
                        }
                    } else {
                        if (YWPushCallbackManager.getInstance().getRegisterCallback() != null) {
                            YWPushCallbackManager.getInstance().getRegisterCallback().onSuccess(JPushInterface.getRegistrationID(context));
                        }

                        // The token is saved under jiguang_token, set in TokenHelper and then
                        // bound through YWNetHelper, in that order.
                        String token = JPushInterface.getRegistrationID(context);
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceHelper.put(YWPushSDK.getContext(), "jiguang_token", token);
                            TokenHelper.setJgToken(token);
                            YWNetHelper.bindToken();
                        }
                    }
                } else {
                    // A disconnect is also reported to the register callback as a failure with
                    // code -1.
                    if (YWPushCallbackManager.getInstance().getRegisterCallback() != null) {
                        YWPushCallbackManager.getInstance().getRegisterCallback().onFailure(-1, "jpush connect fail");
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the state or handling the token is printed and
                // swallowed, so the trace exit below still runs.
                e.printStackTrace();
            }
        } else {
            YWPushLog.d("Unhandled intent - " + intent.getAction());
        }
        AppMethodBeat.o(114582);
    }


}
