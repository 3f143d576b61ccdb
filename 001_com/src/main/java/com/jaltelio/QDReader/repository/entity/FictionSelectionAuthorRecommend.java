package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The book an author recommends in the new-book collection; Gson fills it from the column's
 * "Item" object with the usual book keys.
 */
public class FictionSelectionAuthorRecommend extends BookInfoItem {

    /** 1 when the recommendation succeeded; the cover tag shows only then. */
    @SerializedName(value = "SuccessFlag", alternate = "successFlag")
    public int successFLag;

    public FictionSelectionAuthorRecommend() {
        super(null);
    }
}
