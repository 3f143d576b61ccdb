/*
 * Holds one comment left on a chapter and moves it between three forms: a JSONObject (read by the
 * JSONObject constructor, written by parseToJSON), an Android Parcel (written by writeToParcel,
 * read by the protected Parcel constructor through CREATOR), and plain getters and setters for the
 * rest of the app. The JSON pair uses the same key names on both sides, so feeding parseToJSON
 * output back into the constructor restores the JSON-mapped fields. The Parcel pair has no keys at
 * all; it depends on writeToParcel and the Parcel constructor handling the same fields in the same
 * order. chapterId, qdBookId and pos are filled only by setters or a Parcel.
 */
package com.jaltelio.QDReader.repository.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterCommentItem implements Parcelable {
    /**
     * Lets Android rebuild instances from a Parcel; createFromParcel hands the parcel to the
     * protected constructor, which must consume the fields in exactly the order writeToParcel
     * wrote them.
     */
    public static final Parcelable.Creator<ChapterCommentItem> CREATOR = new Parcelable.Creator<ChapterCommentItem>() {
        @Override
        public ChapterCommentItem createFromParcel(Parcel parcel) {
            AppMethodBeat.i(116222);
            ChapterCommentItem chapterCommentItem = new ChapterCommentItem(parcel);
            AppMethodBeat.o(116222);
            return chapterCommentItem;
        }

        @Override
        public ChapterCommentItem[] newArray(int i) {
            return new ChapterCommentItem[i];
        }
    };
    /**
     * Values meant for the public ViewType field; the numbering does not follow declaration order,
     * with TOP = 1 and EMPTY = 2.
     */
    public static final int VIEW_TYPE_COMMON = 0;
    public static final int VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_TOP = 1;
    private int actionType;
    private int agreeAmount;
    /**
     * Set by its initializer on every construction path and carried through a Parcel but not
     * through JSON, so an object rebuilt from parseToJSON output holds this default again.
     */
    private String Col = "mingju";
    private String content;
    private long createTime;
    private String fansLevel;
    private String FansTitle;
    private int FansTitleType;
    private long frameId;
    private String frameUrl;
    private int interactionStatus;
    /**
     * Gson maps the TitleInfoList key to this field; the JSONObject constructor reads the same key
     * by hand through UserTag.parseFromJSONArray, while parseToJSON does not write it.
     */
    @SerializedName("TitleInfoList")
    private List<UserTag> mUserTagList;
    private int opposeAmount;
    private int pos;
    private String RefferContent;
    private String RelatedUser;
    private long RoleBookId;
    private long RoleId;
    private String ShowTag;
    private int ShowType;
    private int ReviewType;
    private int UserDisLiked;
    private String userHeadIcon;
    private long userId;
    private String userName;
    /**
     * Public and not read from JSON, so it stays 0 (VIEW_TYPE_COMMON) unless a caller assigns it
     * or it arrives through a Parcel.
     */
    public int ViewType = 0;
    private long chapterId;
    private String reviewFrom;
    private long reviewId;
    private long qdBookId;
    private long ywGuid;

    /**
     * Leaves every field at its default except Col and ViewType, whose initializers still run;
     * callers fill the rest through setters.
     */
    public ChapterCommentItem() {
    }

    /**
     * Builds a JSONObject whose keys mirror the ones the JSONObject constructor reads, so the
     * result round-trips, but chapterId, qdBookId, pos, Col, ViewType and the user tag list are
     * not written and are lost on that trip. Numbers are always present; a null String field is
     * dropped, because JSONObject.put removes the key for a null value, and the constructor then
     * reads it back as an empty string.
     */
    public JSONObject parseToJSON() {
        AppMethodBeat.i(140828);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ReviewId", this.reviewId);
            jsonObject.put("UserId", this.userId);
            jsonObject.put("UserName", this.userName);
            jsonObject.put("UserHeadIcon", this.userHeadIcon);
            jsonObject.put("Content", this.content);
            jsonObject.put("CreateTime", this.createTime);
            jsonObject.put("AgreeAmount", this.agreeAmount);
            jsonObject.put("OpposeAmount", this.opposeAmount);
            jsonObject.put("InteractionStatus", this.interactionStatus);
            jsonObject.put("YwGuid", this.ywGuid);
            jsonObject.put("FansLevel", this.fansLevel);
            // The key is From, not ReviewFrom; the constructor reads the same key, so both must
            // change together.
            jsonObject.put("From", this.reviewFrom);
            jsonObject.put("RefferContent", this.RefferContent);
            jsonObject.put("ReviewType", this.ReviewType);
            // This key starts lowercase, unlike its neighbours; it must stay matched with the read
            // in the constructor.
            jsonObject.put("userDisLiked", this.UserDisLiked);
            jsonObject.put("RelatedUser", this.RelatedUser);
            jsonObject.put("FansTitle", this.FansTitle);
            jsonObject.put("FansTitleType", this.FansTitleType);
            jsonObject.put("ShowTag", this.ShowTag);
            jsonObject.put("ShowType", this.ShowType);
            jsonObject.put("RoleId", this.RoleId);
            jsonObject.put("RoleBookId", this.RoleBookId);
            jsonObject.put("FrameId", this.frameId);
            jsonObject.put("FrameUrl", this.frameUrl);
            jsonObject.put("ActionType", this.actionType);
            AppMethodBeat.o(140828);
            return jsonObject;
        } catch (JSONException e) {
            Logger.exception(e);
            AppMethodBeat.o(140828);
            return null;
        }
    }

    /**
     * Reads fields with opt* getters, so a missing key yields 0 for numbers and an empty string
     * for text rather than an exception. A null argument returns at once, leaving the same state
     * as the no-arg constructor.
     */
    public ChapterCommentItem(JSONObject jsonObject) {
        AppMethodBeat.i(140816);
        if (jsonObject == null) {
            AppMethodBeat.o(140816);
            return;
        }
        this.reviewId = jsonObject.optLong("ReviewId");
        // Falls back to the Id key when ReviewId is missing or not positive: ReviewId absent and
        // Id 42 gives 42; ReviewId 7 keeps 7 whatever Id holds; both absent leaves 0; ReviewId -1
        // with Id 0 keeps -1, because only a positive Id replaces it.
        if (this.reviewId <= 0) {
            long id = jsonObject.optLong("Id");
            if (id > 0) {
                this.reviewId = id;
            }
        }
        this.userId = jsonObject.optLong("UserId");
        this.userName = jsonObject.optString("UserName");
        this.userHeadIcon = jsonObject.optString("UserHeadIcon");
        this.content = jsonObject.optString("Content");
        this.createTime = jsonObject.optLong("CreateTime");
        this.agreeAmount = jsonObject.optInt("AgreeAmount");
        this.opposeAmount = jsonObject.optInt("OpposeAmount");
        this.interactionStatus = jsonObject.optInt("InteractionStatus");
        this.ywGuid = jsonObject.optLong("YwGuid");
        this.fansLevel = jsonObject.optString("FansLevel");
        this.reviewFrom = jsonObject.optString("From");
        this.RefferContent = jsonObject.optString("RefferContent");
        this.ReviewType = jsonObject.optInt("ReviewType");
        this.UserDisLiked = jsonObject.optInt("userDisLiked");
        this.RelatedUser = jsonObject.optString("RelatedUser");
        // These four pass explicit fallbacks; FansTitleType becomes 4, not 0, when the key is
        // absent.
        this.FansTitle = jsonObject.optString("FansTitle", "");
        this.FansTitleType = jsonObject.optInt("FansTitleType", 4);
        this.ShowTag = jsonObject.optString("ShowTag", "");
        this.ShowType = jsonObject.optInt("ShowType", 0);
        this.RoleId = jsonObject.optLong("RoleId");
        this.RoleBookId = jsonObject.optLong("RoleBookId");
        this.frameId = jsonObject.optLong("FrameId");
        this.frameUrl = jsonObject.optString("FrameUrl");
        this.actionType = jsonObject.optInt("ActionType");
        // optJSONArray gives null when the key is missing or not an array; what the list becomes
        // then depends on UserTag.parseFromJSONArray.
        this.mUserTagList = UserTag.parseFromJSONArray(jsonObject.optJSONArray("TitleInfoList"));
        AppMethodBeat.o(140816);
    }

    public int getActionType() {
        return this.actionType;
    }

    public int getAgreeAmount() {
        return this.agreeAmount;
    }

    /**
     * Filled only by setChapterId or a Parcel; neither JSON path touches it.
     */
    public long getChapterId() {
        return this.chapterId;
    }

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFansLevel() {
        return this.fansLevel;
    }

    public String getFansTitle() {
        return this.FansTitle;
    }

    public int getFansTitleType() {
        return this.FansTitleType;
    }

    public long getFrameId() {
        return this.frameId;
    }

    public String getFrameUrl() {
        return this.frameUrl;
    }

    public int getInteractionStatus() {
        return this.interactionStatus;
    }

    public int getOpposeAmount() {
        return this.opposeAmount;
    }

    public int getPos() {
        return this.pos;
    }

    public long getQdBookId() {
        return this.qdBookId;
    }

    public String getRefferContent() {
        return this.RefferContent;
    }

    public String getRelatedUser() {
        return this.RelatedUser;
    }

    public String getReviewFrom() {
        return this.reviewFrom;
    }

    public long getReviewId() {
        return this.reviewId;
    }

    public int getReviewType() {
        return this.ReviewType;
    }

    public long getRoleBookId() {
        return this.RoleBookId;
    }

    public long getRoleId() {
        return this.RoleId;
    }

    public String getShowTag() {
        return this.ShowTag;
    }

    public int getShowType() {
        return this.ShowType;
    }

    public int getUserDisLiked() {
        return this.UserDisLiked;
    }

    public String getUserHeadIcon() {
        return this.userHeadIcon;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public List<UserTag> getUserTagList() {
        return this.mUserTagList;
    }

    public long getYwGuid() {
        return this.ywGuid;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAgreeAmount(int agreeAmount) {
        this.agreeAmount = agreeAmount;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFansLevel(String fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansTitle(String fansTitle) {
        this.FansTitle = fansTitle;
    }

    public void setFansTitleType(int fansTitleType) {
        this.FansTitleType = fansTitleType;
    }

    public void setFrameId(long frameId) {
        this.frameId = frameId;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public void setInteractionStatus(int interactionStatus) {
        this.interactionStatus = interactionStatus;
    }

    public void setOpposeAmount(int opposeAmount) {
        this.opposeAmount = opposeAmount;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setRefferContent(String refferContent) {
        this.RefferContent = refferContent;
    }

    public void setRelatedUser(String relatedUser) {
        this.RelatedUser = relatedUser;
    }

    public void setReviewFrom(String reviewFrom) {
        this.reviewFrom = reviewFrom;
    }

    public void setReviewId(long reviewId) {
        this.reviewId = reviewId;
    }

    public void setReviewType(int reviewType) {
        this.ReviewType = reviewType;
    }

    public void setRoleBookId(long roleBookId) {
        this.RoleBookId = roleBookId;
    }

    public void setRoleId(long roleId) {
        this.RoleId = roleId;
    }

    public void setShowTag(String showTag) {
        this.ShowTag = showTag;
    }

    public void setShowType(int showType) {
        this.ShowType = showType;
    }

    public void setUserDisLiked(int userDisLiked) {
        this.UserDisLiked = userDisLiked;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYwGuid(long ywGuid) {
        this.ywGuid = ywGuid;
    }

    /**
     * Writes fields as an untyped sequence; any field added, removed or reordered here must change
     * identically in the Parcel constructor, or every later read shifts onto the wrong value.
     * Unlike parseToJSON, this carries chapterId, qdBookId, pos, the user tags, Col and ViewType.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        AppMethodBeat.i(140824);
        parcel.writeLong(this.qdBookId);
        parcel.writeLong(this.chapterId);
        parcel.writeLong(this.reviewId);
        parcel.writeLong(this.userId);
        parcel.writeLong(this.ywGuid);
        parcel.writeString(this.content);
        parcel.writeString(this.userHeadIcon);
        parcel.writeLong(this.frameId);
        parcel.writeString(this.frameUrl);
        parcel.writeString(this.userName);
        parcel.writeString(this.fansLevel);
        parcel.writeString(this.reviewFrom);
        parcel.writeInt(this.agreeAmount);
        parcel.writeInt(this.opposeAmount);
        parcel.writeInt(this.interactionStatus);
        parcel.writeLong(this.createTime);
        parcel.writeString(this.RefferContent);
        parcel.writeInt(this.ReviewType);
        parcel.writeInt(this.UserDisLiked);
        parcel.writeString(this.RelatedUser);
        parcel.writeString(this.FansTitle);
        parcel.writeInt(this.FansTitleType);
        parcel.writeInt(this.pos);
        // Written as a typed list and rebuilt with createTypedArrayList(UserTag.CREATOR), so
        // UserTag must stay Parcelable.
        parcel.writeTypedList(this.mUserTagList);
        parcel.writeString(this.ShowTag);
        parcel.writeInt(this.ShowType);
        parcel.writeLong(this.RoleId);
        parcel.writeLong(this.RoleBookId);
        parcel.writeString(this.Col);
        parcel.writeInt(this.ViewType);
        parcel.writeInt(this.actionType);
        AppMethodBeat.o(140824);
    }

    /**
     * Mirrors writeToParcel one read per write, in the same order and with the same types; reading
     * a long where an int was written would misalign every read after it.
     */
    protected ChapterCommentItem(Parcel parcel) {
        AppMethodBeat.i(140819);
        this.Col = "mingju";
        this.ViewType = 0;
        this.qdBookId = parcel.readLong();
        this.chapterId = parcel.readLong();
        this.reviewId = parcel.readLong();
        this.userId = parcel.readLong();
        this.ywGuid = parcel.readLong();
        this.content = parcel.readString();
        this.userHeadIcon = parcel.readString();
        this.frameId = parcel.readLong();
        this.frameUrl = parcel.readString();
        this.userName = parcel.readString();
        this.fansLevel = parcel.readString();
        this.reviewFrom = parcel.readString();
        this.agreeAmount = parcel.readInt();
        this.opposeAmount = parcel.readInt();
        this.interactionStatus = parcel.readInt();
        this.createTime = parcel.readLong();
        this.RefferContent = parcel.readString();
        this.ReviewType = parcel.readInt();
        this.UserDisLiked = parcel.readInt();
        this.RelatedUser = parcel.readString();
        this.FansTitle = parcel.readString();
        this.FansTitleType = parcel.readInt();
        this.pos = parcel.readInt();
        // The CREATOR passed here must match the element type written by writeTypedList.
        this.mUserTagList = parcel.createTypedArrayList(UserTag.CREATOR);
        this.ShowTag = parcel.readString();
        this.ShowType = parcel.readInt();
        this.RoleId = parcel.readLong();
        this.RoleBookId = parcel.readLong();
        this.Col = parcel.readString();
        this.ViewType = parcel.readInt();
        this.actionType = parcel.readInt();
        AppMethodBeat.o(140819);
    }
}
