/*
 * Loads pages of aggregated topic content for one topic and appends them to the adapter inherited
 * from the base fragment. fetchData picks one of four loaders by topicType. Each loader makes the
 * same service call and differs only in its final category code. On success, the items are
 * preprocessed on the IO dispatcher and added to the list. Page state (pg), topicId, sortType and
 * mAdapter are shared with the base class, and pg only advances when a page returns items.
 */
package com.jaltelio.QDReader.ui.fragment.topic

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.dynamic.TopicGatherBean
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.richtext.RichTextUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QDTopicGatherFragment : QDTopicFragment() {
    /**
     * Tags the adapter with its source, column name and topic id after the base class has run its
     * own injection. If mAdapter is null, nothing is tagged.
     */
    override fun onViewInject(view: View?) {
        AppMethodBeat.i(38454)
        super.onViewInject(view)
        this.mAdapter?.fromInfo = "QDTopicGatherFragment"
        this.mAdapter?.colName = "kapianlist"
        this.mAdapter?.topicId = this.topicId
        AppMethodBeat.o(38454)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38538)
        super.onDestroyView()
        AppMethodBeat.o(38538)
    }

    override fun fetchData() {
        AppMethodBeat.i(38459)
        // Runs in the fragment's lifecycleScope, so the request is cancelled along with the
        // fragment's lifecycle.
        lifecycleScope.launch {
            AppMethodBeat.i(38556)
            try {
                // Maps topicType to a category code: 2001 gives 2, 2002 gives 3, 2003 gives 4, and
                // any other value gives 1.
                val serverResponse = when (topicType) {
                    2001 -> loadDynamics()
                    2002 -> loadCircles()
                    2003 -> loadCapsules()
                    else -> loadAllTopic()
                }
                if (serverResponse.isSuccess) {
                    serverResponse.data?.also { item ->
                        if (pg == 1) {
                            mAdapter?.mDataList?.clear()
                        }
                        item.getUgcList().also { ugcList ->
                            if (ugcList.isNullOrEmpty()) {
                                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(true)
                                return@also
                            }
                            // Advancing pg before appending means the next fetchData call requests
                            // the following page, for example 1 then 2.
                            pg++
                            // Prepare post bodies and capsule rich text off the main thread
                            withContext(Dispatchers.IO) {
                                ugcList.forEach { wrapBean ->
                                    if (wrapBean.getType() == 2) {
                                        wrapBean.getPostBasicBean()?.also { ugc ->
                                            ugc.setBody(ugc.bodyRichText?.replace("<br>", ""))
                                        }
                                    } else if (wrapBean.getType() == 3) {
                                        wrapBean.getCapsuleListWrapBean()?.also { capsuleBean ->
                                            val day = RichTextUtil.splitElements(capsuleBean.getRichContext(), null, null)
                                            capsuleBean.setBitmapInfoItem(RichTextUtil.parseBitmapInfos(day[1]))
                                            day[0]?.also { dayText ->
                                                capsuleBean.setResultRichContent(dayText.toString())
                                            }
                                        }
                                    }
                                }
                            }
                            // This runs after withContext has returned to the coroutine's original
                            // dispatcher, so the list is changed off the IO thread.
                            mAdapter?.mDataList?.addAll(ugcList)
                            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                        }
                    }
                } else {
                    // Here view is read null-safely, so a destroyed view skips the error display
                    // while the toast still shows.
                    view?.findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)?.setLoadingError(serverResponse.message)
                    showToast(getString(R.string.b1l))
                }
            } catch (e: Exception) {
                // Any exception, including one from requireView in the success path, ends in this
                // loading-error display.
                view?.findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)?.setLoadingError(getString(R.string.b1l))
            }
            AppMethodBeat.o(38556)
        }
        AppMethodBeat.o(38459)
    }

    private suspend fun loadAllTopic(): ServerResponse<TopicGatherBean> {
        AppMethodBeat.i(38474)
        // A sortType of 1000 sends 1, any other value sends 2. The page size is fixed at 20, and
        // the last argument is the category code.
        val data = RetrofitManager.getServiceN().getTopicAggregation(this.topicId, if (this.sortType == 1000) 1 else 2, this.pg, 20, 1)
        AppMethodBeat.o(38474)
        return data
    }

    private suspend fun loadDynamics(): ServerResponse<TopicGatherBean> {
        AppMethodBeat.i(38486)
        val data = RetrofitManager.getServiceN().getTopicAggregation(this.topicId, if (this.sortType == 1000) 1 else 2, this.pg, 20, 2)
        AppMethodBeat.o(38486)
        return data
    }

    private suspend fun loadCircles(): ServerResponse<TopicGatherBean> {
        AppMethodBeat.i(38496)
        val data = RetrofitManager.getServiceN().getTopicAggregation(this.topicId, if (this.sortType == 1000) 1 else 2, this.pg, 20, 3)
        AppMethodBeat.o(38496)
        return data
    }

    private suspend fun loadCapsules(): ServerResponse<TopicGatherBean> {
        AppMethodBeat.i(38510)
        val data = RetrofitManager.getServiceN().getTopicAggregation(this.topicId, if (this.sortType == 1000) 1 else 2, this.pg, 20, 4)
        AppMethodBeat.o(38510)
        return data
    }
}
