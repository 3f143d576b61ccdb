/*
 * Holds a post draft being edited and turns it to and from a JSON string. toJson writes a flat
 * object whose keys the JSONObject constructor reads back, so a draft saved as text can be rebuilt
 * later; getDefaultConfig and the null-JSON branch give an empty draft instead. The nested
 * RelevantBean carries the chapter, role and privacy choices. toJson writes those choices into the
 * same JSON, and the bean can also travel between Android components as a Parcelable. The
 * isDefault flag tells a freshly built empty draft from one restored from JSON.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 *描述:帖子草稿数据实体类
 **/

public class PostDraftBean {

    /**
     * Rich content stored as a string; every empty-draft path sets it to "[]" and the JSON
     * constructor uses the same default.
     */
    private String PostContent;
    private String PostTitle;
    /**
     * Read and written through getPostType and setPostType and saved under the JSON key "Type"; 0
     * in an empty draft.
     */
    private int DefaultSubType;
    private long CategoryId;
    private long SubTongRenCategoryId;
    /**
     * Donation switch kept as an int; isEnableDonate treats only 1 as on, so 0, 2 or -1 all read
     * as off.
     */
    private int EnableDonate;
    private String RewardContent;
    /**
     * Gson maps the key "PostCategoryList" here; neither the JSON constructor nor toJson touches
     * this list.
     */
    @SerializedName("PostCategoryList")
    private ArrayList<PostCategoryBean> PostCategoryList;
    //话题评论参与角色
    private RelevantBean relevantBean = new RelevantBean();
    //书评区入口号召文案
    private String HelpActionUrl;
    /**同人评论-官方出品需要的属性**/
    private String FansWorkUrl;
    /**
     * A long here, whereas RelevantBean keeps its own FansWorkCategoryId as a String.
     */
    private long FansWorkCategoryId;
    private long BookId;
    /**
     * Persisted under the JSON key "CardId", not "carId", by both toJson and the JSON constructor.
     */
    private long carId;
    private long roleOrTopicId;
    /**
     * Saved under "ShareFromType" and read back with 0 as the default when the key is missing.
     */
    private int shareFromType;

    //是否是从同人界面点击的发帖
    private boolean fromTongRenTab;

    //记录上一次点击的左侧分类id
    private long localPreClickCategoryId;


    //是否是默认的配置
    private boolean isDefault = true;

    /**
     * Builds an empty draft: blank title and reward text, content "[]", type 0, donation off and a
     * new empty category list, flagged as default. Other fields keep their initial values, so ids
     * are 0 and relevantBean is a fresh RelevantBean.
     */
    public static PostDraftBean getDefaultConfig(){
        PostDraftBean postDraft = new PostDraftBean();
        postDraft.setPostTitle("");
        postDraft.setPostContent("[]");
        postDraft.setPostType(0);
        postDraft.setEnableDonate(0);
        postDraft.setPostCategoryList(new ArrayList<>());
        postDraft.setRewardContent("");
        postDraft.setDefault(true);
        return postDraft;
    }


    /**
     * Returns a new draft with this one's text, type, category, donation, reward, fans-work,
     * help-action, book, card, share-from and role-or-topic values. relevantBean, the category
     * list, fromTongRenTab and localPreClickCategoryId are not carried over, and isDefault keeps
     * its initial true. Text values pass through the getters, so the copy receives their
     * blankToEmpty form.
     */
    public PostDraftBean copy(){
        PostDraftBean bean = new PostDraftBean();
        bean.setPostTitle(getPostTitle());
        bean.setPostContent(getPostContent());
        bean.setPostType(getPostType());
        bean.setCategoryId(getCategoryId());
        bean.setSubTongRenCategoryId(getSubTongRenCategoryId());
        // Round-trips the int through the boolean: a stored 2 reads as false here, so the copy
        // gets 0.
        bean.setEnableDonate(isEnableDonate() ? 1 : 0);
        bean.setRewardContent(getRewardContent());
        bean.setFansWorkUrl(getFansWorkUrl());
        bean.setHelpActionrUrl(getHelpActionrUrl());
        bean.setFansWorkCategoryId(getFansWorkCategoryId());
        bean.setBookId(getBookId());
        bean.setCarId(getCarId());
        bean.setShareFromType(getShareFromType());
        bean.setRoleOrTopicId(getRoleOrTopicId());
        return bean;
    }

