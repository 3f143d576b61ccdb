/*
 * Shows a book's milestones as a collapsible timeline, with year rows that expand into date rows
 * listing each date's honors. The fragment flattens the incoming year list into one mixed list of
 * year and date entries and keeps it in mYearOfList. The adapter copies that list into its own
 * mDatas, which the expand and collapse actions then change in place. Data can arrive before the
 * view exists: onViewInject pushes whatever is stored, and later updates go straight to the
 * adapter only while a view is present.
 */
package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.DensityUtil
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.RecyclerHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.StringUtil
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.DateHonor
import com.jaltelio.QDReader.repository.entity.Honor
import com.jaltelio.QDReader.repository.entity.YearOfHonor
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

class BookMileStoneFragment : BasePagerFragment() {

    /**
     * Built on first access, which onViewInject triggers, so the adapter gets the fragment's
     * activity as its context.
     */
    private val mBookMileStoneAdapter by lazy {
        BookMileStoneAdapter(activity)
    }

    /**
     * Holds YearOfHonor and DateHonor entries in display order; the adapter copies it rather than
     * sharing it.
     */
    private val mYearOfList = mutableListOf<Any>()

    override fun onViewInject(view: View?) {
        val layout = requireView().findViewById<QDSuperRefreshLayout>(R.id.recyclerView)
        layout.setRefreshEnable(false)
        layout.setAdapter(mBookMileStoneAdapter)
        // Loads any list stored by setYearOfHonorList before the view existed.
        mBookMileStoneAdapter.setList(mYearOfList)
        mBookMileStoneAdapter.notifyDataSetChanged()
    }

