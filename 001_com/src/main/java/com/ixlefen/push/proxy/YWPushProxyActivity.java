/*
 * Intermediate screen opened when a notification is tapped; it closes itself on every path,
 * including errors. If YWReportAPI is not yet set up, it initializes it with the batch report
 * endpoint. It then reads the message JSON from the intent's data URI or from the "JMessageExtra"
 * extra and parses it into a YWPushMessage. During parsing it tells JPush the notification was
 * opened. Finally it calls the registered click callback and reports the click both to the event
 * API and to the log server.
 */
package com.ixlefen.push.proxy;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ixlefen.push.R;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.event.YWPushEventType;
import com.ixlefen.push.event.YWPushReportAPI;
import com.ixlefen.push.event.report.YWReportAPI;
import com.ixlefen.push.event.report.YWReportConfig;
import com.ixlefen.push.logreport.LogReport;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.message.YWPushMessageType;
import com.ixlefen.push.message.YWPushServerType;
import com.ixlefen.push.net.ServerUrl;
import com.ixlefen.push.util.DeviceBrandUtil;
import com.ixlefen.push.util.YWPushLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知点击的中转页：解析透传消息，回调点击并上报，然后关闭自身
 */
public class YWPushProxyActivity extends Activity {
    public static final String ROM_TYPE_HUAWEI = "2";
    public static final String ROM_TYPE_OPPO = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_proxy);
        YWPushLog.d("用户点击打开了通知");
        YWPushLog.showToast(getApplicationContext(), "用户点击打开了通知");

        try {
            if (null == getIntent()) {
                finish();
                return;
            }

            // Ensures the click report below has a configured endpoint even if nothing set up
            // YWReportAPI earlier in this process.
            if(!YWReportAPI.isInit()){
                //初始化上报
                String url=ServerUrl.getHost()+"/push/reportBatchV2";
                YWReportConfig config = new YWReportConfig.Builder(url).build();

                Context context = getApplicationContext();

                YWReportAPI.init(context, config);
            }

            //取得透传消息
            if (null != getIntent().getData() && !TextUtils.isEmpty(getIntent().getData().toString())) {//华为
                String message = getIntent().getData().toString();
                YWPushLog.d("proxy huawei:" + message);
                YWPushMessage pushMessage = getPushMessage(message);
                if(null != YWPushCallbackManager.getInstance().getPushCallback()) {
                    YWPushLog.showToast(getApplicationContext(), "通知点击被执行");
                    YWPushCallbackManager.getInstance().getPushCallback().onNotificationClicked(this, pushMessage);
                }
                YWPushReportAPI.report(pushMessage, YWPushEventType.CLICK);
                reportClick2LogServer(pushMessage);
                finish();
            } else if (null != getIntent().getExtras() && !TextUtils.isEmpty(getIntent().getExtras().getString("JMessageExtra"))) {//OPPO
                String message = getIntent().getExtras().getString("JMessageExtra");
                YWPushLog.d("proxy oppo:"+message);
                YWPushMessage pushMessage = getPushMessage(message);
                if(null != YWPushCallbackManager.getInstance().getPushCallback()) {
                    YWPushLog.showToast(getApplicationContext(), "通知点击被执行");
                    YWPushCallbackManager.getInstance().getPushCallback().onNotificationClicked(this, pushMessage);
                }
                YWPushReportAPI.report(pushMessage, YWPushEventType.CLICK);
                reportClick2LogServer(pushMessage);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Always returns a message object, never null. Empty input gives a blank message without
     * telling JPush. If parsing fails, the message keeps whatever fields were set before the
     * exception.
     */
    private YWPushMessage getPushMessage(String message) {
        YWPushMessage pushMessage = new YWPushMessage();
        if (TextUtils.isEmpty(message)) {
            return pushMessage;
        }

        byte romType = -1;
        try {
            JSONObject msgJson = new JSONObject(message);
            String msgId = msgJson.optString("msg_id");
            String nTitle = msgJson.optString("n_title");
            String nContent = msgJson.optString("n_content");
            // optInt returns 0 for a missing key, so romType stays -1 only when parsing fails
            // before this line, for example on invalid JSON.
            romType = (byte) msgJson.optInt("rom_type");
            JSONObject nExtras = msgJson.optJSONObject("n_extras");
            String tagId = nExtras == null ? "" : nExtras.optString("mc_msgid");

            JPushInterface.reportNotificationOpened(this, msgId, romType);

            // Prefers "mc_msgid" from n_extras. Otherwise the JPush server type value is joined in
            // front of msg_id, so msg_id "123" becomes value() followed by "123".
            pushMessage.setId(TextUtils.isEmpty(tagId) ? (YWPushServerType.JPush.value()+ msgId) : tagId);
            pushMessage.setTitle(nTitle);
            pushMessage.setMessage(nContent);
            pushMessage.setUrl("");
            pushMessage.setExtra(nExtras != null ? nExtras.toString() : "");
            pushMessage.setType(YWPushMessageType.Notification);
            pushMessage.setServerType(YWPushServerType.getPushSDKType(romType));

            YWPushLog.d(pushMessage.toString());

            // Throws a synthetic exception after the message is fully built. This makes the
            // error-report path run while the returned message still holds the parsed fields.
            if (LogReport.isTestMode()) {
                throw new JSONException("test report");
            }
        } catch (JSONException e) {
            e.printStackTrace();

            HashMap<String, String> extraMap = new HashMap<>();
            // The channel is added only if rom_type was read. Failures in getChannelType are
            // ignored so that the error report (code 5003) is still sent.
            if (romType != -1) {
                try {
                    extraMap.put("channel", String.valueOf(DeviceBrandUtil.getChannelType(romType)));
                } catch (Exception ignore) {
                }
            }
            // The raw message is URI-encoded so it can be carried as a single map value.
            extraMap.put("msg", Uri.encode(message));

            LogReport.reportError("resolve_notification_msg",
                    5003L,
                    e.getMessage(),
                    extraMap);
        }
        return pushMessage;
    }

    /**
     * Adds "messageId" only when the ID is non-empty; otherwise the click is reported with an
     * empty extra map.
     */
    private void reportClick2LogServer(YWPushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }

        HashMap<String, String> extraMap = new HashMap<>();
        if (!TextUtils.isEmpty(pushMessage.getId())) {
            extraMap.put("messageId", pushMessage.getId());
        }

        LogReport.reportSuccess("notification_click", pushMessage, extraMap);
    }

}
