package com.jaltelio.QDReader.framework.core.log;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 为了方便使用的 logger
 */
public class Logger {
  /**
   * Everything, including file saving in exception, stays off until init passes true.
   */
  private static boolean enabled = false;
  private static String TAG = "Logger";

  public Logger() {
  }

  /**
   * 初始化 log
   *
   * @param enabled 是否输出log
   * @param tag TAG名称
   */
  public static void init(final boolean enabled, final String tag) {
    Logger.enabled = enabled;
    // Only the one-argument overloads use this tag; the tag overloads ignore it.
    TAG = tag;
  }

  /**
   * 打印调试信息
   *
   * @param msg 打印的消息
   */
  public static void d(final String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  /**
   * 打印错误信息
   *
   * @param msg 打印的消息
   */
  public static void e(final String msg) {
    if (enabled) {
      Log.e(TAG, msg);
    }
  }

  /**
   * 打印警告信息
   *
   * @param msg 打印的消息
   */
  public static void w(final String msg) {
    if (enabled) {
      Log.w(TAG, msg);
    }
  }

  /**
   * 打印一般信息
   *
   * @param msg 打印的消息
   */
  public static void i(final String msg) {
    if (enabled) {
      Log.i(TAG, msg);
    }
  }

  /**
   * 打印太严重的错误日志
   *
   * @param msg 打印的消息
   */
  public static void wtf(final String msg) {
    if (enabled) {
      Log.wtf(TAG, msg);
    }
  }

  /**
   * 打印调试信息
   *
   * @param tag TAG名称
   * @param msg 打印的消息
   */
  public static void d(final String tag, final String msg) {
    if (enabled) {
      Log.d(tag, msg);
    }
  }

  /**
   * 打印调试信息
   *
   * @param tag TAG名称
   * @param msg 打印的消息
   * @param throwable 异常信息
   */
  public static void d(final String tag, final String msg, final Throwable throwable) {
    if (enabled) {
      Log.d(tag, msg, throwable);
    }
  }

  /**
   * 打印错误信息
   *
   * @param tag TAG名称
   * @param msg 打印的消息
   */
  public static void e(final String tag, final String msg) {
    if (enabled) {
      Log.e(tag, msg);
    }
  }

  /**
   * 打印警告信息
   *
   * @param tag TAG名称
   * @param msg 打印的消息
   */
  public static void w(final String tag, final String msg) {
    if (enabled) {
      Log.w(tag, msg);
    }
  }

  /**
   * 打印一般信息
   *
   * @param tag TAG名称
   * @param msg 打印的消息
   */
  public static void i(final String tag, final String msg) {
    if (enabled) {
      Log.i(tag, msg);
    }
  }

  /**
   * 打印太严重的错误日志
   *
   * @param tag TAG名称
   * @param msg 打印的消息
   */
  public static void wtf(final String tag, final String msg) {
    if (enabled) {
      Log.wtf(tag, msg);
    }
  }

  /**
   * 输出异常栈
   *
   * @param th 异常
   */
  public static void exception(final Throwable th) {
    if (null != th) {
      // The stack trace is printed even when logging is disabled; only the file copy depends on
      // enabled.
      ThrowableExtension.printStackTrace(th);

      if (enabled) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        ThrowableExtension.printStackTrace(th, pw);
        // Closing the writer flushes everything into the buffer before it is read.
        pw.close();
        saveLogToFile(sw.toString());
      }
    }
  }

  /**
   * This does not check enabled, so direct callers always write a file.
   */
  public static void saveLogToFile(final String msg) {
    // Runs on a background executor so the caller never blocks on file IO. The timestamp is taken
    // when the task runs, not when it is submitted.
    ReaderThreadPool.getBackgroundPool().submit(new Runnable() {
      @Override
      public void run() {
        Date date = new Date();
        // The name has month, day and time to the millisecond but no year. Two logs in the same
        // millisecond map to the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());//小写的mm表示的是分钟
        String dateStr = sdf.format(date);

        // The directory string is joined with no separator added, so it is expected to end with
        // one.
        String fileName = StoragePaths.getLogDir() + dateStr + ".txt";
        FileUtil.writeTextFile(new File(fileName), msg);
      }
    });
  }
}
