/*
 * Loads the feed items of one user, given by userId, page by page from the remote service. Each
 * load blocks on the network. A successful response with data becomes a page of its feedItems, and
 * any other outcome becomes an error carrying a code and its message. The source holds no state
 * between loads beyond its constructor values.
 */
package com.jaltelio.QDReader.ui.pagignsource.dynamic

import android.content.Context
import com.example.paging.paging.PagingSource
import com.example.paging.paging.exception.QDServerResponseException
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.follow.QDUserFollowBean
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.IOException

class UserFollowPagingSource(val context: Context, val userId: Long) : PagingSource<Int, FollowFeedItem>() {
    @Throws(IOException::class)
    override fun load(params: LoadParams<Int>): LoadResult<Int, FollowFeedItem> {
        AppMethodBeat.i(36545)
        // Paging starts at page 1 when there is no key.
        val currentPage = params.key ?: 1
        // Blocking request; Retrofit's body() is null on a non-2xx status, and an I/O failure
        // throws.
        val mBooksServerResponse = RetrofitManager.getServiceW().getUserDynamics(userId, currentPage, params.pageSize).execute().body()
        val result: LoadResult<Int, FollowFeedItem> = if (mBooksServerResponse != null && mBooksServerResponse.isSuccess) {
            val feedsBean: QDUserFollowBean? = mBooksServerResponse.data
            if (feedsBean != null) {
                // Page 4 with items gives preKey 3 and nextKey 5. A null or empty feedItems list
                // ends paging.
                LoadResult.Page(
                        data = feedsBean.feedItems,
                        preKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (!feedsBean.feedItems.isNullOrEmpty()) currentPage + 1 else null,
                        other = feedsBean
                )
            } else {
                // The response reported success without data.
                LoadResult.Error(QDServerResponseException(-10020), ErrorCode.getResultMessage(-10020))
            }
        } else {
            // Uses the server's code, or -10001 if the body is missing.
            LoadResult.Error(QDServerResponseException(mBooksServerResponse?.code
                    ?: -10001), ErrorCode.getResultMessage(mBooksServerResponse?.code
                    ?: -10001))
        }
        AppMethodBeat.o(36545)
        return result
    }


}
