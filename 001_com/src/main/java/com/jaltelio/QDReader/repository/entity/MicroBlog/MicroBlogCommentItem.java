/*
 * Turns a comment JSON object into a UGCBaseItem with its author, images, nested replies and
 * linked books. The constructor copies the scalar fields first, including commentCount. It then
 * parses UserInfo through MicroBlogBaseUser to reuse its defaults, and builds the image and reply
 * lists. generateReplyList must run after commentCount is set, because the reply count is taken
 * from it. Each reply body is rebuilt as a JSON array of typed segments made by getJsonFromString.
 * The praise accessors delegate to the base class like methods.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCReplyInfoBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroBlogCommentItem extends UGCBaseItem {

    /**
     * isEssest sets isEssence to 1 or 0 even when obj is null. With a null obj every other field
     * keeps its base-class default.
     */
    public MicroBlogCommentItem(JSONObject obj, int commentType, boolean isEssest) {
        AppMethodBeat.i(116824);
        isEssence = isEssest ? 1 : 0;
        if (obj != null) {
            id = obj.optLong("Id", 0);
            body = obj.optString("Content", "");
            publishedTime = obj.optLong("CreateTime", 0);
            commentCount = obj.optInt("ReplyCount", 0);
            likeCount = obj.optInt("LikeCount", 0);
            isLiked = obj.optInt("IsLike", 0);
            parentUserName = obj.optString("ParentNickName", "");

            // A missing UserInfo yields userId -1 with an empty name and icon. Only the user
            // fields are copied out; the -1 index is not used afterwards.
            MicroBlogBaseUser baseUser = new MicroBlogBaseUser(obj.optJSONObject("UserInfo"), -1);
            userId = baseUser.getUserId();
            userName = baseUser.getUserName();
            userIcon = baseUser.getUserIcon();

            userIconFrameId = baseUser.frameId;
            userIconFrameUrl = baseUser.frameUrl;

            rankName = baseUser.getRankName();
            rankType = baseUser.getRankType();

            generateImageList(obj.optJSONArray("ImageList"));
            generateReplyList(obj.optJSONArray("ReplyList"));

            //关联书籍
            JSONArray linkBooksArray = obj.optJSONArray("LinkBooks");
            // linkBooks is created only when the array has entries. An absent or empty LinkBooks
            // leaves it at the base-class default, and non-object entries are skipped, so the list
            // can be shorter than lenght.
            if (linkBooksArray != null) {
                if (linkBooksArray.length() > 0) {
                    final int lenght = linkBooksArray.length();
                    linkBooks = new ArrayList<>(lenght);
                    for (int i = 0; i < lenght; ++i) {
                        final JSONObject linkBookObj = linkBooksArray.optJSONObject(i);
                        if (linkBookObj != null) {
                            linkBooks.add(new LinkBookItem(linkBookObj));
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(116824);
    }

    /**
     * Returns early on a null or empty array and leaves nineImageList untouched. Otherwise each
     * object entry becomes one NineGridImageInfo and non-object entries are skipped.
     */
    private void generateImageList(JSONArray jsonArray) {
        AppMethodBeat.i(116831);
        if (jsonArray == null || jsonArray.length() < 1) {
            // The early return must also call AppMethodBeat.o so that it pairs with the i call on
            // entry.
            AppMethodBeat.o(116831);
            return;
        }

        nineImageList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
            if (jsonObject1 != null) {
                NineGridImageInfo imageBean = new NineGridImageInfo();
                String bigImg = jsonObject1.optString("ImgPreview", "");
                String img = jsonObject1.optString("Img", "");

                // Img goes through size variant 3 and is stored as the big image. ImgPreview uses
                // variant 3 when there is more than one image and variant 2 for a single image,
                // and is stored as the thumbnail.
                String imgUrl = CosImageUrlHelper.toSizeVariant(img, 3);
                String bigImgUrl = CosImageUrlHelper.toSizeVariant(bigImg, jsonArray.length() > 1 ? 3 : 2);

                imageBean.setBigImageUrl(imgUrl);
                imageBean.setThumbnailUrl(bigImgUrl);
                nineImageList.add(imageBean);
            }
        }
        AppMethodBeat.o(116831);
    }

    /**
     * Does nothing for a null or empty array. Otherwise replyInfo is created and attached even
     * when every entry is later discarded.
     */
    private void generateReplyList(JSONArray jsonArray) {
        AppMethodBeat.i(116848);
        if (jsonArray == null || jsonArray.length() < 1) {
            AppMethodBeat.o(116848);
            return;
        }

        this.replyInfo = new UGCReplyInfoBean<>();
        ArrayList<UGCBaseItem> replyList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            UGCBaseItem baseBean = null;

            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
            if (jsonObject1 != null) {
                baseBean = new UGCBaseItem();
                String bodyStr = jsonObject1.optString("Content", "");
                // The parent fields are set here and set again below. A reply with blank Content
                // is discarded entirely, images included.
                baseBean.setParentUserId(jsonObject1.optLong("ParentUserId", 0));
                baseBean.setParentUserName(jsonObject1.optString("ParentNickName", ""));

                MicroBlogBaseUser baseUser = new MicroBlogBaseUser(jsonObject1.optJSONObject("UserInfo"), -1);

                if (!StringUtils2.isBlank(bodyStr)) {
                    // The body is a JSON array with a type-1 text segment, then at most one type-3
                    // segment from the first ImageList entry. For example, Content hi with image u
                    // gives [{"Type":1,"Text":"hi"},{"Type":3,"Text":"{\"Url\":\"u\"}"}].
                    JSONArray jsonArray1 = new JSONArray();
                    jsonArray1.put(getJsonFromString(bodyStr, 1));

                    JSONArray jsonArray2 = jsonObject1.optJSONArray("ImageList");
                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                        JSONObject imgObject = jsonArray2.optJSONObject(0);
                        if (imgObject != null) {
                            jsonArray1.put(getJsonFromString(imgObject.optString("Img"), 3));
                        }
                    }
                    baseBean.setBody(jsonArray1.toString());
                    baseBean.setPublishedTime(jsonObject1.optLong("CreateTime", 0));
                    baseBean.setUserId(baseUser.getUserId());
                    baseBean.setUserName(baseUser.getUserName());
                    baseBean.setParentUserName(jsonObject1.optString("ParentNickName", ""));
                    baseBean.setParentUserId(jsonObject1.optLong("ParentUserId", 0));
                    replyList.add(baseBean);
                }
            }
        }

        replyInfo.setReplyList(replyList);
        // The count is the parent's ReplyCount, not the number of parsed replies, so it can differ
        // from replyList.size().
        replyInfo.setCount((int) commentCount);

        this.setReplyInfo(replyInfo);
        AppMethodBeat.o(116848);
    }

    /**
     * For type 3 the content is wrapped as a Url object, and that object is stored in Text as a
     * string of nested JSON. Other types store the content directly. A JSONException is logged and
     * the partly filled object is still returned.
     */
    private JSONObject getJsonFromString(String content, int type) {
        AppMethodBeat.i(116852);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", type);
            if (type == 3) {
                JSONObject imgObject = new JSONObject();
                imgObject.put("Url", content);
                jsonObject.put("Text", imgObject.toString());
            } else {
                jsonObject.put("Text", content);
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(116852);
        return jsonObject;
    }

    /**
     * Returns the raw body, with null turned into an empty string.
     */
    public String getContent() {
        return body == null ? "" : body;
    }

    public boolean isPraised() {
        return isLiked();
    }

    public void setPraised(boolean isPraised) {
        setLiked(isPraised);
    }

    @Override
    public ArrayList<NineGridImageInfo> getNineImageList() {
        return nineImageList;
    }
}
