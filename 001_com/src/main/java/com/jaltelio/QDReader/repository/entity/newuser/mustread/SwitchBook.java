package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Another set of books for one category of a category card (NewUserApi.getChangeBook).
 */
public class SwitchBook {

    @SerializedName("Books")
    private List<MustBookItem> books;

    public List<MustBookItem> getBooks() {
        return books;
    }

    public void setBooks(List<MustBookItem> books) {
        this.books = books;
    }
}