    public PostDraftBean(){ }

    /**
     * Rebuilds a draft from the object written by toJson, using opt* so a missing key falls back
     * to a default instead of throwing. For example, no "rChapterId" gives -1 and no
     * "chapterCheck" gives false. A non-null object always marks the draft as not default, even if
     * every key is absent.
     */
    public PostDraftBean(JSONObject json){
        if(json != null){
            PostTitle = json.optString("Title","");
            PostContent =json.optString("Content","[]");
            DefaultSubType = json.optInt("Type", 0);
            CategoryId = json.optLong("Category", 0);
            SubTongRenCategoryId = json.optLong("SubTongRenCategory", 0);
            RewardContent =json.optString("RewardContent","");
            // Role and chapter keys are written into the existing relevantBean instance created
            // with the field, not into a new one.
            relevantBean.setRolesTitle(json.optString("rolesTitle",""));
            relevantBean.setRolesIds(json.optString("rolesIds",""));
            relevantBean.setrChapterId(json.optLong("rChapterId", -1));
            relevantBean.setrChapterTitle(json.optString("rChapterTitle",""));
            relevantBean.setChapterCheck(json.optBoolean("chapterCheck"));
            relevantBean.setPrivacyCheck(json.optBoolean("privacyCheck"));
            carId = json.optLong("CardId", 0);
            shareFromType = json.optInt("ShareFromType", 0);
            roleOrTopicId = json.optLong("RoleOrTopicId", 0);
            isDefault = false;
        }else {
            PostTitle = "";
            PostContent ="[]";
            DefaultSubType = 0;
            CategoryId = 0;
            SubTongRenCategoryId = 0;
            RewardContent = "";
            isDefault = true;
        }



    }

    /**
     * The text getters return the field through StringUtils2.blankToEmpty rather than raw. toJson
     * uses these getters, so saved text takes that form as well.
     */
    public String getPostContent(){
        return StringUtils2.blankToEmpty(PostContent);
    }

    public String getPostTitle() {
        return StringUtils2.blankToEmpty(PostTitle);
    }

    public int getPostType() {
        return DefaultSubType;
    }

    public long getCategoryId(){
        return CategoryId;
    }

    public long getSubTongRenCategoryId(){
        return SubTongRenCategoryId;
    }

    public boolean isEnableDonate() {
        return EnableDonate == 1;
    }

    public String getRewardContent(){
        return StringUtils2.blankToEmpty(RewardContent);
    }
    public void setPostContent(String postContent) {
        this.PostContent = postContent;
    }

    public void setPostTitle(String postTitle) {
        this.PostTitle = postTitle;
    }

    public void setPostType(int postType) {
        this.DefaultSubType = postType;
    }

    public void setCategoryId(long postCategoryList) {
        this.CategoryId = postCategoryList;
    }

    public void setSubTongRenCategoryId(long id) {
        this.SubTongRenCategoryId = id;
    }

    public void setEnableDonate(int enableDonate) {
        this.EnableDonate = enableDonate;
    }

    public void setRewardContent(String rewardContent) {
        this.RewardContent = rewardContent;
    }

    public ArrayList<PostCategoryBean> getPostCategoryList() {
        return PostCategoryList;
    }

    public void setPostCategoryList(ArrayList<PostCategoryBean> postCategoryList) {
        PostCategoryList = postCategoryList;
    }

