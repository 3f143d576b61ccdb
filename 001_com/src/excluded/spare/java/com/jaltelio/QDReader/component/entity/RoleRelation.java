/*
 * Describes one relation between two roles, with its rank, trend, comment and like counts, and a
 * view type that picks how a list row shows it. The two constants are grouped by the nested
 * ViewType IntDef annotation, so lint can check ints wherever that annotation appears. The class
 * itself holds data only.
 */
package com.jaltelio.QDReader.component.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoleRelation {
    public final static int VIEW_TYPE_ROLE_RELATE = 0;
    public final static int VIEW_TYPE_ROLE_RELATE_EMPTY = 1;

    /**
     * SOURCE retention keeps the annotation out of compiled classes, so it gives only compile-time
     * lint checks and never rejects a value at runtime.
     */
    @IntDef({VIEW_TYPE_ROLE_RELATE,VIEW_TYPE_ROLE_RELATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{
    }

    /**
     * A field and an annotation type may share the name ViewType because Java keeps type names and
     * variable names apart. The annotation is not applied to this field or its accessors, so any
     * int can be stored here, not only 0 or 1.
     */
    private int ViewType;
    private String RoleName;
    private String RelateRoleName;
    private long UserId;
    private long RelationId;
    private String Name;
    private int Rank;
    private int RankTrend;
    private int CommentCount;
    private int LikeCount;
    private int IsLike;
    private long RelateRoleId;

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getRelationId() {
        return RelationId;
    }

    public void setRelationId(long relationId) {
        RelationId = relationId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getRankTrend() {
        return RankTrend;
    }

    public void setRankTrend(int rankTrend) {
        RankTrend = rankTrend;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public String getRelateRoleName() {
        return RelateRoleName;
    }

    public void setRelateRoleName(String relateRoleName) {
        RelateRoleName = relateRoleName;
    }

    public long getRelateRoleId() {
        return RelateRoleId;
    }

    public void setRelateRoleId(long relateRoleId) {
        RelateRoleId = relateRoleId;
    }
}
