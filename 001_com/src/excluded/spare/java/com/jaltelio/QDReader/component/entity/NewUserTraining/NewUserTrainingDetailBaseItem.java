/*
 * Shared shape for the rows of the new-user training detail list: subclass constructors fill the
 * protected title, subTitle, award, type and index fields, and callers read them through the
 * getters. The TYPE_ constants tag the kind of row, and the STATUS_ constants are the reward
 * states that subclasses store.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.framework.core.ApplicationHolder;

public class NewUserTrainingDetailBaseItem {
    public static final int TYPE_GIFT_UNRECEIVED = 0;
    public static final int TYPE_FRESHMAN_TASK = 1;
    public static final int TYPE_DAILY_TASK_READINGTIME = 2;
    public static final int TYPE_CIRCLE = 3;
    public static final int TYPE_QA = 4;
    public static final int TYPE_GIFT_RECEIVED = 5;
    public static final int TYPE_RULE = 9;


    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_UNAVAILABLE = 1;
    public static final int STATUS_UNDONE = -1;

    protected String title;
    protected String subTitle;
    protected String award;
    protected int type;
    protected int index;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAward() {
        return award;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }


    /**
     * Resolves text through the application-wide context, so subclass constructors can build
     * strings without being handed a Context.
     */
    protected String getString(int resId) {
    	return ApplicationHolder.getApplication().getString(resId);
    }
}
