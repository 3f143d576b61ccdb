/*
 * Holds a followed dynamic's detail page as deserialized by Gson: the dynamic itself, share and
 * audit data, the paging cursor and the first page of comments. It also carries client-side state
 * that is derived afterwards. canBeCommented is read from lockComment only when
 * refreshCanBeCommented is called. commentSortType starts at latest and is flipped by
 * changeCommentSortType.
 */
package com.jaltelio.QDReader.repository.entity.follow

import com.google.gson.annotations.SerializedName
import com.jaltelio.QDReader.repository.entity.AuditInfo
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem

data class QDFollowDetailBean(

        @SerializedName("Dynamic")
        val dynamic: FollowFeedItem?,
        @SerializedName("ShareInfo")
        val shareInfo: ShareInfo?,
        @SerializedName("Cursor")
        val cursor: Int,
        @SerializedName("ReportUrl")
        val reportUrl: String?,
        @SerializedName("IsFindCursorInFirstPage")
        val isFindCursorInFirstPage: Int,

        /**
         * 1:锁定后,不可以评论
         * 0:未锁定, 可以评论
         */
        @SerializedName("LockComment")
        val lockComment: Int,
        @SerializedName("AuditInfo")
        val auditInfo: AuditInfo,

        @SerializedName("CommentCount")
        val commentCount: Int,
        @SerializedName("CommentList")
        val commentList: List<QDFollowCommentBean>?

) {
    // 是否能评论
    var canBeCommented: Boolean = false

    var commentListSize: Int = 0

    // 评论列表排序类型, 1=最新，2=最早
    var commentSortType = COMMENT_SORT_TYPE_LATEST

    companion object {

        /**
         * These match the values in the sort-type comment above: 1 for latest and 2 for earliest.
         */
        const val COMMENT_SORT_TYPE_LATEST = 1

        const val COMMENT_SORT_TYPE_EARLIEST = 2
    }

    // 改变评论列表排序类型
    fun changeCommentSortType(oldSortType: Int) {
        // The caller passes the current type, and it is checked against MicroBlogTrendItem's
        // constants. Only its latest constant maps to earliest, and any other value maps to
        // latest.
        commentSortType = if (oldSortType == MicroBlogTrendItem.COMMENT_SORT_TYPE_LATEST) {
            MicroBlogTrendItem.COMMENT_SORT_TYPE_EARLIEST
        } else {
            MicroBlogTrendItem.COMMENT_SORT_TYPE_LATEST
        }
    }

    fun refreshCanBeCommented() {
        // The field stays false until this runs. Afterwards only lockComment 0 allows comments, so
        // 1 or any other value blocks them.
        canBeCommented = lockComment == 0
    }
}
