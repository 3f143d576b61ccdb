/*
 * Extends the feed item with an author post read from the nested AuthorTalk object: its id, text,
 * like and comment state, share data, author and time, plus paging cursor values from the outer
 * object. A comment sort order is kept alongside as UI state; no JSON key sets it, only
 * changeCommentSortType and setCommentSortType do.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class MicroBlogTrendItem extends MicroBlogFeedItem {
    /**
     * The two comment sort orders; changeCommentSortType switches between them.
     */
    public static int COMMENT_SORT_TYPE_LATEST = 1;
    public static int COMMENT_SORT_TYPE_EARLIEST = 2;

    private long trendId;
    private long cursorId;
    private ShareItem shareItem;

    private String reportUrl;

    // UI状态
    private int commentSortType = COMMENT_SORT_TYPE_LATEST;

    /**
     * Read from IsFindCursorInFirstPage as an int, 0 when missing.
     */
    private int findCursor;

    public long getCursorId() {
        return cursorId;
    }

    public int getFindCursor() {
        return findCursor;
    }

    public MicroBlogTrendItem(JSONObject itemJson, int indexOfSameDatatype) {
        super(itemJson, indexOfSameDatatype);
        if (itemJson != null) {
            // Without AuthorTalk every post field keeps its default and shareItem stays null, so
            // getShareItem can return null.
            JSONObject contentJson = itemJson.optJSONObject("AuthorTalk");
            if (contentJson != null) {
                trendId = contentJson.optLong("TalkId", 0L);
                contentTxt = contentJson.optString("Content", "");
                isPraised = contentJson.optInt("IsLike", 0) == 1;
                praisedCount = contentJson.optInt("LikeCount", 0);
                commentCount = contentJson.optInt("CommentCount", 0);
                // Comments are allowed only when LockComment is 0 or absent; any other value locks
                // them.
                canBeCommented = (contentJson.optInt("LockComment", 0) == 0);
                shareItem = new ShareItem();
                shareItem.Title = contentJson.optString("ShareTitle", "");
                shareItem.Description = contentJson.optString("ShareDesc", "");
                // Always a one-element array, holding "" when ShareImgUrl is missing.
                shareItem.ImageUrls = new String[]{contentJson.optString("ShareImgUrl", "")};
                shareItem.Url = contentJson.optString("ShareUrl", "");
                String weiBoShareDesc = contentJson.optString("WBShareDesc", "");
                // With WBShareDesc empty the text is Title, Description and Url joined, such as
                // "A"+"B"+"u"; otherwise it is WBShareDesc followed by Url, so the link always
                // comes last.
                shareItem.SpecalWeiboText = StringUtil.isEmpty(weiBoShareDesc) ? shareItem.Title + shareItem.Description + shareItem.Url : weiBoShareDesc + shareItem.Url;
                if (contentJson.has("UserInfo")) {
                    // Built only when the UserInfo key exists, with index -1; otherwise userItem
                    // keeps whatever value it already had.
                    userItem = new MicroBlogBaseUser(contentJson.optJSONObject("UserInfo"), -1);
                }
                // No default is given, so optLong yields 0 when CreateTime is missing.
                time = contentJson.optLong("CreateTime");
                reportUrl = contentJson.optString("ReportUrl", "");
            }
            // -1 marks a missing Cursor, so it cannot be mistaken for a real cursor of 0.
            cursorId = itemJson.optLong("Cursor", -1);
            findCursor = itemJson.optInt("IsFindCursorInFirstPage", 0);
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getTrendId() {
        return trendId;
    }

    public ShareItem getShareItem() {
        return shareItem;
    }

    /**
     * Switches based on the type passed in, not the stored one: LATEST gives EARLIEST, and any
     * other value, even an unknown one, gives LATEST.
     */
    public void changeCommentSortType(int currentType) {
        if (currentType == COMMENT_SORT_TYPE_LATEST) {
            commentSortType = COMMENT_SORT_TYPE_EARLIEST;
        } else {
            commentSortType = COMMENT_SORT_TYPE_LATEST;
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
