/*
 * Receives callbacks from the Tencent XG push SDK. Tag set and delete results and unregister
 * results are only logged. Notification shows and clicks are reported to three statistics trackers
 * with an action URL read from the custom JSON. The "data" field of a text message is passed to
 * MsgService. A registration result, successful or not, starts MsgService and DailyWorksService.
 * Each callback returns early when its context, or its result or message object where it has one,
 * is null.
 */
package com.jaltelio.QDReader.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.component.push.PushNotificationType;
import com.jaltelio.QDReader.component.push.PushStatReporter;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.service.DailyWorksService;
import com.jaltelio.QDReader.service.MsgService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushReceiver extends XGPushBaseReceiver
{
  public XGPushReceiver()
  {
    // never true; only keeps a reference to Predicate
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  public void onDeleteTagResult(Context context, int errorCode, String tagName)
  {
    if (context == null)
      return;
    String text;
    // Error code 0 counts as success; any other code is added to the log text.
    if (errorCode == 0)
      text = "\"" + tagName + "\"删除成功";
    else
      text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
    Logger.d("XG消息：onDeleteTagResult text:" + text);
  }

  @Override
  public void onNotifactionClickedResult(Context context, XGPushClickedResult result)
  {
    if ((context == null) || (result == null))
      return;
    String text = "通知被打开 :" + result;
    // Tries the key "ActionUrl" first and falls back to "actionurl" only when StringUtil.isEmpty
    // reports the first result as empty.
    String actionUrl = getJsonValue(result.getCustomContent(), "ActionUrl");
    if (StringUtil.isEmpty(actionUrl)) {
      actionUrl = getJsonValue(result.getCustomContent(), "actionurl");
    }
    Logger.d("XG消息：onNotifactionClickedResult message:" + result.toString());
    // The click is reported to three trackers with the action URL from the custom content.
    StatTracker.trackEvent("qd_O15", false, new EventParam(20161022, actionUrl));
    AutoTracker.trackClick("SystemPush", "12", "layoutPush", "2", actionUrl, "5", null, null, null);
    trackPushEvent("tuisong", "click", actionUrl);
  }

  private void trackPushEvent(String eventId, String action, String actionUrl)
  {
    // Reports with XG as the notification type; String.valueOf turns a null URL into "null", and
    // the four remaining fields are sent empty.
    PushStatReporter.report(eventId, action, PushNotificationType.XING_GE.value(), String.valueOf(actionUrl), "", "", "", "");
  }

  @Override
  public void onNotifactionShowedResult(Context context, XGPushShowedResult result)
  {
    if ((context == null) || (result == null))
      return;
    String text = "通知被展示 ，title:" + result.getTitle() + ",content:" + result.getContent() + ",custom_content:" + result.getCustomContent();
    Logger.d("XG消息：onNotifactionShowedResult text:" + text);
    String actionUrl = getJsonValue(result.getCustomContent(),"ActionUrl");
    if(StringUtil.isEmpty(actionUrl)){
      actionUrl = getJsonValue(result.getCustomContent(),"actionurl");
    }
    StatTracker.trackEvent("qd_O16", false, new EventParam(20161022, actionUrl));
    AutoTracker.trackEvent("SystemPush", "2", "12", actionUrl, "5", null,null);
    trackPushEvent("tuisongbaoguang", "impression", actionUrl);
  }

  /**
   * Returns the string "null", never a Java null, when either argument is empty, the JSON does not
   * parse, or the key is absent. Keys are case-sensitive: for '{"ActionUrl":"x"}', asking for
   * "actionurl" gives "null".
   */
  private String getJsonValue(String json, String key){
    if(StringUtil.isEmpty(json) || StringUtil.isEmpty(key)){
      return "null";
    }
    try{
      JSONObject jsonObject = new JSONObject(json);
      return jsonObject.optString(key, "null");
    }catch (Exception e){
      Logger.exception(e);
    }
    return "null";
  }

  @Override
  public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result)
  {
    if ((context == null) || (result == null))
      return;
    String text;
    // The token stays null on failure, so the log line then shows "null".
    String token = null;
    if (errorCode == 0)
    {
      text = result + "注册成功";
      token = result.getToken();
    }
    else
    {
      text = result + "注册失败，错误码：" + errorCode;
    }
    Logger.d("XG消息：onRegisterResult token:" + token + ",text:" + text);
    // Both services are started whatever the error code; an exception from startService is logged
    // instead of leaving the receiver.
    try
    {
      Intent intent = new Intent(context, MsgService.class);
      context.startService(intent);
      Intent dailyWorksIntent = new Intent(context, DailyWorksService.class);
      context.startService(dailyWorksIntent);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
  }

  @Override
  public void onSetTagResult(Context context, int errorCode, String tagName)
  {
    if (context == null)
      return;
    String text;
    if (errorCode == 0)
      text = "\"" + tagName + "\"设置成功";
    else
      text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
    Logger.d("XG消息：onSetTagResult text:" + text);
  }

  @Override
  public void onTextMessage(Context context, XGPushTextMessage message)
  {
    if ((context == null) || (message == null))
      return;
    String text = message.toString();
    Logger.d("XG消息：onTextMessage message:" + text);
    // Only non-empty custom content is written to file and parsed.
    if ((message.getCustomContent() != null) && (!TextUtils.isEmpty(message.getCustomContent())))
    {
      // With logging enabled, each message is also saved to its own file under an "xg" folder in
      // the base directory, named with the pattern "MM-dd HH:mm:ss.SSS" plus ".txt".
      if (AppConfig.getInstance().isLogEnabled())
      {
        Date date = new Date();
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
        String logDir = StoragePaths.getBaseDir() + "xg" + File.separator;
        File f = new File(logDir);
        if (!f.exists())
          f.mkdirs();
        logDir = logDir + time + ".txt";
        FileUtil.writeTextFile(new File(logDir), "XG消息：onTextMessage message:" + text);
      }
      try
      {
        JSONObject json = new JSONObject(message.getCustomContent());
        // The "data" value goes to MsgService as the "action" extra under the XG action; a missing
        // or empty "data" starts nothing.
        if ((json.has("data")) && (!TextUtils.isEmpty(json.optString("data"))))
        {
          String action = json.getString("data");
          Intent intent = new Intent(context, MsgService.class);
          intent.setAction("com.jaltelio.QDReader.message.ACTION_XG_ACTION");
          intent.putExtra("action", action);
          context.startService(intent);
        }
      }
      catch (JSONException e)
      {
        // Malformed JSON only prints a stack trace, while any other exception goes to Logger.
        e.printStackTrace();
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
    }
  }

  @Override
  public void onUnregisterResult(Context context, int errorCode)
  {
    if (context == null)
      return;
    String text = errorCode == 0 ? "反注册成功" : "反注册失败" + errorCode;
    Logger.d("XG消息：onUnregisterResult text:" + text);
  }
}
