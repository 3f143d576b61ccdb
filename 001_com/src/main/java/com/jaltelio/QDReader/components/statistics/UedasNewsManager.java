/*
 * Buffers StatEvent batches for BatchUploader in one cache file per local day, named after that
 * day's start in millis, and uploads the file gzipped. save appends each event's toNewsLine text
 * after folding yesterday's file into today's. upload gzips today's file to a fixed path, sends
 * the bytes with a blocking request and deletes today's file only when the reply carries Ret 0. In
 * debug builds the gzip is checked first, and if it fails the check an error toast is posted
 * instead of uploading.
 */
package com.jaltelio.QDReader.components.statistics;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.core.BatchUploader;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.GZIPInputStream;

public class UedasNewsManager extends BatchUploader<StatEvent>
{
  private static UedasNewsManager instance;
  /**
   * Bound to the main looper so the toast can be posted from whatever thread runs upload.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  public UedasNewsManager()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  /**
   * Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this returns
   * local midnight of today.
   */
  private long getTodayStart()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
    return calendar.getTimeInMillis();
  }

  private long getYesterdayStart()
  {
    // One fixed 24-hour span before today's midnight, which matches the key save used for the
    // previous day.
    return getTodayStart() - 86400000L;
  }

  public static UedasNewsManager getInstance()
  {
    // Created on the first call and reused after that.
    if (instance == null)
      instance = new UedasNewsManager();
    return instance;
  }

  // Every line must consist of at least 10 "key=value" parts and must not contain a referrer
  private boolean isValidGzipFile(File file)
  {
    QDLog.d("开始读压缩文件...");
    FileInputStream fileStream = null;
    BufferedReader reader = null;
    try
    {
      fileStream = new FileInputStream(file);
      // Reads the decompressed content as UTF-8 text, one event per line.
      reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(fileStream), "UTF-8"));
      int lineCount = 0;
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        lineCount++;
        String[] parts = line.split("&");
        if (parts.length < 10)
          return false;
        for (int j = 0; j < parts.length; j++)
        {
          String part = parts[j];
          if ((!part.contains("=")) || (part.contains("referrer")))
            return false;
        }
      }
      reader.close();
      // A file with no lines passes the check as well.
      return true;
    }
    catch (IOException ioException)
    {
      ioException.printStackTrace();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      try
      {
        if (reader != null)
          reader.close();
        else if (fileStream != null)
          fileStream.close();
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
      }
    }
    // Any exception while reading counts as an invalid file.
    return false;
  }

  @Override
  protected void save(ArrayList<StatEvent> events)
  {
    // An empty batch leaves all files untouched.
    if ((events == null) || (events.size() == 0))
      return;
    String yesterdayPath = PathConfig.getCachePath() + "uedas_news_" + getYesterdayStart();
    String todayPath = PathConfig.getCachePath() + "uedas_news_" + getTodayStart();
    File yesterdayFile = new File(yesterdayPath);
    // A file from yesterday of up to 512000 bytes (500 KiB) is renamed to today's name, so its
    // events go out with today's upload. A larger one is deleted.
    if (FileUtil.getFileSize(yesterdayFile) > 512000L)
      yesterdayFile.delete();
    else
      yesterdayFile.renameTo(new File(todayPath));
    File todayFile = new File(todayPath);
    // If today's file is already over 512000 bytes its events are discarded, so the file restarts
    // before the append.
    if (FileUtil.getFileSize(todayFile) > 512000L)
      todayFile.delete();
    FileOutputStream outputStream = null;
    try
    {
      // Opened in append mode, so each batch adds to the day's earlier lines.
      outputStream = new FileOutputStream(todayPath, true);
      for (int i = 0; i < events.size(); i++)
        outputStream.write(events.get(i).toNewsLine().getBytes("UTF-8"));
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
    File zipFile = new File(PathConfig.getCachePath() + "uedas_news_zip");
    String todayPath = PathConfig.getCachePath() + "uedas_news_" + getTodayStart();
    File todayFile = new File(todayPath);
    if (todayFile.exists())
    {
      FileUtil.gzip(todayFile, zipFile);
      if (zipFile.exists())
      {
        byte[] data = FileUtil.readBytes(zipFile);
        // A gzip of 10 bytes or fewer is not sent and is deleted at once.
        if ((data != null) && (data.length > 10))
        {
          // In debug builds a failed check posts the toast and deletes neither file, so the same
          // data is checked again on the next upload.
          if ((AppConfig.getInstance().isDebug()) && (!isValidGzipFile(zipFile)))
          {
            mainHandler.post(new UedasErrorToast(this));
          }
          else
          {
            try
            {
              QDHttpResp qdHttpResp = new QDHttp().requestSyncBytes(StatTracker.getNewsUploadUrl(), data);
              // Today's file is kept unless the HTTP call succeeds and Ret is 0; a reply without
              // Ret reads as -1.
              if ((qdHttpResp.isSuccess()) && (qdHttpResp.getJson().optInt("Ret", -1) == 0))
                todayFile.delete();
            }
            catch (Exception exception)
            {
              QDLog.exception(exception);
            }
            finally
            {
              // The gzip is removed after every send attempt, whatever the outcome.
              zipFile.delete();
            }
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
