/*
 * Holds the data for one special column, built in one of four ways: from a ColumnListBean, by
 * copying a SpecialColumnItem, from a JSONObject together with a caller-given type, or empty. The
 * JSON constructor does most of the work. It reads scalar fields, the book ID array, a keyed map
 * of per-book extra info, optional audit info and a list of linked books. Fields such as Pos,
 * dataType, sortType, Col, isShowFavDivide, mDiaristData and mTopicItem are not assigned by any
 * constructor here, so they keep their defaults until set from outside.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.homepage.ColumnListBean;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnNewItem {
    public long authorId;
    public long corAuthorId;//协作者authorid
    public String authorName;
    public String authorHeadImg;
    public String cover;
    public String Col;
    public String desc;
    public String content;
    public int commentCount;//评论数
    public int collectCount;//喜欢数
    public long columnId;
    public long updateTime;
    public int originalFlag;//原创标识
    public int likeCount;//点赞
    public int type;
    public long[] bookIds;
    public List<LinkBookItem> linkBookItems;
    public UGCAuditInfoBean mAuditInfo;
    public int Pos;
    public int bookCount;//书的数量
    public String title;
    public String shortDes;
    public String sign;//签名
    public String profileInfo;//个人信息
    public int isAuth;//是否认证
    public int dataType;
    public int specialType;
    public boolean isShowFavDivide = false;
    public int isSelfCreate;//当前用户是否创建者
    public int isCollect;//当前用户是否收藏本专栏
    public int isLiked;//是否已喜欢
    public int ownerCommentCount;//我发布的评论数
    public String updateTimeText;
    public int sortType;
    public ArrayList<SpecialDiaristItem> mDiaristData;//专栏大师数据
    public ArrayList<SpecialTopicItem> mTopicItem;//专题内容
    public Map<String, SpecialColumnBookExInfo> bookIdBookInfoMap;

    /**
     * None of the constructors assign these values; specialType gets 3 or the caller's pType
     * instead.
     */
    public static final int TYPE_CREATED = 100;
    public static final int TYPE_COLLECTED = 101;
    public static final int TYPE_MORE = 102;
    public static final int TYPE_LOAD_END = 103;
    public static final int TYPE_EMPTY = 104;
    public static final int TYPE_COLLECTED_EMPTY = 105;
    public static final int TYPE_AUTHERS = 106;
    public static final int TYPE_TOPIC = 107;


    //*****************************其他获取途径*******************************
    public SpecialColumnNewItem(ColumnListBean bean) {
        // A null bean leaves every field at its default, with numbers at 0 and references null.
        if (bean != null) {
            if (bean.getBookIds() != null) {
                // If the bean has no ID list, bookIds stays null, whereas the JSON constructor
                // uses an empty array in that case.
                bookIds = new long[bean.getBookIds().size()];
                for (int i = 0; i < bean.getBookIds().size(); i++) {
                    bookIds[i] = bean.getBookIds().get(i);
                }
            }
            columnId = bean.getColumnId();
            likeCount = (int) bean.getLikeCount();
            commentCount = (int) bean.getCommentCount();
            title = bean.getTitle();
            shortDes = bean.getDescription();
            // Both adapter constructors fix specialType at 3; only the JSON constructor takes it
            // from a parameter.
            specialType = 3;
        }
    }

    public SpecialColumnNewItem(SpecialColumnItem item) {
        if (item != null) {
            // This copies the array reference, not the elements, so both items share one array and
            // a change through either is seen by both.
            bookIds = item.bookIds;
            columnId = item.columnId;
            likeCount = item.likeCount;
            commentCount = item.commentCount;
            title = item.title;
            shortDes = item.shortDes;
            specialType = 3;
            authorName = item.authorName;
        }
    }

    /**
     * Every field keeps its Java default until it is assigned directly.
     */
    public SpecialColumnNewItem() {

    }

    public SpecialColumnNewItem(JSONObject json, int pType) {
        // On null, specialType stays 0 and bookIds stays null, unlike a parsed item.
        if (json == null) {
            return;
        }

        specialType = pType;
        // The opt getters return 0 for a missing or unparseable number and an empty string for a
        // missing text key, so absent keys never throw.
        columnId = json.optLong("ColumnId");
        authorId = json.optLong("AuthorId");
        cover = json.optString("ImageUrl");
        authorName = json.optString("AuthorName");
        commentCount = json.optInt("CommnetCount");
        shortDes = json.optString("ShortDes");
        title = json.optString("Title");
        updateTime = json.optLong("UpdateTime");
        type = json.optInt("Type");

        // bookIds is never null after this constructor. For example, BookIds [11, "22", true]
        // becomes {11, 22, 0}, because optLong converts numeric strings and turns anything else
        // into 0.
        JSONArray jsonArray = json.optJSONArray("BookIds");
        if (jsonArray != null) {
            bookIds = new long[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                bookIds[i] = jsonArray.optLong(i);
            }
        } else {
            bookIds = new long[0];
        }
        corAuthorId = json.optLong("corAuthorId");
        authorHeadImg = json.optString("authorHeadImg");
        desc = json.optString("description");
        content = json.optString("content");
        originalFlag = json.optInt("originalFlag");
        collectCount = json.optInt("collectCount");
        likeCount = json.optInt("LikeCount");
        bookCount = json.optInt("bookCount");
        sign = json.optString("sign");
        isAuth = json.optInt("isAuth");

        //获取扩展信息
        JSONObject bookIdBookInfoMapObject = json.optJSONObject("bookIdBookInfoMap");
        // The map is always created, so it is non-null but empty when bookIdBookInfoMap is absent.
        bookIdBookInfoMap = new HashMap<String, SpecialColumnBookExInfo>();
        if (null != bookIdBookInfoMapObject) {
            Iterator it = null;
            try {
                final JSONObject objBookExInfo = bookIdBookInfoMapObject;
                it = objBookExInfo.keys();
                // Each key, such as "1001", maps to that book's extra-info object. A value that is
                // not a JSONObject fails the cast and ends the loop, so entries already added are
                // kept and the rest are skipped.
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    JSONObject objExInfo = (JSONObject) objBookExInfo.get(key);
                    bookIdBookInfoMap.put(key, new SpecialColumnBookExInfo(objExInfo));
                }
            } catch (Exception e) {
                // The error is only logged, and parsing goes on with the fields below.
                Logger.exception(e);
            }
        }
        updateTimeText = json.optString("updateTimeText");
        isSelfCreate = json.optInt("isSelfCreate");
        isCollect = json.optInt("isCollect");
        isLiked = json.optInt("isLiked");
        ownerCommentCount = json.optInt("ownerCommentCount");
        profileInfo = json.optString("profileInfo");

        JSONObject obj = json.optJSONObject("AuditInfo");
        // mAuditInfo stays null when AuditInfo is absent, so readers must check it before use.
        if (null != obj) {
            mAuditInfo = new UGCAuditInfoBean();
            mAuditInfo.setStatus(obj.optInt("AuditStatus"));
            mAuditInfo.setToast(obj.optString("AuditToast"));
        }

        JSONArray linkBooksArray = json.optJSONArray("LinkBooks");
        // linkBookItems stays null, not empty, when LinkBooks is missing or has no elements.
        // Elements that are not objects are skipped, so the list can be shorter than the array;
        // for example, 3 elements with one string give 2 items.
        if (null != linkBooksArray && linkBooksArray.length() > 0) {
            linkBookItems = new ArrayList<>();
            for (int i = 0, size = linkBooksArray.length(); i < size; i++) {
                JSONObject jsonLinkBookItem = linkBooksArray.optJSONObject(i);
                if (null != jsonLinkBookItem) {
                    linkBookItems.add(new LinkBookItem(jsonLinkBookItem));
                }
            }
        }
    }

    //bookExInfo
    public class SpecialColumnBookExInfo {
        public String bookName;
        public String authorName;
        public String categoryName;
        public String bookStatus;

        /**
         * As a non-static inner class, it can only be created with an enclosing
         * SpecialColumnNewItem, as the JSON constructor does. A null js leaves all four fields
         * null, while missing keys give empty strings.
         */
        public SpecialColumnBookExInfo(JSONObject js) {
            if (null == js) {
                return;
            }
            bookName = js.optString("bookName");
            authorName = js.optString("authorName");
            categoryName = js.optString("categoryName");
            bookStatus = js.optString("bookStatus");
        }
    }
}
