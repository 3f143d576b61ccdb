/*
 * Wraps a list of RoleRelation rows with their total count, a doc URL and a relation-map action
 * URL. It carries the same list, count and map URL as RoleRelationInfo, but a doc URL in place of
 * a title. Both are plain holders with no logic.
 */
package com.jaltelio.QDReader.component.entity;

import java.util.List;

public class RoleRelationEntity {
    private String RoleRelationDocUrl;
    private String RelationMapActionUrl;
    private int TotalCount;
    private List<RoleRelation> RelationList;

    public String getRoleRelationDocUrl() {
        return RoleRelationDocUrl;
    }

    public void setRoleRelationDocUrl(String roleRelationDocUrl) {
        RoleRelationDocUrl = roleRelationDocUrl;
    }

    public String getRelationMapActionUrl() {
        return RelationMapActionUrl;
    }

    public void setRelationMapActionUrl(String relationMapActionUrl) {
        RelationMapActionUrl = relationMapActionUrl;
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
