package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.BookInfoItem;

import java.util.List;

/**
 * A book recommended to a new user, with why it is recommended and up to a few tags. Whether it
 * is on the user's shelf is kept on the client and updated as the user adds it.
 */
public class MustBookItem extends BookInfoItem {

    @SerializedName("Reason")
    public String reason;

    @SerializedName("TagList")
    public List<String> tagList;

    @SerializedName("AbTest")
    public String abTest;

    @SerializedName("Scene")
    public String scene;

    /** The book's second category, shown as a second tag beside the category. */
    @SerializedName("SubCategoryName")
    public String subCategoryName;

    private transient boolean inBookShelf;

    public MustBookItem() {
        super(null);
    }

    public String getReason() {
        return reason;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public boolean isInBookShelf() {
        return inBookShelf;
    }

    public void setInBookShelf(boolean inBookShelf) {
        this.inBookShelf = inBookShelf;
    }
}
