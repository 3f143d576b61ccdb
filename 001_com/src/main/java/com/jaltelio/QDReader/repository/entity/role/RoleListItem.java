/*
 * Holds a role list response: the roles as RoleItem entries, a total count, related topics,
 * broadcast entries and role card activity info. Every method is a plain accessor.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.TopicRecommend.BroadCastItem;
import com.jaltelio.QDReader.repository.entity.TopicRecommend.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class RoleListItem {

    private int TotalCount;
    private ArrayList<RoleItem> Items;
    private List<TopicItem> TopicList;
    /**
     * The JSON key is BroadCast but the field is broadCastItems, so this annotation is what binds
     * it; the other fields bind by their own names.
     */
    @SerializedName(value = "BroadCast")
    private List<BroadCastItem> broadCastItems;
    /**
     * The field has the same name as its type. In the getter and setter, the bare name
     * RoleCardActivityInfo used as a value resolves to this field, because in Java a variable
     * obscures a type of the same name.
     */
    private RoleCardActivityInfo RoleCardActivityInfo;

    public List<TopicItem> getTopicList() {
        return TopicList;
    }

    public void setTopicList(List<TopicItem> topicList) {
        TopicList = topicList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<RoleItem> getItems() {
        return Items;
    }

    public void setItems(ArrayList<RoleItem> items) {
        Items = items;
    }

    public List<BroadCastItem> getBroadCastItems() {
        return broadCastItems;
    }

    public void setBroadCastItems(List<BroadCastItem> broadCastItems) {
        this.broadCastItems = broadCastItems;
    }

    public RoleCardActivityInfo getRoleCardActivityInfo() {
        return RoleCardActivityInfo;
    }

    public void setRoleCardActivityInfo(RoleCardActivityInfo roleCardActivityInfo) {
        RoleCardActivityInfo = roleCardActivityInfo;
    }
}
