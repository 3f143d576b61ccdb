/*
 * Holds a page of role relations: a document link, a relation map link, a total count and the
 * RoleRelation list. Unlike RoleRelationInfo, it is not Serializable, so it cannot be stored
 * through Bundle.putSerializable even though its RoleRelation entries can be.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleRelationEntity {
    private String RoleRelationDocUrl;
    private String RelationMapActionUrl;//小卡ActionURL
    /**
     * TotalCount is set on its own and never compared with the size of RelationList, so the two
     * can disagree.
     */
    private int TotalCount;//总数量
    private List<RoleRelation> RelationList;

    public RoleRelationEntity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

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
