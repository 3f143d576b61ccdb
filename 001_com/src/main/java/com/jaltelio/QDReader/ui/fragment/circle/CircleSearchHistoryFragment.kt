/*
 * Shows the search history keys stored for one circle as a list; tapping a key posts it to the app
 * bus, and the Clear button erases all keys. onViewInject wires the listeners, binds the adapter
 * to mData and calls loadData, which reads keys off the main thread and swaps them into mData on
 * the main thread. clearData erases storage in the background but empties the list at once. mData
 * is the adapter's backing list, so it is changed only on the main thread and followed by
 * notifyDataSetChanged.
 */
package com.jaltelio.QDReader.ui.fragment.circle

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.bus.TextParam
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.rx.subscribeOnNet
import com.jaltelio.QDReader.component.setting.SearchHistory
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.squareup.otto.Bus
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.Observable
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions

// The class keeps its own view cache below, so the extensions plugin must not generate another.
@ContainerOptions(CacheImplementation.NO_CACHE)
class CircleSearchHistoryFragment : BasePagerFragment() {

    /**
     * This init block and the one after it wrap construction in a matching pair of Matrix trace
     * calls. Each method here likewise opens with AppMethodBeat.i and calls AppMethodBeat.o with
     * the same number before every return.
     */
    init {
        AppMethodBeat.i(38116)
    }

    // Views looked up by id, kept until the view is destroyed.
    private var `_$_findViewCache`: HashMap<Int, View?>? = null

    /**
     * The adapter is given this list by reference, so edits to it appear only after
     * notifyDataSetChanged.
     */
    private var mData = ArrayList<String>()

    /**
     * Built lazily on first use in onViewInject, when activity is attached. Each row shows its key
     * in the search_history_key view of the item layout.
     */
    private val mAdapter: ArrayAdapter<String> by lazy {
        AppMethodBeat.i(38064)
        val adapter = ArrayAdapter(activity, R.layout.search_key_history_item_view, R.id.search_history_key, mData)
        AppMethodBeat.o(38064)
        adapter
    }

    /**
     * Falls back to 0 when the fragment has no arguments or no circleId entry.
     */
    private val mCircleId: Long by lazy {
        AppMethodBeat.i(38055)
        val circleId = arguments?.getLong("circleId", 0L) ?: 0L
        AppMethodBeat.o(38055)
        circleId
    }

    init {
        AppMethodBeat.o(38116)
    }

    /**
     * The storage clear runs on the network scheduler and nothing waits for it. The list and the
     * Clear button update right away on the calling thread.
     */
    fun clearData() {
        AppMethodBeat.i(38104)
        Observable.create<Any> {
            AppMethodBeat.i(38093)
            SearchHistory.getInstance().clearCircleKeys(mCircleId)
            it.onNext(true)
            it.onComplete()
            AppMethodBeat.o(38093)
        }.subscribeOnNet().subscribe()
        mData.clear()
        mAdapter.notifyDataSetChanged()
        val tvClear = `_$_findCachedViewById`(ViewIds.mTvClear) as TextView
        tvClear.visibility = View.GONE
        AppMethodBeat.o(38104)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_search
    }

    /**
     * Keys are read off the main thread, null or empty ones are dropped, and the result is
     * delivered on the main thread. bindToLifecycle stops delivery once the fragment's lifecycle
     * ends. For example, stored keys ["a", "", "b"] show as two rows with the Clear button
     * visible. An empty result only hides the button and leaves mData unchanged.
     */
    fun loadData() {
        AppMethodBeat.i(38099)
        Observable.create<List<String>> {
            AppMethodBeat.i(38037)
            val keys = SearchHistory.getInstance().getCircleKeys(mCircleId)
            it.onNext(keys.filterNot { key -> key.isNullOrEmpty() })
            it.onComplete()
            AppMethodBeat.o(38037)
        }.netToMain().compose(bindToLifecycle<List<String>>()).subscribe { list ->
            AppMethodBeat.i(38101)
            if (list.isNullOrEmpty()) {
                val tvClear = `_$_findCachedViewById`(ViewIds.mTvClear) as TextView
                tvClear.visibility = View.GONE
            } else {
                mData.clear()
                mData.addAll(list)
                mAdapter.notifyDataSetChanged()
                val tvClear = `_$_findCachedViewById`(ViewIds.mTvClear) as TextView
                tvClear.visibility = View.VISIBLE
            }
            AppMethodBeat.o(38101)
        }
        AppMethodBeat.o(38099)
    }

    override fun onDestroy() {
        AppMethodBeat.i(38107)
        SearchHistory.getInstance().resetCircleKeys()
        super.onDestroy()
        AppMethodBeat.o(38107)
    }

    /**
     * Runs once the view is inflated; every lookup below depends on view being set, because the
     * cache returns null without it.
     */
    override fun onViewInject(paramView: View?) {
        AppMethodBeat.i(38091)
        (`_$_findCachedViewById`(ViewIds.mTvClear) as TextView).setOnClickListener { clickedView ->
            AppMethodBeat.i(38008)
            clearData()
            AppClickTracker.trackClick(clickedView)
            AppMethodBeat.o(38008)
        }
        val mListView = `_$_findCachedViewById`(ViewIds.mListView) as ListView
        mListView.adapter = mAdapter
        (`_$_findCachedViewById`(ViewIds.mListView) as ListView).setOnItemClickListener { parent, itemView, position, _ ->
            AppMethodBeat.i(38148)
            // Posts a TextParam holding the tapped key on the shared Otto bus. position indexes
            // mData directly because the adapter shows mData in the same order.
            val bus: Bus = BusHolder.getBus()
            val event: BaseParam = TextParam(10002).apply {
                setParams(arrayOf(mData[position]))
            }
            bus.post(event)
            AppClickTracker.trackItemClick(parent, itemView, position)
            AppMethodBeat.o(38148)
        }
        loadData()
        configLayoutData(intArrayOf(R.id.mTvClear), SingleTrackerItem())
        AppMethodBeat.o(38091)
    }

    override fun onVisibilityChangedToUser(paramBoolean: Boolean) {
        AppMethodBeat.i(38080)
        if (paramBoolean)
            // Sends activity data with an empty map only when the fragment becomes visible.
            configActivityData(this, HashMap<String, Any>())
        super.onVisibilityChangedToUser(paramBoolean)
        AppMethodBeat.o(38080)
    }

    fun `_$_clearFindViewByIdCache`() {
        AppMethodBeat.i(38151)
        `_$_findViewCache`?.clear()
        AppMethodBeat.o(38151)
    }

    /**
     * Returns null without caching when the fragment has no view yet. A null from findViewById is
     * stored, but it still counts as a miss, so the next call looks it up again.
     */
    fun `_$_findCachedViewById`(paramInt: Int): View? {
        AppMethodBeat.i(38144)
        if (`_$_findViewCache` == null)
            `_$_findViewCache` = HashMap()
        val hashMap = `_$_findViewCache`!!
        var found = hashMap[paramInt]
        if (found == null) {
            val root = view
            if (root == null) {
                AppMethodBeat.o(38144)
                return null
            }
            found = root.findViewById(paramInt)
            hashMap[paramInt] = found
        }
        AppMethodBeat.o(38144)
        return found
    }

    /**
     * Emptying the cache after the base teardown drops references to the old views, so a recreated
     * view is looked up fresh.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(38155)
        super.onDestroyView()
        `_$_clearFindViewByIdCache`()
        AppMethodBeat.o(38155)
    }
}
