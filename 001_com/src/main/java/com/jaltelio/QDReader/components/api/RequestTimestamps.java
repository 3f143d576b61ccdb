/*
 * Decides whether five periodic requests are due and records when they last ran, keeping each time
 * as a millisecond string in a QDConfig setting. A need method reads a stored time and a refresh
 * method overwrites it with now, so each check sees whichever refresh or set ran last. Passing
 * true to a set method writes "0" instead, which falls on a 1970 day and so makes the next check
 * report due. Check-in and conf repeat after 300000 ms, five minutes, and push host and R1 after
 * 14400000 ms, four hours. Every need method also reports due on the first call of a new calendar
 * day.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestTimestamps
{
  // Referencing AntiLazyLoad keeps the class out of Dalvik pre-verification
  public RequestTimestamps()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  public static String formatDate(long paramLong)
  {
    // Days are compared as yyyyMMdd strings in the default time zone; building a new
    // SimpleDateFormat per call means no formatter instance is shared between threads.
    return new SimpleDateFormat("yyyyMMdd").format(new Date(paramLong));
  }
  
  // A request is due on a new day, after the interval has passed, or when the stored time lies in the future
  public static boolean needCheckInRequest()
  {
    String storedTime = QDConfig.getInstance().GetSetting("SettingLastCheckInRequestTime", "0");
    // If the stored value fails to parse, lastRequestTime stays 0, a day in 1970. The day check
    // below then reports a request as due.
    long lastRequestTime = 0L;
    try
    {
      lastRequestTime = Long.parseLong(storedTime);
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    if (!formatDate(lastRequestTime).equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
      return true;
    }
    // Same day: due once five minutes have passed, so a last time of 10:00:00 gives false at
    // 10:04:59 and true at 10:05:00; a stored time at or ahead of now also counts as due.
    return (300000L + lastRequestTime <= System.currentTimeMillis()) || (lastRequestTime >= System.currentTimeMillis());
  }
  
  public static boolean needConfRequest()
  {
    String storedTime = QDConfig.getInstance().GetSetting("SettingLastGetConfRequestTime", "0");
    long lastRequestTime = 0L;
    try
    {
      lastRequestTime = Long.parseLong(storedTime);
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    if (!formatDate(lastRequestTime).equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
      return true;
    }
    // Same five-minute rule as needCheckInRequest, read from its own setting.
    return (300000L + lastRequestTime <= System.currentTimeMillis()) || (lastRequestTime >= System.currentTimeMillis());
  }
  
  /**
   * Unlike the other checks it has no interval; within one day it decides by site id, network
   * state and the SettingReOpenApp flag, in that order.
   */
  public static boolean needDailyReadingRequest()
  {
    String storedTime = QDConfig.getInstance().GetSetting("SettingLastDailyReadingRequestTime", "0");
    String str1 = QDConfig.getInstance().GetSetting("SettingLastDailyReadingRequestSid", "-1");
    long lastRequestTime = 0L;
    try
    {
      lastRequestTime = Long.parseLong(storedTime);
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    if (!formatDate(lastRequestTime).equalsIgnoreCase(formatDate(System.currentTimeMillis())))
    {
      QDLog.e("上次访问时间不是今天,强制本次访问为当日首次访问");
      // Marks the first request of the day in SettingFirstDailyReadingRequestToday; this branch
      // comes before the network check, so it reports due even when offline.
      QDConfig.getInstance().SetSetting("SettingFirstDailyReadingRequestToday", "1");
      return true;
    }
    // Due when the sid saved by setDailyReadingSid differs from SettingSiteTypeId; with neither
    // stored, the defaults -1 and 0 differ, so this returns true.
    if (!str1.equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))) {
      return true;
    }
    // Returns false only when both network checks fail.
    if ((!NetworkUtil.isNetworkAvailable(ApplicationContext.getInstance())) && (!NetworkUtil.isNetworkConnected(ApplicationContext.getInstance()))) {
      return false;
    }
    // Any value other than exactly "false", including the default "true", makes the request due.
    return !QDConfig.getInstance().GetSetting("SettingReOpenApp", "true").equals("false");
  }
  
  public static boolean needPushHostRequest()
  {
    String storedTime = QDConfig.getInstance().GetSetting("SettingLastGetPushHostRequestTime", "0");
    long lastRequestTime = 0L;
    try
    {
      lastRequestTime = Long.parseLong(storedTime);
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    if (!formatDate(lastRequestTime).equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
      return true;
    }
    // Four hours on the same day: a last time of 08:00 stays not due until 12:00.
    return (14400000L + lastRequestTime <= System.currentTimeMillis()) || (lastRequestTime >= System.currentTimeMillis());
  }
  
  public static boolean needR1Request()
  {
    String storedTime = QDConfig.getInstance().GetSetting("SettingLastR1RequestTime", "0");
    long lastRequestTime = 0L;
    try
    {
      lastRequestTime = Long.parseLong(storedTime);
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    if (!formatDate(lastRequestTime).equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
      return true;
    }
    return (14400000L + lastRequestTime <= System.currentTimeMillis()) || (lastRequestTime >= System.currentTimeMillis());
  }
  
  /**
   * Each refresh method stamps the current time, starting a fresh interval for the next need
   * check.
   */
  public static void refreshCheckInRequestTime()
  {
    setCheckInRequestTime(false);
  }
  
  public static void refreshConfRequestTime()
  {
    setConfRequestTime(false);
  }
  
  public static void refreshDailyReadingRequestTime()
  {
    setDailyReadingRequestTime(false);
  }
  
  public static void refreshPushHostRequestTime()
  {
    setPushHostRequestTime(false);
  }
  
  public static void refreshR1RequestTime()
  {
    setR1RequestTime(false);
  }
  
  public static void setCheckInRequestTime(boolean paramBoolean)
  {
    // True writes "0", so the next check sees a 1970 day and returns true; false stamps now, just
    // as the refresh methods do.
    if (paramBoolean)
    {
      QDConfig.getInstance().SetSetting("SettingLastCheckInRequestTime", "0");
      return;
    }
    QDConfig.getInstance().SetSetting("SettingLastCheckInRequestTime", String.valueOf(System.currentTimeMillis()));
  }
  
  public static void setConfRequestTime(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      QDConfig.getInstance().SetSetting("SettingLastGetConfRequestTime", "0");
      return;
    }
    QDConfig.getInstance().SetSetting("SettingLastGetConfRequestTime", String.valueOf(System.currentTimeMillis()));
  }
  
  public static void setDailyReadingRequestTime(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Resetting this time also makes the next needDailyReadingRequest set
      // SettingFirstDailyReadingRequestToday.
      QDConfig.getInstance().SetSetting("SettingLastDailyReadingRequestTime", "0");
      return;
    }
    QDConfig.getInstance().SetSetting("SettingLastDailyReadingRequestTime", String.valueOf(System.currentTimeMillis()));
  }
  
  public static void setDailyReadingSid(String paramString)
  {
    // Stores the value needDailyReadingRequest compares with SettingSiteTypeId.
    QDConfig.getInstance().SetSetting("SettingLastDailyReadingRequestSid", paramString);
  }
  
  public static void setPushHostRequestTime(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      QDConfig.getInstance().SetSetting("SettingLastGetPushHostRequestTime", "0");
      return;
    }
    QDConfig.getInstance().SetSetting("SettingLastGetPushHostRequestTime", String.valueOf(System.currentTimeMillis()));
  }
  
  public static void setR1RequestTime(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      QDConfig.getInstance().SetSetting("SettingLastR1RequestTime", "0");
      return;
    }
    QDConfig.getInstance().SetSetting("SettingLastR1RequestTime", String.valueOf(System.currentTimeMillis()));
  }
}
