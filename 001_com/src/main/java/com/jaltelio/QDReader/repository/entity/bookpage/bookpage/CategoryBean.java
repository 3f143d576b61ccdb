package com.jaltelio.QDReader.repository.entity.bookpage.bookpage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The category rankings of the book page: a title, the rankings and the link below them.
 */
public class CategoryBean {

    @SerializedName("Title")
    private String title;
    @SerializedName("List")
    private List<CategoryItemBean> list;
    @SerializedName("Bottom")
    private CategoryBottomBean bottom;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CategoryItemBean> getList() {
        return list;
    }

    public void setList(List<CategoryItemBean> list) {
        this.list = list;
    }

    public CategoryBottomBean getBottom() {
        return bottom;
    }

    public void setBottom(CategoryBottomBean bottom) {
        this.bottom = bottom;
    }

    public static class CategoryItemBean {

        @SerializedName("CategoryId")
        private long categoryId;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("BookList")
        private List<CategoryItemBookListBean> bookList;

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<CategoryItemBookListBean> getBookList() {
            return bookList;
        }

        public void setBookList(List<CategoryItemBookListBean> bookList) {
            this.bookList = bookList;
        }
    }
}
