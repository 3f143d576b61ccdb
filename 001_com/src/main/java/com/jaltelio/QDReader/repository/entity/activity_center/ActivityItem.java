package com.jaltelio.QDReader.repository.entity.activity_center;

/**
 * One activity of the activity centre. RedPointStatus 1 until the user opens it. The sub-category,
 * the position and the pinyin names are filled on the client for the list and its tracking.
 */
public class ActivityItem {

    public long ActivityId;
    public String ActivityTitle;
    public String ActivityDescription;
    public String ActivityPicUrl;
    public String ActivityTag;
    public String ActivityUrl;
    public int RedPointStatus;

    public transient long SubCategoryId;
    public transient String SubCategoryName;
    public transient int pos;
    public transient String col;
    public transient String CategoryNamePY;
    public transient String ActivityTitlePY;
}
