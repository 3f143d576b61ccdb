/*
 * Shows a paged list of featured chapter comments for a circle, fetched over the network and
 * grouped by the day each comment was featured. loadData requests a page, converts the JSON
 * DataList into beans stamped with a day-of-year group id and the book id, appends them to the
 * shared dataList and rebinds the adapter. bindAdapter creates the adapter once and then refreshes
 * its circle info and lock flag on every call. A click from the adapter flips the lock flag and
 * reloads. Bus events for like and unlike update the matching visible comment in place.
 */
package com.jaltelio.QDReader.ui.fragment.circle

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.bus.ValueParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.QDRxNetException
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.isActivityClosing
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.StickyHeaderDecoration
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.chaptercomment.GodChapterCommentBean
import com.jaltelio.QDReader.repository.util.isZero
import com.jaltelio.QDReader.ui.adapter.circle.GodChapterCommentAdapter
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.Calendar
import org.json.JSONObject

class CircleHomePageChapterCommentFragment :
    CircleHomePageBaseFragment<GodChapterCommentBean, GodChapterCommentAdapter>() {
    private var circleId: Long = 0L
    private var circleType = 0
    /**
     * Sent to the server as 1 when true and 0 when false. bindAdapter copies it to the adapter on
     * each bind.
     */
    private var lockStatus: Boolean = true

    /**
     * Returns the comment whose chapter id and comment id match the event arguments. Only
     * positions currently on screen are searched, so a matching comment that has scrolled away is
     * not found and null is returned.
     */
    private fun findVisibleItemById(params: Array<Any?>?): GodChapterCommentBean? {
        AppMethodBeat.i(38281)
        try {
            // Any argument array not of exactly three entries yields null.
            if (params != null && params.size == 3) {
                // The second and third event arguments hold the chapter id and the comment id.
                val chapterId = (params[1] as? Long) ?: 0L
                // An argument that is not a boxed Long reads as 0, which then matches only beans
                // whose ids are 0.
                val commentId = (params[2] as? Long) ?: 0L
                refreshLayout?.let {
                    val firstVisibleItemPosition = it.firstVisibleItemPosition
                    val lastVisibleItemPosition = it.lastVisibleItemPosition
                    for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                        // getOrNull keeps positions outside dataList, such as -1 when nothing is
                        // visible, from throwing.
                        val items = dataList.getOrNull(i)
                        if (items != null) {
                            if (items.chapterId == chapterId && items.id == commentId) {
                                // The exit marker must be emitted before this early return so that
                                // each AppMethodBeat.i has a matching AppMethodBeat.o.
                                AppMethodBeat.o(38281)
                                return items
                            }
                        }
                    }
                }
            }
        }catch (e : Exception){
            Logger.exception(e)
        }
        AppMethodBeat.o(38281)
        return null
    }

    /**
     * Does nothing for a null bean. Otherwise it sets interactionStatus to 1 for a like and 2 for
     * an unlike, then refreshes the whole list rather than one row.
     */
    private fun handleLikeEvent(commentBean: GodChapterCommentBean?,isLike : Boolean){
        AppMethodBeat.i(38295)
        commentBean?.let {
            it.interactionStatus = if(isLike) 1 else 2
            notifyDataSetChanged()
        }
        AppMethodBeat.o(38295)
    }

    override fun bindAdapter() {
        AppMethodBeat.i(38152)
        // The adapter is built only the first time and kept in qdAdapter. Later calls reuse it and
        // only update the fields below.
        val adapter =
            qdAdapter ?: GodChapterCommentAdapter(this.activity).apply {
                commentList = dataList
                clickContract = object : GodChapterCommentAdapter.ClickContract {
                    override fun onClicked() {
                        AppMethodBeat.i(38117)
                        // The new value is the negation of the adapter's flag, not the fragment's.
                        // The two stay in step because this method copies the fragment's flag to
                        // the adapter on every bind.
                        this@CircleHomePageChapterCommentFragment.lockStatus = !this@apply.lockStatus
                        loadFirstPageData()
                        AppMethodBeat.o(38117)
                    }
                }
                qdAdapter = this
            }
        (adapter as? GodChapterCommentAdapter)?.let {
            // Refreshed on each bind so the adapter sees circle info that arrives after the first
            // page loads.
            it.basicInfo = dataProvider?.getCircleInfo()?.circleBasicInfo
            it.lockStatus = lockStatus
        }
        AppMethodBeat.o(38152)
    }

    @Subscribe
    fun handleCircleEvent(event: ValueParam?) {
        AppMethodBeat.i(38206)
        // Type 900014 marks the found comment as liked and 900015 as not liked. Any other type, or
        // a null event, is ignored.
        when(event?.type){
            900014 ->{
                handleLikeEvent(findVisibleItemById(event?.args),true)
            }
            900015 ->{
                handleLikeEvent(findVisibleItemById(event?.args),false)
            }
        }
        AppMethodBeat.o(38206)
    }

    override fun initView() {
        AppMethodBeat.i(38120)
        super.initView()
        refreshLayout?.let {
            it.setBackgroundColor(getThemeColor(R.color.a1u))
            val qdRecyclerView = it.qdRecycleView
            // The sticky headers are built from the adapter held in qdAdapter at the time initView
            // runs.
            qdRecyclerView.addItemDecoration(
                StickyHeaderDecoration(qdAdapter)
            )
            qdRecyclerView.addOnScrollListener(
                RecyclerScrollListener(object : ImpressionListener {
                    override fun onImpression(pList: ArrayList<Any>) {
                        AppMethodBeat.i(38063)
                        // Impression reports from this list are tagged with the fragment TAG plus
                        // "_God".
                        configColumnData("${TAG}_God", pList)
                        AppMethodBeat.o(38063)
                    }
                })
            )
            it.qdRecycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    AppMethodBeat.i(38059)
                    AppMethodBeat.o(38059)
                }
            })
        }
        AppMethodBeat.o(38120)
    }

    @SuppressLint("CheckResult")
    override fun loadData(pIsReload: Boolean) {
        AppMethodBeat.i(38187)
        // Skips the request while one is already in flight or when the activity is missing or
        // closing.
        if (!loading && activity != null && !activity!!.isActivityClosing()) {
            if (dataProvider != null && NetworkUtils2.isNetworkAvailable()) {
                loading = true
                // A reload restarts paging at page 1. Otherwise the current pageIndex, which is
                // advanced after each non-empty page, is requested with 20 items per page.
                if (pIsReload) pageIndex = 1
                RetrofitManager.getServiceM().getGodChapterReviews(
                    dataProvider!!.getCircleId(),
                    pageIndex,
                    20,
                    if (lockStatus) 1 else 0
                ).map { response: ServerResponse<JSONObject> ->
                    AppMethodBeat.i(38170)
                    // The raw JSON response is repackaged with the same code and message. Its data
                    // stays unset when the payload has no DataList array.
                    val list = ServerResponse<ArrayList<GodChapterCommentBean>>()
                    list.code = response.code
                    list.message = response.message
                    response.data?.optJSONArray("DataList")?.let {
                        val calendar: Calendar = Calendar.getInstance()
                        val tenList = Gson().fromJson<ArrayList<GodChapterCommentBean>>(
                            it.toString(),
                            object : TypeToken<ArrayList<GodChapterCommentBean>>() {}.type
                        )
                        if (tenList != null) {
                            // Comments are grouped by the day of year they were featured.
                            tenList.forEach {
                                calendar.timeInMillis = it.excellentTime
                                // Comments are grouped by the day of the year in the local
                                // calendar. For example, an excellentTime that falls on 1 February
                                // gives timeGroupId 32.
                                it.timeGroupId = calendar.get(Calendar.DAY_OF_YEAR).toLong()
                                it.qdBookId = this.dataProvider!!.getQDBookId()
                            }
                            list.data = tenList
                        }
                    }
                    AppMethodBeat.o(38170)
                    list
                }.compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        AppMethodBeat.i(38122)
                        // A non-zero server code is reported as an error, using the server message
                        // or the default -10004 text when that message is blank. The list is left
                        // unchanged.
                        if (it.code != 0) {
                            handleError(
                                it.code,
                                StringUtils2.defaultIfBlank(
                                    it.message, ErrorCode.getResultMessage(-10004)
                                )
                            )
                        } else {
                            it.data?.let {
                                // Clearing only after a successful reply keeps the old rows
                                // visible when a reload fails.
                                if (pIsReload) {
                                    dataList.clear()
                                }
                                // An empty page adds nothing and does not advance pageIndex, so
                                // the next load asks for the same page again.
                                if (it.size > 0) {
                                    dataList.addAll(it)
                                    pageIndex++
                                }
                            }
                            // The load-more state is derived from isZero applied to the page size,
                            // with a missing list counted as size 0.
                            refreshLayout?.setLoadMoreComplete(
                                isZero(
                                    it.data?.size ?: 0
                                )
                            )
                            bindAdapter()
                            notifyDataSetChanged()
                        }
                        AppMethodBeat.o(38122)
                    }, Consumer {
                        AppMethodBeat.i(38153)
                        // Network exceptions keep their own code. Any other failure is reported as
                        // -10004 with the exception message.
                        if (it is QDRxNetException) {
                            handleError(it.code, it.message)
                        } else {
                            handleError(-10004, it.message)
                        }
                        AppMethodBeat.o(38153)
                    })
            }else{
                // Reached when there is no data provider or no network; no request is made.
                handleError(-10004, ErrorCode.getResultMessage(-10004))
            }

        }
        AppMethodBeat.o(38187)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38092)
        super.onCreate(savedInstanceState)
        // The empty-list text is set before any load so it is ready for an empty first page.
        emptyMessage = getStringById(R.string.d_8)
        val bundle = this.arguments
        if (bundle != null) {
            // Each value falls back to 0 when the fragment was created without arguments.
            circleId = bundle.getLong("CircleId")
            circleType = bundle.getInt("CircleType")
        }
        AppMethodBeat.o(38092)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(38097)
        if (isVisibleToUser) {
            // Activity data is configured, with an empty map, each time the fragment becomes
            // visible and before the base class handles the change.
            configActivityData(this, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(38097)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38348)
        super.onDestroyView()
        AppMethodBeat.o(38348)
    }
}
