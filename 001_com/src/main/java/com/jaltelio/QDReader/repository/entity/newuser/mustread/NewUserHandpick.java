package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hot books picked for a new user (NewUserApi.getNewUserHandpick).
 */
public class NewUserHandpick {

    @SerializedName("Books")
    private List<MustBookItem> books;

    public List<MustBookItem> getBooks() {
        return books;
    }

    public void setBooks(List<MustBookItem> books) {
        this.books = books;
    }
}
