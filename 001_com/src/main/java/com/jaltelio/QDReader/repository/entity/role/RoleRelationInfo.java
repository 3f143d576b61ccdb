/*
 * Holds the related-roles card: an action link, a title, a total count and the RoleRelation list.
 * Serializing it also serializes every RoleRelation in the list. The List object must itself be a
 * serializable implementation, or writeObject throws NotSerializableException.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;
import java.io.Serializable;

public class RoleRelationInfo implements Serializable {
    private String RelationMapActionUrl;//小卡ActionURL
    private String Title;//小卡Title
    /**
     * Kept apart from RelationList, so the count and the size of the list can differ; nothing here
     * keeps them in step.
     */
    private int TotalCount;//相关角色总数
    private List<RoleRelation> RelationList;//相关角色

    public RoleRelationInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getRelationMapActionUrl() {
        return RelationMapActionUrl;
    }

    public void setRelationMapActionUrl(String relationMapActionUrl) {
        RelationMapActionUrl = relationMapActionUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<RoleRelation> getRelationList() {
        return RelationList;
    }

    public void setRelationList(List<RoleRelation> relationList) {
        RelationList = relationList;
    }
}
