package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;

/**
 * A post the user wrote in a circle, as listed on the user's home page. A post in a book circle
 * carries the book's fields.
 */
public class CircleReviewListBean {

    @SerializedName("ReviewId")
    private long reviewId;
    @SerializedName("PostType")
    private int postType;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("HeadImage")
    private String headImage;
    @SerializedName("Title")
    private String title;
    @SerializedName("Content")
    private String content;
    @SerializedName("Date")
    private long date;
    @SerializedName("ReplyCount")
    private int replyCount;
    @SerializedName("LikeCount")
    private int likeCount;
    @SerializedName("CircleId")
    private long circleId;
    @SerializedName("CircleType")
    private int circleType;
    @SerializedName("CircleName")
    private String circleName;
    @SerializedName("CircleIcon")
    private String circleIcon;
    @SerializedName("BookId")
    private long bookId;
    @SerializedName("BookType")
    private int bookType;
    @SerializedName("BookName")
    private String bookName;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("CategoryName")
    private String categoryName;
    @SerializedName("BookStatus")
    private String bookStatus;
    @SerializedName("WordsCount")
    private long wordsCount;

    public long getReviewId() {
        return reviewId;
    }

    public int getPostType() {
        return postType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getCircleId() {
        return circleId;
    }

    public int getCircleType() {
        return circleType;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleIcon() {
        return circleIcon;
    }

    public long getBookId() {
        return bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public long getWordsCount() {
        return wordsCount;
    }
}
