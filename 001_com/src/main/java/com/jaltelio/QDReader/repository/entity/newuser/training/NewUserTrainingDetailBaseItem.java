package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

public abstract class NewUserTrainingDetailBaseItem {
    /**
     * Status codes. Gift items compare their received flag against STATUS_AVAILABLE.
     */
    public static final int STATUS_UNDONE = -1;
    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_UNAVAILABLE = 1;

    /**
     * Row type codes returned by getType. The values are not contiguous, so test them by constant
     * and never by range.
     */
    public static final int TYPE_GIFT_UNRECEIVED = 0;
    public static final int TYPE_FRESHMAN_TASK = 1;
    public static final int TYPE_DAILY_TASK_READINGTIME = 2;
    public static final int TYPE_CIRCLE = 3;
    public static final int TYPE_QA = 4;
    public static final int TYPE_GIFT_RECEIVED = 5;
    public static final int TYPE_RULE = 9;

    public static final int TYPE_ADVANCE_TITLE = 22;
    public static final int TYPE_ADVANCE_ITEM = 23;

    @SerializedName("Title")
    protected String title;
    /**
     * Filled from either "SubTitle" or "Desc" in the server data.
     */
    @SerializedName(value = "SubTitle", alternate = "Desc")
    protected String subTitle;

    protected int type;
    protected String award;
    protected int index;

    public NewUserTrainingDetailBaseItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return StringUtil.nullToEmpty(subTitle);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    /**
     * Looks up a string resource through the application held by ApplicationHolder, so no Activity
     * is needed.
     */
    protected String getString(int id) {
        return ApplicationHolder.getApplication().getString(id);
    }
}
