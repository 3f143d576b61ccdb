/*
 * Models a special column parsed either from a JSON response or from a ColumnListBean. The JSON
 * constructor copies the scalar fields, the bookIds array, linked books, user tags and a per-book
 * info map whose entries take book ids from bookIds by position. The bean constructor copies a
 * smaller subset and fixes specialType at 3. Subclasses call the JSON constructor first and then
 * add their own keys.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.homepage.ColumnListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnItem {
    public static final int TYPE_COLLECTED = 101;
    public static final int TYPE_COLLECTED_EMPTY = 105;
    public static final int TYPE_CREATED = 100;
    public static final int TYPE_EMPTY = 104;
    public static final int TYPE_LOAD_END = 103;
    public static final int TYPE_MORE = 102;
    public Map<String, SpecialColumnBookExInfo> bookIdBookInfoMap;
    public long[] bookIds;
    public int collectCount;
    public String content;
    public String frameUrl;
    public long columnId;
    public int isFavor;
    public String sign;
    public int specialType;
    public String title;
    public String topicTitleName;
    public long updateTime;
    public String updateTimeText;
    public int type;
    public String cover;
    public long authorId;
    public String authorName;
    public long corAuthorId;
    public int Pos;
    public String authorHeadImg;
    public long frameId;
    public String desc;
    public int originalFlag;
    public int likeCount;
    public int bookCount;
    public int commentCount;
    public int isAuth;
    public int isSelfCreate;
    public int isCollect;
    public int isLiked;
    public int ownerCommentCount;
    public String shortDes;
    public List<LinkBookItem> linkBooks;
    public String profileInfo;

    /**
     * The annotation names the key for Gson and matches the TitleInfoList key that the JSON
     * constructor reads by hand, so both parsing paths fill this field from the same key.
     */
    @SerializedName("TitleInfoList")
    public List<UserTag> userTagList;
    public long topicId;
    public int dataType = 0;

    /**
     * An inner class rather than a static one, so each instance needs an enclosing
     * SpecialColumnItem. bookId is never read from its JSON; the outer constructor assigns it.
     */
    public class SpecialColumnBookExInfo {
        public long bookId;
        public String authorName;
        public String bookName;
        public String categoryName;
        public String bookStatus;

        public SpecialColumnBookExInfo(JSONObject json) {
            AppMethodBeat.i(141299);
            if (json == null) {
                AppMethodBeat.o(141299);
                return;
            }
            this.bookName = json.optString("bookName");
            this.authorName = json.optString("authorName");
            this.categoryName = json.optString("categoryName");
            this.bookStatus = json.optString("bookStatus");
            AppMethodBeat.o(141299);
        }
    }

    /**
     * Leaves every field at its default, so bookIds, linkBooks, userTagList and bookIdBookInfoMap
     * are all null, unlike on the JSON path.
     */
    public SpecialColumnItem() {
    }

    public SpecialColumnItem(JSONObject json, int specialType) {
        AppMethodBeat.i(134907);
        // On a null json nothing is set, not even specialType, so bookIds and the map stay null.
        if (json == null) {
            AppMethodBeat.o(134907);
            return;
        }
        this.specialType = specialType;
        this.columnId = json.optLong("columnId");
        this.authorId = json.optLong("authorId");
        this.corAuthorId = json.optLong("corAuthorId");
        this.authorName = json.optString("authorName");
        this.authorHeadImg = json.optString("authorHeadImg");
        this.frameId = json.optLong("FrameId");
        this.frameUrl = json.optString("FrameUrl");
        this.title = json.optString("title");
        this.desc = json.optString("description");
        this.content = json.optString("content");
        this.shortDes = json.optString("shortDes");
        this.originalFlag = json.optInt("originalFlag");
        this.collectCount = json.optInt("collectCount");
        this.likeCount = json.optInt("likeCount");
        this.bookCount = json.optInt("bookCount");
        this.commentCount = json.optInt("commentCount");
        this.sign = json.optString("sign");
        this.isAuth = json.optInt("isAuth");
        this.isFavor = json.optInt("isFavor");
        this.topicTitleName = json.optString("topicName");
        this.topicId = json.optLong("topicId");
        JSONArray bookIdArray = json.optJSONArray("bookIds");
        // bookIds is never null once json is non-null: a missing array gives a zero-length array,
        // and non-numeric entries become 0 through optLong.
        if (bookIdArray != null) {
            this.bookIds = new long[bookIdArray.length()];
            for (int i = 0; i < bookIdArray.length(); i++) {
                this.bookIds[i] = bookIdArray.optLong(i);
            }
        } else {
            this.bookIds = new long[0];
        }
        JSONArray linkBookArray = json.optJSONArray("LinkBooks");
        // linkBooks stays null for an absent or empty LinkBooks array, and non-object entries are
        // skipped.
        if (linkBookArray != null && linkBookArray.length() > 0) {
            this.linkBooks = new ArrayList();
            int length = linkBookArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject linkBookJson = linkBookArray.optJSONObject(i);
                if (linkBookJson != null) {
                    this.linkBooks.add(new LinkBookItem(linkBookJson));
                }
            }
        }
        this.userTagList = UserTag.parseFromJSONArray(json.optJSONArray("TitleInfoList"));
        JSONObject bookInfoJson = json.optJSONObject("bookIdBookInfoMap");
        // The map is always created fresh, even when bookIdBookInfoMap is absent, so callers get
        // an empty map rather than null.
        this.bookIdBookInfoMap = new HashMap();
        if (bookInfoJson != null) {
            try {
                Iterator<String> keys = bookInfoJson.keys();
                int index = 0;
                // each entry takes the book id at the same position in bookIds
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    // A value that is not a JSON object throws ClassCastException here. Like an
                    // out-of-range index, it lands in the catch, which logs it and keeps the
                    // entries already put.
                    JSONObject entryJson = (JSONObject) bookInfoJson.get(key);
                    SpecialColumnBookExInfo specialColumnBookExInfo = new SpecialColumnBookExInfo(entryJson);
                    // The pairing relies on keys() iterating in the same order as bookIds. For
                    // example, bookIds [11, 22] with keys a, b, c gives a the value 11 and b the
                    // value 22. Then c reads bookIds[2], throws, and the map ends with two
                    // entries.
                    specialColumnBookExInfo.bookId = this.bookIds[index];
                    this.bookIdBookInfoMap.put(key, specialColumnBookExInfo);
                    index++;
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // These fields are read after the try block, so a failure inside the map loop does not
        // stop them from being filled.
        this.updateTimeText = json.optString("updateTimeText");
        this.updateTime = json.optLong("updateTime");
        this.isSelfCreate = json.optInt("isSelfCreate");
        this.isCollect = json.optInt("isCollect");
        this.isLiked = json.optInt("isLiked");
        this.ownerCommentCount = json.optInt("ownerCommentCount");
        this.profileInfo = json.optString("profileInfo");
        this.type = json.optInt("type");
        this.cover = json.optString("cover");
        AppMethodBeat.o(134907);
    }

    public SpecialColumnItem(ColumnListBean columnListBean) {
        AppMethodBeat.i(134908);
        if (columnListBean != null) {
            if (columnListBean.getBookIds() != null) {
                this.bookIds = new long[columnListBean.getBookIds().size()];
                for (int i = 0; i < columnListBean.getBookIds().size(); i++) {
                    long longValue = columnListBean.getBookIds().get(i).longValue();
                    this.bookIds[i] = longValue;
                }
            }
            this.columnId = columnListBean.getColumnId();
            // The casts narrow the bean's counts to int, so values beyond the int range do not
            // survive intact.
            this.likeCount = (int) columnListBean.getLikeCount();
            this.commentCount = (int) columnListBean.getCommentCount();
            this.title = columnListBean.getTitle();
            // The bean's description goes into shortDes, which leaves desc null on this path.
            this.shortDes = columnListBean.getDescription();
            this.specialType = 3;
        }
        AppMethodBeat.o(134908);
    }
}