    /**
     * Writes the draft as one flat JSON object with the keys the JSONObject constructor reads,
     * with the relevant-role values inlined beside the post fields. Any exception, such as one
     * from a null relevantBean, is logged and the method returns the empty string it started with.
     */
    public String toJson(){
        String json = "";
        try {
            json = new JSONStringer().object()
                    .key("Title").value(getPostTitle())
                    .key("Content").value(getPostContent())
                    .key("Type").value(DefaultSubType)
                    .key("Category").value(CategoryId)
                    .key("SubTongRenCategory").value(SubTongRenCategoryId)
                    .key("RewardContent").value(getRewardContent())
                    .key("rChapterId").value(relevantBean.getrChapterId())
                    .key("rChapterTitle").value(relevantBean.getrChapterTitle())
                    .key("rolesIds").value(relevantBean.getRolesIds())
                    .key("rolesTitle").value(relevantBean.getRolesTitle())
                    .key("chapterCheck").value(relevantBean.isChapterCheck())
                    .key("privacyCheck").value(relevantBean.isPrivacyCheck())
                    .key("CardId").value(carId)
                    .key("ShareFromType").value(shareFromType)
                    .key("RoleOrTopicId").value(roleOrTopicId)
                    .endObject().toString();
          }catch (Exception e){ Logger.exception(e);
        }
              return  json;
    }

    public RelevantBean getRelevantBean() {
        // Falls back to a new RelevantBean when the field is null, but does not store it, so edits
        // made to that fallback are not kept in this draft.
        RelevantBean bean = relevantBean == null ? new RelevantBean() : relevantBean;
        return bean;
    }

    public void setRelevantBean(RelevantBean relevantBean) {
        this.relevantBean = relevantBean;
    }

    /**
     * Reads the outer draft's field, separate from RelevantBean's own HelpActionrUrl; copy()
     * carries this one.
     */
    public String getHelpActionrUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionrUrl(String helpActionrUrl) {
        this.HelpActionUrl = helpActionrUrl;
    }

    /**
     * 选中角色实体
     * */
    public static class RelevantBean implements Parcelable {
        /**
         * -1 is the start value, the value clear() restores and the value the draft's JSON
         * constructor uses when "rChapterId" is missing.
         */
        private long rChapterId = -1;  //如果有选中章节
        private String rChapterTitle = "";//章节标题
        private String rolesIds = "";
        private String rolesTitle = "";
        private boolean chapterCheck = false;//是否选中章节
        private boolean privacyCheck = false;//是否选中权限

        private long qdBookId;//用于回显选择的关联书籍
        private String fansWorkUrl ="";//用于回显书评官方出品
        private String HelpActionrUrl = "";//用于回显书评入口号召文案
        private String FansWorkCategoryId = "";//用于回显书评分类

        public long getBingRoleId() {
            return bingRoleId;
        }

        public void setBingRoleId(long bingRoleId) {
            this.bingRoleId = bingRoleId;
        }

        /**
         * Not reset by clear() and not part of the draft JSON; it travels only through the Parcel.
         */
        private long bingRoleId; // 绑定的角色id，同人需要

        public RelevantBean() {}

        /**
         * Restores the start values of every field except bingRoleId.
         */
        public void clear() {
            rChapterId = -1;  //如果有选中章节
            rChapterTitle = "";//章节标题
            rolesIds = "";
            rolesTitle = "";
            chapterCheck = false;//是否选中章节
            privacyCheck = false;//是否选中权限
            qdBookId = 0;//用于回显选择的关联书籍
            fansWorkUrl = "";//用于回显书评官方出品
            HelpActionrUrl = "";//用于回显书评入口号召文案
            FansWorkCategoryId = "";//用于回显书评分类
        }

        public long getrChapterId() {
            return rChapterId;
        }

        public void setrChapterId(long rChapterId) {
            this.rChapterId = rChapterId;
        }

        public String getrChapterTitle() {
            return rChapterTitle;
        }

        public void setrChapterTitle(String rChapterTitle) {
            this.rChapterTitle = rChapterTitle;
        }

        public String getRolesIds() {
            return rolesIds;
        }

        public void setRolesIds(String rolesIds) {
            this.rolesIds = rolesIds;
        }

        public String getRolesTitle() {
            return rolesTitle;
        }

        public void setRolesTitle(String rolesTitle) {
            this.rolesTitle = rolesTitle;
        }

        public boolean isChapterCheck() {
            return chapterCheck;
        }

        public void setChapterCheck(boolean chapterCheck) {
            this.chapterCheck = chapterCheck;
        }

