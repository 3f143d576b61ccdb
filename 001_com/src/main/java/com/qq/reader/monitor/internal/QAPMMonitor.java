/*
 * Wraps the QAPM SDK in a singleton that is created on first use, with two flags that apply to the
 * whole process. initiate must run first. It checks its input and pushes the context, key, ids,
 * log level and a host read from assets into QAPM properties. It then begins the "SCENE_ALL" scene
 * and records whether that succeeded. Until that scene succeeds, the begin and end scene methods
 * return false without calling QAPM. Once setIsEnable(false) is called, initiate, the scene
 * methods and setMemoryCellingListener do nothing or return false.
 */
package com.qq.reader.monitor.internal;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.monitor.utlis.QAPMLogger;
import com.qq.reader.monitor.utlis.QAPMUtli;
import com.tencent.qapmsdk.QAPM;
import com.tencent.qapmsdk.base.listener.IMemoryCellingListener;

import java.util.UUID;

public class QAPMMonitor {

  public static final String TAG = "QAPMMonitor";

  /**
   * Volatile, so the double-checked locking in getInstance never hands out an instance that is
   * only partly constructed.
   */
  private static volatile QAPMMonitor sInstance;

  /**
   * Set only from the result of the SCENE_ALL beginScene in initiate; while it is false, initiate
   * can run again and scene calls return false.
   */
  private static boolean isInitSuccess = false;

  /**
   * Static, so setIsEnable on any reference changes it for the whole process; it defaults to true.
   */
  private static boolean isEnable = true;

  private QAPMMonitor() {

  }

  public static QAPMMonitor getInstance() {
    if (sInstance == null) {
      synchronized (QAPMMonitor.class) {
        // The second check inside the lock makes sure two threads that both passed the first check
        // still create only one instance.
        if (sInstance == null) {
          sInstance = new QAPMMonitor();
        }
      }
    }
    return sInstance;
  }

  /**
   * Builds a name-based UUID from the version bytes in the platform default charset, so the same
   * appVersion always maps to the same symbolId.
   */
  private String getSymbolId(String appVersion) {
    String symbolId = UUID.nameUUIDFromBytes(appVersion.getBytes()).toString();
    QAPMLogger.d(TAG, "symbolId = " + symbolId);
    return symbolId;
  }

  /**
   * 开启一个场景.
   *
   * @param sceneName 场景的名字
   * @param mode 场景的模式
   */
  public boolean beginScene(String sceneName, int mode) {
    if (!isEnable) {
      return false;
    }
    // A scene can start only after initiate began SCENE_ALL successfully.
    if (isInitSuccess) {
      return QAPM.beginScene(sceneName, mode);
    }
    return false;

  }

  /**
   * 结束一个场景.
   *
   * @param sceneName 场景的名字
   * @param mode 场景的模式
   */
  public boolean endScene(String sceneName, int mode) {
    if (!isEnable) {
      return false;
    }
    if (isInitSuccess) {
      return QAPM.endScene(sceneName, mode);
    }
    return false;

  }

  public int getMode(boolean isStable) {
    int qapmFeature;
    if (isStable) {
      qapmFeature = QAPM.ModeAll;
    } else {
      qapmFeature = QAPM.ModeStable;
    }
    return qapmFeature;
  }

