package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.BookStoreItem;

import org.json.JSONObject;

/**
 * A book of an area group; the book-store item read from the same JSON.
 */
public class AreaBook extends BookStoreItem {
    public AreaBook(JSONObject json) {
        super(json);
    }
}
