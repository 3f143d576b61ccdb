/*
 * Parses one newcomer task from a JSON object into its display texts, task id, token, icon URL,
 * reward days and target, together with an index the caller supplies. The server Status is mapped
 * to the shared STATUS_ constants, and setStatus lets callers change it afterwards without parsing
 * again.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;

import org.json.JSONObject;

public class NewUserTrainingDetailFreshmanTaskItem extends NewUserTrainingDetailBaseItem {
    private int status = STATUS_UNAVAILABLE;
    private boolean isReadingTimeTask = false;
    private int target = 0;
    private String iconUrl;
    private long id;
    private String token;

    private int freeDays;

    public NewUserTrainingDetailFreshmanTaskItem(JSONObject jsonObject, int index) {
        type = TYPE_FRESHMAN_TASK;

        this.index = index;
        if (jsonObject != null) {
            id = jsonObject.optLong("TaskId", 0L);
            token = jsonObject.optString("Token", "");
            title = jsonObject.optString("Title", "");
            subTitle = jsonObject.optString("SubTitle", "");
            award = jsonObject.optString("Award", "");
            isReadingTimeTask = (jsonObject.optInt("ReadingTask", 0) == 1);
            target = jsonObject.optInt("Target", 5);
            iconUrl = jsonObject.optString("ImageUrl", "");

            freeDays = jsonObject.optInt("AwardValue", 0);

            // The local variable shadows the field, hence the this.status assignments. 2 maps to
            // STATUS_UNAVAILABLE, 1 to STATUS_AVAILABLE and anything else to STATUS_UNDONE.
            int status = jsonObject.optInt("Status", 0);
            if (status == 2) {
                this.status = STATUS_UNAVAILABLE;
            } else if (status == 1) {
                this.status = STATUS_AVAILABLE;
            } else {
                this.status = STATUS_UNDONE;
            }
        } else {
            id = 0;
            token = "";
            title = "";
            subTitle = "";
            award = "";
            isReadingTimeTask = false;
            // A null object gets Integer.MAX_VALUE as the target, whereas a missing Target key
            // gets 5. freeDays is not assigned in this branch and keeps its default of 0.
            target = Integer.MAX_VALUE;
            status = STATUS_UNDONE;
            iconUrl = "";
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReadingTask() {
        return isReadingTimeTask;
    }

    public int getTarget() {
        return target;
    }

    public long getTaskId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getFreeDays() {
        // Clamps a negative AwardValue to zero, so -2 becomes 0.
        return Math.max(0, freeDays);
    }
}
