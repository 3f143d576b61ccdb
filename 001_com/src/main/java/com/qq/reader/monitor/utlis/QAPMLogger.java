/*
 * Static logging front for Android Log that drops every message until init enables it. The
 * one-argument methods use the tag stored by init, and the two- and three-argument methods take
 * the caller's tag.
 */
package com.qq.reader.monitor.utlis;

import android.util.Log;

public class QAPMLogger {

  /**
   * Off by default, so nothing is written to the log unless init(true, ...) has been called.
   */
  private static boolean IsDebug = false;

  /**
   * Used only by the one-argument methods; init replaces it.
   */
  private static String TAG = "Logger";

  public static void init(boolean isDebug, String tag) {
    QAPMLogger.IsDebug = isDebug;
    QAPMLogger.TAG = tag;
  }

  public static void e(String msg) {
    if (IsDebug) {
      Log.e(QAPMLogger.TAG, msg);
    }
  }

  public static void d(String msg) {
    if (IsDebug) {
      Log.d(QAPMLogger.TAG, msg);
    }
  }

  public static void i(String msg) {
    if (IsDebug) {
      Log.i(QAPMLogger.TAG, msg);
    }
  }

  public static void w(String msg) {
    if (IsDebug) {
      Log.w(QAPMLogger.TAG, msg);
    }
  }

  public static void wtf(String msg) {
    if (IsDebug) {
      Log.wtf(QAPMLogger.TAG, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (IsDebug) {
      Log.e(tag, msg);
    }
  }

  public static void d(String tag, String msg) {
    if (IsDebug) {
      Log.d(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (IsDebug) {
      Log.i(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (IsDebug) {
      Log.w(tag, msg);
    }
  }

  public static void wtf(String tag, String msg) {
    if (IsDebug) {
      Log.wtf(tag, msg);
    }
  }
  public static void d(String tag, String msg, Throwable e) {
    if (IsDebug) {
      Log.d(tag, msg, e);
    }
  }
}
