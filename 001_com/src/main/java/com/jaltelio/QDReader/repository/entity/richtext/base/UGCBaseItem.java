/*
 * Holds one user post or reply read from server JSON. Gson fills it through the field mappings,
 * whose alternate keys let one class accept several payload shapes, or the deprecated org.json
 * constructor fills it by hand. Getters normalise values on the way out: blank strings become
 * empty, counts are clamped at zero, and int flags are read as booleans. Two getters keep derived
 * state in fields: getBody cleans the text once and clears unFiltered, and getNineImageList builds
 * a list of grid entries from imageList or videoData and reuses it while its size still matches.
 */
package com.jaltelio.QDReader.repository.entity.richtext.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.VideoItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTEmojiBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.CardEntry;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostRewardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UGCBaseItem extends QDCommonItem {
    /**
     * Either "Id" or "ReplyId" fills this field, so post payloads and reply payloads both map onto
     * it.
     */
    @SerializedName(alternate = {"ReplyId"}, value = "Id")
    protected long id;
    @SerializedName("UserId")
    protected long userId;
    @SerializedName(alternate = {"NickName"}, value = "UserName")
    protected String userName;
    @SerializedName("AuthorId")
    protected long corAuthorId;
    @SerializedName("Body")
    protected String body;
    @SerializedName("PostCount")
    protected long commentCount;
    /**
     * The deprecated constructor falls back to System.currentTimeMillis() when "PostDate" is
     * missing; Gson leaves it at zero.
     */
    @SerializedName(alternate = {"CreateTime"}, value = "PostDate")
    protected long publishedTime;
    @SerializedName("ReportUrl")
    protected String reportUrl;
    /**
     * Read through isEssence(), which is true only for exactly 1; any other value, such as 2,
     * reads as false.
     */
    @SerializedName("IsEssence")
    protected int isEssence;
    /**
     * Read through isLiked() with the same exactly-1 rule, and written by setLiked as 1 or 0.
     */
    @SerializedName("IsLike")
    protected int isLiked;
    @SerializedName(alternate = {"StarCount"}, value = "LikeCount")
    protected int likeCount;
    @SerializedName("UserHeadIcon")
    protected String userIcon;
    @SerializedName("FrameId")
    protected long userIconFrameId;
    @SerializedName("FrameUrl")
    protected String userIconFrameUrl;
    @SerializedName("RankName")
    protected String rankName;
    @SerializedName("RankType")
    protected int rankType;
    @SerializedName(alternate = {"Title"}, value = "Subject")
    protected String title;
    @SerializedName("BookType")
    protected int qdBookType;
    @SerializedName(alternate = {"qdBookId", "QDBookId"}, value = "BookId")
    protected long qdBookId;
    @SerializedName("ImgList")
    protected ArrayList<String> imageList;
    @SerializedName("Replys")
    protected UGCReplyInfoBean<UGCBaseItem> replyInfo;
    @SerializedName("RoleCard")
    protected Map<String, CardEntry> roleCard;
    @SerializedName(alternate = {"SpecialTopicCard"}, value = "TopicCard")
    protected Map<String, CardEntry> topicCard;
    @SerializedName("LinkBooks")
    protected List<LinkBookItem> linkBooks;
    @SerializedName("Emoti")
    protected Map<String, RTEmojiBean> emojiMap;
    @SerializedName("At")
    protected Map<String, RTAtBean> atMap;
    @SerializedName("ParentNickName")
    protected String parentUserName;
    @SerializedName("ParentUserId")
    protected long parentUserId;
    @SerializedName("RewardInfos")
    protected PostRewardBean rewardInfos;
    @SerializedName("TitleInfoList")
    protected List<UserTag> userTagList;
    @SerializedName("TongRenType")
    private int tongRenType;
    @SerializedName("VideoData")
    private VideoItem videoData;

    /**
     * Has no JSON mapping, so it changes only through setCommentListSize.
     */
    protected int commentListSize;

    /**
     * Cache filled by getNineImageList; it stays null until that method first builds it.
     */
    protected ArrayList<NineGridImageInfo> nineImageList;
    /**
     * True until getBody has run its cleanup once, after which the stored body is returned as is.
     */
    protected boolean unFiltered = true;

    public UGCBaseItem() {
    }

    public Map<String, RTAtBean> getAtMap() {
        return atMap;
    }

    /**
     * Returns "" for null or blank text without touching the flag; otherwise the first call
     * rewrites body in place and later calls return the stored result.
     */
    public String getBody() {
        if (StringUtils2.isBlank(body)) {
            return "";
        }
        if(!unFiltered) {
            return body;
        }

        try {
            // The flag is cleared before the replacements, so if they throw, later calls skip the
            // cleanup and return body unchanged.
            unFiltered = false;
            // Strips <u> and </u> tags and turns both the literal two characters backslash-r and
            // the U+2028 line separator into newlines; for example, a, backslash, r, b becomes a,
            // newline, b.
            body = body.replaceAll("<u>", "").replaceAll("</u>", "").replaceAll("\\\\r", "\n").replaceAll("\u2028", "\n");
            return body;
        } catch(Exception e) {
            Logger.exception(e);
            return body;
        }

    }

    public long getCommentCount() {
        // Negative server counts are shown as zero; for example, -3 returns 0.
        return Math.max(0L, commentCount);
    }

    public int getCommentListSize() {
        return commentListSize;
    }

    public long getCorAuthorId() {
        return corAuthorId;
    }

    public Map<String, RTEmojiBean> getEmojiMap() {
        return emojiMap;
    }

    public long getId() {
        return id;
    }

    /**
     * A video with a non-blank cover or URL counts as exactly one item and overrides the image
     * list; for example, four images plus such a video give 1.
     */
    public int getImageCount() {
        int count = imageList == null ? 0 : imageList.size();
        if (videoData != null && (!StringUtils2.isBlank(videoData.getVideoCover()) || !StringUtils2.isBlank(videoData.getVideoUrl()))) {
            count = 1;
        }
        return count;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<LinkBookItem> getLinkBooks() {
        return linkBooks;
    }

    public ArrayList<NineGridImageInfo> getNineImageList() {
        // Images are rebuilt only when there is no video and the cache is missing or its size
        // differs from the image count; skipped blank entries leave the list shorter, so such
        // lists are rebuilt on every call.
        if (videoData == null && (nineImageList == null || nineImageList.size() != getImageCount())) {
            if (nineImageList == null) {
                nineImageList = new ArrayList<>();
            } else {
                nineImageList.clear();
            }
            // With no video, the count is imageList's size, or 0 when it is null, so the loop
            // never reads a null list.
            for (int i = 0; i < getImageCount(); i++) {
                final NineGridImageInfo info = new NineGridImageInfo();
                String img = imageList.get(i);
                // The URL is rewritten before the blank check, so the big-image URL stored below
                // is the rewritten form.
                img = CosImageUrlHelper.toSizeVariant(img, 3);
                if(!StringUtils2.isBlank(img)) {
                    // Entries with this prefix carry a JSON object, and the thumbnail is its
                    // "Image" field; if parsing fails, the thumbnail stays empty but the entry is
                    // still added.
                    if (img.startsWith("emoji://")) {
                        String imgUrl = "";
                        try {
                            JSONObject json = new JSONObject(img.substring("emoji://".length()));
                            imgUrl = json.optString("Image");
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        info.setThumbnailUrl(imgUrl);
                    } else {
                        // Other images get a bucket thumbnail sized to 99dp in pixels, with 0
                        // passed as the second dimension.
                        info.setThumbnailUrl(CosImageUrlHelper.buildBucketImageUrl(img, DensityUtil.dpToPx(99.0F), 0));
                    }
                    info.setBigImageUrl(img);
                    nineImageList.add(info);
                }
            }
        }
        // A usable video replaces anything built above with a single video entry, and this runs on
        // every call. If videoData is set but both its cover and URL are blank, neither branch
        // runs and the previous list, possibly null, is returned.
        if (videoData != null && (!StringUtils2.isBlank(videoData.getVideoCover()) || !StringUtils2.isBlank(videoData.getVideoUrl()))) {
            if (nineImageList == null) {
                nineImageList = new ArrayList<>();
            } else {
                nineImageList.clear();
            }
            final NineGridImageInfo info = new NineGridImageInfo();
            info.setThumbnailUrl(videoData.getVideoCover());
            info.setVideoUrl(videoData.getVideoUrl());
            info.setVideoStatus(videoData.getVideoStatus());
            info.setVideo(true);
            nineImageList.add(info);
        }
        return nineImageList;
    }

    public long getParentUserId() {
        return parentUserId;
    }

    public String getParentUserName() {
        return StringUtils2.blankToEmpty(parentUserName);
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public long getQDBookId() {
        return qdBookId;
    }

    public int getQDBookType() {
        return qdBookType;
    }

    public String getRankName() {
        return StringUtils2.blankToEmpty(rankName);
    }

    public int getRankType() {
        return rankType;
    }

    /**
     * Returns the raw type, although the field holds replies typed as UGCBaseItem.
     */
    public UGCReplyInfoBean getReplyInfo() {
        return replyInfo;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public PostRewardBean getRewardInfos() {
        return rewardInfos;
    }

    public Map<String, CardEntry> getRoleCard() {
        return roleCard;
    }

    public String getTitle() {
        // A null or blank title becomes empty, is trimmed, and is then passed through
        // DateUtil.formatText.
        return DateUtil.formatText(StringUtils2.blankToEmpty(title).trim());
    }

    public int getTongRenType() {
        return tongRenType;
    }

    public Map<String, CardEntry> getTopicCard() {
        return topicCard;
    }

    public String getUserIcon() {
        return StringUtils2.blankToEmpty(userIcon);
    }

    public long getUserIconFrameId() {
        return userIconFrameId;
    }

    public String getUserIconFrameUrl() {
        return StringUtils2.blankToEmpty(userIconFrameUrl);
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return StringUtils2.blankToEmpty(userName);
    }

    public List<UserTag> getUserTagList() {
        return userTagList;
    }

    public VideoItem getVideoData() {
        return videoData;
    }

    public boolean isEssence() {
        return isEssence == 1;
    }

    public boolean isLiked() {
        return isLiked == 1;
    }

    public void setAtMap(Map<String, RTAtBean> atMap) {
        this.atMap = atMap;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentListSize(int commentListSize) {
        this.commentListSize = commentListSize;
    }

    public void setEmojiMap(Map<String, RTEmojiBean> emojiMap) {
        this.emojiMap = emojiMap;
    }

    public void setEssence(boolean essence) {
        isEssence = essence ? 1 : 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Adjusts the count on every call without checking the previous state, so calling
     * setLiked(true) twice adds two.
     */
    public void setLiked(boolean liked) {
        if (liked) {
            isLiked = 1;
            likeCount++;
        } else {
            isLiked = 0;
            likeCount--;
        }
        // Keeps the count non-negative; for example, unliking at 0 gives -1, which is clamped back
        // to 0.
        likeCount = Math.max(0, likeCount);
    }

    public void setParentUserId(long parentUserId) {
        this.parentUserId = parentUserId;
    }

    public void setParentUserName(String parentUserName) {
        this.parentUserName = parentUserName;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setQDBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setReplyInfo(UGCReplyInfoBean replyInfo) {
        this.replyInfo = replyInfo;
    }

    public void setRewardInfos(PostRewardBean rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    public void setRoleCard(Map<String, CardEntry> roleCard) {
        this.roleCard = roleCard;
    }

    private String StatId;

    public void setStatId(String statId) {
        StatId = statId;
    }

    public void setTongRenType(int tongRenType) {
        this.tongRenType = tongRenType;
    }

    public void setTopicCard(Map<String, CardEntry> topicCard) {
        this.topicCard = topicCard;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserIconFrameId(long userIconFrameId) {
        this.userIconFrameId = userIconFrameId;
    }

    public void setUserIconFrameUrl(String userIconFrameUrl) {
        this.userIconFrameUrl = userIconFrameUrl;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTagList(List<UserTag> userTagList) {
        this.userTagList = userTagList;
    }

    public void setVideoData(VideoItem videoData) {
        this.videoData = videoData;
    }

    /**
     * Fills the fields from an org.json object, reading only the primary keys and not the
     * alternates Gson accepts. A null object leaves every field at its default: zero, null, or
     * unFiltered true.
     */
    @Deprecated
    public UGCBaseItem(String statId, JSONObject baseUGCObject) {
        if (baseUGCObject != null) {
            // Missing numeric ids default to -1 here, unlike Gson, which leaves them at zero.
            id = baseUGCObject.optLong("Id", -1);
            userId = (baseUGCObject.optLong("UserId", -1));
            userName = (baseUGCObject.optString("UserName", ""));
            corAuthorId = (baseUGCObject.optLong("AuthorId", -1));
            body = (baseUGCObject.optString("Body", ""));
            // Read with optInt, so the count is limited to the int range even though the field is
            // a long.
            commentCount = (baseUGCObject.optInt("PostCount", 0));
            publishedTime = (baseUGCObject.optLong("PostDate", System.currentTimeMillis()));
            // Without this key, userIcon stays null, and getUserIcon then returns "".
            if (baseUGCObject.has("UserHeadIcon")) {
                final String ugcUserIcon = baseUGCObject.optString("UserHeadIcon");
                String resultUserIcon = ugcUserIcon;
                // the current user's own icon takes precedence over the one from the server
                if (userId == ReaderConfigHolder.getConfig().getCurrentUserId()) {
                    // The locally stored icon replaces the server value only when it is non-empty;
                    // an empty local icon keeps the server one.
                    String localIcon = ReaderConfigHolder.getConfig().getCurrentUserIcon();
                    if (!TextUtils.isEmpty(localIcon)) {
                        resultUserIcon = localIcon;
                    }
                }
                userIcon = (resultUserIcon);
            }

            rankName = (baseUGCObject.optString("RankName", ""));
            // A missing rank type defaults to 1, and a missing book type defaults to the text book
            // type's value.
            rankType = (baseUGCObject.optInt("RankType", 1));
            qdBookType = (baseUGCObject.optInt("BookType", QDBookType.TEXT.getValue()));
        }
    }
}
