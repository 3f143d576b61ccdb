package com.jaltelio.QDReader.repository.entity.activity_center;

import java.util.List;

/**
 * One tab of the activity centre. ShowType 1 lists its activities; any other value shows the
 * first activity's page. RedPointStatus 1 while it holds an unread activity.
 */
public class Category {

    public long CategoryId;
    public String CategoryName;
    public int ShowType;
    public int RedPointStatus;
    public List<SubCategory> ActivityList;

    /**
     * A group of activities within a tab; an unnamed one shows no sub-tab.
     */
    public static class SubCategory {
        public long SubCategoryId;
        public String SubCategoryName;
        public List<ActivityItem> SubCategoryActivityList;
    }
}
