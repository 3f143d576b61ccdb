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
  public void onDeleteTagResult(Context paramContext, int paramInt, String paramString)
  {
    if (paramContext == null)
      return;
    String str;
    if (paramInt == 0)
      str = "\"" + paramString + "\"删除成功";
    else
      str = "\"" + paramString + "\"删除失败,错误码：" + paramInt;
    Logger.d("XG消息：onDeleteTagResult text:" + str);
  }

  @Override
  public void onNotifactionClickedResult(Context paramContext, XGPushClickedResult paramXGPushClickedResult)
  {
    if ((paramContext == null) || (paramXGPushClickedResult == null))
      return;
    String str = "通知被打开 :" + paramXGPushClickedResult;
    String actionUrl = getJsonValue(paramXGPushClickedResult.getCustomContent(), "ActionUrl");
    if (StringUtil.isEmpty(actionUrl)) {
      actionUrl = getJsonValue(paramXGPushClickedResult.getCustomContent(), "actionurl");
    }
    Logger.d("XG消息：onNotifactionClickedResult message:" + paramXGPushClickedResult.toString());
    // The click is reported to three trackers with the action URL from the custom content.
    StatTracker.trackEvent("qd_O15", false, new EventParam(20161022, actionUrl));
    AutoTracker.trackClick("SystemPush", "12", "layoutPush", "2", actionUrl, "5", null, null, null);
    trackPushEvent("tuisong", "click", actionUrl);
  }

  private void trackPushEvent(String paramString1, String paramString2, String paramString3)
  {
    // String.valueOf turns a null third argument into the string "null".
    PushStatReporter.report(paramString1, paramString2, PushNotificationType.XING_GE.value(), String.valueOf(paramString3), "", "", "", "");
  }

  @Override
  public void onNotifactionShowedResult(Context paramContext, XGPushShowedResult paramXGPushShowedResult)
  {
    if ((paramContext == null) || (paramXGPushShowedResult == null))
      return;
    String str = "通知被展示 ，title:" + paramXGPushShowedResult.getTitle() + ",content:" + paramXGPushShowedResult.getContent() + ",custom_content:" + paramXGPushShowedResult.getCustomContent();
    Logger.d("XG消息：onNotifactionShowedResult text:" + str);
    // The upper-case key is tried first, then the lower-case key if that lookup comes back empty.
    String actionUrl = getJsonValue(paramXGPushShowedResult.getCustomContent(),"ActionUrl");
    if(StringUtil.isEmpty(actionUrl)){
      actionUrl = getJsonValue(paramXGPushShowedResult.getCustomContent(),"actionurl");
    }
    StatTracker.trackEvent("qd_O16", false, new EventParam(20161022, actionUrl));
    AutoTracker.trackEvent("SystemPush", "2", "12", actionUrl, "5", null,null);
    trackPushEvent("tuisongbaoguang", "impression", actionUrl);
  }

  /**
   * Returns the string "null", never Java null, for empty input, unparsable JSON or a missing key.
   * Callers pass the result on as a tracking value without further checks.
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
  public void onRegisterResult(Context paramContext, int paramInt, XGPushRegisterResult paramXGPushRegisterResult)
  {
    if ((paramContext == null) || (paramXGPushRegisterResult == null))
      return;
    String text;
    // The token stays null when registration fails, and the log shows "null".
    String token = null;
    if (paramInt == 0)
    {
      text = paramXGPushRegisterResult + "注册成功";
      token = paramXGPushRegisterResult.getToken();
    }
    else
    {
      text = paramXGPushRegisterResult + "注册失败，错误码：" + paramInt;
    }
    Logger.d("XG消息：onRegisterResult token:" + token + ",text:" + text);
    // Both services start whether registration succeeded or not. startService can throw on newer
    // Android versions when the app is in the background, so failures are only logged.
    try
    {
      Intent localIntent = new Intent(paramContext, MsgService.class);
      paramContext.startService(localIntent);
      Intent localIntent2 = new Intent(paramContext, DailyWorksService.class);
      paramContext.startService(localIntent2);
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
  }

  @Override
  public void onSetTagResult(Context paramContext, int paramInt, String paramString)
  {
    if (paramContext == null)
      return;
    String str;
    if (paramInt == 0)
      str = "\"" + paramString + "\"设置成功";
    else
      str = "\"" + paramString + "\"设置失败,错误码：" + paramInt;
    Logger.d("XG消息：onSetTagResult text:" + str);
  }

  @Override
  public void onTextMessage(Context paramContext, XGPushTextMessage paramXGPushTextMessage)
  {
    if ((paramContext == null) || (paramXGPushTextMessage == null))
      return;
    String str = paramXGPushTextMessage.toString();
    Logger.d("XG消息：onTextMessage message:" + str);
    // Only messages with non-empty custom content are logged to file or forwarded.
    if ((paramXGPushTextMessage.getCustomContent() != null) && (!TextUtils.isEmpty(paramXGPushTextMessage.getCustomContent())))
    {
      // Each message gets its own file, named by its time down to milliseconds, under the "xg"
      // folder. Two messages within the same millisecond write to the same file name.
      if (AppConfig.getInstance().isLogEnabled())
      {
        Date date = new Date();
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
        String logDir = StoragePaths.getBaseDir() + "xg" + File.separator;
        File f = new File(logDir);
        if (!f.exists())
          f.mkdirs();
        logDir = logDir + time + ".txt";
        FileUtil.writeTextFile(new File(logDir), "XG消息：onTextMessage message:" + str);
      }
      try
      {
        JSONObject localJSONObject = new JSONObject(paramXGPushTextMessage.getCustomContent());
        // Without the has and non-empty checks, getString would throw on a missing key. An empty
        // value is not forwarded.
        if ((localJSONObject.has("data")) && (!TextUtils.isEmpty(localJSONObject.optString("data"))))
        {
          String str3 = localJSONObject.getString("data");
          // The "data" value reaches MsgService as the "action" extra, under the XG action.
          Intent localIntent = new Intent(paramContext, MsgService.class);
          localIntent.setAction("com.jaltelio.QDReader.message.ACTION_XG_ACTION");
          localIntent.putExtra("action", str3);
          paramContext.startService(localIntent);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      catch (Exception localException)
      {
        Logger.exception(localException);
      }
    }
  }

  @Override
  public void onUnregisterResult(Context paramContext, int paramInt)
  {
    if (paramContext == null)
      return;
    String str = paramInt == 0 ? "反注册成功" : "反注册失败" + paramInt;
    Logger.d("XG消息：onUnregisterResult text:" + str);
  }
}
