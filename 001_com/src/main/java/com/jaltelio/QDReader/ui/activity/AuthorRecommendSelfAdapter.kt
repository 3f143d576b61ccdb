/*
 * Renders an AuthorRecommendDetail as up to three header rows, followed by one row per history
 * record. Every count and binding reads the single mRecommendDetail. setData replaces it and
 * addData appends a later page's records to it, and each is followed by a full
 * notifyDataSetChanged. Header positions 0, 1 and 2 map to view types of the same number, which
 * choose the cover, current-period and history-title layouts.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.newbook.AuthorRecommendDetail
import com.tencent.matrix.trace.core.AppMethodBeat

class AuthorRecommendSelfAdapter(context: Context) : QDRecyclerViewAdapter<AuthorRecommendDetail.RecordItemsBean>(context) {
    /**
     * Null until the first setData or addData, which keeps both the header and content counts at
     * 0.
     */
    private var mRecommendDetail: AuthorRecommendDetail? = null

    init {
        AppMethodBeat.i(32615)
        AppMethodBeat.o(32615)
    }

    fun setData(recommendDetail: AuthorRecommendDetail) {
        AppMethodBeat.i(32451)
        this.mRecommendDetail = recommendDetail
        notifyDataSetChanged()
        AppMethodBeat.o(32451)
    }

    /**
     * If nothing is held yet, the page becomes the whole detail. Otherwise only its recordItems
     * are added to the held list, which is created if null, and the later page's other fields are
     * ignored. The held object is changed in place, so the activity's stored detail, the same
     * object, sees the new records too.
     */
    fun addData(recommendDetail: AuthorRecommendDetail) {
        AppMethodBeat.i(32471)
        val currentDetail = this.mRecommendDetail
        when {
            currentDetail == null -> {
                setData(recommendDetail)
            }
            (mRecommendDetail != null) -> {
                if (currentDetail.recordItems == null) {
                    currentDetail.recordItems = ArrayList()
                }
                val listRecordItems = currentDetail.recordItems
                if (recommendDetail.recordItems != null) {
                    val detailRecordItems = recommendDetail.recordItems
                    listRecordItems.addAll(detailRecordItems)
                }
                notifyDataSetChanged()
            }
        }
        AppMethodBeat.o(32471)
    }

    override fun getHeaderItemCount(): Int {
        AppMethodBeat.i(32532)
        val recommendDetail = this.mRecommendDetail
        val headCount: Int
        // E.g. a detail with 20 records gives 3 headers plus 20 content rows; one with no records
        // gives 2 headers and 0 rows.
        headCount = if (recommendDetail != null) {
            // without history records only the cover and current period headers are shown
            if (recommendDetail.recordItems.isNullOrEmpty()) 2 else 3
        } else {
            0
        }
        AppMethodBeat.o(32532)
        return headCount
    }

    /**
     * Positions past 2 cannot occur while the header count is at most 3; they fall back to the
     * cover type.
     */
    protected override fun getHeaderItemViewType(viewPosition: Int): Int {
        val viewType: Int
        when (viewPosition) {
            0 -> viewType = 0
            1 -> viewType = 1
            2 -> viewType = 2
            else -> viewType = 0
        }

        return viewType
    }

    protected override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(32497)
        // parent is required here, and a null parent throws.
        val layoutInflater = LayoutInflater.from(parent!!.context)
        val layout: Int
        val recyclerViewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                layout = R.layout.item_author_recommend_book_cover
                val view: View = layoutInflater.inflate(layout, parent, false)
                recyclerViewHolder = AuthorRecommendViewHolder(view)
            }
            1 -> {
                layout = R.layout.item_author_recommend_current_period
                val view: View = layoutInflater.inflate(layout, parent, false)
                recyclerViewHolder = CurrentPeriodPromoteViewHolder(view)
            }
            2 -> {
                layout = R.layout.item_author_recommend_history_title
                val view: View = layoutInflater.inflate(layout, parent, false)
                recyclerViewHolder = AuthorRecommendHistoryTitleViewHolder(view)
            }
            else -> {
                layout = R.layout.item_author_recommend_book_cover
                val view: View = layoutInflater.inflate(layout, parent, false)
                recyclerViewHolder = AuthorRecommendViewHolder(view)
            }
        }

        AppMethodBeat.o(32497)
        return recyclerViewHolder
    }

    /**
     * The history-title holder gets no data; only the cover and current-period holders bind the
     * detail.
     */
    protected override fun onBindHeaderItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(32518)
        if (holder is AuthorRecommendViewHolder) {
            mRecommendDetail?.let {
                holder.bindData(it)
            }
        } else if (holder is CurrentPeriodPromoteViewHolder) {
            mRecommendDetail?.let {
                holder.bindData(it)
            }
        }
        AppMethodBeat.o(32518)
    }

    protected override fun getContentItemCount(): Int {
        AppMethodBeat.i(32579)
        val size = this.mRecommendDetail?.recordItems?.size ?: 0
        AppMethodBeat.o(32579)
        return size
    }

    override fun getItem(position: Int): AuthorRecommendDetail.RecordItemsBean? {
        AppMethodBeat.i(32569)
        val item = this.getRecordItem(position)
        AppMethodBeat.o(32569)
        return item
    }

    /**
     * Returns null when there is no detail, no list, or when position is past the end of
     * recordItems.
     */
    fun getRecordItem(position: Int): AuthorRecommendDetail.RecordItemsBean? {
        AppMethodBeat.i(32562)
        var detail: AuthorRecommendDetail.RecordItemsBean? = null
        val recordItems = this.mRecommendDetail?.recordItems
        if (recordItems != null && position < recordItems.size) {
            detail = recordItems[position]
        }

        AppMethodBeat.o(32562)
        return detail
    }

    /**
     * Every content row uses the history item layout, whatever the viewType.
     */
    protected override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(32591)
        val layoutInflater = LayoutInflater.from(parent!!.context)
        val view = layoutInflater.inflate(R.layout.item_author_recommend_history, parent, false)
        val rc = AuthorRecommendRecordViewHolder(view)
        AppMethodBeat.o(32591)
        return rc
    }

    /**
     * position is used as an index into recordItems, counting content rows only.
     */
    protected override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        AppMethodBeat.i(32607)
        if (holder is AuthorRecommendRecordViewHolder) {
            if (mRecommendDetail != null) {
                mRecommendDetail?.recordItems?.get(position)?.let {
                    holder.bindRecordItem(it)
                }
            }
        }
        AppMethodBeat.o(32607)
    }
}
