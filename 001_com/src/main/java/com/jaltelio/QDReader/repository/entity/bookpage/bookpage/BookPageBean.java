package com.jaltelio.QDReader.repository.entity.bookpage.bookpage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The book page (FlowApi.getBookPage): the books, each with its first chapter, the
 * category rankings, a banner, and the links to the book city and the rankings.
 */
public class BookPageBean {

    @SerializedName("BookList")
    private List<BookListBean> bookList;
    @SerializedName("Category")
    private CategoryBean category;
    @SerializedName("Banner")
    private BannerBean banner;
    @SerializedName("BookCityActionUrl")
    private String bookCityActionUrl;
    @SerializedName("RankActionUrl")
    private String rankActionUrl;

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public String getBookCityActionUrl() {
        return bookCityActionUrl;
    }

    public void setBookCityActionUrl(String bookCityActionUrl) {
        this.bookCityActionUrl = bookCityActionUrl;
    }

    public String getRankActionUrl() {
        return rankActionUrl;
    }

    public void setRankActionUrl(String rankActionUrl) {
        this.rankActionUrl = rankActionUrl;
    }

    public static class BannerBean {

        @SerializedName("Image")
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
