/*
 * Holds a post's details as Gson maps them from a response, extending PostBasicBean with chapter,
 * tag, donation, category, book, word-count, role and linked-activity data. Gson fills the fields
 * directly and uses @SerializedName where the JSON key differs from the field name. Category id
 * and name are not stored separately; they are read from the first element of the PostCategory and
 * SubPostCategory lists, giving 0 or "" when a list is null or empty.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTBookBean;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *描述:帖子 DTO 信息
 **/

public class PostMainBean extends PostBasicBean {

    private long ChapterId;
    private String ChapterName = "";

    private String PostTag;//帖子标签
    private String Keyword;//帖子关键字
    private int DisplayType;//显示类型

    private PostDonatorsInfo Donators;
    private String DonateTxt;   //打赏总额文字

    private int IsTop;

    /**
     * getCategoryId and getCategoryName read only the first element of this list.
     */
    @SerializedName("PostCategory")
    private ArrayList<PostCategoryBean> PostCategoryList;

    @SerializedName("SubPostCategory")
    private ArrayList<PostCategoryBean> SubPostCategoryList;

    private int EasterEgg;

    public int getEasterEgg() {
        return EasterEgg;
    }

    public void setEasterEgg(int easterEgg) {
        this.EasterEgg = easterEgg;
    }

    private Map<String, RTBookBean> Books;

    /**
     * Filled from the JSON key "Words".
     */
    @SerializedName("Words")
    private int WordsCount;

    @SerializedName("MaxMemberCount")
    private int MaxMemberCount;

    private int HasDonated;//  是否是打赏的帖子

    private List<RoleItem> RoleList;
    private LinkActivitiesBean LinkActivity;

    public List<RoleItem> getRoleList() {
        return RoleList;
    }

    public void setRoleList(List<RoleItem> roleList) {
        RoleList = roleList;
    }

    public LinkActivitiesBean getLinkActivity() {
        return LinkActivity;
    }

    public void setLinkActivity(LinkActivitiesBean linkActivity) {
        LinkActivity = linkActivity;
    }

    /**
     * Returns the first category, or null for a null or empty list; size() >= 1 is checked before
     * get(0) so the call cannot throw.
     */
    private PostCategoryBean getCategory(){
        return PostCategoryList != null && PostCategoryList.size() >= 1 ? PostCategoryList.get(0) : null;
    }

    private PostCategoryBean getSubCategory(){
        return SubPostCategoryList != null && SubPostCategoryList.size() >= 1 ? SubPostCategoryList.get(0) : null;
    }

    /**
     * A list whose first entry has id 5 gives 5; a null or empty list gives 0.
     */
    public long getCategoryId(){
        PostCategoryBean category = getCategory();
        return category == null ? 0 : category.getId();
    }

    public String getCategoryName(){
        PostCategoryBean category = getCategory();
        return category == null ? "" : category.getName();
    }

    /**
     * Same rule as getCategoryId, applied to the SubPostCategory list.
     */
    public long getSubCategoryId(){
        PostCategoryBean category = getSubCategory();
        return category == null ? 0 : category.getId();
    }

    public String getSubCategoryName(){
        PostCategoryBean category = getSubCategory();
        return  category == null ? "" : category.getName();
    }


    public PostDonatorsInfo getDonators() {
        return Donators;
    }

    public int getWordsCount() {
        return WordsCount;
    }

    public int getMaxMemberCount() {
        return MaxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        MaxMemberCount = maxMemberCount;
    }

    public Map<String, RTBookBean> getBooks() {
        return Books;
    }

    public void setBooks(Map<String, RTBookBean> books) {
        Books = books;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public long getChapterId() {
        return ChapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String ChapterName) {

        this.ChapterName = ChapterName;
    }

    /**
     * 1：置顶
     */
    public boolean isTop() {
        // Only the value 1 counts as pinned; 0 or any other value returns false.
        return IsTop == 1;
    }

    public String getPostTag() {
        return PostTag;
    }

    public void setPostTag(String postTag) {
        PostTag = postTag;
    }

    public int getDisplayType() {
        return DisplayType;
    }

    public String getDonateTxt() {
        return DonateTxt;
    }

    public ArrayList<PostCategoryBean> getPostCategoryList() {
        return PostCategoryList;
    }

    public ArrayList<PostCategoryBean> getSubPostCategoryList() {
        return SubPostCategoryList;
    }

    public void setChapterId(long ChapterId) {
        this.ChapterId = ChapterId;
    }

    /**
     * Plain holder that Gson fills from the LinkActivity object, with public fields and no
     * accessors.
     */
    public static class LinkActivitiesBean {

        public String Content;
        public String ActionUrl;

    }
}
