/*
 * Loads pages of the follow feed from the remote service and turns each response into a paging
 * page or an error. The paging key is a page number that starts at 1. The field lastServerTime
 * lives as long as this source. It goes out with every request, is replaced by the server's value
 * after each successful page, and is reset to 0 on refresh. A stored long preference is sent with
 * each request as well.
 */
package com.jaltelio.QDReader.ui.pagignsource

import android.content.Context
import com.example.paging.paging.PagingSource
import com.example.paging.paging.exception.QDServerResponseException
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.QDFollowBean
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.IOException

class FeedPagingSource(val context: Context) : PagingSource<Int, FollowFeedItem>() {
    /**
     * Holds the server time from the previous successful page, or 0 before the first load and
     * after a refresh.
     */
    private var lastServerTime = 0L
    @Throws(IOException::class)
    override fun load(params: LoadParams<Int>): LoadResult<Int, FollowFeedItem> {
        AppMethodBeat.i(36548)
        // A null key means the initial load, so page 1 is fetched.
        val currentPage = params.key ?: 1
        // A refresh restarts the feed from the newest items
        if (params is LoadParams.Refresh) {
            lastServerTime = 0L
        }
        // Read again on every load and defaults to 0 if the preference has never been written.
        val lastLocalTime = PreferenceUtils.getLong(context, "key_book_list_last_server_time", 0L)
        // A blocking call on the loader's thread. Retrofit's body() is null for a non-2xx
        // response, which falls into the error branch below, and a network failure throws the
        // declared IOException.
        val mBooksServerResponse = RetrofitManager.getServiceW().getFeeds(currentPage, params.pageSize, lastServerTime, lastLocalTime).execute().body()
        val result: LoadResult<Int, FollowFeedItem> = if (mBooksServerResponse != null && mBooksServerResponse.isSuccess) {
            val feedsBean: QDFollowBean? = mBooksServerResponse.data
            if (feedsBean != null) {
                lastServerTime = feedsBean.followFeedsLastTime
                // For example, page 3 with items gives preKey 2 and nextKey 4. A null or empty
                // item list sets nextKey to null, which ends paging, and page 1 never has a
                // previous key.
                LoadResult.Page(
                        data = feedsBean.followFeedItems,
                        preKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (!feedsBean.followFeedItems.isNullOrEmpty()) currentPage + 1 else null,
                        other = feedsBean
                )
            } else {
                // The response succeeded but carried no data, so a fixed code is reported.
                LoadResult.Error(QDServerResponseException(-10020), ErrorCode.getResultMessage(-10020))
            }
        } else {
            // Uses the server's code, or -10001 when there is no body at all.
            LoadResult.Error(QDServerResponseException(mBooksServerResponse?.code
                    ?: -10001), ErrorCode.getResultMessage(mBooksServerResponse?.code
                    ?: -10001))
        }
        AppMethodBeat.o(36548)
        return result
    }


}
