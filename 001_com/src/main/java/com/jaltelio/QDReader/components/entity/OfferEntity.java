package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.util.ObjectArrayConverter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One offer of the Dianle offer wall, as its detail screen shows it (passed in the "Model"
 * extra). Its further tasks are kept as the JSON text of their array, each with "name" and
 * "step_rmb".
 */
public class OfferEntity implements Serializable {
  private String logo;
  private String name;
  private String size;
  private String texts;
  private int point;
  private String desc;
  private String[] screenshots;
  private String tasksJson;
  private int taskCount;

  /**
   * From the SDK's offer object; a missing key gives "" (0 for the points, no screenshots or
   * tasks).
   */
  public static OfferEntity fromJson(JSONObject json) {
    OfferEntity offer = new OfferEntity();
    offer.logo = json.optString("logo");
    offer.name = json.optString("name");
    offer.size = json.optString("size");
    offer.texts = json.optString("texts");
    offer.point = json.optInt("point");
    offer.desc = json.optString("desc");
    offer.screenshots = ObjectArrayConverter.toStringArray(json.optString("screenshots"));
    JSONArray tasks = json.optJSONArray("tasks");
    offer.tasksJson = tasks == null ? "[]" : tasks.toString();
    offer.taskCount = tasks == null ? 0 : tasks.length();
    return offer;
  }

  public String getLogo() {
    return logo;
  }

  public String getName() {
    return name;
  }

  public String getSize() {
    return size;
  }

  public String getTexts() {
    return texts;
  }

  public int getPoint() {
    return point;
  }

  public String getDesc() {
    return desc;
  }

  public String[] getScreenshots() {
    return screenshots;
  }

  public String getTasksJson() {
    return tasksJson;
  }

  public int getTaskCount() {
    return taskCount;
  }
}
