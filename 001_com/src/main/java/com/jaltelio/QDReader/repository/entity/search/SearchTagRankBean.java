package com.jaltelio.QDReader.repository.entity.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One tag ranking of the search home page.
 */
public class SearchTagRankBean {

    @SerializedName("ActionUrl")
    private String actionUrl;
    @SerializedName("TagList")
    private List<TagListBean> tagList;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public static class TagListBean {

        @SerializedName("TagId")
        private long tagId;
        @SerializedName("TagName")
        private String tagName;
        @SerializedName("Intro")
        private String intro;
        @SerializedName("RankNum")
        private int rankNum;
        @SerializedName("BookNum")
        private long bookNum;
        @SerializedName("Unit")
        private String unit;
        @SerializedName("Sp")
        private String sp;

        public long getTagId() {
            return tagId;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getRankNum() {
            return rankNum;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public long getBookNum() {
            return bookNum;
        }

        public void setBookNum(long bookNum) {
            this.bookNum = bookNum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }
    }
}
