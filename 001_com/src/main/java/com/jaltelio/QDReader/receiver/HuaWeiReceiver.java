/*
 * Handles callbacks from the Huawei push service. The token and push-state callbacks and the token
 * variant of onPushMsg pass straight to the PushReceiver base class. The Bundle variant of
 * onPushMsg only logs the payload decoded as UTF-8. On a notification open or button click,
 * onEvent cancels the shown notification by its pushNotifyId before the base class runs, then
 * scans the pushMsg JSON array for an action URL.
 */
package com.jaltelio.QDReader.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.android.internal.util.Predicate;
import com.huawei.hms.support.api.push.PushReceiver;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaWeiReceiver extends PushReceiver {

    public HuaWeiReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id reads as 0, and no cancel is attempted for 0.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Logger.d("HuaWei Message", "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        extras.getString("pushMsg");
        super.onEvent(context, event, extras);

        // Malformed pushMsg JSON is caught and logged instead of thrown.
        try {
            if (extras.containsKey("pushMsg")) {
                String json = extras.getString("pushMsg");
                JSONArray array = new JSONArray(json);
                String actionUrl = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    // The loop returns as soon as an earlier entry has set actionUrl, or this
                    // entry's "ActionUrl" value is not empty by StringUtil.isEmpty. Otherwise it
                    // takes the lower-case "actionurl" key and moves on.
                    if (!StringUtil.isEmpty(actionUrl) || !StringUtil.isEmpty(data.optString("ActionUrl", "null"))) {
                        return;
                    }
                    actionUrl = data.optString("actionurl", "null");
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Decoding errors are only printed; the method returns false either way.
            String content = new String(msg, "UTF-8");
            Logger.d("HuaWei Message", "收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            // 异常处理
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
    }
}
