/*
 * A read-only data object whose private fields are filled by Gson from the JSON keys named in its
 * SerializedName annotations. It carries circle details, review counts and a book id and type. It
 * has no setters, so its values come only from deserialization.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.richtext.circle.CircleStaticValue;

public class CommentMineItem extends QDCommonItem {
    @SerializedName("CircleId")
    private long mCircleId;
    @SerializedName("CircleType")
    private int mCircleType;
    @SerializedName("CircleName")
    private String mCircleName;
    @SerializedName("CircleIcon")
    private String mCircleIcon;
    @SerializedName("ReviewCount")
    private int mReviewCount;
    /**
     * Kept as the raw int from the server and returned unchanged by getIsJingPai, with no
     * conversion to boolean.
     */
    @SerializedName("IsJingPai")
    private int mIsJingPai;
    @SerializedName("ChapterReviewCount")
    private int mChapterReviewCount;

    @SerializedName("BookId")
    private long qdBookId;

    /**
     * The JSON key "SubType" is stored here and exposed as the book type through getQDBookType.
     */
    @SerializedName("SubType")
    private int qdBookType;

    public CommentMineItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getCircleId() {
        return mCircleId;
    }

    /**
     * The stored value stays as the server sent it, and CircleStaticValue.checkCircleType is
     * applied on every read, so callers always get the checked form.
     */
    public int getCircleType() {
        return CircleStaticValue.checkCircleType(mCircleType);
    }

    public String getCircleName() {
        return mCircleName;
    }

    public String getCircleIcon() {
        return mCircleIcon;
    }

    public int getReviewCount() {
        return mReviewCount;
    }

    public int getQDBookType() {
        return qdBookType;
    }

    public int getIsJingPai() {
        return mIsJingPai;
    }

    public int getChapterReviewCount() {
        return mChapterReviewCount;
    }

    public long getQDBookId() {
        return qdBookId;
    }

}
