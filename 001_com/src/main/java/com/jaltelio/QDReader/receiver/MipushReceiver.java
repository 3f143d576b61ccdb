/*
 * Receives callbacks from the Xiaomi push service and logs each one. It keeps the latest
 * registration id, topic, alias, account and accept-time window in instance fields. Message
 * callbacks record the topic, or the alias when there is no topic, and build a log line from
 * string resources with the message content. Notification arrival and clicks also send tracking
 * events through AutoTracker. Command results are dispatched on the command name: a result code of
 * 0 stores the reported arguments in the matching fields, and any other code logs the failure
 * reason.
 */
package com.jaltelio.QDReader.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MipushReceiver extends PushMessageReceiver {
    /**
     * Written by the callbacks below; each field keeps the last value reported to this instance
     * and starts as null.
     */
    private String registrationId;
    private String mtopic;
    private String malias;
    private String maccount;
    private String mstarttime;
    private String mendtime;

    public MipushReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger.d("MI_push", "onReceivePassThroughMessage is called. " + message.toString());
        String log = context.getString(R.string.recv_passthrough_message,
                message.getContent());
        // The topic takes priority: when both are present only mtopic is updated, and when neither
        // is, nothing changes.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mtopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            malias = message.getAlias();
        }
        Logger.d("MI_push", "mi_push:" + log);
    }

    /**
     * 通知消息被点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger.d("MI_push", "onNotificationMessageClicked is called. " + message.toString());
        String log = context.getString(R.string.click_notification_message,
                message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mtopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            malias = message.getAlias();
        }
        try {
            // Extra values are cast to String, so a non-String value or a null map throws and is
            // logged by the catch. The key "actionrul" is looked up as written, and "ActionUrl" is
            // read only when that value is empty.
            Map map = message.getExtra();
            if (StringUtil.isEmpty((String) map.get("actionrul"))) {
                String mActionUrl = (String) map.get("ActionUrl");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        //推送点击
        AutoTracker.trackClick("SystemPush", "12", "layoutPush", "3",
                null, "5", null, null, null);
        // Logged after the click has been tracked, so a failed extras lookup still reaches the
        // tracking call and this line.
        Logger.d("MI_push", "mi_push:" + log);
    }

    /**
     * 通知消息在到达手机
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger.d("MI_push", "onNotificationMessageArrived is called. " + message.toString());
        String log = context.getString(R.string.arrive_notification_message,
                message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mtopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            malias = message.getAlias();
        }
        // Each arrival is sent as an event with the same "SystemPush" page and "12" value as the
        // click tracking.
        AutoTracker.trackEvent("SystemPush", "3", "12",
                null, "5", null, null);

        //通知消息到达
        Logger.d("MI_push", "mi_push:" + log);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger.d("MI_push", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are optional: a null or short list gives null for the missing ones. For
        // example, a one-item list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        if ("register".equals(command)) {
            // A result code of 0 means success in every branch. On success the matching field is
            // overwritten; on failure it keeps its old value and only the reason is logged.
            if (message.getResultCode() == 0L) {
                registrationId = cmdArg1;
                log = context.getString(R.string.register_success_english);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                malias = cmdArg1;
                log = context.getString(R.string.set_alias_success, malias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            // Unset commands also store the argument they report, so after success malias holds
            // the alias just removed.
            if (message.getResultCode() == 0L) {
                malias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, malias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                maccount = cmdArg1;
                log = context.getString(R.string.set_account_success, maccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                maccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, maccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mtopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mtopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mtopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mtopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses two arguments: the first goes to
            // mstarttime and the second to mendtime.
            if (message.getResultCode() == 0L) {
                mstarttime = cmdArg1;
                mendtime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mstarttime, mendtime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Commands not listed above store nothing and log only the reason.
            log = message.getReason();
        }
        Logger.d("MI_push", "mi_push:" + log);

    }

    /**
     * Handles only the register command, with fixed English log texts instead of string resources.
     * It uses the same success rule as onCommandResult: a code of 0 stores the first argument as
     * registrationId.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger.d("MI_push", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                registrationId = cmdArg1;
                log = "Register push success.";
            } else {
                log = "Register push fail.";
            }
        } else {
            log = message.getReason();
        }
        Logger.d("MI_push", "mi_push:" + log);
    }
}
