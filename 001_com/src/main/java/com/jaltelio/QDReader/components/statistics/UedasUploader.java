/*
 * Batches StatEvent data into one "uedas_" cache file per local day, writing each event's
 * toUedasLine text, and uploads the file gzipped in the same way as the news uploader. The request
 * also carries state issued by the server: GlobalId, LastTime and a Uid2 value come from QDConfig
 * settings, and SessionId comes from memory. A reply with Result 0 stores the returned GlobalId
 * and LastTime, replaces the session id and deletes today's file. There is no debug check before
 * sending.
 */
package com.jaltelio.QDReader.components.statistics;

import com.jaltelio.QDReader.core.BatchUploader;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class UedasUploader extends BatchUploader<StatEvent>
{
  private static UedasUploader instance;
  /**
   * Held only in memory, so it is 0 in each new process until a successful upload sets it.
   */
  private long sessionId;

  public UedasUploader()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  private long getTodayStart()
  {
    Calendar calendar = Calendar.getInstance();
    // Fields 11 to 14 clear hour, minute, second and millisecond, giving local midnight.
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
    return calendar.getTimeInMillis();
  }

  private long getYesterdayStart()
  {
    return getTodayStart() - 86400000L;
  }

  public static UedasUploader getInstance()
  {
    if (instance == null)
      instance = new UedasUploader();
    return instance;
  }

  @Override
  protected void save(ArrayList<StatEvent> events)
  {
    if ((events == null) || (events.size() == 0))
      return;
    String yesterdayPath = PathConfig.getCachePath() + "uedas_" + getYesterdayStart();
    String todayPath = PathConfig.getCachePath() + "uedas_" + getTodayStart();
    File yesterdayFile = new File(yesterdayPath);
    // Yesterday's file of up to 512000 bytes is folded into today's. A larger one is deleted.
    if (FileUtil.getFileSize(yesterdayFile) > 512000L)
      yesterdayFile.delete();
    else
      yesterdayFile.renameTo(new File(todayPath));
    File todayFile = new File(todayPath);
    // Today's file above 512000 bytes is dropped before the new events are appended.
    if (FileUtil.getFileSize(todayFile) > 512000L)
      todayFile.delete();
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(todayPath, true);
      for (int i = 0; i < events.size(); i++)
        outputStream.write(events.get(i).toUedasLine().getBytes("UTF-8"));
      outputStream.close();
    }
    catch (FileNotFoundException fileNotFoundException)
    {
      QDLog.exception(fileNotFoundException);
    }
    catch (IOException ioException)
    {
      QDLog.exception(ioException);
    }
    finally
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException closeException)
        {
          QDLog.exception(closeException);
        }
      }
    }
  }

  @Override
  protected void upload()
  {
    File zipFile = new File(PathConfig.getCachePath() + "uedas_zip");
    String todayPath = PathConfig.getCachePath() + "uedas_" + getTodayStart();
    File todayFile = new File(todayPath);
    if (todayFile.exists())
    {
      FileUtil.gzip(todayFile, zipFile);
      if (zipFile.exists())
      {
        byte[] data = FileUtil.readBytes(zipFile);
        if ((data != null) && (data.length > 10))
        {
          // Settings are stored as strings with "0" as the default; a value that is not a decimal
          // long makes Long.valueOf throw here, before the try block.
          long globalId = Long.valueOf(QDConfig.getInstance().GetSetting("SettingUedasGlobalId", "0"));
          // Only read in this class; upload never writes this setting back.
          long typeUid = Long.valueOf(QDConfig.getInstance().GetSetting("SettingUedasTypeUID", "0"));
          long lastTime = Long.valueOf(QDConfig.getInstance().GetSetting("SettingUedasLastTime", "0"));
          // With defaults the query becomes ?GlobalId=0&LastTime=0&SessionId=0&Uid2=0.
          String url = StatTracker.getUedasUploadUrl() + "?GlobalId=" + globalId + "&LastTime=" + lastTime + "&SessionId=" + this.sessionId + "&Uid2=" + typeUid;
          try
          {
            QDHttpResp qdHttpResp = new QDHttp().requestSyncBytes(url, data);
            if (qdHttpResp.isSuccess())
            {
              JSONObject json = qdHttpResp.getJson();
              // A reply without Result reads as -1, so today's file is kept for the next try.
              if (json.optInt("Result", -1) == 0)
              {
                // optLong gives 0 for a missing key, so an absent field resets the stored value to
                // 0.
                QDConfig.getInstance().SetSetting("SettingUedasGlobalId", String.valueOf(json.optLong("GlobalId")));
                QDConfig.getInstance().SetSetting("SettingUedasLastTime", String.valueOf(json.optLong("LastTime")));
                this.sessionId = json.optLong("SessionId");
                todayFile.delete();
              }
            }
          }
          catch (Exception exception)
          {
            QDLog.exception(exception);
          }
          finally
          {
            // The gzip is removed after each attempt, whether it succeeded or not.
            zipFile.delete();
          }
        }
        else
        {
          zipFile.delete();
        }
      }
    }
  }
}