    fun setYearOfHonorList(yearList: List<YearOfHonor>?) {
        // A null or empty list returns without clearing, so the previously shown milestones stay
        // in place.
        yearList?.takeIf { it.isNotEmpty() }?.let { ys ->
            mYearOfList.clear()
            // Each year adds one YearOfHonor row followed by one DateHonor row per date. For
            // example, a year with 2 dates adds 3 entries.
            val list = mutableListOf<Any>()
            ys.forEach { y1 ->
                val yearTime = y1.yearTime
                val dateHonorList = y1.dateHonorList
                list.add(YearOfHonor(dateHonorList, yearTime))
                y1.dateHonorList.forEach {
                    list.add(
                        DateHonor(
                            it.dateTime,
                            it.honorList
                        )
                    )
                }
            }
            mYearOfList.addAll(list)
            // Without a view the list is only stored; onViewInject hands it to the adapter later.
            if (view != null) {
                mBookMileStoneAdapter.setList(mYearOfList)
                mBookMileStoneAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_mile_stone
    }

    /**
     * Row types are chosen by the class of each entry: 0 for YearOfHonor and 1 for DateHonor.
     */
    inner class BookMileStoneAdapter(context: Context) :
        QDRecyclerViewAdapter<Any>(context) {

        /**
         * This list is the adapter's working copy. Expanding and collapsing insert and remove rows
         * here without touching the fragment's list.
         */
        private val mDatas = mutableListOf<Any>()

        fun setList(list: List<Any>) {
            mDatas.clear()
            mDatas.addAll(list)
        }

        // Expands a year row by inserting its date rows right after it.
        private fun addItems(selectPosition: Int) = mDatas[selectPosition].let {
            // Inserts the year's own dateHonorList entries, so expanded rows are those objects
            // rather than the copies built by the fragment.
            if (it is YearOfHonor) {
                val list = mutableListOf<Any>()
                it.dateHonorList.forEach {
                    list.add(it)
                }
                it.isShowing = true
                mDatas.addAll(selectPosition + 1, list)
                mDatas[selectPosition] = it
                notifyDataSetChanged()
            }
        }

        // Collapses a year row by removing the date rows that follow it.
        private fun removeItem(selectPosition: Int) = mDatas[selectPosition].let {
            // Removes indices from highest to lowest, so each removal leaves the remaining target
            // indices unshifted. A year at 2 with 3 dates removes 5, then 4, then 3. This relies
            // on those dates sitting directly below the year.
            if (it is YearOfHonor) {
                (selectPosition + it.dateHonorList.size downTo selectPosition + 1).forEach { index ->
                    mDatas.removeAt(index)
                }
                it.isShowing = false
                mDatas[selectPosition] = it
                notifyDataSetChanged()
            }
        }

        override fun getContentItemCount() = mDatas.size

        /**
         * Any other entry type gets -1, for which onCreateContentItemViewHolder returns null.
         */
        override fun getContentItemViewType(position: Int): Int {
            return when (mDatas[position]) {
                is YearOfHonor -> 0
                is DateHonor -> 1
                else -> -1
            }
        }

        override fun getItem(position: Int) = mDatas[position]

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, d: Int) {
            contentViewHolder as RecyclerHolder

            when (mDatas[d]) {
                is YearOfHonor -> {
                    val yearOfHonor = mDatas[d] as YearOfHonor
                    val yearText = contentViewHolder.getView<TextView>(R.id.tvYear)
                    val arrowView = contentViewHolder.getView<ImageView>(R.id.ivYear)
                    yearText.text = yearOfHonor.yearTime
                    // Rotation is set again from isShowing on every bind, including the rebind
                    // that follows each notifyDataSetChanged.
                    arrowView.rotation = if (yearOfHonor.isShowing) 180f else 0f
                    // The listener captures d from this bind. Because every toggle calls
                    // notifyDataSetChanged, all rows are rebound and each listener gets its
                    // current position.
                    contentViewHolder.itemView.setOnClickListener {
                        if (yearOfHonor.isShowing) {
                            arrowView.rotation = 180f
                            removeItem(d)
                        } else {
                            arrowView.rotation = 0f
                            addItems(d)
                        }
                    }
                }
                is DateHonor -> {
                    val dateHonor = mDatas[d] as DateHonor
                    val dateText = contentViewHolder.getView<TextView>(R.id.tvDate)
                    val lineView = contentViewHolder.getView<View>(R.id.line)
                    val layoutDate = contentViewHolder.getView<QDUIClipContentFrameLayout>(R.id.layoutDate)
                    val recyclerView = contentViewHolder.getView<RecyclerView>(R.id.recyclerView)
                    dateText.let {
                        // Formats the date as month and day, using the given pattern.
                        it.text = StringUtil.formatDate(
                            dateHonor.dateTime, "MM月dd日"
                        )
                    }
                    recyclerView.let {
                        // Every bind gives the inner list a new layout manager and a new adapter
                        // over this date's honorList, one text row per Honor.
                        it.layoutManager = LinearLayoutManager(it.context)
                        it.adapter = object : BaseRecyclerAdapter<Honor>(it.context,
                            R.layout.item_book_mile_stone_date_detail,
                            dateHonor.honorList) {
                            override fun convert(holder: RecyclerHolder, position: Int, honor: Honor) {
                                val dateDesc = holder.getView<TextView>(R.id.tvDateDesc)
                                dateDesc.text = honor.honors
                            }
                        }
                    }
                    // The timeline line spans the measured date block plus a small gap.
                    layoutDate.post {
                        // Runs after layout has been posted, so layoutDate.measuredHeight reflects
                        // its content; 8dp is converted to pixels before it is added.
                        val layoutParams = lineView.layoutParams
                        layoutParams.height =
                            layoutDate.measuredHeight + DensityUtil.dp2px(activity, 8)
                        lineView.layoutParams = layoutParams
                    }
                }
            }
        }

        override fun onCreateContentItemViewHolder(
            parent: ViewGroup?,
            contentViewType: Int
        ): RecyclerView.ViewHolder? {
            // The view type numbers must match those returned by getContentItemViewType.
            return when (contentViewType) {
                0 -> RecyclerHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_book_mile_stone_year, parent, false))
                1 -> RecyclerHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_book_mile_stone_date, parent, false))
                else -> null
            }
        }
    }
}
