/*
 * Holds one role story as received through Gson: its like state and count, content, title, the
 * chapter and role it belongs to, and a statistics id. viewType and topNum carry no SerializedName
 * key and are set through their setters. The class is Serializable, so an item can be passed as a
 * whole object.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 角色故事实体项
 */
public class RoleStoryItem implements Serializable {

    /**
     * IsLike is an int flag, read and written as a number; LikeCount is a long.
     */
    @SerializedName("IsLike")
    private int IsLike;
    @SerializedName("LikeCount")
    private long LikeCount;
    @SerializedName("Content")
    private String content;
    @SerializedName("StoryId")
    private long storyId;
    @SerializedName("Title")
    private String title;
    @SerializedName("ChapterId")
    private long chapterId;
    @SerializedName("RoleId")
    private long roleId;
    private int viewType;
    // The 1-based rank the story list sets on each item.
    private int topNum;
    @SerializedName("ChapterName")
    private String chapterName;
    @SerializedName("StatId")
    private String statId;

    public RoleStoryItem() {
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    public int getIsLike() {
        return this.IsLike;
    }

    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }

    public long getLikeCount() {
        return this.LikeCount;
    }

    public void setLikeCount(long LikeCount) {
        this.LikeCount = LikeCount;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * The parameter is named paragraph, but it sets content, the value getContent returns.
     */
    public void setContent(String paragraph) {
        this.content = paragraph;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }
}
