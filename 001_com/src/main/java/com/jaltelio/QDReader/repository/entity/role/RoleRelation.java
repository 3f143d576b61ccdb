/*
 * Describes one relation between a role and a related role, with like and comment counts, rank and
 * rank change, and a view type. The view type tells a list whether the entry is a real relation or
 * an empty placeholder. The class is Serializable and declares no serialVersionUID, so the JVM
 * computes one from the class shape, and changing any field breaks the reading of instances
 * serialized before the change.
 */
package com.jaltelio.QDReader.repository.entity.role;

import androidx.annotation.IntDef;

import com.android.internal.util.Predicate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.io.Serializable;

public class RoleRelation implements Serializable {
    private long RelationId;//关系ID
    private int CommentCount;//评论数量
    private int IsOfficial;//是否官配
    private String Name;
    private long UserId;//用户ID
    private String RoleName;//角色名称
    private int IsLike;//是否点赞
    private int RankTrend;//排名变化
    private String TipOffActionUrl;//举报地址
    private long RelateRoleId;//关系角色ID
    private String RelateRoleName;//关系角色名
    private int LikeCount;//点赞数量
    /**
     * Rank is stored apart from RankTrend; nothing here derives one from the other.
     */
    private int Rank;

    /**
     * SOURCE retention means the annotation only drives lint checks at compile time; at runtime
     * setViewType accepts any int and rejects nothing outside 0 and 1.
     */
    @IntDef({VIEW_TYPE_ROLE_RELATE, VIEW_TYPE_ROLE_RELATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public static final int VIEW_TYPE_ROLE_RELATE = 0; //条目
    public static final int VIEW_TYPE_ROLE_RELATE_EMPTY = 1; //空数据

    /**
     * An instance never passed to setViewType reads back as 0, which is VIEW_TYPE_ROLE_RELATE, so
     * only the empty placeholder needs an explicit call.
     */
    @ViewType
    private int ViewType;

    public RoleRelation() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @ViewType
    public int getViewType() {
        return ViewType;
    }

    public void setViewType(@ViewType int viewType) {
        ViewType = viewType;
    }

    public int getIsOfficial() {
        return IsOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        IsOfficial = isOfficial;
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

    public String getTipOffActionUrl() {
        return TipOffActionUrl;
    }
}
