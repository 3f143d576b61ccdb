/*
 * Serializable wrapper whose Data field holds a TabDetail, which in turn holds the list of
 * CenterActivityDetail entries; callers read them through getData().getActivityCategoryList().
 */
package com.jaltelio.QDReader.component.entity;

import java.io.Serializable;
import java.util.List;

public class CenterTab implements Serializable {
    private TabDetail Data;

    public TabDetail getData() {
        return Data;
    }

    /**
     * TabDetail is an inner, non-static class, so creating one needs an enclosing CenterTab
     * instance.
     */
    public class TabDetail implements Serializable {
        private List<CenterActivityDetail> ActivityCategoryList;

        public List<CenterActivityDetail> getActivityCategoryList() {
            return ActivityCategoryList;
        }
    }
}
