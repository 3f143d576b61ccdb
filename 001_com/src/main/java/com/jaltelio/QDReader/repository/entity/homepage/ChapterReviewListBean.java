package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.UserTag;
import java.util.List;

/**
 * A chapter comment the user wrote, as listed on the user's home page. RootReviewId is the comment
 * it replies to, or its own id for a root comment.
 */
public class ChapterReviewListBean {

    @SerializedName("ReviewId")
    private long reviewId;
    @SerializedName("RootReviewId")
    private long rootReviewId;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("HeadImage")
    private String headImage;
    @SerializedName("Content")
    private String content;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("ChapterName")
    private String chapterName;
    @SerializedName("RefferContent")
    private String refferContent;
    @SerializedName("LikeCount")
    private long likeCount;
    @SerializedName("IsLiked")
    private int liked;
    @SerializedName("TitleInfoList")
    private List<UserTag> userTagList;
    @SerializedName("ShowType")
    private int showType;
    @SerializedName("ShowTag")
    private String showTag;

    public long getReviewId() {
        return reviewId;
    }

    public long getRootReviewId() {
        return rootReviewId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getContent() {
        return content;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getRefferContent() {
        return refferContent;
    }

    public boolean isLiked() {
        return liked == 1;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public List<UserTag> getUserTagList() {
        return userTagList;
    }

    public int getShowType() {
        return showType;
    }

    public String getShowTag() {
        return showTag;
    }
}
