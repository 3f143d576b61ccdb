/*
 * Builds one label group from a JSON object: the group id and name, plus one LabelsBean for each
 * entry of its Labels array, kept in array order.
 */
package com.jaltelio.QDReader.repository.entity.recombooklist;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelItem {

    private int GroupId;
    private String GroupName;
    private List<LabelsBean> Labels;

    /**
     * A missing GroupId becomes 0 and a missing GroupName an empty string, because the opt getters
     * never throw.
     */
    public LabelItem(JSONObject object) {
        this.GroupId = object.optInt("GroupId");
        this.GroupName = object.optString("GroupName");
        JSONArray JsonArray = object.optJSONArray("Labels");
        // Labels stays null, not an empty list, when the array is missing or has no entries, so
        // getLabels can return null.
        if (JsonArray != null && JsonArray.length() > 0) {
            int length = JsonArray.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject yields null for an entry that is not an object, and that null is
                // handed to LabelsBean unchanged.
                JSONObject obj = JsonArray.optJSONObject(i);
                LabelsBean bean = new LabelsBean(obj);
                // The list is created on the first entry, so an array of 3 objects gives a list of
                // 3.
                if (Labels == null) {
                    Labels = new ArrayList<>();
                }
                Labels.add(bean);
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