        public boolean isPrivacyCheck() {
            return privacyCheck;
        }

        public void setPrivacyCheck(boolean privacyCheck) {
            this.privacyCheck = privacyCheck;
        }

        public long getQdBookId() {
            return qdBookId;
        }

        public void setQdBookId(long qdBookId) {
            this.qdBookId = qdBookId;
        }

        public String getFansWorkUrl() {
            return fansWorkUrl;
        }

        public void setFansWorkUrl(String fansWorkUrl) {
            this.fansWorkUrl = fansWorkUrl;
        }

        public String getHelpActionrUrl() {
            return HelpActionrUrl;
        }

        public void setHelpActionrUrl(String helpActionrUrl) {
            this.HelpActionrUrl = helpActionrUrl;
        }

        public String getFansWorkCategoryId() {
            return FansWorkCategoryId;
        }

        public void setFansWorkCategoryId(String fansWorkCategoryId) {
            this.FansWorkCategoryId = fansWorkCategoryId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.rChapterId);
            dest.writeString(this.rChapterTitle);
            dest.writeString(this.rolesIds);
            dest.writeString(this.rolesTitle);
            dest.writeByte(this.chapterCheck ? (byte) 1 : (byte) 0);
            dest.writeByte(this.privacyCheck ? (byte) 1 : (byte) 0);
            dest.writeLong(this.qdBookId);
            dest.writeString(this.fansWorkUrl);
            dest.writeString(this.HelpActionrUrl);
            dest.writeString(this.FansWorkCategoryId);
            dest.writeLong(this.bingRoleId);
        }

        /**
         * Reads the values back in writeToParcel's order; any byte other than 0 counts as true.
         */
        protected RelevantBean(Parcel in) {
            this.rChapterId = in.readLong();
            this.rChapterTitle = in.readString();
            this.rolesIds = in.readString();
            this.rolesTitle = in.readString();
            this.chapterCheck = in.readByte() != 0;
            this.privacyCheck = in.readByte() != 0;
            this.qdBookId = in.readLong();
            this.fansWorkUrl = in.readString();
            this.HelpActionrUrl = in.readString();
            this.FansWorkCategoryId = in.readString();
            this.bingRoleId = in.readLong();
        }

        /**
         * Android uses this to rebuild beans from a Parcel and to allocate arrays of them.
         */
        public static final Parcelable.Creator<RelevantBean> CREATOR = new Parcelable.Creator<RelevantBean>() {
            @Override
            public RelevantBean createFromParcel(Parcel source) {
                return new RelevantBean(source);
            }

            @Override
            public RelevantBean[] newArray(int size) {
                return new RelevantBean[size];
            }
        };
    }

    public String getFansWorkUrl() {
        return FansWorkUrl;
    }

    public void setFansWorkUrl(String fansWorkUrl) {
        this.FansWorkUrl = fansWorkUrl;
    }


    public long getFansWorkCategoryId() {
        return FansWorkCategoryId;
    }

    public void setFansWorkCategoryId(long fansWorkCategoryId) {
        this.FansWorkCategoryId = fansWorkCategoryId;
    }

    public boolean isDefault() { return isDefault; }

    public void setDefault(boolean aDefault) { isDefault = aDefault; }

    public long getBookId() {
        return BookId;
    }
    public void setBookId(long id) {
        this.BookId = id;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public int getShareFromType() {
        return shareFromType;
    }

    public void setShareFromType(int shareFromType) {
        this.shareFromType = shareFromType;
    }

    public long getRoleOrTopicId() {
        return roleOrTopicId;
    }

    public void setRoleOrTopicId(long roleOrTopicId) {
        this.roleOrTopicId = roleOrTopicId;
    }

    public boolean isFromTongRenTab() {
        return fromTongRenTab;
    }

    public void setFromTongRenTab(boolean fromTongRenTab) {
        this.fromTongRenTab = fromTongRenTab;
    }

    public long getLocalPreClickCategoryId() {
        return localPreClickCategoryId;
    }

    public void setLocalPreClickCategoryId(long localPreClickCategoryId) {
        this.localPreClickCategoryId = localPreClickCategoryId;
    }
}
