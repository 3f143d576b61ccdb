package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class BookCategoryLeftItem {
    @SerializedName("Id")
    public int id;

    @SerializedName("Name")
    public String categoryName;

    /**
     * Gson leaves this null when PositionId is absent, so check it before reading its length.
     */
    @SerializedName("PositionId")
    public String[] positions;

    /** Where the category sits on the page; red dots are matched to it. */
    @SerializedName("PositionMark")
    public String positionMark;

    public transient RedDot redDot;
    public transient long configId;
    public transient long expiredTime;
    /** The tag entry's own red dot, shown until the entry is first opened. */
    public transient boolean showReddot;

    /** The id of the entry that opens the tag page rather than a category. */
    private static final int TAG_ENTRY_ID = -100;

    public BookCategoryLeftItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public boolean isTag() {
        return id == TAG_ENTRY_ID;
    }
}