  /**
   * QAPM的启动函数.
   *
   * @param context app的上下文
   * @param appKey appkey
   * @param appVersion 自定义的appversion
   * @param userId 自定义的userid
   * @param deviceId 设备id
   * @param symbolId 混淆文件id,为空时由appVersion生成
   * @param qapmFeatures qapm的功能模块
   * @param isDebug 是否是debug模式
   */
  public void initiate(final Context context, String appKey, String appVersion, String userId,
      String deviceId, String symbolId, int qapmFeatures,
      boolean isDebug) {
    if (!isEnable) {
      return;
    }
    // Once set-up has succeeded, later calls are ignored, so their arguments never replace the
    // properties already set.
    if (isInitSuccess) {
      return;
    }
    QAPMLogger.d(TAG, "QAPM init start appVersion = " + appVersion);
    // This check runs after the enable and already-done checks, so a disabled or already-started
    // monitor never throws here.
    if (context == null || TextUtils.isEmpty(appVersion)) {
      throw new IllegalArgumentException("context or appVersion is null");
    }
    int logLevel = QAPM.LevelOff;
    if (isDebug) {
      logLevel = QAPM.LevelDebug;
    }

    // A null or empty userId is passed to QAPM as an empty string.
    if (TextUtils.isEmpty(userId)) {
      userId = "";
    }
    // If no symbolId is given, one is derived from appVersion, so every launch with the same
    // version reports the same id.
    if (TextUtils.isEmpty(symbolId)) {
      symbolId = getSymbolId(appVersion);
    }
    if (isDebug) {
      // Each feature is tested by masking its bit; for example, a qapmFeatures value holding only
      // the ModeCrash bit logs just "feature:QAPM.ModeCrash ".
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("appKey:")
          .append(appKey).append(" ").append("appVersion:").append(appVersion)
          .append(" ")
          .append("userId:").append(userId).append(" ")
          .append("deviceId:").append(deviceId).append(" ")
          .append("symbolId:").append(symbolId).append(" ")
          .append("feature:")
          .append((qapmFeatures & QAPM.ModeFileIO) >= 1 ? "QAPM.ModeFileIO " : "")
          .append((qapmFeatures & QAPM.ModeDBIO) >= 1 ? "QAPM.ModeDBIO " : "")
          .append((qapmFeatures & QAPM.ModeLooper) >= 1 ? "QAPM.ModeLooper " : "")
          .append((qapmFeatures & QAPM.ModeCeiling) >= 1 ? "QAPM.ModeCeiling " : "")
          .append((qapmFeatures & QAPM.ModeResource) >= 1 ? "QAPM.ModeResource " : "")
          .append((qapmFeatures & QAPM.ModeDropFrame) >= 1 ? "QAPM.ModeDropFrame " : "")
          .append((qapmFeatures & QAPM.ModeANR) >= 1 ? "QAPM.ModeANR " : "")
          .append((qapmFeatures & QAPM.ModeCrash) >= 1 ? "QAPM.ModeCrash " : "")
          .append((qapmFeatures & QAPM.ModeWebView) >= 1 ? "QAPM.ModeWebView " : "")
          .append((qapmFeatures & QAPM.ModeHTTP) >= 1 ? "QAPM.ModeHTTP " : "")
          .append((qapmFeatures & QAPM.ModeJsError) >= 1 ? "QAPM.ModeJsError " : "");
      QAPMLogger.i(TAG, stringBuffer.toString());
    }

    // The host comes from a bundled asset; it is an empty string if that asset is missing or
    // cannot be parsed.
    String host = QAPMUtli.getQAPMHost(context);
    QAPMLogger.d(TAG, "QAPM host = " + host);
    // 上下文
    QAPM.setProperty(109, context);
    // appKey
    QAPM.setProperty(101, appKey);
    // appVersion
    QAPM.setProperty(103, appVersion);
    // 混淆文件id
    QAPM.setProperty(104, symbolId);
    // userId
    QAPM.setProperty(102, userId);
    // 设置设备ID
    QAPM.setProperty(108, deviceId);
    // 日志级别
    QAPM.setProperty(105, logLevel);
    // 上报的host
    QAPM.setProperty(106, host);

    // Success is whatever QAPM.beginScene reports; if it returns false, the flag stays false and
    // the next initiate call repeats the whole set-up.
    isInitSuccess = QAPM.beginScene("SCENE_ALL", qapmFeatures);
    QAPMLogger.i(TAG, "QAPM init end");
  }

  public boolean isEnable() {
    return isEnable;
  }

  public void setIsEnable(boolean isEnable) {
    QAPMMonitor.isEnable = isEnable;
  }


  /**
   * 设置内存触顶的回调.
   *
   * @param listener 回调.
   */
  public void setMemoryCellingListener(IMemoryCellingListener listener) {
    if (!isEnable) {
      return;
    }
    // This does not check isInitSuccess, so the listener can be set before or after initiate, as
    // long as the monitor is enabled.
    QAPM.setProperty(111, listener);
  }

  /**
   * 开启一个QAPM监测场景.
   *
   * @param key 场景细分key
   * @param type 场景类型
   * @param qapmFeatures qapm的功能列表
   */
  public boolean beginScene(String key, String type,
      int qapmFeatures) {
    if (!isEnable) {
      return false;
    }
    if (isInitSuccess) {
      return QAPM.beginScene(key, type, qapmFeatures);
    }
    return false;
  }

  /**
   * 结束一个QAPM监测场景.
   *
   * @param key 场景细分key
   * @param type 场景类型
   * @param qapmFeatures qapm的功能列表
   */
  public boolean endScene(String key, String type,
      int qapmFeatures) {
    if (!isEnable) {
      return false;
    }
    if (isInitSuccess) {
      return QAPM.endScene(key, type, qapmFeatures);
    }
    return false;
  }

}
