package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a gourd card of the must-read page: a named icon that opens actionUrl.
 */
public class GourdItem {

    @SerializedName("Name")
    private String name;
    @SerializedName("Icon")
    private String icon;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
