/*
 * Holds the configuration of an impression point, adding activity id, description and three int
 * data types to the fields of BaseConfigItem. It is a plain value holder with matching getters and
 * setters. The three int fields read as 0 whenever no setter has been called.
 */
package com.jaltelio.QDReader.autotracker.bean;

import com.android.internal.util.Predicate;

public class ImpressionConfigItem extends BaseConfigItem {
    private String activityId;
    private String des;
    /**
     * pageDataType, spDataType and dataType are plain ints kept as they stand, with no range check
     * in this class.
     */
    private int pageDataType;
    private int spDataType;
    private int dataType;

    public ImpressionConfigItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getPageDataType() {
        return pageDataType;
    }

    public void setPageDataType(int pageDataType) {
        this.pageDataType = pageDataType;
    }

    public int getSpDataType() {
        return spDataType;
    }

    public void setSpDataType(int spDataType) {
        this.spDataType = spDataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
