package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One column (an article) in a user's column list. The keys are those of the column API.
 */
public class ColumnListBean {

    @SerializedName("columnId")
    private long columnId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("likeCount")
    private long likeCount;
    @SerializedName("commentCount")
    private long commentCount;
    @SerializedName("bookIds")
    private List<Long> bookIds;

    public long getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public List<Long> getBookIds() {
        return bookIds;
    }
}
