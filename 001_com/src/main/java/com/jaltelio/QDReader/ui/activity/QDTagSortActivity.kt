/*
 * Shows a paged list of cards for one tag id, with a top bar that fades in on scroll and a button
 * to collect the tag. fetchData loads page 1 and rebuilds mNewCardItems from card types 18, 19 and
 * 20, and fetchMorePageData appends only type-20 cards from later pages. Both hand the same list
 * to the adapter. The collect state lives in tagCollectStatus: the first page sets it, and
 * handleEvent changes it when bus events 1168 and 1169 arrive, including the ones
 * toggleTagCollectStatus posts. Events can reach this screen only between the register call in
 * onCreate and the unregister call in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.alpha.QDUIAlphaImageView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.fonts.FontTypeUtil
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.event.TaggedEvent
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem
import com.jaltelio.QDReader.repository.entity.RankDataWrap
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreRebornAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.ywlogin.ui.utils.ToastUtils
import com.yw.baseutil.getDp
import app.skin.SkinManager3
import kotlinx.android.synthetic.main.activity_book_tag_sort.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class QDTagSortActivity : BaseActivity() {
    /**
     * Stays null unless the tag-new switch is on in setupWidgets, so every use goes through a
     * null-safe call.
     */
    private var mTagCollectIv: QDUIAlphaImageView? = null

    /**
     * Running sum of every vertical scroll delta, used to derive the top bar's alpha.
     */
    private var offset = 0
    /**
     * 0 and 1 select the two icons in showTagCollectStatus; sendTagCollectRequest sends action 1
     * when this is 0 and action 2 otherwise.
     */
    private var tagCollectStatus = 0
    private var tagId: Long = 0
    /**
     * Number of the next page to request; fetchData resets it to 1, and each successful response
     * adds one.
     */
    private var mPageIndex = 1
    /**
     * Shared by both fetch paths and handed to the adapter by reference, so every change to it
     * must be followed by a notify call.
     */
    private var mNewCardItems= mutableListOf<BookStoreCardItem>()

    //新tag是否开启
    private val enableTagNew = ABTestSwitches.isTagNewEnabled()

    private val mAdapter by lazy {
        BookStoreRebornAdapter(this, 1)
    }

    /**
     * Stays empty until a type-19 card arrives; clicking titleLayout opens whatever it holds at
     * that moment.
     */
    private var mFeedBackUrl = ""
    /**
     * Taken from the first page's gender field (1 when missing) and passed as a string to
     * QDBookTagActivity.
     */
    private var site = 1

    /**
     * 请求第一页数据
     */
    private fun fetchData() {
        // Any exception thrown inside the request shows the loading-error state with the
        // exception's message.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            recyclerView.setLoadingError(throwable.message)
        }) {
            mPageIndex = 1
            // Passing false here lets load-more run again after a previous load reported the end
            // of the list.
            recyclerView.setLoadMoreComplete(false)
            val response = RetrofitManager.getServiceN().getSquareTagPage(tagId, mPageIndex, 20)
            if (response.isSuccess && response.data != null) {
                val bookStore = response.data
                // An empty or missing card list shows the empty-data view, and the page index is
                // not advanced.
                if (!bookStore?.cardItems.isNullOrEmpty()) {
                    // After this, the next load-more requests page 2.
                    mPageIndex++
                    recyclerView.setRefreshing(false)
                    site = bookStore?.gender?:1
                    tagCollectStatus = bookStore?.tagCollectStatus ?: 0

                    // Clearing first makes a pull-to-refresh replace the list instead of appending
                    // to it.
                    mNewCardItems.clear()
                    //把相同drawerId的item放到一个集合中
                    //临时复制的一个item，作为这些item的抽屉
                    var rankItem: BookStoreCardItem? = null
                    bookStore?.cardItems?.let {
                        for (card in it) {
                            card.buildWrapper()
                            when (card.cardType) {
                                18 -> {
                                    if (rankItem == null) {
                                        rankItem = card.copy()
                                        rankItem?.cardType = 6
                                        rankItem?.rankData = RankDataWrap()
                                        rankItem?.let { item -> mNewCardItems.add(item) }
                                    }
                                    if (rankItem?.drawerId == card.drawerId) {
                                        val rankCard = card.rankDataSingle
                                        // The description is cleared on each entry before the
                                        // entry is added to the drawer.
                                        rankCard?.desc = ""
                                        rankCard?.let {
                                            rankItem?.let {
                                                it.rankData?.items?.add(rankCard)
                                            }
                                        }
                                    }
                                }
                                // Gives the card the page-level status so the adapter draws it in
                                // the same state as the top-bar icon.
                                19 -> {//标签描述卡片：设置标题、反馈地址和收藏状态
                                    topBar.titleView.text = card.tagName
                                    mFeedBackUrl = card.feedBackUrl
                                    card.tagCollectStatus = tagCollectStatus
                                    showTagCollectStatus(tagCollectStatus)
                                    mNewCardItems.add(card)
                                }
                                20 -> {
                                    // With the switch off, the card's style is forced to 5.
                                    if (!enableTagNew) card.style = 5
                                    mNewCardItems.add(card)
                                }
                            }
                        }
                    }
                    // Cards of any type other than 18, 19 or 20 never reach the list.
                    mAdapter.tagId = tagId
                    mAdapter.items = mNewCardItems
                    mAdapter.notifyDataSetChanged()
                } else {
                    recyclerView.showEmptyData()
                }
            } else {
                recyclerView.setLoadingError(response.message)
            }
        }
    }

    /**
     * 请求更多数据
     */
    private fun fetchMorePageData() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            recyclerView.setLoadingError(throwable.message)
        }) {
            val response = RetrofitManager.getServiceN().getSquareTagPage(tagId, mPageIndex, 20)

            if (response.isSuccess && response.data != null) {
                // The index advances on any successful response, even one with no cards.
                mPageIndex++
                recyclerView.setRefreshing(false)

                // Only type-20 cards are appended here. A type 18 or 19 card on a later page is
                // skipped.
                if (!response.data?.cardItems.isNullOrEmpty()) {
                    //新tag是否开启
                    val enableTagNew = ABTestSwitches.isTagNewEnabled()
                    response.data?.cardItems?.let {
                        for (card in it) {
                            card.buildWrapper()
                            when (card.cardType) {
                                20 -> {
                                    if (!enableTagNew) card.style = 5
                                    mNewCardItems.add(card)
                                }
                            }
                        }
                    }
                    mAdapter.items = mNewCardItems
                    mAdapter.notifyDataSetChanged()
                    recyclerView.setLoadMoreComplete(false)
                } else {
                    // An empty page and a failed response both call setLoadMoreComplete with true.
                    // An exception goes to the handler above instead and shows the loading error.
                    recyclerView.setLoadMoreComplete(true)
                }
            } else {
                recyclerView.setLoadMoreComplete(true)
            }
        }
    }

    private fun sendTagCollectRequest() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            ToastUtils.showToast(throwable.message)
        }) {
            // The local state flips only after the server reports success, so a failed request
            // leaves the icon as it was.
            val response = RetrofitManager.getServiceN().addMyInterestTag(tagId, if (tagCollectStatus == 0) 1 else 2)
            if (response.isSuccess) {
                toggleTagCollectStatus()
            } else {
                ToastUtils.showToast(response.message)
            }
        }
        // The click is tracked as soon as the request is launched, whatever the result.
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("QDTagSortActivity")
                .setPdt("6")
                .setPdid(tagId.toString())
                .setCol("tagCollectLayout")
                .setBtn("tagCollectBtn")
                .buildClick()
        )
    }

    private fun setupWidgets() {
        // The bar starts fully transparent with its title hidden; the scroll listener below
        // reveals both.
        topBarLayout.background.alpha = 0
        topBar.titleView.visibility = View.GONE

        //如果开启了系统字体，topBar标题设置成系统标题
        if (!PreferenceUtils.getBoolean(topBar.context, "SWITCH_SYSTEM_FONT"))
            topBar.titleView.typeface = FontTypeUtil.getInstance().getTypeface(4)
        else
            topBar.titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        topBar.addLeftImage(
            R.drawable.vector_zuojiantou, R.color.a2a
        ).setOnClickListener { view ->
            finish()
            AppClickTracker.trackView(view)
        }

        // The tag-list text button and the collect icon exist only when this switch is on.
        if (ABTestSwitches.isTagNewEnabled()) {
            topBar.addRightTextButtonWithText(
                resources.getColor(R.color.a1k),
                topBar.resources.getString(R.string.brp)
            ).apply {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 16dp.
                this.setTextSize(1, 16f)
                setOnClickListener {
                    QDBookTagActivity.start(this@QDTagSortActivity, site.toString())
                    AppClickTracker.trackView(it)
                }
            }
            mTagCollectIv = topBar.addRightImage(R.drawable.vector_aixin_kongxin, R.color.a2a).apply {
                setOnClickListener(View.OnClickListener {
                    // A user who is not logged in goes to login instead of sending the request.
                    if (!isLogin) {
                        login()
                        AppClickTracker.trackView(it)
                        return@OnClickListener
                    }
                    sendTagCollectRequest()
                    AppClickTracker.trackView(it)
                })
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    width = 24.getDp()
                    height = 24.getDp()
                    // Here layoutParams.height is the 24dp just set, so the top margin is (44 -
                    // 24) / 2 = 10dp, which centres the icon in a 44dp bar.
                    setMargins(0, (44.getDp() - layoutParams.height) / 2, 0, 0)
                }
                setPadding(0, 0, 0, 0)
                // Stays hidden until scrolling gives the top bar a non-zero alpha.
                visibility = View.GONE
            }
        }

        titleLayout.setOnClickListener { view ->
            openInternalUrl(mFeedBackUrl)
            AppClickTracker.trackView(view)
        }

        recyclerView.apply {
            setIsEmpty(false)
            setAdapter(mAdapter)
            setOnQDScrollListener(object : QDSuperRefreshLayout.OnQDScrollListener {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    offset += dy
                    // The alpha comes from the absolute scroll offset through toAlphaFraction with
                    // bounds 100 and 200. A result of 0 hides the title and the collect icon, and
                    // any other value shows them.
                    val alpha = ColorHelper.toAlphaFraction(Math.abs(offset), 100, 200)
                    if (alpha == 0) {
                        topBar.titleView.visibility = View.GONE
                        mTagCollectIv?.visibility = View.GONE
                    } else {
                        topBar.titleView.visibility = View.VISIBLE
                        mTagCollectIv?.visibility = View.VISIBLE
                    }
                    topBarLayout.background.alpha = alpha
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) = Unit
            })
            // A pull-to-refresh reloads from page 1 and rebuilds the whole list.
            setOnRefreshListener {
                fetchData()
            }
            setOnLoadMoreListener {
                fetchMorePageData()
            }
        }
    }

    /**
     * Values other than 0 and 1 leave the icon unchanged.
     */
    private fun showTagCollectStatus(status: Int) {
        if (status == 0) {
            DrawableTintHelper.setTintedDrawable(
                this@QDTagSortActivity,
                mTagCollectIv,
                R.drawable.vector_aixin_kongxin,
                R.color.a2a
            )
        } else if (status == 1) {
            DrawableTintHelper.setTintedDrawable(
                this@QDTagSortActivity,
                mTagCollectIv,
                R.drawable.vector_aixin_shixin,
                R.color.zm
            )
        }
    }

    /**
     * The toast and event depend on the status before the change; handleEvent is what flips
     * tagCollectStatus when the event comes back to this registered instance.
     */
    private fun toggleTagCollectStatus() {
        if (tagCollectStatus == 0) {
            QDToast.show(this, getString(R.string.tb), Toast.LENGTH_SHORT)
            BusHolder.getBus().post(TaggedEvent(1168, tagId))
        } else {
            QDToast.show(this, getString(R.string.td), Toast.LENGTH_SHORT)
            BusHolder.getBus().post(TaggedEvent(1169, tagId))
        }
        // Copies the current status into the first type-19 card only, then returns from the whole
        // method; this is a non-local return out of the inline forEachIndexed.
        mNewCardItems.forEachIndexed { index, item ->
            if (item.cardType == 19) {
                item.tagCollectStatus = tagCollectStatus
                mAdapter.notifyContentItemChanged(index)
                return
            }
        }
    }

    @Subscribe
    fun handleEvent(event: BaseParam) {
        // Events of other types, or for another tag id, are ignored. Matching events update the
        // state even when another screen posts them.
        if (event !is TaggedEvent) return
        if (event.tagId != tagId) return
        when (event.type) {
            1168 -> {
                tagCollectStatus = 1
                showTagCollectStatus(1)
            }
            1169 -> {
                tagCollectStatus = 0
                showTagCollectStatus(0)
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 with RESULT_OK (-1) sends the collect request again.
        if (requestCode == 100 && resultCode == -1) {
            sendTagCollectRequest()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_tag_sort)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, !SkinManager3.isFollowSystemSkin())
        // A missing extra leaves tagId at 0, and that id is still requested.
        tagId = intent?.getLongExtra("TAG_ID", 0) ?: 0

        setupWidgets()
        // The loading layout is shown before the first request, and fetchData replaces it with
        // content, the empty view or an error.
        recyclerView.showLoadingLayout(false)
        fetchData()

        // Registering is paired with unregister in onDestroy, so the bus no longer calls
        // handleEvent once the screen is destroyed.
        BusHolder.getBus().register(this)
        AutoTracker.trackPage(
            AutoTrackerItem.Builder()
                .setPn("QDTagSortActivity")
                .setPdt("6")
                .setPdid(tagId.toString())
                .buildPage()
        )
        configActivityData(this, hashMapOf())
    }

    override fun onDestroy() {
        super.onDestroy()
        BusHolder.getBus().unregister(this)
    }

    /**
     * start is the way to open this screen, because it stores the id under the TAG_ID key that
     * onCreate reads.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, tagId: Long) {
            val intent = Intent(context, QDTagSortActivity::class.java)
            intent.putExtra("TAG_ID", tagId)
            context.startActivity(intent)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
