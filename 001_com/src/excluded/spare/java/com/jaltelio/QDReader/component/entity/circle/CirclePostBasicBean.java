/*
 * Summarizes one circle post read from JSON and tidies raw values in its getters before callers
 * see them. Circle type passes through CircleStaticValue.checkCircleType, null strings become "",
 * title and body are trimmed, and the first image serves as the single image URL. getCircleLogo
 * relies on the normalized circle type: book circles get a cover URL built from the book id and
 * book type instead of the stored logo.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.jaltelio.QDReader.component.entity.richtext.circle.CircleStaticValue;
import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.component.entity.QDBookTypeHelper;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;

public class CirclePostBasicBean {
    private String StatId;
    /**
     * Gson reads the JSON key "Id" into PostId, and the BookType, BookId and SubType keys below
     * are renamed the same way.
     */
    @SerializedName("Id")
    private long PostId;
    private long CircleId;
    private int CircleType;
    private String CircleName;
    private String CircleLogo;
    @SerializedName("BookType")
    private int QDBookType;
    @SerializedName("BookId")
    private long QDBookId;
    private String Subject;
    private String Body;
    @SerializedName("SubType")
    private int PostType;
    private List<String> ImgList;

    private int pos;

    public CirclePostBasicBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getStatId() {
        return StatId;
    }

    public void setStatId(String StatId) {
        this.StatId = StatId;
    }

    public long getPostId() {
        return PostId;
    }

    public void setPostId(long PostId) {
        this.PostId = PostId;
    }

    public long getCircleId() {
        return CircleId;
    }

    public void setCircleId(int CircleId) {
        this.CircleId = CircleId;
    }

    public void setCircleId(long CircleId) {
        this.CircleId = CircleId;
    }

    public int getCircleType() {
        // The stored CircleType is never returned as is, because every read goes through
        // checkCircleType.
        return CircleStaticValue.checkCircleType(CircleType);
    }

    public String getCircleName() {
        return StringUtil.nullToEmpty(CircleName);
    }

    public String getCircleLogo() {
        // For a book circle CircleLogo is ignored even when it is non-empty, and the cover URL
        // comes from QDBookId and QDBookType.
        if (getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
            return QDBookTypeHelper.getCoverUrlByBookType(QDBookId, QDBookType);
        }

        return StringUtil.nullToEmpty(CircleLogo);
    }

    public String getTitle() {
        return StringUtil.nullToEmpty(Subject).trim();
    }

    public String getBody() {
        return StringUtil.nullToEmpty(Body).trim();
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public int getPostType() {
        return PostType;
    }

    public List<String> getImgList() {
        return ImgList;
    }

    public void setImgList(List<String> ImgList) {
        this.ImgList = ImgList;
    }

    public String getImgUrl() {
        // A null or empty list gives "", while ["a.jpg","b.jpg"] gives "a.jpg".
        if (ImgList == null || ImgList.size() < 1) return "";

        return ImgList.get(0);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
