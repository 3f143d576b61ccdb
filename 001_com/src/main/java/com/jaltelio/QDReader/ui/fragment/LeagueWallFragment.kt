package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.BookFansItem
import com.jaltelio.QDReader.repository.entity.BookFansTotal
import com.jaltelio.QDReader.repository.entity.QDFansUserValue
import com.jaltelio.QDReader.ui.adapter.FansRankingAdapter
import com.jaltelio.QDReader.ui.view.BookFansBottomView
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout

/**
 * The total fans list of a book with 100 or more leagues (盟主), built by TotalListFragment: a
 * header with the fans and league counts, then the golden, silver and league-master lists. Its
 * rows are the four copies of the totals that TotalListFragment hands in, told apart by viewType
 * (1 header, 2 golden, 3 silver, 4 league masters). Refresh and load-more go to the parent, which
 * calls back setLeagueMoreData and loadMoreComplete.
 */
class LeagueWallFragment : BaseFansListFragment() {

    /** 1: 100 to 999 leagues, 2: 1000 or more; picks the header's progress text. */
    var leagueType = 1

    private var mItems: MutableList<BookFansTotal> = mutableListOf()

    private var mUserInfo: QDFansUserValue? = null

    /** The league-master list's adapter, which load-more appends to. */
    private var mMasterAdapter: FansRankingAdapter? = null

    private val mAdapter: LeagueWallAdapter by lazy {
        LeagueWallAdapter(activity)
    }

    private val mParentFragment: TotalListFragment by lazy {
        parentFragment as TotalListFragment
    }

    override fun getLayoutId(): Int = R.layout.fragment_month_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBookId = arguments?.getLong("BOOK_ID", 0L) ?: 0L
        mBookName = arguments?.getString("BOOK_NAME", "") ?: ""
    }

    override fun onViewInject(paramView: View?) {
        val refreshLayout: QDSuperRefreshLayout = requireView().findViewById(ViewIds.refreshLayout)
        refreshLayout.setIsEmpty(false)
        refreshLayout.setAdapter(mAdapter)
        refreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                mParentFragment.getMoreTrankFansData()
            }
        })
        refreshLayout.setOnRefreshListener {
            mParentFragment.fetchData()
        }
        refreshLayout.setRefreshing(false)
        mUserInfo?.let {
            requireView().findViewById<BookFansBottomView>(ViewIds.bottomView).setData(it, mBookId, mBookName)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The rows, one per viewType; shown when the view is built.
     */
    fun setLeagueItems(items: List<BookFansTotal>) {
        mItems = items.toMutableList()
    }

    fun setUserInfo(userInfo: QDFansUserValue) {
        mUserInfo = userInfo
    }

    /**
     * Appends the next page of league masters to the league-master row.
     */
    fun setLeagueMoreData(total: BookFansTotal) {
        mItems.firstOrNull { it.viewType == VIEW_TYPE_MASTER }?.leagueMasterList?.addAll(total.leagueMasterList)
        mMasterAdapter?.notifyDataSetChanged()
        view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoring(false)
    }

    fun loadMoreComplete(isComplete: Boolean) {
        view?.findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoreComplete(isComplete)
    }

    inner class LeagueWallAdapter(context: Context) : QDRecyclerViewAdapter<BookFansTotal>(context) {

        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
            val layout = if (contentViewType == VIEW_TYPE_HEADER) R.layout.item_fans_top_view else R.layout.item_fans_ranking_list
            return BaseViewHolder(mInflater.inflate(layout, parent, false))
        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            contentViewHolder.itemView.apply {
                if (item.viewType == VIEW_TYPE_HEADER) {
                    val totalCount = item.bookTopFans?.totalCount ?: 0
                    findViewById<TextView>(ViewIds.tvFansNum).text =
                        if (totalCount > 0) String.format(getStringById(R.string.an5), NumberFormatter.formatChinese(totalCount)) else getStringById(R.string.d8j)
                    val progress = if (leagueType == 2) R.string.anl else R.string.ane
                    findViewById<TextView>(ViewIds.tvProgress).text = String.format(ctx.getString(progress), item.totalLeagueCount)
                    return
                }
                val list: MutableList<BookFansItem>? = when (item.viewType) {
                    VIEW_TYPE_GOLDEN -> item.goldenLeagueList
                    VIEW_TYPE_SILVER -> item.silverLeagueList
                    else -> item.leagueMasterList
                }
                val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerViewRanking)
                if (list.isNullOrEmpty()) {
                    findViewById<RelativeLayout>(ViewIds.emptyView).visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    findViewById<TextView>(ViewIds.tvEmpty).text = ctx.getString(R.string.aka)
                } else {
                    findViewById<RelativeLayout>(ViewIds.emptyView).visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    val adapter = FansRankingAdapter(context, R.layout.item_fans_ranking_detail, list)
                    recyclerView.adapter = adapter
                    if (item.viewType == VIEW_TYPE_MASTER) {
                        mMasterAdapter = adapter
                    }
                }
            }
        }

        override fun getContentItemCount(): Int = mItems.size

        override fun getItem(position: Int): BookFansTotal = mItems[position]

        override fun getContentItemViewType(position: Int): Int = mItems[position].viewType
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_GOLDEN = 2
        private const val VIEW_TYPE_SILVER = 3
        private const val VIEW_TYPE_MASTER = 4
    }
}
