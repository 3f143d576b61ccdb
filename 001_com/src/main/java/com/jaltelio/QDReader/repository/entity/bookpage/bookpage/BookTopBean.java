package com.jaltelio.QDReader.repository.entity.bookpage.bookpage;

import java.util.ArrayList;

/**
 * One page of the book page's top carousel: a book cover (type 0), or the category rankings
 * (type 1) shown by the covers of up to four of their books.
 */
public class BookTopBean {

    private int type;
    private BookListBean book;
    private ArrayList<CategoryItemBookListBean> categoryItemList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BookListBean getBook() {
        return book;
    }

    public void setBook(BookListBean book) {
        this.book = book;
    }

    public ArrayList<CategoryItemBookListBean> getCategoryItemList() {
        return categoryItemList;
    }

    public void setCategoryItemList(ArrayList<CategoryItemBookListBean> categoryItemList) {
        this.categoryItemList = categoryItemList;
    }
}
