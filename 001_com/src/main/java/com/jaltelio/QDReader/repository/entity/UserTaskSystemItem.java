/*
 * Reads one task record from a JSON object into private fields, with defaults for absent keys. The
 * fields are exposed read-only apart from the status.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class UserTaskSystemItem {

    /**
     * Values expected from FinishStatus; setStatus does not restrict itself to these two.
     */
    public static final int STATUS_UNAVAILABLE = 0;
    public static final int STATUS_AVAILABLE = 1;

    private long mRecordId;
    private String mName;
    private String mAwards;
    private String mIconUrl;
    private int mType;
    private int mTarget;
    private int mStatus;

    public UserTaskSystemItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Defaults apply only for a non-null object: RecordId -1, TaskType 2, Target 0, status
            // unavailable and empty strings. With a null object the fields stay 0 and null
            // instead, so getRecordId returns 0 rather than -1.
            mRecordId = jsonObject.optLong("RecordId", -1);
            mName = jsonObject.optString("TaskName", "");
            mAwards = jsonObject.optString("AwardDescription", "");
            mIconUrl = jsonObject.optString("ImgUrl", "");
            mType = jsonObject.optInt("TaskType", 2);
            mTarget = jsonObject.optInt("Target", 0);
            mStatus = jsonObject.optInt("FinishStatus", STATUS_UNAVAILABLE);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getRecordId() {
        return mRecordId;
    }

    public String getName() {
        // Maps null to an empty string, which covers the null-object case in the constructor.
        return mName == null ? "" : mName;
    }

    public String getAwards() {
        return mAwards == null ? "" : mAwards;
    }

    public String getIconUrl() {
        return mIconUrl == null ? "" : mIconUrl;
    }

    public int getType() {
        return mType;
    }

    public int getTarget() {
        return mTarget;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

}
