/*
 * Turns one server JSON feed entry into a display model. The constructor reads the common fields
 * (user, counts, time, action URL) and then uses the dataType passed in to pick parse helpers.
 * Those helpers build the matching sub-item and write contentTxt, spdt and spdid. Several branches
 * can write the same fields, so the order of the constructor's steps decides which value is kept.
 * The getters then work out click targets from dataType and the parsed sub-items, and setPraised
 * keeps the like count in step with the like flag.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.BookInfoItem;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleBean;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogFeedItem extends QDCommonItem {

    /**
     * Feed kinds the constructor and getMiddleAreaActionUrl branch on. Kinds with no branch, such
     * as DATA_TYPE_MY_CIRCLE, DATA_TYPE_NOT_TREND or DATA_TYPE_UNSUPPORTED, get only the common
     * fields, and their middle-area URL falls back to actionUrl.
     */
    public static final int DATA_TYPE_KOL_TREND = 0;//KOL微博
    public static final int DATA_TYPE_AUTHOR_BOOK = 1;//作者推书
    public static final int DATA_TYPE_RBL_MASTER_UPDATE = 2;//书单主创建/更新书单
    public static final int DATA_TYPE_SC_MASTER = 3;//特别企划主创建/更新企划
    public static final int DATA_TYPE_RBL_MASTER_CREATE = 11; // 书单主创建书单
    public static final int DATA_TYPE_PUBLISH_TREND_GUIDE = 10;
    public static final int DATA_TYPE_OFFICIAL_RBL = 5;//官方推单
    public static final int DATA_TYPE_OFFICIAL_SC = 6;//官方特别企划
    public static final int DATA_TYPE_OFFICIAL_EVENT = 8;//官方频道
    public static final int DATA_TYPE_NOT_TREND = 100;//不是微博
    public static final int DATA_TYPE_USER_RECOMMEND = 9;
    public static final int DATA_TYPE_OFFICIAL_BOOK = 7;//官方推书
    public static final int DATA_TYPE_MY_CIRCLE = 12;//我的圈子
    public static final int DATA_TYPE_UNSUPPORTED = 999;//不支持的微博类型

    /**
     * Codes written to spdt, paired with an id in spdid. The last parse helper to run sets both.
     */
    private static final String SPDT_BOOK = "1";//书籍
    private static final String SPDT_ACTIONURL = "5";//ActionUrl
    private static final String SPDT_TALK = "19";//一般动态
    private static final String SPDT_BOOKLIST = "4";//书单
    private static final String SPDT_COLUMN = "20";//专栏

    /**
     * Read from "Id", but parseTrendInfo replaces it with "TalkId" for KOL entries, so the detail
     * URLs built from id use the talk id there.
     */
    protected long id;
    protected MicroBlogBaseUser userItem;
    protected ArrayList<BookInfoItem> bookInfoList;
    protected String actionDesc;
    /**
     * The true default only survives a null json; a parsed entry without "CanComment" becomes
     * false.
     */
    protected boolean canBeCommented = true;
    protected int commentCount;
    protected boolean canBePraised;//0不可以点赞1可以点赞
    protected int praisedCount;
    protected boolean isPraised;
    protected long time;
    /**
     * Never read from JSON; it changes only through setCommentListSize.
     */
    protected int commentListSize;//现在评论的评论列表长度
    protected List<LinkBookItem> linkBookItems;
    protected long timeStamp;
    protected String spdt;
    protected String spdid;
    protected String actionUrl;
    /**
     * When false, getMiddleAreaActionUrl returns "", and so do the KOL reply and root URLs that go
     * through it.
     */
    protected boolean clickable = true;
    protected UGCAuditInfoBean auditInfo;//发布微博审核信息
    /**
     * Several branches write this field; see the constructor for which one wins.
     */
    protected String contentTxt;
    protected MicroBlogFeedBookItem bookItem;
    protected MicroBlogFeedNineImageItem nineImageItem;
    protected MicroBlogFeedRecomListItem recomListItem;
    protected MicroBlogFeedRBLItem rblItem;
    protected MicroBlogFeedSCItem scItem;
    protected MicroBlogFeedEventItem eventItem;
    protected MicroBlogTrendActivityItem activityItem;
    protected CircleModuleBean<MyCircleBean> mMyCircleBean;
    protected String moduleTitle;
    protected String statId;
    protected String algInfo;

    public MicroBlogFeedItem(JSONObject json, int dataType) {
        this.dataType = dataType;
        if (json != null) {
            id = DisplayUtil.optLong(json, "Id");
            // A user object is built even when "UserInfo" is absent, and the null-json branch does
            // the same, so userItem is non-null after construction.
            userItem = new MicroBlogBaseUser(json.optJSONObject("UserInfo"), -1);
            actionDesc = json.optString("FeedTitle", "");
            canBeCommented = json.optInt("CanComment", 0) == 1;
            commentCount = json.optInt("CommentCount", 0);
            canBePraised = json.optInt("CanLike", 0) == 1;
            praisedCount = json.optInt("LikeCount", 0);
            isPraised = json.optInt("IsLike", 0) == 1;
            // Both time and timeStamp come from "Time": time feeds getTimeStr's formatting, and
            // timeStamp is returned raw.
            time = json.optLong("Time", 0L);
            timeStamp = json.optLong("Time", 0L);
            // actionUrl must be read before parseEventInfo runs, because that helper passes it
            // into the event item.
            actionUrl = json.optString("ActionUrl", "");
            algInfo = json.optString("AlgInfo", "");
            statId = json.optString("StatId");
            JSONObject bookInfoJsonObj = json.optJSONObject("BookInfo");
            JSONObject bookListJsonObj = json.optJSONObject("BookList");
            // In the "BookList" object, only the first element of "BookInfoList" is used (as the
            // RBL-update book), while "BookListEntity" feeds the book-list item.
            JSONArray bookListArray = (bookListJsonObj == null) ? null : bookListJsonObj.optJSONArray("BookInfoList");
            JSONObject bookInfoObj = (bookListArray == null) ? null : bookListArray.optJSONObject(0);
            JSONObject bookListObj = (bookListJsonObj == null) ? null :
                    bookListJsonObj.optJSONObject("BookListEntity");
            JSONObject talkJsonObj = json.optJSONObject("AuthorTalk");
            JSONObject columnJsonObj = json.optJSONObject("Colum");
            JSONObject adInfoObj = json.optJSONObject("AdInfo");
            JSONArray tagBookArray = json.optJSONArray("LinkBooks");

            // For type 7 (official book), the book intro set here is later replaced by
            // "RecommDesc" at the official-types step, even when that key is missing and gives "".
            if (dataType == MicroBlogFeedItem.DATA_TYPE_AUTHOR_BOOK
                    || dataType == MicroBlogFeedItem.DATA_TYPE_OFFICIAL_BOOK) {
                parseBookInfo(bookInfoJsonObj);
                if (bookItem != null) {
                    contentTxt = bookItem.getBookIntro();
                }
            } else if (dataType == DATA_TYPE_RBL_MASTER_UPDATE) {
                // For type 2, parseBookInfo sets contentTxt from "Recommendation" and spdt to the
                // book code. The book-list step below then runs too: it keeps that text but
                // changes spdt/spdid to the book list and its id.
                parseBookInfo(bookInfoObj);
            }
            // The KOL helpers run only when "AuthorTalk" exists. parseTrendInfo goes first, so id
            // and contentTxt come from the talk object.
            if (dataType == DATA_TYPE_KOL_TREND && talkJsonObj != null) {
                parseTrendInfo(talkJsonObj);
                parseNineImageInfo(talkJsonObj);
                parseBookInfoList(talkJsonObj);
                parseActivityInfo(talkJsonObj);
            }
            // parseRBLInfo runs even when bookListObj is null, giving an rblItem with id 0, so
            // these types never have a null rblItem.
            if (dataType == DATA_TYPE_RBL_MASTER_UPDATE || dataType == DATA_TYPE_RBL_MASTER_CREATE ||
                    dataType == DATA_TYPE_OFFICIAL_RBL) {
                //书单
                parseRBLInfo(bookListObj);
            }
            if (dataType == DATA_TYPE_SC_MASTER || dataType == DATA_TYPE_OFFICIAL_SC) {
                //专栏
                parseSCInfo(columnJsonObj);
            }
            if (dataType == DATA_TYPE_OFFICIAL_EVENT) {
                //活动
                parseEventInfo(adInfoObj);
            }
            if (dataType == DATA_TYPE_OFFICIAL_BOOK || dataType == DATA_TYPE_OFFICIAL_RBL ||
                    dataType == DATA_TYPE_OFFICIAL_SC) {
                //关于运营推书、运营推书单、运营推书专栏的的recomDesc字段
                contentTxt = json.optString("RecommDesc", "");
            }

            // Audit info is read from "AuthorTalk" for every dataType, not only KOL entries.
            if (talkJsonObj != null) {
                JSONObject auditJsonObject = talkJsonObj.optJSONObject("AuditInfo");
                if (auditJsonObject != null) {
                    auditInfo = new UGCAuditInfoBean();
                    auditInfo.setStatus(auditJsonObject.optInt("AuditStatus"));
                    auditInfo.setToast(auditJsonObject.optString("AuditToast"));
                }
            }

            // Linked books are parsed for every type, and entries that are not objects are
            // skipped. linkBookItems stays null when the array is missing or empty.
            if (tagBookArray != null && tagBookArray.length() > 0) {
                linkBookItems = new ArrayList<>();
                int length = tagBookArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject linkBookObj = tagBookArray.optJSONObject(i);
                    if (linkBookObj != null) {
                        linkBookItems.add(new LinkBookItem(linkBookObj));
                    }
                }
            }
        } else {
            userItem = new MicroBlogBaseUser(null, -1);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object leaves bookItem null, which is why the constructor and getMiddleAreaActionUrl
     * check it before use.
     */
    protected void parseBookInfo(JSONObject bookJsonObj) {
        if (bookJsonObj != null) {
            bookItem = new MicroBlogFeedBookItem(bookJsonObj, dataType);
            spdt = SPDT_BOOK;
            spdid = String.valueOf(bookItem.bookId);
            if (dataType == DATA_TYPE_RBL_MASTER_UPDATE) {
                contentTxt = bookJsonObj.optString("Recommendation", "");
            }
        }
    }

    /**
     * Sets spdid to the talk id just assigned to id. contentTxt becomes "" when "Content" is
     * missing.
     */
    private void parseTrendInfo(JSONObject trendJsonObj) {
        id = DisplayUtil.optLong(trendJsonObj, "TalkId");
        contentTxt = trendJsonObj.optString("Content");
        spdt = SPDT_TALK;
        spdid = String.valueOf(id);
    }

    /**
     * Called even when "ImageList" is absent; the image item then holds a null list.
     */
    protected void parseNineImageInfo(JSONObject talkJsonObj) {
        JSONArray imageListArray = talkJsonObj.optJSONArray("ImageList");
        nineImageItem = new MicroBlogFeedNineImageItem(imageListArray);
    }

    /**
     * Always leaves a non-null list, which is empty when "Books" is missing. Only id, name, author
     * and status are copied into each BookInfoItem.
     */
    protected void parseBookInfoList(JSONObject talkJsonObj) {
        JSONArray bookInfoArray = talkJsonObj.optJSONArray("Books");
        bookInfoList = new ArrayList<>();
        for (int i = 0; i < (bookInfoArray == null ? 0 : bookInfoArray.length()); i++) {
            JSONObject bookObj = bookInfoArray.optJSONObject(i);
            if (bookObj != null) {
                BookInfoItem bookInfoItem = new BookInfoItem(null);
                bookInfoItem.setBookId(DisplayUtil.optLong(bookObj, "BookId"));
                bookInfoItem.setBookName(bookObj.optString("BookName", ""));
                bookInfoItem.setAuthorName(bookObj.optString("AuthorName", ""));
                bookInfoItem.setBookStatus(bookObj.optString("BookStatus", ""));
                bookInfoList.add(bookInfoItem);
            }
        }
    }

    /**
     * Only the first activity is kept. It can be built from null if that element is not a JSON
     * object.
     */
    protected void parseActivityInfo(JSONObject talkJsonObj) {
        JSONArray activityArray = talkJsonObj.optJSONArray("ActivityList");
        if (activityArray != null && activityArray.length() > 0) {
            activityItem = new MicroBlogTrendActivityItem(activityArray.optJSONObject(0));
        }
    }

    /**
     * Example: for type 11 with Id 42, contentTxt becomes "BookListDescription", spdt "4" and
     * spdid "42". Types 2 and 5 keep their earlier contentTxt.
     */
    protected void parseRBLInfo(JSONObject bookListJsonObj) {
        rblItem = new MicroBlogFeedRBLItem(bookListJsonObj);
        if (dataType == DATA_TYPE_RBL_MASTER_CREATE) {
            contentTxt = bookListJsonObj == null ? "" : bookListJsonObj.optString("BookListDescription", "");
        }
        spdt = SPDT_BOOKLIST;
        spdid = String.valueOf(rblItem.getRblId());
    }

    protected void parseSCInfo(JSONObject columnJsonObj) {
        scItem = new MicroBlogFeedSCItem(columnJsonObj);
        spdt = SPDT_COLUMN;
        spdid = String.valueOf(scItem.getScId());
    }

    /**
     * spdid is the action URL of the event's qdItem, or "" when that item is null.
     */
    protected void parseEventInfo(JSONObject adInfoJsonObj) {
        eventItem = new MicroBlogFeedEventItem(adInfoJsonObj, actionUrl);
        contentTxt = eventItem.getEventDesc();
        spdt = SPDT_ACTIONURL;
        spdid = eventItem.qdItem == null ? "" : eventItem.qdItem.ActionUrl;
    }

    public String getActionDesc() {
        return StringUtil2.isEmpty(actionDesc) ? "" : actionDesc;
    }

    public boolean isCanBePraised() {
        return canBePraised;
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Each call moves the count by one whatever the previous state was, and the result is clamped
     * at zero. Example: with count 0, setPraised(false) gives -1, which is reset to 0.
     */
    public void setPraised(boolean praised) {
        isPraised = praised;
        if (isPraised) {
            praisedCount++;
        } else {
            praisedCount--;
        }
        if (praisedCount < 0) {
            praisedCount = 0;
        }
    }

    public boolean isCanBeCommented() {
        return canBeCommented;
    }

    public String getTimeStr() {
        return TimeUtil.formatTime(time);
    }

    /**
     * Clamped so a negative server value never reaches the UI.
     */
    public int getPraisedCount() {
        return Math.max(0, praisedCount);
    }

    public int getCommentCount() {
        return Math.max(0, commentCount);
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentListCount() {
        return commentListSize;
    }

    public void setCommentListSize(int commentListSize) {
        this.commentListSize = commentListSize;
    }

    /**
     * KOL entries reuse the middle-area URL, which is "" when not clickable. Other types always
     * get the feed-detail scheme URL built from id.
     */
    public String getReplyActionUrl() {
        String replyActionUrl = "";
        if (dataType == MicroBlogFeedItem.DATA_TYPE_KOL_TREND) {
            replyActionUrl = getMiddleAreaActionUrl();
        } else {
            replyActionUrl = String.format("QDReader://app/openMicroBlogFeedDetail?query={id: %1$d}", id);
        }
        return replyActionUrl;
    }

    /**
     * Builds an in-app scheme URL from dataType and the parsed sub-item. Example: a book-list type
     * whose rblItem has id 42 gives "...RecomBookListDetail?query={listId: 42}". A book type with
     * no bookItem, or any type without a branch, returns actionUrl.
     */
    public String getMiddleAreaActionUrl() {
        if (!clickable) {
            return "";
        }
        if (dataType == DATA_TYPE_KOL_TREND) {
            return String.format("QDReader://app/openMicroBlogDetail?query={id: %1$d}", id);
        } else if (dataType == DATA_TYPE_AUTHOR_BOOK || dataType == DATA_TYPE_OFFICIAL_BOOK) {
            if (bookItem != null) {
                return String.format("QDReader://ShowBook/%1$d", bookItem.getBookId());
            }
        } else if (dataType == DATA_TYPE_RBL_MASTER_UPDATE || dataType == DATA_TYPE_RBL_MASTER_CREATE ||
                dataType == DATA_TYPE_OFFICIAL_RBL) {
            //书单
            if (rblItem != null) {
                return String.format("QDReader://app/RecomBookListDetail?query={listId: %1$d}", rblItem.getRblId());
            }
        } else if (dataType == DATA_TYPE_SC_MASTER || dataType == DATA_TYPE_OFFICIAL_SC) {
            //专栏
            if (scItem != null) {
                return String.format("QDReader://app/openSpecialColumnDetail?query={columnId: %1$d}", scItem.getScId());
            }
        }
        return actionUrl;
    }

    /**
     * Non-empty only for KOL entries; every other type gets "".
     */
    public String getRootAreaActionUrl() {
        String rootAreaActionUrl = "";
        if (dataType == MicroBlogFeedItem.DATA_TYPE_KOL_TREND) {
            rootAreaActionUrl = getMiddleAreaActionUrl();
        }
        return rootAreaActionUrl;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public MicroBlogBaseUser getUserItem() {
        return userItem;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getContentTxt() {
        return StringUtil2.isEmpty(contentTxt) ? "" : contentTxt;
    }

    public long getId() {
        return id;
    }

    public MicroBlogFeedBookItem getBookItem() {
        return bookItem;
    }

    public MicroBlogFeedNineImageItem getNineImageItem() {
        return nineImageItem;
    }

    public MicroBlogFeedSCItem getScItem() {
        return scItem;
    }

    public MicroBlogFeedRBLItem getRblItem() {
        return rblItem;
    }

    public MicroBlogFeedEventItem getEventItem() {
        return eventItem;
    }

    public MicroBlogFeedRecomListItem getRecomListItem() {
        return recomListItem;
    }

    public void setRecomListItem(MicroBlogFeedRecomListItem recomListItem) {
        this.recomListItem = recomListItem;
    }

    public MicroBlogTrendActivityItem getActivityItem() {
        return activityItem;
    }

    public CircleModuleBean<MyCircleBean> getMyCircleBean() {
        return mMyCircleBean;
    }

    public void setMyCircleBean(CircleModuleBean<MyCircleBean> bean) {
        mMyCircleBean = bean;
    }

    public void setModuleTitle(String title) {
        this.moduleTitle = title;
    }

    public String getModuleTitle() {
        return StringUtil2.nullToEmpty(moduleTitle);
    }

    /**
     * bookInfoList is null unless parseBookInfoList ran (KOL with a talk object), so this reports
     * 0 rather than failing.
     */
    public int getBookInfoListSize() {
        return bookInfoList == null ? 0 : bookInfoList.size();
    }

    /**
     * Can return null for entries that are not KOL.
     */
    public ArrayList<BookInfoItem> getBookInfoList() {
        return bookInfoList;
    }

    public String getStatId() {
        return statId;
    }

    public UGCAuditInfoBean getAuditInfo() {
        return auditInfo;
    }

    /**
     * Null when "LinkBooks" was missing or empty.
     */
    public List<LinkBookItem> getLinkBookItems() {
        return linkBookItems;
    }
}
