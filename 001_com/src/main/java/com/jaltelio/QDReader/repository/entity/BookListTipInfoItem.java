/*
 * Holds one tip record on a book list, filled field by field from a JSON object in the
 * constructor. Missing keys fall back to the opt defaults: 0 for numbers and the empty string for
 * text.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class BookListTipInfoItem {
    public String name;
    public String userImg;
    public String bookListName;
    public int isGet;
    public int flowerCount;
    public int price;
    public int truePrice;
    public long time;
    public long recordId;

    public BookListTipInfoItem(JSONObject jsonObject) {
        this.recordId = jsonObject.optLong("recordId");
        this.time = jsonObject.optLong("time");
        this.name = jsonObject.optString("name");
        this.price = jsonObject.optInt("price");
        this.truePrice = jsonObject.optInt("truePrice");
        this.userImg = jsonObject.optString("userImg");
        this.isGet = jsonObject.optInt("isGet");
        this.bookListName = jsonObject.optString("bookListName");
        // The JSON key is flowerNum while the field is flowerCount, so renaming either side
        // silently breaks this mapping.
        this.flowerCount = jsonObject.optInt("flowerNum");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
