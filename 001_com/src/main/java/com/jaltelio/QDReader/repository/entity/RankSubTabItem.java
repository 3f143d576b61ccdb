package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A second-level tab of a ranking list (from its "TabList"). IsDefault is 1 for the tab shown first;
 * a tab with an ActionUrl also offers a link.
 */
public class RankSubTabItem {

    @SerializedName("TopicId")
    private int topicId;
    @SerializedName("TabName")
    private String tabName;
    @SerializedName("IsDefault")
    private int isDefault;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public int getTopicId() {
        return topicId;
    }

    public String getTabName() {
        return tabName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
