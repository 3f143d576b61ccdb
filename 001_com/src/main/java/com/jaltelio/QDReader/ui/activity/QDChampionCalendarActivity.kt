/*
 * Shows one ranking's monthly champion calendar, chosen by a site and a top id that start passes
 * in as intent extras and that the lazy fields read back. onCreate sets the layout, configures the
 * top bar, list and adapter in setupWidgets, then calls getData with a loading view.
 * Pull-to-refresh calls getData again without it. Each successful response rebuilds mCalendars,
 * current month first, and hands it to the adapter. Most methods are wrapped in AppMethodBeat i/o
 * pairs with matching ids.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.coroutine.Coroutine
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.role.MonthTicketMonthItem
import com.jaltelio.QDReader.ui.adapter.ChampionCalendarAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

class QDChampionCalendarActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read once from the launching intent on first access; defaults to 0 if the extra is absent.
     */
    private val mSite: Int by lazy {
        AppMethodBeat.i(34426)
        val intExtra = intent.getIntExtra(EXTRA_SITE, 0)
        AppMethodBeat.o(34426)
        intExtra
    }

    /**
     * Also picks the top bar title and serves as the tracked page id; defaults to 0 if absent.
     */
    private val mTopId: Int by lazy {
        AppMethodBeat.i(33307)
        val intExtra = intent.getIntExtra(EXTRA_TOPID, 0)
        AppMethodBeat.o(33307)
        intExtra
    }

    /**
     * Shared across loads: cleared and refilled on each successful response rather than replaced.
     */
    private var mCalendars = mutableListOf<MonthTicketMonthItem>()

    /**
     * Created lazily; setupWidgets sets its ids and attaches it before getData fills it.
     */
    private val mAdapter: ChampionCalendarAdapter by lazy {
        AppMethodBeat.i(34414)
        val championCalendarAdapter = ChampionCalendarAdapter(this)
        AppMethodBeat.o(34414)
        championCalendarAdapter
    }

    /**
     * 获取日历榜单信息
     */
    private fun getData(showLoading: Boolean) {
        AppMethodBeat.i(34495)
        val refreshLayout = findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)
        // Only the first load shows the full loading view; a refresh relies on the swipe
        // indicator.
        if (refreshLayout != null && showLoading) {
            refreshLayout.showLoading()
        }
        // The request runs asynchronously, so this method returns before either callback runs.
        Coroutine.async {
            RetrofitManager.getServiceN().getChampionCalendar(mSite, mTopId)
        }.onSuccess {
            if (it.isSuccess()) {
                // Clearing first keeps repeated refreshes from duplicating months; if data is
                // null, the list stays empty.
                mCalendars.clear()
                // Order matters: with a current month and three previous months the list holds
                // four items, current at index 0.
                it.data?.currentMonth?.let { month ->
                    mCalendars.add(month)
                }
                // takeIf skips an empty previous-months list, so only non-empty ones are appended.
                it.data?.previousMonths?.takeIf { list ->
                    list.isNotEmpty()
                }?.let { monthTicketMonthItems ->
                    mCalendars.addAll(monthTicketMonthItems)
                }
                mAdapter.datas = mCalendars
            } else {
                // A response that is not a success shows its message in the layout's error state,
                // as a thrown request does below.
                findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)!!.setLoadingError(it.message)
            }
        }.onError {
            findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)!!.setLoadingError(it.message)
        }
        AppMethodBeat.o(34495)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34440)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_champion_calendar)
        setupWidgets()
        getData(true)
        AutoTracker.trackPage(AutoTrackerItem.Builder().setPn("QDChampionCalendarActivity").setPdt("9").setPdid(mTopId.toString()).setSpdt("8").setSpdid(mSite.toString()).setEx1("6").setEx2("-1").buildPage())
        configActivityData(this, HashMap())
        AppMethodBeat.o(34440)
    }

    private fun setupWidgets() {
        AppMethodBeat.i(34478)
        val topBar = findViewById<QDUITopBar>(R.id.topBar)
        // The title depends on mTopId: 60001 and 11 each have their own string, and any other id
        // uses a default.
        topBar?.run {
            setTitle(
                    when (mTopId) {
                        60001 -> {
                            getStringById(R.string.bhn)
                        }
                        11 -> {
                            getStringById(R.string.bp0)
                        }
                        else -> {
                            getStringById(R.string.d26)
                        }
                    }
            )

            // The back button closes the page and reports the click to the tracker.
            addBackButton().setOnClickListener {
                finish()
                AppClickTracker.trackViewClick(it)
            }
        }
        mAdapter.rankId = mTopId
        mAdapter.siteId = mSite
        mAdapter.categoryId = -1
        val refreshLayout = findViewById<QDSuperRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.run {
            // With clipToPadding off, items scroll through the 8dp top and 40dp bottom padding
            // instead of being clipped at it.
            qdRecycleView.run {
                setClipToPadding(false)
                setPadding(0, getDp(8), 0, getDp(40))
            }
            // Load-more is off because one response carries the whole calendar.
            setLoadMoreEnable(false)
            // Pull-to-refresh calls back into onRefresh on this activity.
            setOnRefreshListener(this@QDChampionCalendarActivity)
            setAdapter(mAdapter)
        }
        AppMethodBeat.o(34478)
    }

    override fun onRefresh() {
        AppMethodBeat.i(34496)
        getData(false)
        AppMethodBeat.o(34496)
    }

    override fun onSkinChange() {
        AppMethodBeat.i(34501)
        super.onSkinChange()
        // Rebinding every item lets the rows pick up the new skin.
        mAdapter.notifyDataSetChanged()
        AppMethodBeat.o(34501)
    }

    companion object {
        private const val EXTRA_SITE = "site"
        private const val EXTRA_TOPID = "topId"

        /**
         * Packs site and topId under the keys that mSite and mTopId read back.
         */
        fun start(context: Context, site: Int, topId: Int) {
            AppMethodBeat.i(32670)
            val intent = Intent(context, QDChampionCalendarActivity::class.java)
            intent.putExtra(EXTRA_SITE, site)
            intent.putExtra(EXTRA_TOPID, topId)
            context.startActivity(intent)
            AppMethodBeat.o(32670)
        }

    }

    /**
     * Passes each focus change on to AppMethodBeat with this activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
