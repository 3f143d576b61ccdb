/*
 * Builds a label group from a JSON object. The group id and name are read directly, and each
 * element of the Labels array is wrapped in a LabelsBean and appended to a list in array order.
 */
package com.jaltelio.QDReader.component.entity.recombooklist;

import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;
import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelItem {
  private int GroupId;
  private String GroupName;
  /**
   * Stays null when the JSON has no Labels array or an empty one, because the list is only created
   * when the first label arrives; getLabels can therefore return null.
   */
  private List<LabelsBean> Labels;

  public LabelItem(JSONObject json) {
    // optInt and optString fall back to defaults for missing keys instead of throwing.
    GroupId = json.optInt("GroupId");
    GroupName = json.optString("GroupName");
    JSONArray array = json.optJSONArray("Labels");
    if (array != null && array.length() > 0) {
      int L = array.length();
      for (int i = 0; i < L; i++) {
        // optJSONObject gives null for an element that is not an object, and that null is passed
        // on to the LabelsBean constructor as is.
        JSONObject jsonObject = array.optJSONObject(i);
        LabelsBean labelsBean = new LabelsBean(jsonObject);
        if (Labels == null) {
          Labels = new ArrayList<>();
        }
        Labels.add(labelsBean);
      }
    }
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  public int getGroupId() {
    return GroupId;
  }

  public void setGroupId(int GroupId) {
    this.GroupId = GroupId;
  }

  public String getGroupName() {
    return GroupName;
  }

  public void setGroupName(String GroupName) {
    this.GroupName = GroupName;
  }

  public List<LabelsBean> getLabels() {
    return Labels;
  }

  public void setLabels(List<LabelsBean> Labels) {
    this.Labels = Labels;
  }

}
