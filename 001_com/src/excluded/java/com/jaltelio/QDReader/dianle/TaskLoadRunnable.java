/*
 * Fetches the activity's target URL over HTTP and hands the payload string it extracts to the
 * activity through setAdData.
 */
package com.jaltelio.QDReader.dianle;

import com.jaltelio.QDReader.network.http.HttpHelper;
import com.jaltelio.QDReader.network.http.HttpResponse2;

import org.json.JSONObject;

final class TaskLoadRunnable
  implements Runnable
{
  final DianleActivity activity;
  
  TaskLoadRunnable(DianleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    HttpResponse2 response = HttpHelper.request(this.activity.activity, this.activity.targetUrl);
    String data;
    JSONObject json;
    if (response.isSuccess())
    {
      json = response.getJsonObject();
      // This default is kept when the body isn't JSON or Result is nonzero, so setAdData still
      // runs; a failed request returns without calling it.
      data = "0";
      if ((json != null) && (json.optInt("Result") == 0)) {
        data = json.optString("Data");
      }
    }
    else
    {
      return;
    }
    this.activity.setAdData(data);
    System.out.println("object===" + json);
  }
}
