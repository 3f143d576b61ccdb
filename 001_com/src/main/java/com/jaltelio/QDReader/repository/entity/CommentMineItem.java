/*
 * Gson-mapped circle and book fields added to those inherited from QDCommonItem. The JSON keys
 * come from the SerializedName annotations, so the Java names can differ from the wire names:
 * BookId feeds qdBookId and SubType feeds qdBookType. From outside the class the fields can only
 * be read, through getters; there are no setters.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;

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
    @SerializedName("ChapterReviewCount")
    private int mChapterReviewCount;
    @SerializedName("BookId")
    private long qdBookId;
    /**
     * The key SubType maps to this field, and getQDBookType returns it as stored.
     */
    @SerializedName("SubType")
    private int qdBookType;
    @SerializedName("IsJingPai")
    private int mIsJingPai;

    public CommentMineItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getCircleId(){return mCircleId;}

    /**
     * Does not return the stored number directly; it passes it through
     * CircleStaticValue.checkCircleType, so callers get that method's result.
     */
    public int getCircleType(){return CircleStaticValue.checkCircleType(mCircleType);}

    public String getCircleName(){return mCircleName;}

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

    public long getQDBookId(){
        return qdBookId;
    }

}
