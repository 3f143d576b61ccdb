/*
 * Receives push callbacks for pass-through messages, notification arrivals and clicks, and command
 * results, and writes one debug log line for each. Each callback records what the message reports
 * into the instance fields. For a message, that is its topic or alias. For a successful command,
 * it is the registration id, alias, account, topic or accepted time window taken from the command
 * arguments. Log text mostly comes from string resources formatted with the message content or the
 * failure reason.
 */
package com.jaltelio.QDReader.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QDMipushBroadcast extends PushMessageReceiver {
    /**
     * Latest values reported through the callbacks; each new value overwrites the old one and is
     * held only by this receiver instance.
     */
    private String mAccount;
    private String mAlias;
    private String mEndTime;
    private String mRegId;
    private String mStartTime;
    private String mTopic;

    public QDMipushBroadcast() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.v("MI_push", "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        // getString fills the resource's placeholders with the message content.
        String string = context.getString(R.string.recv_passthrough_message, new Object[]{miPushMessage.getContent()});
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        }
        Logger.d("mi_push:" + string);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.v("MI_push", "onNotificationMessageClicked is called. " + miPushMessage.toString());
        String string = context.getString(R.string.click_notification_message, new Object[]{miPushMessage.getContent()});
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        }
        Logger.d("mi_push:" + string);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.v("MI_push", "onNotificationMessageArrived is called. " + miPushMessage.toString());
        String string = context.getString(R.string.arrive_notification_message, new Object[]{miPushMessage.getContent()});
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        }
        Logger.d("mi_push:" + string);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // firstArg is null for a null or empty argument list, and secondArg stays null unless
        // there are at least two arguments. So a successful command without arguments stores null.
        String secondArg = null;
        Log.v("MI_push", "onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List commandArguments = miPushCommandMessage.getCommandArguments();
        String firstArg = (commandArguments == null || commandArguments.size() <= 0) ? null : (String) commandArguments.get(0);
        if (commandArguments != null && commandArguments.size() > 1) {
            secondArg = (String) commandArguments.get(1);
        }
        String result;
        // Result code 0 counts as success and stores firstArg in the matching field. Any other
        // code leaves every field unchanged and formats the reason instead, except register, whose
        // failure text is fixed.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mRegId = firstArg;
                result = context.getString(R.string.register_success_english);
            } else {
                result = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mAlias = firstArg;
                result = context.getString(R.string.set_alias_success, new Object[]{this.mAlias});
            } else {
                result = context.getString(R.string.set_alias_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mAlias = firstArg;
                result = context.getString(R.string.unset_alias_success, new Object[]{this.mAlias});
            } else {
                result = context.getString(R.string.unset_alias_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mAccount = firstArg;
                result = context.getString(R.string.set_account_success, new Object[]{this.mAccount});
            } else {
                result = context.getString(R.string.set_account_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mAccount = firstArg;
                result = context.getString(R.string.unset_account_success, new Object[]{this.mAccount});
            } else {
                result = context.getString(R.string.unset_account_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mTopic = firstArg;
                result = context.getString(R.string.subscribe_topic_success, new Object[]{this.mTopic});
            } else {
                result = context.getString(R.string.subscribe_topic_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mTopic = firstArg;
                result = context.getString(R.string.unsubscribe_topic_success, new Object[]{this.mTopic});
            } else {
                result = context.getString(R.string.unsubscribe_topic_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mStartTime = firstArg;
                this.mEndTime = secondArg;
                result = context.getString(R.string.set_accept_time_success, new Object[]{this.mStartTime, this.mEndTime});
            } else {
                result = context.getString(R.string.set_accept_time_fail, new Object[]{miPushCommandMessage.getReason()});
            }
        } else {
            // Commands not matched above change no field and log only the reason.
            result = miPushCommandMessage.getReason();
        }
        Logger.d("mi_push:" + result);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("MI_push", "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List commandArguments = miPushCommandMessage.getCommandArguments();
        String firstArg = (commandArguments == null || commandArguments.size() <= 0) ? null : (String) commandArguments.get(0);
        String result;
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                this.mRegId = firstArg;
                result = "Register push success.";
            } else {
                result = "Register push fail.";
            }
        } else {
            result = miPushCommandMessage.getReason();
        }
        Logger.d("mi_push:" + result);
    }

    /**
     * Uses a 12-hour clock with no AM/PM marker in the default time zone, so 14:05:09 prints its
     * time part as 02:05:09.
     */
    @SuppressLint({"SimpleDateFormat"})
    private static String getSimpleDate() {
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }
}
