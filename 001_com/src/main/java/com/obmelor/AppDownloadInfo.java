/*
 * Wraps a string map that is parsed from JSON and written back as JSON. The public downloaded and
 * total counters sit outside that map, so toString leaves them out.
 */
package com.obmelor;

import java.util.HashMap;

public final class AppDownloadInfo {
  public int downloaded;
  public int total;
  private HashMap data = new HashMap();

  @Override
  public final String toString() {
    return AppUtils.toJsonString(data);
  }

  static AppDownloadInfo fromJson(String jsonString) {
    AppDownloadInfo info = new AppDownloadInfo();
    info.data = AppUtils.parseMap(jsonString);
    return info;
  }

  final String getPack() {
    return (String)data.get("pack");
  }
  /**
   * Null becomes an empty string, so no null value is stored through this method.
   */
  final void putValue(String key, String value) {
    if (value == null)
      value = "";
    data.put(key, value);
  }
}
