/*
 * Shows a paged list of popular paragraph segments for one book, grouped under chapter headers,
 * with pull to refresh and load more. The init block creates the segments and volumes lists, and
 * then initViews inflates the layout, wires the refresh layout, fast scroller, adapter and header
 * decoration, and starts the first load. loadData requests the current page and flattens each
 * chapter's segment list into one segment list, adding one VolumeItem per chapter. It then either
 * replaces or appends to the shared segments and volumes lists and passes them to both the adapter
 * and the decoration. The adapter's tap callbacks open the paragraph comment list or the paragraph
 * in the reader, and each one records a tracking click.
 */
package com.jaltelio.QDReader.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.VolumeItem
import com.jaltelio.QDReader.repository.entity.chaptercomment.HotParagraphList
import com.jaltelio.QDReader.repository.entity.chaptercomment.HotSegmentBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.chapter.list.NewParagraphCommentListActivity
import com.jaltelio.QDReader.ui.adapter.HotSegmentAdapter
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.ui.widget.VolumeHeaderDecoration
import com.jaltelio.QDReader.util.QDAudioManager
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Implements HotSegmentAdapter.OnEventListener, so the adapter's voice, quote and content taps
 * arrive at the three overrides below.
 */
class QDHotParagraphView(context: Context?, qdBookId: Long) :
    BaseWidgetLayout(context, qdBookId), HotSegmentAdapter.OnEventListener {
    private lateinit var fastScroller: FastScroller
    lateinit var mRecyclerView: QDSuperRefreshLayout
    private lateinit var adapter: HotSegmentAdapter
    private lateinit var groupDecoration: VolumeHeaderDecoration
    /**
     * Page number sent with the next request. It is reset to 1 on refresh and incremented by load
     * more.
     */
    private var page = 0
    /**
     * Every segment loaded so far, across all pages, in server order. It is cleared only when a
     * refresh response succeeds.
     */
    private var segments: ArrayList<HotSegmentBean>
    /**
     * One VolumeItem per chapter received. Its VolumeCode holds the chapter id as a string, the
     * same value written into each segment's VolumeCode.
     */
    private var volumes: ArrayList<VolumeItem>

    class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            AppMethodBeat.i(27869)
            // Scroll state changes need no handling here.
            AppMethodBeat.o(27869)
        }
    }

    /**
     * Runs once, from init, after segments and volumes exist, because the decoration is built from
     * those lists and the first loadData(true) fires at the end.
     */
    private fun initViews() {
        AppMethodBeat.i(28293)
        page = 1
        // Inflated without a parent, so the root's own layout params are not applied; the view is
        // attached below with match-parent params instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_paragraph, null)
        mRecyclerView = mRootView.findViewById(R.id.listHotSegment)
        fastScroller = mRootView.findViewById(R.id.fastScrollBar)
        val viewProvider = DefaultViewProvider()
        fastScroller.setViewProvider(viewProvider)
        // The fast scroller is bound to the inner RecyclerView of QDSuperRefreshLayout, not to the
        // refresh layout itself.
        fastScroller.setRecyclerView(mRecyclerView.getQDRecycleView())
        mRecyclerView.setEmptyLayoutPaddingTop(ResourceUtil.intToPixels(188))
        mRecyclerView.setEmptyIconAndText(ResourceUtil.getStringById(R.string.c45), R.drawable.v7_ic_empty_book_or_booklist, false)
        mRecyclerView.setOnLoadMoreListener(object :
            QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                AppMethodBeat.i(27984)
                // The counter moves forward before the request is sent, and the error handler moves
                // it back if the request fails.
                page++
                loadData(false)
                AppMethodBeat.o(27984)
            }
        })
        mRecyclerView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                AppMethodBeat.i(28365)
                page = 1
                loadData(true)
                AppMethodBeat.o(28365)
            }
        })
        adapter = HotSegmentAdapter(mContext)
        adapter.setOnEventListener(this)
        mRecyclerView.setAdapter(adapter)
        // The decoration receives the same list instances this view keeps, and after every
        // successful non-empty page it is handed them again through setChapterItems and
        // setVolumeItems.
        groupDecoration = VolumeHeaderDecoration(mContext, segments, volumes)
        val viewDecoration = mRecyclerView.getQDRecycleView()
        viewDecoration.addItemDecoration(groupDecoration)
        val recycler = mRecyclerView.getQDRecycleView()
        recycler?.addOnScrollListener(ScrollListener())
        addView(mRootView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        // First load: page is 1 and isRefresh is true, so the lists are replaced rather than
        // appended.
        loadData(true)
        AppMethodBeat.o(28293)
    }

    @SuppressLint("CheckResult")
    private fun loadData(isRefresh: Boolean) {
        AppMethodBeat.i(28301)
        // Each call requests only the current value of page; the flatMap below turns the raw
        // response into a pair of a segment list and a chapter list.
        RetrofitManager.getServiceK().getHotSegments(mQDBookId, page)
            .flatMap(Function<ServerResponse<HotParagraphList>, ObservableSource<out Pair<ArrayList<HotSegmentBean>, ArrayList<VolumeItem>>>> { hotParagraphListServerResponse ->
                AppMethodBeat.i(29005)
                AppMethodBeat.i(29033)
                var observable: ObservableSource<out Pair<ArrayList<HotSegmentBean>, ArrayList<VolumeItem>>>
                // Any code other than 0 becomes an error carrying the server message. That error
                // is logged and shown as a toast, and the list stays as it was.
                if (hotParagraphListServerResponse.code == 0) {
                    val tSegments = ArrayList<HotSegmentBean>()
                    val tVolumes = ArrayList<VolumeItem>()
                    // Example: chapter 5 with two segments and chapter 9 with one give three
                    // segments with VolumeCode "5", "5", "9" and two VolumeItems with VolumeCode
                    // "5" and "9". A chapter with an empty segmentList still adds a VolumeItem.
                    for (i in hotParagraphListServerResponse.data.list.indices) {
                        val hotSegmentList =
                            hotParagraphListServerResponse.data.list[i].segmentList
                        val chapterId =
                            hotParagraphListServerResponse.data.list[i].chapterId
                        val chapterName =
                            hotParagraphListServerResponse.data.list[i].chapterName
                        val isFreeChapter =
                            hotParagraphListServerResponse.data.list[i].isFreeChapter
                        val item = VolumeItem()
                        item.VolumeCode = chapterId.toString()
                        item.VolumeName = chapterName
                        tVolumes.add(item)
                        for (j in hotSegmentList.indices) {
                            // onReferClick and onContentClick read ChapterId and isFreeChapter
                            // straight from the segment, so the chapter's values are copied onto
                            // every segment here.
                            hotSegmentList[j].ChapterId = chapterId
                            hotSegmentList[j].isFreeChapter = isFreeChapter
                            hotSegmentList[j].ChapterName = chapterName
                            hotSegmentList[j].VolumeCode = chapterId.toString()
                            tSegments.add(hotSegmentList[j])
                        }
                    }
                    observable = Observable.just(Pair(tSegments, tVolumes))
                } else {
                    observable = Observable.error(Throwable(hotParagraphListServerResponse.message))
                }
                AppMethodBeat.o(29033)
                AppMethodBeat.o(29005)
                observable
            })
            .netToMain()
            .subscribe({ pair ->
                AppMethodBeat.i(28321)
                AppMethodBeat.i(28339)
                // The lists are cleared only once the response arrives, so the old content stays
                // visible during a refresh and after a failed one.
                if (isRefresh) {
                    segments.clear()
                    volumes.clear()
                }
                // A page with segments is appended and pushed to the adapter and decoration, and
                // load more stays enabled. A page with no segments is treated as the end of the
                // list.
                if (pair != null && pair.first.size > 0) {
                    segments.addAll(pair.first)
                    volumes.addAll(pair.second)
                    adapter.setData(segments)
                    groupDecoration.setChapterItems(segments)
                    groupDecoration.setVolumeItems(volumes)
                    mRecyclerView.setLoadMoreComplete(false)
                } else {
                    // On load more the existing list is already shown. On refresh the list was
                    // just cleared, so the adapter must receive the emptied list.
                    if (isRefresh) {
                        adapter.setData(segments)
                    }
                    mRecyclerView.setLoadMoreComplete(true)
                }
                AppMethodBeat.o(28339)
                AppMethodBeat.o(28321)
            }) { throwable ->
                AppMethodBeat.i(29237)
                AppMethodBeat.i(29245)
                Logger.e("packll", throwable.message)
                // A failed refresh leaves page at 1; a failed load more steps back so the next
                // load more requests the same page again.
                if (!isRefresh) {
                    page--
                }
                // Load more is re-enabled after any failure, so the user can retry.
                mRecyclerView.setLoadMoreComplete(false)
                QDToast.show(mContext, throwable.message, 0)
                AppMethodBeat.o(29245)
                AppMethodBeat.o(29237)
            }
        AppMethodBeat.o(28301)
    }

    /**
     * Only records a tracking click for the voice control; this method starts no playback.
     */
    override fun onVoiceClick(position: Int, hotSegmentBean: HotSegmentBean?) {
        AppMethodBeat.i(28338)
        AutoTracker.track(AutoTrackerItem.Builder()
            .setPn(context.classLoader.javaClass.simpleName)
            .setCol("hot_segment")
            .setBtn("voicePlayerView")
            .setPdid(mQDBookId.toString())
            .setPdt("1")
            .buildClick()
        )
        AppMethodBeat.o(28338)
    }

    /**
     * A null segment skips navigation but is still tracked. When isFreeChapter is 1 and the
     * context is an Activity, the comment list opens with the quoted text, chapter id and
     * paragraph id. Any other isFreeChapter value shows a toast instead.
     */
    override fun onReferClick(position: Int, hotSegmentBean: HotSegmentBean?) {
        AppMethodBeat.i(28316)
        if (hotSegmentBean != null) {
            if (hotSegmentBean.isFreeChapter == 1) {
                if (mContext is Activity) {
                    NewParagraphCommentListActivity.start(
                        mContext as Activity,
                        hotSegmentBean.refferContent,
                        mQDBookId,
                        hotSegmentBean.ChapterId,
                        hotSegmentBean.paragraphId,
                        0L
                    )
                }
            } else {
                QDToast.show(mContext, ResourceUtil.getStringById(R.string.aer), 0)
            }
        }
        AutoTracker.track(AutoTrackerItem.Builder()
            .setPn(context.classLoader.javaClass.simpleName)
            .setCol("hot_segment")
            .setBtn("ReferContent")
            .setPdid(mQDBookId.toString())
            .setPdt("1")
            .buildClick()
        )
        AppMethodBeat.o(28316)
    }

    /**
     * Opens the segment's paragraph through BaseActivity.goToParagraph; if the context is not a
     * BaseActivity or the segment is null, only the tracking click is recorded.
     */
    override fun onContentClick(position: Int, hotSegmentBean: HotSegmentBean?) {
        AppMethodBeat.i(28328)
        if (hotSegmentBean != null) {
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).goToParagraph(
                    mContext,
                    mQDBookId,
                    hotSegmentBean.ChapterId,
                    hotSegmentBean.paragraphId,
                    false
                )
            }
        }
        AutoTracker.track(AutoTrackerItem.Builder()
            .setPn(context.classLoader.javaClass.simpleName)
            .setCol("hot_segment")
            .setBtn("content")
            .setPdid(mQDBookId.toString())
            .setPdt("1")
            .buildClick()
        )
        AppMethodBeat.o(28328)
    }

    /**
     * Delegates to QDAudioManager.stopAllPlay; this view keeps no player state of its own.
     */
    fun stopPlayback() {
        AppMethodBeat.i(28344)
        QDAudioManager.stopAllPlay()
        AppMethodBeat.o(28344)
    }

    /**
     * Kotlin runs init in declaration order, so segments and volumes must be assigned before
     * initViews, which reads them for the decoration and the first load.
     */
    init {
        AppMethodBeat.i(28348)
        segments = ArrayList()
        volumes = ArrayList()
        initViews()
        page = 1
        AppMethodBeat.o(28348)
    }
}
