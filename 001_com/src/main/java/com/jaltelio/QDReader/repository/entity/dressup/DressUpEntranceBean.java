package com.jaltelio.QDReader.repository.entity.dressup;

import com.google.gson.annotations.SerializedName;

/**
 * One entrance of the dress-up centre's top row. type "4" entries carry a "new" tag until
 * first tapped.
 */
public class DressUpEntranceBean {

    @SerializedName("Name")
    private String name;
    @SerializedName("Image")
    private String image;
    @SerializedName("Type")
    private String type;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
