/*
 * Turns a microblog comment JSON object into the inherited CommentItem fields: id, text, time,
 * reply and like counts, the like flag and the quoted user name. The author is parsed into a
 * nested MicroBlogBaseUser whose values are also copied into the inherited user fields. The image
 * and reply arrays become a nine-grid image list and a CirclePostReply, whose reply bodies are
 * JSON arrays of typed segments built by getJsonFromString. The user getters read from the nested
 * user, and setPraised keeps the like flag and count in step.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.component.entity.richtext.circle.CirclePostReply;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.core.log.Logger;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroBlogCommentItem extends CommentItem {

    protected boolean isEssence;
    protected String quoteUserName;
    protected MicroBlogBaseUser userItem;

    public MicroBlogCommentItem(JSONObject json, int index, boolean isEssence) {
        // The essence flag comes from the caller, not the JSON, and is kept on both paths.
        this.isEssence = isEssence;
        if (json != null) {
            id = json.optLong("Id", 0);
            body = json.optString("Content", "");
            postDate = json.optLong("CreateTime", 0);
            postCount = json.optInt("ReplyCount", 0);
            likeCount = json.optInt("LikeCount", 0);
            isLike = json.optInt("IsLike", 0);
            // Missing keys give 0 or "" through the optX fallbacks.
            quoteUserName = json.optString("ParentNickName", "");

            // optJSONObject returns null for a missing or non-object "UserInfo", and the base user
            // then takes its defaults (id -1, empty name and icon). So userItem is never null
            // after either constructor path, and the user getters below can always call it.
            userItem = new MicroBlogBaseUser(json.optJSONObject("UserInfo"), -1);
            userId = userItem.getUserId();
            userName = userItem.getUserName();
            userHeadIcon = userItem.getUserIcon();
            rankName = userItem.getRankName();
            rankType = userItem.getRankType();

            // The image and reply lists are built after "ReplyCount" is read, because
            // generateReplyList copies postCount into the reply count.
            generateImageList(json.optJSONArray("ImageList"));
            generateReplyList(json.optJSONArray("ReplyList"));
        } else {
            // For null JSON only userItem is set; the other inherited fields keep whatever
            // CommentItem starts them with.
            userItem = new MicroBlogBaseUser(null, -1);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null or empty array returns early and leaves NineImageList as it was; otherwise a new list
     * replaces it.
     */
    private void generateImageList(JSONArray imageJsonArray) {
        if (imageJsonArray == null || imageJsonArray.length() < 1) {
            return;
        }

        NineImageList = new ArrayList<NineGridImageInfo>();
        for (int i = 0; i < imageJsonArray.length(); i++) {
            JSONObject item = imageJsonArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (item != null) {
                NineGridImageInfo itemImage = new NineGridImageInfo();
                // "Img" is the large image and "ImgPreview" the thumbnail; each is "" when
                // missing.
                itemImage.setBigImageUrl(item.optString("Img", ""));
                itemImage.setThumbnailUrl(item.optString("ImgPreview", ""));
                NineImageList.add(itemImage);
            }
        }
    }

    /**
     * A null or empty array returns early, leaving Replys and the post reply untouched.
     */
    private void generateReplyList(JSONArray replyJsonArray) {
        if (replyJsonArray == null || replyJsonArray.length() < 1) {
            return;
        }

        Replys = new CirclePostReply();
        List<CirclePostReply.ItemsBean> itemList = new ArrayList<CirclePostReply.ItemsBean>();
        for (int i = 0; i < replyJsonArray.length(); i++) {
            JSONObject itemReply = replyJsonArray.optJSONObject(i);
            if (itemReply != null) {
                CirclePostReply.ItemsBean replyItem = new CirclePostReply.ItemsBean();
                String content = itemReply.optString("Content", "");

                replyItem.setParentUserId(itemReply.optLong("ParentUserId", 0));
                replyItem.setParentNickName(itemReply.optString("ParentNickName", ""));

                JSONObject userJson = itemReply.optJSONObject("UserInfo");
                // Each reply author is parsed with index -1; a missing "UserInfo" gives id -1 and
                // an empty name.
                MicroBlogBaseUser replyUserItem = new MicroBlogBaseUser(userJson, -1);
                // Replies with empty content are dropped entirely, even when they carry images.
                if (!StringUtil.isEmpty(content)) {
                    JSONArray contentBodyArray = new JSONArray();
                    // The segment array holds a text segment of type 1, then at most one image
                    // segment of type 3 for the first image only. For example, content "hi" with
                    // image u gives a type-1 segment with Text "hi", followed by a type-3 segment
                    // whose Text is the JSON string of an object with Url u.
                    contentBodyArray.put(getJsonFromString(content, 1));
                    JSONArray itemImageArray = itemReply.optJSONArray("ImageList");
                    if (itemImageArray != null && itemImageArray.length() > 0) {
                        JSONObject imageJson = itemImageArray.optJSONObject(0);
                        if (imageJson != null) {
                            contentBodyArray.put(getJsonFromString(imageJson.optString("Img"), 3));
                        }
                    }
                    // The body is stored as the array's JSON text, not as an array object.
                    replyItem.setBody(contentBodyArray.toString());
                    replyItem.setCreateTime(itemReply.optLong("CreateTime", 0));
                    replyItem.setUserId(replyUserItem.getUserId());
                    replyItem.setNickName(replyUserItem.getUserName());
                    replyItem.setParentNickName(itemReply.optString("ParentNickName", ""));
                    replyItem.setParentUserId(itemReply.optLong("ParentUserId", 0));
                    itemList.add(replyItem);
                }
            }
        }
        Replys.setItems(itemList);
        // The count is the comment's "ReplyCount", not the number of parsed items, so it can
        // differ from itemList's size, for example when replies were dropped for empty content.
        Replys.setCount(postCount);
        setPostReply(Replys);
    }

    /**
     * Type 3 puts the string under "Url" in a nested object and stores that object's JSON text as
     * "Text"; any other type stores the string as "Text" directly. A JSONException is logged, and
     * the object is returned with whatever was put before the exception.
     */
    protected JSONObject getJsonFromString(String jsonStr, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("Type", type);
            if (type == 3) {
                JSONObject urlJson = new JSONObject();
                urlJson.put("Url", jsonStr);
                json.put("Text", urlJson.toString());
            } else {
                json.put("Text", jsonStr);
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return json;
    }

    /**
     * Reads from the nested user, so it reflects the parsed "UserInfo" rather than the copied
     * userId field.
     */
    public long getUserId() {
        return userItem.getUserId();
    }

    public String getUserName() {
        return userItem.getUserName();
    }

    public String getUserHeadImg() {
        return userItem.getUserIcon();
    }

    public long getUserFrameId() {
        return userItem.getFrameId();
    }

    public String getUserFrameUrl() {
        return userItem.getFrameUrl();
    }

    public String getContent() {
        return StringUtil.isEmpty(body) ? "" : body;
    }

    public long getTime() {
        return postDate;
    }

    /**
     * Formats postDate through TimeUtil; a comment built without a time passes 0.
     */
    public String getTimeStr() {
        return TimeUtil.formatTime(postDate);
    }

    public long getPraiseCount() {
        return likeCount;
    }

    public long getId() {
        return id;
    }

    public boolean isPraised() {
        return isLike == 1;
    }

    /**
     * Sets the flag and moves likeCount by one without checking the old state, then clamps it at
     * zero, so unliking at 0 leaves 0.
     */
    public void setPraised(boolean isPraised) {
        if (isPraised) {
            isLike = 1;
            likeCount += 1;
        } else {
            isLike = 0;
            likeCount -= 1;
        }
        likeCount = (likeCount < 0) ? 0 : likeCount;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public String getQuoteUserName() {
        return quoteUserName;
    }

    @Override
    public int getImageCount() {
        // Returns 0 when no image list exists.
        return NineImageList == null ? 0 : NineImageList.size();
    }

    @Override
    public ArrayList<NineGridImageInfo> getNineImageList() {
        return NineImageList;
    }
}
