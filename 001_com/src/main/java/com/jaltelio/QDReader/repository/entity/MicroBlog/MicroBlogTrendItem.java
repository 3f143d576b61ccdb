/*
 * Parses one author trend entry from a JSON object into a feed item. The nested AuthorTalk object
 * fills the inherited content, like, comment, user, time and linked-book fields, plus a share item
 * and a report URL. The paging cursor values come from the outer object. The comment sort order is
 * kept apart, and the caller toggles or sets it.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.ShareItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogTrendItem extends MicroBlogFeedItem {

    private long trendId;
    private ShareItem shareItem;
    private String reportUrl;
    private long cursorId;
    private int findCursor;

    public static int COMMENT_SORT_TYPE_LATEST = 1;
    public static int COMMENT_SORT_TYPE_EARLIEST = 2;

    /**
     * New items start sorted by latest, value 1.
     */
    private int commentSortType = COMMENT_SORT_TYPE_LATEST;

    public MicroBlogTrendItem(JSONObject jsonObject, int type) {
        super(jsonObject, type);
        if (jsonObject != null) {
            JSONObject talkObject = jsonObject.optJSONObject("AuthorTalk"); //作者动态对象
            // Without AuthorTalk, trendId stays 0 and shareItem and reportUrl stay null.
            if (talkObject != null) {
                trendId = talkObject.optLong("TalkId", 0);
                contentTxt = talkObject.optString("Content", "");
                isPraised = talkObject.optInt("IsLike", 0) == 1;
                praisedCount = talkObject.optInt("LikeCount", 0);
                commentCount = talkObject.optInt("CommentCount", 0);
                // Comments are allowed only when LockComment is 0, which is also the value for a
                // missing key.
                canBeCommented = talkObject.optInt("LockComment", 0) == 0;
                shareItem = new ShareItem();
                shareItem.Title = talkObject.optString("ShareTitle", "");
                shareItem.Description = talkObject.optString("ShareDesc", "");
                shareItem.ImageUrls = new String[]{talkObject.optString("ShareImgUrl", "")};
                shareItem.Url = talkObject.optString("ShareUrl", "");
                String wbDes = talkObject.optString("WBShareDesc", "");
                // With no WBShareDesc the text is Title + Description + Url, so "A", "B" and "u"
                // give "ABu"; otherwise it is that description followed by Url.
                shareItem.SpecalWeiboText = StringUtil2.isEmpty(wbDes) ? shareItem.Title + shareItem.Description + shareItem.Url : wbDes + shareItem.Url;
                if (talkObject.has("UserInfo")) {
                    userItem = new MicroBlogBaseUser(talkObject.optJSONObject("UserInfo"), -1);
                }
                time = talkObject.optLong("CreateTime");
                reportUrl = talkObject.optString("ReportUrl", "");
                JSONArray LinkBooksArray = talkObject.optJSONArray("LinkBooks");
                // The list is only replaced when the array has entries, and null entries are
                // skipped, so its size can be below the array length.
                if (LinkBooksArray != null && LinkBooksArray.length() > 0) {
                    int size = LinkBooksArray.length();
                    linkBookItems = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        JSONObject bookObject = LinkBooksArray.optJSONObject(i);
                        if (bookObject != null)
                            linkBookItems.add(new LinkBookItem(bookObject));
                    }
                }
            }
            // Read from the outer object, not AuthorTalk; a missing Cursor gives -1.
            cursorId = jsonObject.optLong("Cursor", -1);
            findCursor = jsonObject.optInt("IsFindCursorInFirstPage", 0);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getCursorId() {
        return cursorId;
    }

    public int getFindCursor() {
        return findCursor;
    }

    public long getTrendId() {
        return trendId;
    }

    public ShareItem getShareItem() {
        return shareItem;
    }

    /**
     * Chooses the opposite of the value passed in, not of the current field: passing 1 sets 2, and
     * any other value, including 2, sets 1.
     */
    public void changeCommentSortType(int commentSortType) {
        if (commentSortType == COMMENT_SORT_TYPE_LATEST) {
            this.commentSortType = COMMENT_SORT_TYPE_EARLIEST;
        } else {
            this.commentSortType = COMMENT_SORT_TYPE_LATEST;
        }
    }

    public void setCommentSortType(int commentSortType) {
        this.commentSortType = commentSortType;
    }

    public int getCommentSortType() {
        return commentSortType;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
