/*
 * Turns a JSON array of daily reading tasks into a list of private ReadingTaskItem entries and
 * exposes them only through index-based accessors. Each accessor checks the index against
 * getTaskCount, so an out-of-range index returns a fallback value instead of throwing.
 * setStatusAtIndex updates one entry's status in place.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserTrainingDetailDailyReadingTaskItem extends NewUserTrainingDetailBaseItem {
    private ArrayList<ReadingTaskItem> data;

    public NewUserTrainingDetailDailyReadingTaskItem(JSONArray jsonArray) {
        type = TYPE_DAILY_TASK_READINGTIME;
        title = getString(R.string.meirirenwu);
        subTitle = getString(R.string.meirirenwu_fubiaoti);

        // A null or empty array leaves data null, which getTaskCount reports as 0 tasks.
        if (jsonArray != null && jsonArray.length() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            } else {
                data.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and
                // ReadingTaskItem turns that into a placeholder with target 0 and STATUS_UNDONE.
                data.add(new ReadingTaskItem(jsonArray.optJSONObject(i)));
            }
        }
    }

    public int getTaskCount() {
        return data == null ? 0 : data.size();
    }

    public int getTargetAtIndex(int index) {
        // With three tasks, index 3 or -1 yields -1 here, as it does for the task id; the string
        // getters yield an empty string instead.
        return (index > -1 && index < getTaskCount()) ? data.get(index).mTarget : -1;
    }

    public String getAwardAtIndex(int index) {
        return (index > -1 && index < getTaskCount()) ? data.get(index).mAward : "";
    }

    public boolean isAwardReceivedAtIndex(int index) {
        // True only when the entry's status is STATUS_UNAVAILABLE. The parser assigns that status
        // for server Status 2, and setStatusAtIndex can set it later.
        return (index > -1 && index < getTaskCount()) ? (data.get(index).mStatus == STATUS_UNAVAILABLE) : false;
    }

    public long getTaskidAtIndex(int index) {
        return (index > -1 && index < getTaskCount()) ? data.get(index).mId : -1;
    }

    public String getTokenAtIndex(int index) {
        return (index > -1 && index < getTaskCount()) ? data.get(index).mToken : "";
    }

    public void setStatusAtIndex(int index, int status) {
        if (index > -1 && index < getTaskCount()) {
            data.get(index).mStatus = status;
        }
    }

    private class ReadingTaskItem {
        long mId;
        String mToken;
        int mTarget;
        String mAward;
        int mStatus;

        ReadingTaskItem(JSONObject ojb) {
            if (ojb != null) {
                mId = ojb.optLong("TaskId", 0L);
                mToken = ojb.optString("Token", "");
                mTarget = ojb.optInt("Target", 0);
                mAward = ojb.optString("Award", "");
                int status = ojb.optInt("Status", 0);
                // Server Status 2 maps to STATUS_UNAVAILABLE and 1 to STATUS_AVAILABLE. Any other
                // value, including a missing one read as 0, maps to STATUS_UNDONE.
                if (status == 2) {
                    mStatus = STATUS_UNAVAILABLE;
                } else if (status == 1) {
                    mStatus = STATUS_AVAILABLE;
                } else {
                    mStatus = STATUS_UNDONE;
                }
            } else {
                mId = 0;
                mToken = "";
                mTarget = 0;
                mAward = "";
                mStatus = STATUS_UNDONE;
            }
        }
    }
}
