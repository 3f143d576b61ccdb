/*
 * Loads pages of the topic square feed into the adapter of the QDTopicFragment base. fetchData
 * picks one of four suspend loaders by topicType. Each loader calls getTopicSquare with a category
 * code, the shared pg counter and a page size of 20. On success it post-processes the items off
 * the main thread, inserts a topic-list entry on page 1, advances pg and appends the items to
 * mAdapter.
 */
package com.jaltelio.QDReader.ui.fragment.topic

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.dynamic.TopicSquareBean
import com.jaltelio.QDReader.repository.entity.dynamic.TopicWrapBean
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.richtext.RichTextUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QDTopicSquareFragment : QDTopicFragment() {
    // 1全部 2动态 3圈子 4胶囊
    suspend fun loadAllTopic(): ServerResponse<TopicSquareBean> {
        AppMethodBeat.i(38467)
        // Requests page pg with 20 items in category 1. The other loaders differ only in their
        // category code and trace id.
        val response = RetrofitManager.getServiceN().getTopicSquare(
            1,
            pg,
            20
        )
        AppMethodBeat.o(38467)
        return response
    }

    suspend fun loadDynamics(): ServerResponse<TopicSquareBean> {
        AppMethodBeat.i(38472)
        val response = RetrofitManager.getServiceN()
            .getTopicSquare(2, pg, 20)
        AppMethodBeat.o(38472)
        return response
    }

    suspend fun loadCircles(): ServerResponse<TopicSquareBean> {
        AppMethodBeat.i(38479)
        val response = RetrofitManager.getServiceN().getTopicSquare(3, pg, 20)
        AppMethodBeat.o(38479)
        return response
    }

    suspend fun loadCapsules(): ServerResponse<TopicSquareBean> {
        AppMethodBeat.i(38484)
        val response = RetrofitManager.getServiceN().getTopicSquare(4, pg, 20)
        AppMethodBeat.o(38484)
        return response
    }

    // 2001话题广场动态，2002圈子，2003胶囊
    override fun fetchData() {
        AppMethodBeat.i(38462)
        lifecycleScope.launch {
            AppMethodBeat.i(38549)
            try {
                // Any topicType other than 2001–2003, for example 0, falls back to category 1.
                val serverResponse =
                    when (topicType) {
                        2001 -> loadDynamics()
                        2002 -> loadCircles()
                        2003 -> loadCapsules()
                        else -> loadAllTopic()
                    }
                if (serverResponse.isSuccess) {
                    serverResponse.data?.let {
                        // The first page replaces the list instead of appending to it, so a
                        // refresh drops the old entries.
                        if (pg == 1) {
                            mAdapter?.mDataList?.clear()
                        }
                        // A null or empty ugcList marks load-more as complete and skips the
                        // increment of pg, so a later fetch asks for the same page again.
                        if (it.ugcList.isNullOrEmpty()) {
                            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(true)
                            // Closes the trace block before the early return, keeping each i call
                            // paired with its o call.
                            AppMethodBeat.o(38549)
                            return@launch
                        } else {
                            // Items are rewritten in place on the IO dispatcher before they reach
                            // the adapter.
                            withContext(Dispatchers.IO) {
                                AppMethodBeat.i(38490)
                                it.ugcList?.forEach { topicWrapBean ->
                                    when (topicWrapBean.type) {
                                        2 -> {
                                            topicWrapBean.postBasicBean?.apply {
                                                // For type 2 every "<br>" is stripped out of
                                                // bodyRichText, and a null bodyRichText leaves body
                                                // null.
                                                body = bodyRichText?.replace("<br>", "")
                                            }
                                        }
                                        3 -> {
                                            topicWrapBean.capsuleListWrapBean?.apply {
                                                // For type 3, element 1 of the split is parsed into
                                                // bitmapInfoItem, and element 0, when non-null, is
                                                // turned into a string in resultRichContent.
                                                RichTextUtil.splitElements(richContext, null, null).also { arrays ->
                                                    bitmapInfoItem = RichTextUtil.parseBitmapInfos(arrays[1])
                                                    arrays[0]?.run {
                                                        resultRichContent = this.toString()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // On page 1 a type 4 wrapper holding topicListItemBeans goes to
                                // index 1, whether it is inserted or appended. With 5 items it
                                // becomes the second of 6, and with 1 item it is appended as the
                                // second.
                                if (pg == 1 && !it.topicListItemBeans.isNullOrEmpty()) {
                                    TopicWrapBean().apply {
                                        type = 4
                                        topicListItemBeans = it.topicListItemBeans
                                        if ((it.ugcList?.size?: 0) <= 1) {
                                            it.ugcList?.add(this)
                                        } else {
                                            it.ugcList?.add(1, this)
                                        }
                                    }
                                }
                                // pg advances only after a non-empty page has been processed.
                                pg++
                                AppMethodBeat.o(38490)
                            }
                        }
                        // Runs after the IO block, back on the lifecycleScope dispatcher, and adds
                        // the processed page including any type 4 entry.
                        mAdapter?.mDataList?.addAll(it.ugcList)
                        requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                    }
                } else {
                    // On a non-success response the server message shows on the refresh layout and
                    // a generic toast appears.
                    view?.findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)?.setLoadingError(serverResponse.message)
                    showToast(getString(R.string.b1l))
                }
            } catch (e: Exception) {
                // Any exception from the request or the processing shows the generic error string.
                // The safe-call on view skips this when no view exists.
                view?.findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).also { (it?.setLoadingError(getString(R.string.b1l))) }
            }
            AppMethodBeat.o(38549)
        }
        AppMethodBeat.o(38462)
    }

    override fun onViewInject(view: View?) {
        AppMethodBeat.i(38458)
        super.onViewInject(view)
        // Labels the adapter with a source name and a column name.
        mAdapter?.fromInfo = "QDTopicSquareFragment"
        mAdapter?.colName = "huatilist"
        AppMethodBeat.o(38458)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38514)
        super.onDestroyView()
        AppMethodBeat.o(38514)
    }
}
