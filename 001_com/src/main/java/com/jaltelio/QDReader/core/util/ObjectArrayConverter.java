package com.jaltelio.QDReader.core.util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns the JSON text of an array (the offer walls' screenshot lists) into its items as strings.
 */
public final class ObjectArrayConverter {

  private ObjectArrayConverter() {
  }

  /**
   * Empty for null, blank or malformed text, e.g. "[\"a.png\",\"b.png\"]" gives {"a.png", "b.png"}.
   */
  public static String[] toStringArray(String json) {
    if (json == null || json.trim().length() == 0) {
      return new String[0];
    }
    try {
      JSONArray array = new JSONArray(json);
      String[] items = new String[array.length()];
      for (int i = 0; i < items.length; i++) {
        items[i] = array.optString(i);
      }
      return items;
    } catch (JSONException e) {
      return new String[0];
    }
  }
}
