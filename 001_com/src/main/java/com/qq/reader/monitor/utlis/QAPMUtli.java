/*
 * Reads the reporting host for QAPM from the "host" key of a JSON file bundled in the app's
 * assets.
 */
package com.qq.reader.monitor.utlis;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class QAPMUtli {

  /**
   * Concatenates the lines with no separator and parses the result. Any read or parse failure, or
   * any other Throwable, yields an empty JSONObject. The asset is read again on every call.
   */
  private static JSONObject getDomainJson(Context context) {
    StringBuilder builder = new StringBuilder();
    JSONObject jsonObject;
    try {
      Context appContext = context.getApplicationContext();
      AssetManager assetManager = appContext.getAssets();
      try (BufferedReader bf = new BufferedReader(
          new InputStreamReader(
              assetManager.open("qapmdomain.json")))) {
        String line;
        while ((line = bf.readLine()) != null) {
          builder.append(line);
        }
      }
      jsonObject = new JSONObject(builder.toString());
    } catch (IOException | JSONException e) {
      e.printStackTrace();
      jsonObject = new JSONObject();
    } catch (Throwable e) {
      jsonObject = new JSONObject();
    }
    return jsonObject;
  }

  public static String getQAPMHost(Context context) {
    JSONObject jsonObject = getDomainJson(context);
    // optString returns an empty string when the key is missing, including the case where reading
    // failed and the object is empty.
    String host = jsonObject.optString("host");
    return host;
  }
}
