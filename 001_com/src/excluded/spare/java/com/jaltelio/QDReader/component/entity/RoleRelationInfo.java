/*
 * Holds a titled list of RoleRelation rows with a total count and a relation-map action URL, as
 * plain data with accessors only.
 */
package com.jaltelio.QDReader.component.entity;

import java.util.List;

public class RoleRelationInfo {
    private String Title;
    /**
     * Kept separately from RelationList, so nothing guarantees it equals the list's size, and
     * display code should not assume it does.
     */
    private int TotalCount;
    private String RelationMapActionUrl;
    private List<RoleRelation> RelationList;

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
