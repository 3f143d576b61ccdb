/*
 * Shows a paged ranking list of books, fetched from the circle API 20 entries at a time, in a
 * recycler view under a collapsing app bar. onCreate sizes the top bar below the status bar and
 * makes the title and darker background appear only when the app bar is collapsed. It also fills a
 * date-range label, sets up load-more paging, starts a rotating background animation and requests
 * the first page. loadData appends each non-empty page to rankItems, which the adapter reads by
 * reference, and advances pageIndex. onPause cancels the animation and onResume restarts it, so
 * anim must be set in onCreate before either runs.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager2
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.alpha.QDUIAlphaImageView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.richtext.circle.SuperFansGroupBean
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.math.roundToLong

class SuperFansGroupActivity : BaseActivity() {
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty page arrives, so a
     * failed request asks for the same page again on the next load-more.
     */
    private var pageIndex = 1
    private lateinit var adapter: FansGroupAdapter
    private lateinit var tvTitle: TextView
    /**
     * The same list object is handed to FansGroupAdapter, so loadData appends to it in place and
     * then notifies the adapter; replacing the list would leave the adapter showing the old one.
     */
    private val rankItems = arrayListOf<SuperFansGroupBean.RankDetailBean>()
    private lateinit var  backImageView : QDUIAlphaImageView
    /**
     * Assigned only by doCircleBGAnim; onResume and onPause read it without a check.
     */
    private lateinit var  anim : ValueAnimator
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34166)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.outcircle_mission_fans_group)

        StatusBarUtil.setStatusBarMode(this, true, 1)

        // setTitle returns the title TextView, which is kept so the app bar listener and darkHead
        // can show or hide it.
        tvTitle = findViewById<QDUITopBar>(ViewIds.topbar).setTitle("").also {
            it.text = getString(R.string.akb)
        }

        backImageView = findViewById<QDUITopBar>(ViewIds.topbar).addLeftBackImageView()


        // The top bar's height is the status bar height plus a fixed dimension, and the equal top
        // padding pushes its content below the status bar.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).apply {
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this@SuperFansGroupActivity) + this@SuperFansGroupActivity.resources.getDimensionPixelOffset(
                R.dimen.mf)
            setPadding(
                0,
                StatusBarUtil.getStatusBarHeight(this@SuperFansGroupActivity),
                0,
                0
            )
        }

        findViewById<AppBarLayout>(ViewIds.appbarLayout).addOnOffsetChangedListener(object :
            AppBarStateChangeListener(this) {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State,
                verticalOffset: Int
            ) {
                AppMethodBeat.i(35829)
                // Only the fully collapsed state darkens the header; expanded and in-between
                // states hide the title, use the light background and retint the back arrow.
                if (state === State.COLLAPSED) {
                    darkHead()
                } else {
                    findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setBackgroundColor(
                        resources.getColor(R.color.a39)
                    )
                    tvTitle.visibility = View.GONE
                    DrawableTintHelper.setTintedDrawable(this@SuperFansGroupActivity,backImageView,R.drawable.vector_zuojiantou,R.color.a40)
                }
                AppMethodBeat.o(35829)
            }
        })

        findViewById<TextView>(ViewIds.date).text = getDateInterval()
        backImageView.setOnClickListener { view ->
            AppMethodBeat.i(34997)
            finish()
            AppClickTracker.onViewClick(view)
            AppMethodBeat.o(34997)
        }
        findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview).apply {
            // Pull-to-refresh is off, so after the first request only load-more triggers fetches.
            setIsEmpty(false)
            setRefreshEnable(false)
            setEmptyViewContent(context.getString(R.string.ake),R.drawable.v7_ic_empty_honor_or_medal,true,"","",context.getString(R.string.bt1))
            setLoadMoreEnable(true)
            this.setEmptyViewCallBack(object :QDSuperRefreshLayout.EmptyViewCallback{
                override fun onEmptyViewClick() {
                    AppMethodBeat.i(34580)
                    // Tapping the empty view closes the screen.
                    finish()
                    AppMethodBeat.o(34580)
                }

                override fun onLinkClick() {
                }
            })
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener{
                override fun loadMore() {
                    AppMethodBeat.i(36216)
                    loadData()
                    AppMethodBeat.o(36216)
                }
            })

            this@SuperFansGroupActivity.adapter = FansGroupAdapter(this@SuperFansGroupActivity, R.layout.outcircle_mission_fans_group_itemlayout, rankItems)

            this@SuperFansGroupActivity.adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    AppMethodBeat.i(33066)
                    // If the clicked item is not a RankDetailBean, the cast throws and is caught,
                    // so neither navigation nor click tracking happens.
                    try {
                        val rank = item as SuperFansGroupBean.RankDetailBean

                        QDBookDetailActivity.start(this@SuperFansGroupActivity,rank.bookId)

                        AutoTracker.trackClick(AutoTrackerItem.Builder()
                            .setPn(this@SuperFansGroupActivity::class.java.simpleName)
                            .setDt("1")
                            .setDid(rank.bookId.toString())
                            .setBtn("detail")
                            .buildClick())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    AppMethodBeat.o(33066)
                }
            })
            setAdapter(this@SuperFansGroupActivity.adapter)

        }

        doCircleBGAnim()

        loadData()
        configActivityData(this, HashMap())
        AppMethodBeat.o(34166)
    }

    private fun darkHead() {
        AppMethodBeat.i(34181)
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setBackgroundColor(
            SkinManager2.getColor(R.color.a1t)
        )
        tvTitle.visibility = View.VISIBLE
        DrawableTintHelper.setTintedDrawable(this@SuperFansGroupActivity,backImageView,R.drawable.vector_zuojiantou,R.color.a2a)
        AppMethodBeat.o(34181)
    }

    private fun doCircleBGAnim(){
        AppMethodBeat.i(34216)
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.light), View.ROTATION,0f, 360f)
        animator.setDuration(5000)
        // The light image turns one full circle every 5 seconds, without end, until onPause
        // cancels it; onResume starts it again.
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART
        animator.start()
        anim =animator
        AppMethodBeat.o(34216)
    }

    /**
     * Builds a label such as "03.04-03.10" for the last full Monday-to-Sunday week. The steps
     * below turn Sunday into 0 and Monday into 1, then shift both calendars back.
     */
    private fun getDateInterval(): String {
        AppMethodBeat.i(34241)
        val simpleDateFormat = SimpleDateFormat("MM.dd", Locale.getDefault())
        val weekStartCalendar = Calendar.getInstance()
        val weekEndCalendar = Calendar.getInstance()
        val dayOfWeek = weekStartCalendar[Calendar.DAY_OF_WEEK] - 1
        // Example for a Wednesday: DAY_OF_WEEK is 4, so dayOfWeek is 3. The start moves by 1-3-7 =
        // -9 days, to the Monday of the previous week, and the end moves by -3 days, to last
        // Sunday. On a Sunday dayOfWeek is 0, so the range runs from six days ago to today.
        weekStartCalendar.add(Calendar.DATE, 1 - dayOfWeek - 7)
        weekEndCalendar.add(Calendar.DATE, 7 - dayOfWeek - 7)
        val weekStart = simpleDateFormat.format(weekStartCalendar.time)
        val weekEnd = simpleDateFormat.format(weekEndCalendar.time)
        val interval = "$weekStart-$weekEnd"
        AppMethodBeat.o(34241)
        return interval
    }
    inner class FansGroupAdapter(context: Context, layoutId: Int, data: List<SuperFansGroupBean.RankDetailBean>) :
        BaseRecyclerAdapter<SuperFansGroupBean.RankDetailBean>(context, layoutId, data) {
        override fun convert(viewHolder: BaseViewHolder, position: Int, item: SuperFansGroupBean.RankDetailBean) {
            AppMethodBeat.i(32333)
            val bookcover = viewHolder.getView<ImageView>(R.id.bookcover)
            val rank = viewHolder.getView<TextView>(R.id.rank)
            val bookname = viewHolder.getView<TextView>(R.id.bookname)
            val subtitle = viewHolder.getView<TextView>(R.id.subtitle)
            val circlecount = viewHolder.getView<TextView>(R.id.circlecount)
            val circlevalue = viewHolder.getView<TextView>(R.id.circlevalue)

            // The cover URL comes from the book id. It gets a 4 dp corner radius and uses the same
            // drawable as placeholder and error image.
            YWImageLoader.loadRoundImage(
                bookcover,
               BookCoverUrls.getCoverUrl(item.bookId),
                4.intToPixels(),0,0,
                R.drawable.a8e, R.drawable.a8e)
            bookname.text = item.bookName
            // Author, category and the formatted word count are joined with a middle dot.
            subtitle.text = item.author +"·"+item.category +"·" + NumberFormatter.formatChinese(item.words)

            // The index is rounded to the nearest whole number and grouped by thousands, so level
            // 3 with 12345.6 shows "Lv3 12,346" (the separator follows the default locale).
            val index = item.index.roundToLong()
            circlecount.text = "Lv" + item.indexLevel+" " + DecimalFormat("#,###").format(index)
            circlevalue.text  = NumberFormatter.formatCount(item.score, "0")

            applyFont(circlevalue)
            applyFont(rank)

            // Ranks 1 to 3 show an image with blank text. Other ranks show the number and clear
            // the background, because rows are recycled and would otherwise keep a top-three
            // image.
            when (item.rank) {
                1 -> {
                    rank.text = ""
                    rank.background = getThemeDrawable(R.drawable.ako)
                }
                2 -> {
                    rank.text = ""
                    rank.background = getThemeDrawable(R.drawable.akp)
                }
                3 -> {
                    rank.text = ""
                    rank.background = getThemeDrawable(R.drawable.akq)

                }
                else -> {
                    rank.text =item.rank.toString()
                    rank.background = null
                }
            }
            AppMethodBeat.o(32333)
        }
    }

    private fun loadData(){
        AppMethodBeat.i(34197)
        // Requests page pageIndex with 20 entries. bindToLifecycle ties the request to the
        // activity's lifecycle, and results arrive on the main thread because they update views.
        RetrofitManager.getCircleApi().getSuperFansGroupRank(pageIndex,20)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<SuperFansGroupBean>() {
                override fun onHandleSuccess(result: SuperFansGroupBean) {
                    AppMethodBeat.i(34540)
                    findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview).setRefreshing(false)
                    // An empty first page switches to the empty view. On a later page, an empty
                    // list marks load-more as finished, while a non-empty one is appended and
                    // moves pageIndex forward.
                    if (pageIndex == 1 && result.rankList.size == 0) {
                        findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview).showEmptyData()
                        findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview).setIsEmpty(true)
                    } else {
                        result.let { superFansGroupModel ->
                            val list = superFansGroupModel.rankList
                            if (list != null) {
                                if (list.size > 0) {
                                    // Passing false keeps load-more active for the next page.
                                    findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview)?.setLoadMoreComplete(false)
                                    pageIndex++
                                    rankItems.addAll(result.rankList)
                                    adapter.notifyDataSetChanged()
                                } else {
                                    findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview)?.setLoadMoreComplete(true)
                                }
                            }
                        }
                    }
                    AppMethodBeat.o(34540)
                }

                // Shows the message as a toast and in the list's error state, leaving pageIndex
                // unchanged, then returns whatever the base observer decides.
                override fun onHandleError(code: Int, msg: String?): Boolean {
                    AppMethodBeat.i(34552)
                    showToast(msg)
                    findViewById<QDSuperRefreshLayout>(ViewIds.recyclerview).setLoadingError(msg)
                    var onHandleError = super.onHandleError(code, msg)
                    AppMethodBeat.o(34552)
                    return onHandleError
                }

            })
        AppMethodBeat.o(34197)
    }

    override fun onResume() {
        AppMethodBeat.i(34174)
        super.onResume()

        StatusBarUtil.setStatusBarDarkMode(this,false)
        // After onPause's cancel the animator is no longer started, so this restarts it; the check
        // avoids restarting it when onCreate has just started it.
        if (!anim.isStarted) {
            anim.start()
        }
        AppMethodBeat.o(34174)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }

    override fun onPause() {
        AppMethodBeat.i(34249)
        // Stopping the endless rotation here keeps it from running while the screen is not in the
        // foreground.
        anim.cancel()
        super.onPause()
        AppMethodBeat.o(34249)
    }
}
