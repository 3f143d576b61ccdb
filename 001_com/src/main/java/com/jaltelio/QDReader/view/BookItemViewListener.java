/*
 * Callback interface through which BookItemViewLoadCallback reports request start, progress,
 * success with the response JSON, and finish.
 */
package com.jaltelio.QDReader.view;

import org.json.JSONObject;

public abstract interface BookItemViewListener
{
  public abstract void onFinish();
  
  public abstract void onLoading();
  
  public abstract void onStart();
  
  public abstract void onSuccess(JSONObject paramJSONObject);
}
