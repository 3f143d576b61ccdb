/*
 * Holds one entry with an id, head image, title, description and action URL, as plain fields with
 * accessors.
 */
package com.jaltelio.QDReader.component.entity;

public class RoleTongRen {
    /**
     * Stored as a long, so ids beyond the int range fit without overflow.
     */
    private long Id;
    private String HeadImage;
    private String Title;
    private String Desc;
    private String ActionUrl;

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }
}
