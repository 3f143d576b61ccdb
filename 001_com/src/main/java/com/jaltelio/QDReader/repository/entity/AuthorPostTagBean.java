package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import java.util.List;

/**
 * The tag row an author's post shows: the post's tag, the chapter it is about, and the roles it
 * names.
 */
public class AuthorPostTagBean {

    private long chapterId;
    private String chapterName;
    private String postTag;
    private List<RoleItem> roleList;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getPostTag() {
        return postTag;
    }

    public void setPostTag(String postTag) {
        this.postTag = postTag;
    }

    public List<RoleItem> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleItem> roleList) {
        this.roleList = roleList;
    }
}
