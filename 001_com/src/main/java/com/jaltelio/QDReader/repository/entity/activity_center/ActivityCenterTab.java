package com.jaltelio.QDReader.repository.entity.activity_center;

import java.util.List;

/**
 * The tabs of the activity centre (ActivityApi.getActivityTab), one category each.
 */
public class ActivityCenterTab {

    public List<Category> CategoryList;
}
