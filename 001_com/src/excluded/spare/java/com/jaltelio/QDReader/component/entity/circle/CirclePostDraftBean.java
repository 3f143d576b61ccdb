/*
 * Holds a post draft and moves it to and from a JSON string. The JSONObject constructor reads the
 * keys Title, Content, Type, Category and RewardContent and clears isDefault, and toJson writes
 * the same five keys. The donate flag and the category list are therefore not part of that round
 * trip. getDefaultConfig builds an empty draft, and copy duplicates the scalar fields into a new
 * bean.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.core.log.Logger;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Desc: 帖子草稿数据对象
 */
public class CirclePostDraftBean {
    /**
     * Stays true unless the JSON constructor gets a non-null object or setDefault changes it.
     */
    private boolean isDefault = true;
    //帖子标题
    private String PostTitle;
    //帖子内容
    private String PostContent;

    //帖子类型
    private int DefaultSubType;
    //帖子分类
    private long CategoryId;

    //是否开启打赏
    private int EnableDonate;
    //打赏文案
    private String RewardContent;

    //帖子分类列表
    @SerializedName("PostCategoryList") private ArrayList<CirclePostCategoryItemBean> PostCategoryList;

    public CirclePostDraftBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public CirclePostDraftBean(JSONObject jsonObject) {
        // With null input every field keeps its Java default and isDefault stays true; with an
        // object, a missing key reads as "" or 0.
        if (jsonObject != null) {
            PostTitle = jsonObject.optString("Title", "");
            PostContent = jsonObject.optString("Content", "");
            DefaultSubType = jsonObject.optInt("Type", 0);
            CategoryId = jsonObject.optLong("Category", 0);
            RewardContent = jsonObject.optString("RewardContent", "");
            isDefault = false;
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static CirclePostDraftBean getDefaultConfig() {
        CirclePostDraftBean postDraftBean = new CirclePostDraftBean();
        postDraftBean.setPostTitle("");
        // The default content is the string "[]", not "", so it differs from the empty default
        // title.
        postDraftBean.setPostContent("[]");
        postDraftBean.setPostType(0);
        postDraftBean.setEnableDonate(0);
        postDraftBean.setPostCategoryList(new ArrayList<CirclePostCategoryItemBean>());
        postDraftBean.setRewardContent("");
        postDraftBean.setDefault(true);
        return postDraftBean;
    }

    /**
     *
     * @return true:开启打赏
     */
    public boolean isEnableDonate() {
        // Only 1 means enabled, so 0, 2 or -1 all read as false.
        return EnableDonate == 1;
    }


    public void setEnableDonate(int enableDonate) {
        EnableDonate = enableDonate;
    }

    public ArrayList<CirclePostCategoryItemBean> getPostCategoryList() {
        return PostCategoryList;
    }

    public void setPostCategoryList(ArrayList<CirclePostCategoryItemBean> PostCategoryList) {
        this.PostCategoryList = PostCategoryList;
    }

    public String getPostTitle() {
        return StringUtil.nullToEmpty(PostTitle);
    }

    public String getPostContent() {
        return StringUtil.nullToEmpty(PostContent);
    }

    public void setPostTitle(String postTitle) {
        PostTitle = postTitle;
    }

    public void setPostContent(String postContent) {
        PostContent = postContent;
    }

    public int getPostType() {
        return DefaultSubType;
    }

    public void setPostType(int DefaultSubType) {
        this.DefaultSubType = DefaultSubType;
    }

    public long getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(long categoryId) {
        CategoryId = categoryId;
    }

    public void setRewardContent(String RewardContent) {
        this.RewardContent = RewardContent;
    }


    public String getRewardContent() {
        return StringUtil.nullToEmpty(RewardContent);
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Reads through the getters, so null strings are written as "". A fresh draft gives
     * {"Title":"","Content":"","Type":0,"Category":0,"RewardContent":""}. If building the string
     * fails, the error is logged and "" is returned.
     */
    public String toJson() {
        String result = "";
        try {
            result = new JSONStringer().object().key("Title").value(getPostTitle()).key("Content")
                    .value(getPostContent()).key("Type").value(getPostType()).key("Category")
                    .value(getCategoryId()).key("RewardContent").value(getRewardContent())
                    .endObject().toString();
        } catch (Exception e) {
            Logger.exception(e);
        }

        return result;
    }

    /**
     * Goes through the getters, so null strings come out as "" and EnableDonate collapses to 1 or
     * 0 (a stored 2 becomes 0). The category list is not carried over, and the copy's isDefault is
     * true whatever the source holds.
     */
    public CirclePostDraftBean copy() {
        CirclePostDraftBean postDraftBean = new CirclePostDraftBean();
        postDraftBean.setPostTitle(getPostTitle());
        postDraftBean.setPostContent(getPostContent());
        postDraftBean.setPostType(getPostType());
        postDraftBean.setCategoryId(getCategoryId());
        postDraftBean.setEnableDonate(isEnableDonate() ? 1 : 0);
        postDraftBean.setRewardContent(getRewardContent());
        return postDraftBean;
    }
}
