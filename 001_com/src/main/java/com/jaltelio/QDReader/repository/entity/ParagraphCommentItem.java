/*
 * Holds one paragraph comment record and converts it between three forms: a JSONObject, an Android
 * Parcel, and plain getters and setters. The JSON constructor and parseToJSON use the same key
 * names, with one exception: parseToJSON does not write TitleInfoList. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so those two methods must always be
 * edited together. CREATOR is how Android rebuilds an item from a Parcel, and
 * ParagraphCommentListEntry uses both CREATOR and the JSON constructor to fill its DataList. Each
 * traced method calls AppMethodBeat.o with the same id as its AppMethodBeat.i on every exit path,
 * early returns included.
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

public class ParagraphCommentItem implements Parcelable {
    private long Id;
    private int ReviewType;
    private String Content;
    private String RefferContent;
    private long CreateTime;
    private String UserName;
    private long UserId;
    private long UserGUID;
    private String UserHeadIcon;
    private int AgreeAmount;
    private int UserDisLiked;
    private int OpposeAmount;
    private String RelatedUser;
    private int InteractionStatus;
    private String FansTitle;
    private int EsseceType;
    private int FansTitleType;
    private String ShowTag;
    private int ShowType;
    private long RoleId;
    private long RoleBookId;
    private int Floor;
    private String FloorDesc;
    private long FrameId;
    private String FrameUrl;
    private int ReviewCount;
    private long RootReviewId;
    private int IsParent;
    private int HasSubPage;
    /**
     * Gson maps the TitleInfoList key onto this list. The JSON constructor reads the same key by
     * hand through UserTag.parseFromJSONArray, and the Parcel path carries the list as the last
     * value written and read.
     */
    @SerializedName("TitleInfoList")
    private List<UserTag> mUserTagList;

    /**
     * Leaves every numeric field at 0 and every reference field null. IsParent is therefore 0
     * here, not the -1 fallback the JSON constructor uses, so callers of this constructor are
     * expected to fill the item through the setters.
     */
    public ParagraphCommentItem() {

    }

    /**
     * Reads values in the exact sequence writeToParcel writes them, which is not the field
     * declaration order. Reordering, adding or removing a read without the matching write shifts
     * every later value, so a long would be read out of int bytes and so on.
     */
    protected ParagraphCommentItem(Parcel in) {
        AppMethodBeat.i(137370);
        Id = in.readLong();
        Content = in.readString();
        RefferContent = in.readString();
        CreateTime = in.readLong();
        UserName = in.readString();
        UserId = in.readLong();
        UserHeadIcon = in.readString();
        AgreeAmount = in.readInt();
        InteractionStatus = in.readInt();
        UserGUID = in.readLong();
        ReviewType = in.readInt();
        UserDisLiked = in.readInt();
        OpposeAmount = in.readInt();
        RelatedUser = in.readString();
        FansTitle = in.readString();
        FansTitleType = in.readInt();
        EsseceType = in.readInt();
        ShowTag = in.readString();
        ShowType = in.readInt();
        RoleId = in.readLong();
        RoleBookId = in.readLong();
        Floor = in.readInt();
        FloorDesc = in.readString();
        FrameId = in.readLong();
        FrameUrl = in.readString();
        ReviewCount = in.readInt();
        RootReviewId = in.readLong();
        IsParent = in.readInt();
        HasSubPage = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null, so a null tag list
        // comes back as null rather than as an empty list.
        mUserTagList = in.createTypedArrayList(UserTag.CREATOR);
        AppMethodBeat.o(137370);
    }

    public ParagraphCommentItem(JSONObject jsonObject) {
        AppMethodBeat.i(137306);

        // A null object leaves every field at its Java default, including IsParent at 0,
        // FansTitleType at 0 and EsseceType at 0, which differ from the fallbacks applied below
        // for missing keys.
        if (jsonObject == null) {
            AppMethodBeat.o(137306);
            return;
        }
        // optLong and optInt return 0 and optString returns "" for a missing key, so a partial
        // object still builds. For example, {"Id":5} gives Id 5, Content "" and AgreeAmount 0,
        // with no exception thrown.
        Id = jsonObject.optLong("Id");
        Content = jsonObject.optString("Content");
        RefferContent = jsonObject.optString("RefferContent");
        CreateTime = jsonObject.optLong("CreateTime");
        UserName = jsonObject.optString("UserName");
        UserId = jsonObject.optLong("UserId");
        UserHeadIcon = jsonObject.optString("UserHeadIcon");
        AgreeAmount = jsonObject.optInt("AgreeAmount");
        InteractionStatus = jsonObject.optInt("InteractionStatus");
        UserGUID = jsonObject.optLong("UserGUID");
        ReviewType = jsonObject.optInt("ReviewType");
        UserDisLiked = jsonObject.optInt("UserDisLiked");
        RelatedUser = jsonObject.optString("RelatedUser");
        OpposeAmount = jsonObject.optInt("OpposeAmount");


        // These keys carry explicit fallbacks: a missing FansTitleType becomes 4 and a missing
        // EsseceType becomes 1. A missing ShowType becomes 0, the same value the plain optInt
        // would give.
        FansTitle = jsonObject.optString("FansTitle", "");
        FansTitleType = jsonObject.optInt("FansTitleType", 4);
        EsseceType = jsonObject.optInt("EsseceType", 1);
        ShowTag = jsonObject.optString("ShowTag", "");
        ShowType = jsonObject.optInt("ShowType", 0);
        RoleId = jsonObject.optLong("RoleId");
        RoleBookId = jsonObject.optLong("RoleBookId");
        Floor = jsonObject.optInt("Floor");
        FloorDesc = jsonObject.optString("FloorDesc");
        FrameId = jsonObject.optLong("FrameId");
        FrameUrl = jsonObject.optString("FrameUrl");
        ReviewCount = jsonObject.optInt("ReviewCount");
        RootReviewId = jsonObject.optLong("RootReviewId");
        // The -1 fallback lets a missing IsParent key be told apart from an explicit 0 sent in the
        // JSON.
        IsParent = jsonObject.optInt("IsParent", -1);
        HasSubPage = jsonObject.optInt("HasSubPage");
        // optJSONArray yields null when TitleInfoList is absent or is not an array, and that null
        // is handed straight to UserTag.parseFromJSONArray.
        mUserTagList = UserTag.parseFromJSONArray(jsonObject.optJSONArray("TitleInfoList"));
        AppMethodBeat.o(137306);
    }

    public int getAgreeAmount() {
        return AgreeAmount;
    }

    public String getContent() {
        return Content;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public int getEsseceType() {
        return EsseceType;
    }

    public String getFansTitle() {
        return FansTitle;
    }

    public int getFansTitleType() {
        return FansTitleType;
    }

    public int getFloor() {
        return Floor;
    }

    public String getFloorDesc() {
        return FloorDesc;
    }

    public long getFrameId() {
        return FrameId;
    }

    public String getFrameUrl() {
        return FrameUrl;
    }

    public int getHasSubPage() {
        return HasSubPage;
    }

    public long getId() {
        return Id;
    }

    public int getInteractionStatus() {
        return InteractionStatus;
    }

    public int getIsParent() {
        return IsParent;
    }

    public int getOpposeAmount() {
        return OpposeAmount;
    }

    public String getRefferContent() {
        return RefferContent;
    }

    public String getRelatedUser() {
        return RelatedUser;
    }

    public int getReviewCount() {
        return ReviewCount;
    }

    public int getReviewType() {
        return ReviewType;
    }

    public long getRoleBookId() {
        return RoleBookId;
    }

    public long getRoleId() {
        return RoleId;
    }

    public long getRootReviewId() {
        return RootReviewId;
    }

    public String getShowTag() {
        return ShowTag;
    }

    public int getShowType() {
        return ShowType;
    }

    public int getUserDisLiked() {
        return UserDisLiked;
    }

    public long getUserGUID() {
        return UserGUID;
    }

    public String getUserHeadIcon() {
        return UserHeadIcon;
    }

    public long getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Builds a new JSONObject with the same keys the JSON constructor reads, minus TitleInfoList,
     * so the user tag list survives only the Parcel path. The output feeds
     * ParagraphCommentListEntry.parseToJSON, which stores it in a database row.
     */
    public JSONObject parseToJSON() {
        AppMethodBeat.i(137312);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", Id);
            // JSONObject.put with a null value removes the key, so null string fields are left
            // out. Reading the result back through the JSON constructor turns them into "" through
            // optString; for example, a null Content comes back as "".
            jsonObject.put("Content", Content);
            jsonObject.put("RefferContent", RefferContent);
            jsonObject.put("CreateTime", CreateTime);
            jsonObject.put("UserName", UserName);
            jsonObject.put("UserId", UserId);
            jsonObject.put("UserHeadIcon", UserHeadIcon);
            jsonObject.put("AgreeAmount", AgreeAmount);
            jsonObject.put("InteractionStatus", InteractionStatus);
            jsonObject.put("UserGUID", UserGUID);
            jsonObject.put("ReviewType", ReviewType);
            jsonObject.put("UserDisLiked", UserDisLiked);
            jsonObject.put("RelatedUser", RelatedUser);
            jsonObject.put("OpposeAmount", OpposeAmount);

            jsonObject.put("FansTitle", FansTitle);
            jsonObject.put("FansTitleType", FansTitleType);
            jsonObject.put("EsseceType", EsseceType);
            jsonObject.put("ShowTag", ShowTag);
            jsonObject.put("ShowType", ShowType);


            jsonObject.put("RoleId", RoleId);
            jsonObject.put("RoleBookId", RoleBookId);
            jsonObject.put("Floor", Floor);
            jsonObject.put("FloorDesc", FloorDesc);
            jsonObject.put("FrameId", FrameId);
            jsonObject.put("FrameUrl", FrameUrl);
            jsonObject.put("ReviewCount", ReviewCount);
            jsonObject.put("RootReviewId", RootReviewId);
            jsonObject.put("IsParent", IsParent);
            jsonObject.put("HasSubPage", HasSubPage);
        } catch (JSONException e) {
            Logger.exception(e);
            jsonObject = null;
        }
        AppMethodBeat.o(137312);
        return jsonObject;
    }

    public void setAgreeAmount(int agreeAmount) {
        AgreeAmount = agreeAmount;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public void setEsseceType(int esseceType) {
        EsseceType = esseceType;
    }

    public void setFansTitle(String fansTitle) {
        FansTitle = fansTitle;
    }

    public void setFansTitleType(int fansTitleType) {
        FansTitleType = fansTitleType;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public void setFloorDesc(String floorDesc) {
        FloorDesc = floorDesc;
    }

    public void setFrameId(long frameId) {
        FrameId = frameId;
    }

    public void setFrameUrl(String frameUrl) {
        FrameUrl = frameUrl;
    }

    public void setHasSubPage(int hasSubPage) {
        HasSubPage = hasSubPage;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setInteractionStatus(int interactionStatus) {
        InteractionStatus = interactionStatus;
    }

    public void setIsParent(int isParent) {
        IsParent = isParent;
    }

    public void setOpposeAmount(int opposeAmount) {
        OpposeAmount = opposeAmount;
    }

    public void setRefferContent(String refferContent) {
        RefferContent = refferContent;
    }

    public void setRelatedUser(String relatedUser) {
        RelatedUser = relatedUser;
    }

    public void setReviewCount(int reviewCount) {
        ReviewCount = reviewCount;
    }

    public void setReviewType(int reviewType) {
        ReviewType = reviewType;
    }

    public void setRoleBookId(long roleBookId) {
        RoleBookId = roleBookId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public void setRootReviewId(long rootReviewId) {
        RootReviewId = rootReviewId;
    }

    public void setShowTag(String showTag) {
        ShowTag = showTag;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public void setUserDisLiked(int userDisLiked) {
        UserDisLiked = userDisLiked;
    }

    public void setUserGUID(long userGUID) {
        UserGUID = userGUID;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        UserHeadIcon = userHeadIcon;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(137369);
        dest.writeLong(Id);
        dest.writeString(Content);
        dest.writeString(RefferContent);
        dest.writeLong(CreateTime);
        dest.writeString(UserName);
        dest.writeLong(UserId);
        dest.writeString(UserHeadIcon);
        dest.writeInt(AgreeAmount);
        dest.writeInt(InteractionStatus);
        dest.writeLong(UserGUID);
        dest.writeInt(ReviewType);
        dest.writeInt(UserDisLiked);
        dest.writeInt(OpposeAmount);
        dest.writeString(RelatedUser);
        dest.writeString(FansTitle);
        dest.writeInt(FansTitleType);
        dest.writeInt(EsseceType);
        dest.writeString(ShowTag);
        dest.writeInt(ShowType);
        dest.writeLong(RoleId);
        dest.writeLong(RoleBookId);
        dest.writeInt(Floor);
        dest.writeString(FloorDesc);
        dest.writeLong(FrameId);
        dest.writeString(FrameUrl);
        dest.writeInt(ReviewCount);
        dest.writeLong(RootReviewId);
        dest.writeInt(IsParent);
        dest.writeInt(HasSubPage);
        // writeTypedList accepts a null list and records it so that createTypedArrayList on the
        // reading side returns null.
        dest.writeTypedList(mUserTagList);
        AppMethodBeat.o(137369);
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ParagraphCommentItem> CREATOR = new Parcelable.Creator<ParagraphCommentItem>() {
        @Override
        public ParagraphCommentItem createFromParcel(Parcel in) {
            AppMethodBeat.i(139263);
            ParagraphCommentItem item = new ParagraphCommentItem(in);
            AppMethodBeat.o(139263);
            return item;
        }

        @Override
        public ParagraphCommentItem[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills the slots itself when
            // unparceling arrays.
            return new ParagraphCommentItem[size];
        }
    };
}
