package com.jaltelio.QDReader.repository.entity.bookpage.switchcategory;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryItemBookListBean;

import java.util.List;

/**
 * Another set of books of one category (FlowApi.getSwitchCategory).
 */
public class SwitchBean {

    @SerializedName("BookList")
    private List<CategoryItemBookListBean> bookList;

    public List<CategoryItemBookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<CategoryItemBookListBean> bookList) {
        this.bookList = bookList;
    }
}
