/*
 * Loads pages of hot recommended follow items from the remote service, requested only by page
 * number and page size. Each load blocks on the network. A successful response with data becomes a
 * page, and anything else becomes an error that carries a code and the message ErrorCode gives for
 * it.
 */
package com.jaltelio.QDReader.ui.pagignsource.dynamic

import android.content.Context
import com.example.paging.paging.PagingSource
import com.example.paging.paging.exception.QDServerResponseException
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.QDFollowBean
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.IOException

class HotFollowPagingSource(val context: Context) : PagingSource<Int, FollowFeedItem>() {
    private var lastServerTime = 0L
    @Throws(IOException::class)
    override fun load(params: LoadParams<Int>): LoadResult<Int, FollowFeedItem> {
        AppMethodBeat.i(36546)
        // A null key means the initial load, so numbering starts at page 1.
        val currentPage = params.key ?: 1
        // A synchronous call; a non-2xx response yields a null body, and a network failure throws
        // the declared IOException.
        val mBooksServerResponse = RetrofitManager.getServiceW().getHotRecommend(currentPage, params.pageSize).execute().body()
        val result: LoadResult<Int, FollowFeedItem> = if (mBooksServerResponse != null && mBooksServerResponse.isSuccess) {
            val feedsBean: QDFollowBean? = mBooksServerResponse.data
            if (feedsBean != null) {
                lastServerTime = feedsBean.followFeedsLastTime
                // Page 2 gives preKey 1 and nextKey 3 when items exist. An empty or null list
                // stops further loads.
                LoadResult.Page(
                        data = feedsBean.followFeedItems,
                        preKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (!feedsBean.followFeedItems.isNullOrEmpty()) currentPage + 1 else null,
                        other = feedsBean
                )
            } else {
                // The response succeeded but its data was null.
                LoadResult.Error(QDServerResponseException(-10020), ErrorCode.getResultMessage(-10020))
            }
        } else {
            // Falls back to -10001 when the body is null.
            LoadResult.Error(QDServerResponseException(mBooksServerResponse?.code
                    ?: -10001), ErrorCode.getResultMessage(mBooksServerResponse?.code
                    ?: -10001))
        }
        AppMethodBeat.o(36546)
        return result
    }


}
