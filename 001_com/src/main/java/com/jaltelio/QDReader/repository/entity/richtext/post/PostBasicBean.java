package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.BookManager;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;

public class PostBasicBean extends UGCBaseItem {

    /**
     * 帖子Id,如果存在使用此值,否则使用{@link UGCBaseItem#id}
     */
    private long PostId;

    @SerializedName("SubType")
    private int PostType;

    /**
     * 所属圈子的Id
     */
    private long CircleId;

    /**
     * 所属圈子类型
     */
    private int CircleType;

    private String CircleLogo;

    private String CircleName;

    /**
     * Gson accepts EditData, EditDate or EditTime for this field; any other spelling must be added
     * to alternate or it stays 0.
     */
    @SerializedName(value = "EditData", alternate = {"EditDate", "EditTime"})
    private long EditedTime;

    /**
     * 1 when the post is locked, so no more replies can be made.
     */
    @SerializedName("IsPostLock")
    private int IsPostLock;

    /**
     * The body as rich text (line breaks as <br>); the circle's post list turns it into body.
     */
    @SerializedName("BodyRichText")
    private String bodyRichText;

    /**
     * The circle tab the post was listed under (e.g. "dongtai"); set by the list, not sent.
     */
    private transient String sited;

    /** What a share of the post shows (also read from list rows, e.g. the topic pages' posts). */
    private ShareInfo ShareInfo;

    public PostBasicBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ShareInfo getShareInfo() {
        return ShareInfo;
    }

    public String getBodyRichText() {
        return bodyRichText;
    }

    public void setBodyRichText(String bodyRichText) {
        this.bodyRichText = bodyRichText;
    }

    public String getSited() {
        return sited;
    }

    public void setSited(String sited) {
        this.sited = sited;
    }

    public boolean isLocked() {
        return IsPostLock == 1;
    }

    public void setLocked(boolean locked) {
        IsPostLock = locked ? 1 : 0;
    }

    public long getPostId() {
        // Falls back to the base id when PostId is 0 or negative, e.g. PostId 0 with id 42 gives
        // 42.
        return PostId > 0 ? PostId : id;
    }

    public void setPostId(long postId) {
        this.PostId = postId;
    }

    public int getPostType() {
        return PostType;
    }


    public long getCircleId() {
        return CircleId;
    }

    public int getCircleType() {
        return CircleStaticValue.checkCircleType(CircleType);
    }


    public String getCircleName() {
        return StringUtil2.nullToEmpty(CircleName);
    }

    public String getCircleLogo() {
        // Book circles show the cover of the linked book instead of CircleLogo.
        if (getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
            return BookManager.getInstance().getBookCoverUrl(this.qdBookId, this.qdBookType);
        }
        return StringUtil2.nullToEmpty(CircleLogo);
    }

    public String getImgUrl() {
        // First image, or empty when the list is null or empty.
        return imageList != null && imageList.size() >= 1 ? StringUtil2.nullToEmpty(imageList.get(0)) : "";
    }

    public long getEditedTime() {
        return EditedTime;
    }

}
