/*
 * Receives callbacks from the Meizu push service and logs each one under the "MZReceiver" tag. The
 * registration, message and status callbacks only log their argument and store nothing. The
 * notification arrival, click and deletion callbacks first run the base class handling and then
 * log the title. On a click, the custom content is also parsed as JSON and looked up for an action
 * URL under two key spellings, with parse failures logged.
 */
package com.jaltelio.QDReader.receiver;

import android.content.Context;

import com.android.internal.util.Predicate;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONObject;

public class MZReceiver extends MzPushMessageReceiver {

    public MZReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onRegister(Context context, String pushID) {
        // The push id is only logged and not kept anywhere in this class.
        Logger.d("MZReceiver", "onRegister pushId:" + pushID);
    }

    @Override
    public void onMessage(Context context, String message) {
        Logger.d("MZReceiver", "onMessage message:" + message);
    }

    @Override
    public void onUnRegister(Context context, boolean status) {
        Logger.d("MZReceiver", "onUnRegister status:" + status);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        // Status objects are logged through their string form.
        Logger.d("MZReceiver", "onPushStatus status:" + status);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        Logger.d("MZReceiver", "onRegisterStatus status:" + status);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        Logger.d("MZReceiver", "onUnRegisterStatus status:" + status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        Logger.d("MZReceiver", "onSubTagsStatus status:" + status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        Logger.d("MZReceiver", "onSubAliasStatus status:" + status);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContent) {
        // Base handling runs before the log line, as in the click and delete callbacks.
        super.onNotificationArrived(context, title, content, selfDefineContent);
        Logger.d("MZReceiver", "onNotificationArrived title:" + title);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContent) {
        super.onNotificationClicked(context, title, content, selfDefineContent);
        Logger.d("MZReceiver", "onNotificationClicked title:" + title);
        try {
            // selfDefineContent must hold a JSON object; anything else, such as plain text, throws
            // and is logged by the catch below.
            JSONObject jsonObject = new JSONObject(selfDefineContent);
            // optString returns the fallback "null" when the key is absent. The lower-case key is
            // tried only when StringUtil.isEmpty reports the first value as empty.
            String jsonCriteria = jsonObject.optString("ActionUrl", "null");
            if (StringUtil.isEmpty(jsonCriteria)) {
                jsonObject.optString("actionurl", "null");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContent) {
        // Deletion does no parsing, only base handling and a log line.
        super.onNotificationDeleted(context, title, content, selfDefineContent);
        Logger.d("MZReceiver", "onNotificationDeleted title:" + title);
    }

}
