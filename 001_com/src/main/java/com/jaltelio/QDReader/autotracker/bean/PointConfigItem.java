/*
 * Holds the configuration of a click point, adding activity, layout and button ids, a description
 * and int data types to the fields of BaseConfigItem. It is a plain value holder. The ids are kept
 * as strings, while the data types are ints that stay 0 until a setter assigns them.
 */
package com.jaltelio.QDReader.autotracker.bean;

import com.android.internal.util.Predicate;

public class PointConfigItem extends BaseConfigItem {
    private String activityId;
    /**
     * layoutId and buttonId are strings, unlike the int type fields, and are stored without any
     * check.
     */
    private String layoutId;
    private String buttonId;
    private String des;
    private int pageDataType;
    private int spDataType;
    private int dataType;
    private int clickType;

    public PointConfigItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Writes dataType exactly as given. No value is rejected or mapped, so 0 cannot be told apart
     * from "never set".
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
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


    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }
}
