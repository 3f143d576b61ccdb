package com.jaltelio.QDReader.repository.entity.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The search home page (SearchApi.getSearchHomePage): hot words, the book and tag
 * rankings and the recommended items.
 */
public class SearchHomePageBean {

    @SerializedName("HotWord")
    private SearchHotWordListEntity searchHotWordBean;
    @SerializedName("BookRank")
    private BookRankData bookRankData;
    @SerializedName("TagRank")
    private TagRankData tagRankData;
    @SerializedName("Recommend")
    private RecommendData recommendData;

    public SearchHotWordListEntity getSearchHotWordBean() {
        return searchHotWordBean;
    }

    public void setSearchHotWordBean(SearchHotWordListEntity searchHotWordBean) {
        this.searchHotWordBean = searchHotWordBean;
    }

    public BookRankData getBookRankData() {
        return bookRankData;
    }

    public void setBookRankData(BookRankData bookRankData) {
        this.bookRankData = bookRankData;
    }

    public TagRankData getTagRankData() {
        return tagRankData;
    }

    public void setTagRankData(TagRankData tagRankData) {
        this.tagRankData = tagRankData;
    }

    public RecommendData getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(RecommendData recommendData) {
        this.recommendData = recommendData;
    }

    public static class BookRankData {

        @SerializedName("List")
        private List<SearchBookRankBean> searchBookRankBeanList;

        public List<SearchBookRankBean> getSearchBookRankBeanList() {
            return searchBookRankBeanList;
        }

        public void setSearchBookRankBeanList(List<SearchBookRankBean> searchBookRankBeanList) {
            this.searchBookRankBeanList = searchBookRankBeanList;
        }
    }

    public static class TagRankData {

        @SerializedName("List")
        private List<SearchTagRankBean> searchTagRankBeanList;

        public List<SearchTagRankBean> getSearchTagRankBeanList() {
            return searchTagRankBeanList;
        }

        public void setSearchTagRankBeanList(List<SearchTagRankBean> searchTagRankBeanList) {
            this.searchTagRankBeanList = searchTagRankBeanList;
        }
    }

    public static class RecommendData {

        @SerializedName("ItemList")
        private List<RecommendItem> itemList;

        public List<RecommendItem> getItemList() {
            return itemList;
        }

        public void setItemList(List<RecommendItem> itemList) {
            this.itemList = itemList;
        }
    }

    public static class RecommendItem {

        @SerializedName("Image")
        private String image;
        @SerializedName("ActionUrl")
        private String actionUrl;
        @SerializedName("Description")
        private String description;
        @SerializedName("Sp")
        private String sp;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSp() {
            return sp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }
    }
}
