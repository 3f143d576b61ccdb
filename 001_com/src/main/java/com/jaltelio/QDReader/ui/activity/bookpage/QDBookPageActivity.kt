/*
 * Fetches a book page for the book ids passed in the launching intent and shows it as a cover
 * carousel at the top, kept in step with a ViewPager of per-book chapter pages plus an optional
 * category list page. Control runs onCreate → setAppBarHeight → addListener → loadBookPageData,
 * whose success path reorders the books and calls renderViews, which rebuilds topBooks via
 * processTopData and then calls renderTop on the first render or refreshTop on later ones.
 * bookPageBean, topBooks and currentPosition are shared by all of these, and carousel index i and
 * pager index i refer to the same book. The top bar fades from transparent to opaque as the app
 * bar collapses. Banner state lives in the companion object, so every instance shares it, and
 * onDestroy resets it.
 */
package com.jaltelio.QDReader.ui.activity.bookpage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.display.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.asviewpager.ViewOffsetCalculator
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager.YWCarouselLayoutManager
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager.YWPageScroller
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager.YWPagerSnapHelper
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager.YWViewPagerLayoutManager
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookListBean
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookPageBean
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookTopBean
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryCombineBean
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryItemBookListBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.adapter.readpage.InfoPageTopAdapter
import com.jaltelio.QDReader.ui.fragment.bookpage.QDBookPageInfoListFragment
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import app.skin.SkinManager2
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

/**
 * Implements the reload callback so that tapping reload on the error view re-runs the fetch
 * through onClickReload.
 */
class QDBookPageActivity : BaseActivity(), ErrorLoadingView.OnClickReloadListener {
    /**
     * Threshold in pixels for the end-of-list pull that opens the ranking page, set in
     * setAppBarHeight as screenWidth / 375 * 35 with integer division. A 1080 px screen gives 2 *
     * 35 = 70, so the pull must reach below -70.
     */
    private var scrollToRankingX = 0

    private lateinit var ivBack: AppCompatImageView
    private lateinit var ivMore: AppCompatImageView
    /**
     * Computed in setAppBarHeight. It is used as the translationY of dragViewLayout and is also
     * added to the X translation that the carousel offset calculator returns for each item.
     */
    private var yDown = 0

    /**
     * Latest server response. Its bookList is replaced with the reordered list, so indices in it
     * match both the carousel and the pager.
     */
    private var bookPageBean: BookPageBean? = null
    /**
     * Carousel entries, rebuilt by processTopData: one type 0 entry per book in bookList order,
     * then at most one type 1 category entry.
     */
    private var topBooks: ArrayList<BookTopBean>? = null
    private var viewPagerAdapter: TypedPagerAdapter? = null
    /**
     * Last orientation reported by the pull controller. The ranking jump is checked only when the
     * orientation changes, so one continuous drag can trigger it at most once per change.
     */
    private var overScrollState = 0
    /**
     * Index shared by the carousel and the pager. renderViews resets it to bookList.size / 2 on
     * every render, and onTopPageSelected updates it when the carousel changes page.
     */
    private var currentPosition = 0
    /**
     * Set in setAppBarHeight to screenWidth * 280 / 360. addListener reads it once to derive its
     * collapse thresholds, so it must be set before addListener runs.
     */
    private var topHeight = 0
    /**
     * Ids taken from the "book_list" extra that start() writes. They are sent unchanged to
     * getBookPage.
     */
    private lateinit var bookIdsStr: String
    /**
     * Created on first use and kept across reloads. renderTop wires it up once, and refreshTop
     * only pushes new data into it.
     */
    private val infoPageTopAdapter by lazy {
        InfoPageTopAdapter()
    }

    /**
     * Kept across reloads so that refreshTop can reuse the configuration applied once in
     * renderTop.
     */
    private val viewPagerLayoutManager by lazy {
        YWCarouselLayoutManager(this, DensityUtil.dpToPx(100f))
    }

    /**
     * Builds the top bar and the collapse-driven fading. The thresholds are taken from topHeight
     * when this runs and are not recomputed later, which is why onCreate calls setAppBarHeight
     * first.
     */
    private fun addListener() {
        // The height includes the status bar, and the top padding pushes the bar contents below
        // it.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).layoutParams.height =
            resources.getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this);
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        // A solid background is needed because the fade works by changing this drawable's alpha,
        // which starts at 0.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setBackgroundColor(getResColor(R.color.xq))
        ivBack = findViewById<QDUITopBar>(ViewIds.topBar).addLeftImage(R.drawable.vector_zuojiantou, R.color.y0)
        val textTitle = findViewById<QDUITopBar>(ViewIds.topBar).addLeftTextButton(getResColor(R.color.y0), getStringById(R.string.brh))
        // Does nothing until data arrives, because bookPageBean is null until then. It also does
        // nothing when bookCityActionUrl is null.
        textTitle.setOnClickListener {
            bookPageBean?.let { bookPageBean ->
                if (bookPageBean.bookCityActionUrl != null) {
                    ActionUrlProcess.process(this@QDBookPageActivity, Uri.parse(bookPageBean.bookCityActionUrl))
                    // 埋点 - 点击 去书城
                    trackerBookStoreClick()
                }
            }
        }
        // 初始化为透明
        (findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background).alpha = 0
        // Opens rankActionUrl when it is present. The tracking call follows only a successful
        // dispatch.
        val rankTv = findViewById<QDUITopBar>(ViewIds.topBar).addRightTextButtonWithText(getResColor(R.color.y0), getStringById(R.string.bun))
        rankTv.setOnClickListener {
            bookPageBean?.let { bookPageBean ->
                if (bookPageBean.rankActionUrl != null) {
                    ActionUrlProcess.process(this@QDBookPageActivity, Uri.parse(bookPageBean.rankActionUrl))
                    // 埋点 - 点击 看排行
                    trackerRankingClick()
                }
            }
        }
        // The drawable set here is replaced by the tinted vector_jiangbei drawable each time the
        // offset listener below fires.
        ivMore = findViewById<QDUITopBar>(ViewIds.topBar).addRightImage(R.drawable.vector_gengduo, R.color.y0)
        ivBack.setOnClickListener {
            finish()
        }
        // Does the same as the ranking text button: opens rankActionUrl and records the ranking
        // click.
        ivMore.setOnClickListener {
            bookPageBean?.let { bookPageBean ->
                if (bookPageBean.rankActionUrl != null) {
                    ActionUrlProcess.process(this@QDBookPageActivity, Uri.parse(bookPageBean.rankActionUrl))
                    // 埋点 - 点击 看排行
                    trackerRankingClick()
                }
            }
        }
        // 最大滚动距离
        val totalScrollRange = topHeight - StatusBarUtil.getStatusBarHeight(this)
        // 最小滚动距离
        val startCollapsedHeight: Int = totalScrollRange / 2
        // Example: topHeight 840 and a status bar of 72 give totalScrollRange 768 and
        // startCollapsedHeight 384. Offsets up to 384 keep the bar transparent with light tints;
        // beyond that, the alpha is scaled by ColorHelper between 384 and 768.
        findViewById<AppBarLayout>(ViewIds.appbarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener(this) {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
                val alphaFraction: Int = ColorHelper.toAlphaFraction(
                    abs(verticalOffset),
                    startCollapsedHeight,
                    totalScrollRange
                )
                // Covers the upper half of the collapse. The bar is forced visible again here
                // because scrollStatusChange may have hidden it.
                if (abs(verticalOffset) <= startCollapsedHeight) {
                    val topBarLayout = findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout)
                    topBarLayout.visibility = View.VISIBLE
                    (topBarLayout.background).alpha = 0
                    ivBack.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            this@QDBookPageActivity,
                            R.drawable.vector_zuojiantou,
                            R.color.y0
                        )
                    )
                    ivMore.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            this@QDBookPageActivity,
                            R.drawable.vector_jiangbei,
                            R.color.y0
                        )
                    )
                    textTitle.setTextColor(getResColor(R.color.y0))
                    rankTv.setTextColor(getResColor(R.color.y0))
                    // Light status bar icons are used while the bar is transparent over the
                    // header.
                    StatusBarUtil.setStatusBarDarkMode(this@QDBookPageActivity, false)
                } else {
                    (findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background).alpha = alphaFraction
                    ivBack.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            this@QDBookPageActivity,
                            R.drawable.vector_zuojiantou,
                            R.color.a2a
                        )
                    )
                    ivMore.setImageDrawable(
                        DrawableTintHelper.getTintedDrawableByRes(
                            this@QDBookPageActivity,
                            R.drawable.vector_jiangbei,
                            R.color.a2a
                        )
                    )
                    textTitle.setTextColor(getResColor(R.color.a2a))
                    rankTv.setTextColor(getResColor(R.color.a2a))
                    // Dark status bar icons are used only when getNightMode() returns 0. Otherwise
                    // the icons stay light.
                    StatusBarUtil.setStatusBarDarkMode(this@QDBookPageActivity, QDThemeManager.getNightMode() == 0)
                }
            }
        })

        // Tapping anywhere on the bar scrolls the current page to the top and fully expands the
        // app bar.
        findViewById<QDUITopBar>(ViewIds.topBar).setOnClickListener {
            scrollToTop()
        }

    }

    /**
     * Assigns the inherited loadingView. It must run before onCreate calls showLoading and before
     * any fetch result arrives.
     */
    private fun initLoadingView() {
        loadingView = ErrorLoadingView(this, this.getString(R.string.bpa), true)
        loadingView.setOnClickReloadListener(this)
        loadingView.setTeenagerClickListener(object : ErrorLoadingView.TeenagerClickListener {
            // Passes 1 to enterCommonMode when the user taps the teenager entry on the loading
            // view.
            override fun onTeenagerClick() {
                //青少年模式
                QDTeenagerHelper.enterCommonMode(this@QDBookPageActivity, 1)
            }
        })
    }

    /**
     * The request is bound to the activity lifecycle, unwrapped by extractServerData and delivered
     * on the main thread. The success path hides the pending loading view, reorders the books and
     * renders.
     */
    @SuppressLint("CheckResult")
    private fun loadBookPageData() {
        RetrofitManager.getFlowApi().getBookPage(bookIdsStr)
            .compose(bindToLifecycle())
            .compose(RxTransformers.extractServerData<BookPageBean>())
            .netToMain()
            .subscribe(Consumer { bookPageBean: BookPageBean ->
                loadingView.cancelPendingShow()
                this.bookPageBean = bookPageBean
                // Reorder example: [A,B,C,D,E] becomes [A], then [B,A], [B,A,C], [D,B,A,C] and
                // finally [D,B,A,C,E]. A ends at index 2, which is where renderViews' size/2
                // places currentPosition for five books.
                val list = this.bookPageBean?.bookList
                // 首本为深链书籍，其余书籍交替放到两侧
                val newList = arrayListOf<BookListBean>()
                list?.let { bookList ->
                    bookList.forEachIndexed { position, bookListBean ->
                        if (newList.isEmpty()) {
                            // newList is empty only for the first book, so only that book is
                            // marked as the deeplink book.
                            bookListBean.isDeeplinkBook = true
                            newList.add(bookListBean)
                        } else {
                            when {
                                position % 2 == 1 -> {
                                    newList.add(0, bookList[position])
                                }
                                else -> newList.add(bookList[position])
                            }
                        }
                    }

                }
                // The reordered list must be stored before renderViews, because the pager pages,
                // the carousel entries and the tracking lookups all index into it.
                this.bookPageBean?.bookList = newList
                renderViews()
            }, Consumer { e ->
                loadingView.showError(e.message)
                loadingView.setOnClickReloadListener(this)
            })
    }

    /**
     * Static state shared by every instance and read from outside through isForceHideBanner and
     * bannerUrl. renderViews and onLoginComplete set it, and onDestroy clears it.
     */
    companion object {
        private var forceHideBanner = false
        private var mBannerUrl: String? = null

        val isForceHideBanner: Boolean get() = forceHideBanner

        val bannerUrl: String? get() = mBannerUrl

        /**
         * Stores the ids under "book_list", the same key onCreate reads.
         */
        @JvmStatic
        fun start(activity: Context, bookIdsStr: String) {
            val intent = Intent(activity, QDBookPageActivity::class.java)
            intent.putExtra("book_list", bookIdsStr)
            activity.startActivity(intent)
        }
    }


    /**
     * Reached from the carousel's page listener and from refreshTop. It recolours the header,
     * smooth-scrolls the pager to the same index and, only when the index is inside topBooks,
     * updates the title.
     */
    private fun onTopPageSelected(position: Int) {
        findViewById<View>(ViewIds.topBackground).setBackgroundColor(
            infoPageTopAdapter.getPositionBgColor(position)
        )
        currentPosition = position
        findViewById<QDViewPager>(ViewIds.viewpager).setCurrentItem(currentPosition, true)
        if (topBooks != null && position >= 0 && position < topBooks!!.size) {
            val topBook = topBooks!![position]
            setTitleTvText(topBook)
        }
    }

    /**
     * Rebuilds topBooks from scratch. Book entries keep the reordered bookList order, and a
     * category entry is appended only when it gathered at least one book image.
     */
    private fun processTopData() {
        bookPageBean?.let { bookPageBean ->
            topBooks = arrayListOf()
            topBooks?.let { topBooks ->
                var imageCount = 0
                // 先放书封面
                bookPageBean.bookList?.forEach { bookListBean ->
                    val bookTopBean = BookTopBean()
                    // Type 0 marks a cover entry, read by setTitleTvText and
                    // trackerBookCoverClick.
                    bookTopBean.type = 0
                    bookTopBean.book = bookListBean
                    topBooks.add(bookTopBean)
                    // 最后一个放分类榜单
                }
                // Example: category lists holding 3 and 2 books yield 3 from the first list and 1
                // from the second. The labelled break then stops both loops at 4.
                val bookTopBean = BookTopBean()
                val category = bookPageBean.category
                category?.let { category ->
                    bookTopBean.type = 1
                    bookTopBean.categoryItemList = arrayListOf()
                    val categoryList = category.list
                    if (categoryList != null) {
                        // 最多取四本分类书籍
                        outer@ for (categoryItemBean in categoryList) {
                            // A category whose bookList is null adds nothing and does not end the
                            // scan.
                            val itemBookList = categoryItemBean.bookList ?: continue
                            for (categoryItemBookListBean in itemBookList) {
                                bookTopBean.categoryItemList?.add(categoryItemBookListBean)
                                imageCount++
                                if (imageCount >= 4) break@outer
                            }
                        }
                    }
                }
                // When no category books were found, topBooks holds only the cover entries.
                if (imageCount > 0) {
                    topBooks.add(bookTopBean)
                }
            }
        }
    }

    /**
     * Runs on re-renders instead of renderTop. When the centre index changed, the carousel jumps
     * straight there and the title is set; otherwise onTopPageSelected re-applies the colour and
     * the pager position.
     */
    private fun refreshTop(needScroll: Boolean) {
        infoPageTopAdapter.setData(topBooks, currentPosition)
        infoPageTopAdapter.notifyDataSetChanged()
        when {
            needScroll -> {
                if (topBooks != null) {
                    // 滚动回中心
                    viewPagerLayoutManager.scrollToPosition(currentPosition)
                    setTitleTvText(topBooks!![currentPosition])
                }
            }
            else -> {
                onTopPageSelected(currentPosition)
            }
        }

    }

    /**
     * One-time carousel setup on the first render: mask, adapter, layout manager, snapping,
     * initial position, page listener and the end-of-list pull.
     */
    private fun renderTop() {
        // The mask drawable is picked from the skin's dark flag each time this runs.
        findViewById<ImageView>(ViewIds.topBackgroundMask).background = SkinManager2.getInstance().getDrawable(if (SkinManager2.getInstance().isDarkSkin) R.drawable.ag0 else R.drawable.ag1)
        findViewById<FrameLayout>(ViewIds.dragViewLayout).translationY = yDown.toFloat()
        infoPageTopAdapter.setData(topBooks, currentPosition)
        infoPageTopAdapter.setOnItemClickListener(object : InfoPageTopAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The resulting page change arrives through the listener below, which updates
                // state and records tracking.
                YWPageScroller.scrollToItem(this@QDBookPageActivity.findViewById(ViewIds.recycler), viewPagerLayoutManager, position)
            }
        })
        // Only X is shifted. Example: at offsetY 1 the mask alpha is 0 and the shift is just
        // yDown; at offsetY 0.71 the alpha is 0.4 and the shift is 0.15 × 0.29 of the item height
        // plus yDown.
        viewPagerLayoutManager.viewOffsetCalculator = object : ViewOffsetCalculator {
            override fun computeOffsetRatio(offsetRatio: Float): Float {
                return 0f
            }

            override fun computeTranslationX(itemView: View, offsetX: Float, offsetY: Float): Float {
                val maskView = itemView.findViewById<View>(R.id.maskView)
                maskView.alpha = ((1.0 - offsetY) * 0.4 / 0.29).toFloat()
                return itemView.measuredHeight * (1 - offsetY) * 0.15f + yDown
            }

            override fun computeTranslationY(itemView: View, offsetX: Float, offsetY: Float): Float {
                return 0f
            }

        }
        // Colours for any position other than the centred one are ignored, so the header
        // background always matches the current item.
        infoPageTopAdapter.setImageColorPrepare(object : InfoPageTopAdapter.ImageColorPrepare {
            override fun onColorPrepare(position: Int) {
                if (viewPagerLayoutManager.currentPosition == position) {
                    findViewById<View>(ViewIds.topBackground).setBackgroundColor(infoPageTopAdapter.getPositionBgColor(position))
                }
            }
        })
        // The spacing becomes width × 0.5 × 0.55. A 1080 px screen gives 540 × 0.55 = 297 px.
        val pageSpacing = ScreenUtils.getScreenWidth(this) * 0.50f
        viewPagerLayoutManager.setPageSpacing((pageSpacing * 0.55f).toInt())
        viewPagerLayoutManager.setScaleFactor(0.71f)
        viewPagerLayoutManager.setAlphaFactor(0.5f)
        findViewById<RecyclerView>(ViewIds.recycler).let { recycle ->
            recycle.adapter = infoPageTopAdapter
            recycle.layoutManager = viewPagerLayoutManager
            recycle.isNestedScrollingEnabled = false
            val snapHelper = YWPagerSnapHelper()
            // Snapping makes a fling stop with one item centred, which is what lets onPageSelected
            // report whole positions.
            snapHelper.attachToRecyclerView(findViewById(ViewIds.recycler))
        }
        // The bounds check guards against an empty topBooks, which would otherwise make the title
        // lookup fail.
        if (topBooks != null && currentPosition < topBooks!!.size) {
            viewPagerLayoutManager.scrollToPosition(currentPosition)
            setTitleTvText(topBooks!![currentPosition])
        }
        viewPagerLayoutManager.setOnPageChangeListener(object : YWViewPagerLayoutManager.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                // The old index is saved before onTopPageSelected overwrites currentPosition, so
                // the tracking call gets both the old and the new index.
                val lastPosition = currentPosition
                // viewPage切换触发逻辑
                onTopPageSelected(position)
                trackerBookCoverClick(lastPosition, position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })


        PullRefreshHelper.attach(findViewById(ViewIds.recycler), 1).setOnOffsetChangeListener(object : PullRefreshController.OnOffsetChangeListener {
            override fun onOffsetChange(pullRefreshController: PullRefreshController, orientation: Int, value: Float) {
                // The drag view sits 140 dp to the right and follows the pull amount in value.
                findViewById<FrameLayout>(ViewIds.dragViewLayout).translationX = DensityUtil.dpToPx(140f) + value
                if (orientation != overScrollState) {
                    overScrollState = orientation
                    // Example: with scrollToRankingX 70, only a change to orientation 3 with value
                    // below -70 opens rankActionUrl.
                    if (orientation == 3 && value < scrollToRankingX * -1) {
                        bookPageBean?.let { bookPageBean ->
                            if (bookPageBean.rankActionUrl != null) {
                                ActionUrlProcess.process(this@QDBookPageActivity, Uri.parse(bookPageBean.rankActionUrl))
                                // 埋点 - 点击 看排行
                                trackerRankingClick()
                            }
                        }
                    }
                }

            }

        })
    }

    /**
     * The old adapter and listener are detached first, so the pager neither reports nor shows
     * stale pages while they are rebuilt. lastPosition and notFirst are captured before anything
     * is reset.
     */
    private fun renderViews() {
        findViewById<QDViewPager>(ViewIds.viewpager).let { pager ->
            pager.adapter = null
            findViewById<QDViewPager>(ViewIds.viewpager).removeOnPageChangeListener(onPageChangeListener)
        }
        val lastPosition = currentPosition
        val notFirst = viewPagerAdapter != null
        // Must run before currentPosition is recomputed and before renderTop or refreshTop read
        // topBooks.
        processTopData()
        bookPageBean?.bookList?.let { bookList ->
            currentPosition = bookList.size / 2
        }
        // The adapter is created once and cleared on later renders, which is how notFirst tells a
        // reload apart from the first render.
        when (viewPagerAdapter) {
            null -> {
                viewPagerAdapter = object : TypedPagerAdapter(supportFragmentManager) {
                    override fun getPageTitleByType(fragmentType: Int): CharSequence {
                        return ""
                    }
                }
            }
            else -> {
                viewPagerAdapter?.clearPages()
            }
        }
        var tag = 0

        // Exposed through the companion's bannerUrl. A missing banner sets it to null.
        mBannerUrl = bookPageBean?.banner?.image

        // 每本书一个章节内容页
        bookPageBean?.bookList?.forEach { bookList ->
            val fragment = QDChapterContentFragment()
            // Every page reports its scroll direction here, so the top bar and title hide or show
            // whichever page scrolls.
            fragment.setOnScrollChangeListener { isUp: Boolean, dy: Int -> scrollStatusChange(isUp, dy) }
            fragment.mBookListBean = bookList
            viewPagerAdapter?.addPage(fragment, tag)
            tag++
        }
        // 设置分类榜单
        bookPageBean?.category?.let { category ->
            val fragment = QDBookPageInfoListFragment()
            // After the category page switches, the first four type 2 items become the category
            // images in the carousel.
            fragment.switchCallback = object : QDBookPageInfoListFragment.SwitchCallback {
                override fun onSwitchSuccess(categoryList: MutableList<CategoryCombineBean>) {
                    var count = 0
                    val categoryItemBookList: MutableList<CategoryItemBookListBean?> = ArrayList()
                    for (categoryCombineBean in categoryList) {
                        if (count < 4 && categoryCombineBean.type == 2) {
                            categoryItemBookList.add(categoryCombineBean.categoryItemBookListBean)
                            count++
                        }
                    }
                    infoPageTopAdapter.refreshCategoryBook(categoryItemBookList as ArrayList<CategoryItemBookListBean>)
                    infoPageTopAdapter.notifyDataSetChanged()
                }
            }
            fragment.setOnScrollChangeListener { isUp: Boolean, dy: Int -> scrollStatusChange(isUp, dy) }
            fragment.categoryBean = category
            viewPagerAdapter?.let { viewPagerAdapter ->
                viewPagerAdapter.addPage(fragment, tag)
                tag++
            }
        }
        // All listeners are cleared before the shared one is added, so it is registered only once.
        findViewById<QDViewPager>(ViewIds.viewpager).clearOnPageChangeListeners()
        findViewById<QDViewPager>(ViewIds.viewpager).addOnPageChangeListener(onPageChangeListener)
        findViewById<QDViewPager>(ViewIds.viewpager).offscreenPageLimit = 0
        // The default item is set before the adapter is attached, so the pager opens on the centre
        // page.
        findViewById<QDViewPager>(ViewIds.viewpager).setDefaultItem(currentPosition)
        findViewById<QDViewPager>(ViewIds.viewpager).adapter = viewPagerAdapter
        // A repeat render scrolls the carousel only when the centre index moved.
        if (notFirst) {
            refreshTop(currentPosition != lastPosition)
        } else {
            renderTop()
        }
    }

    /**
     * Records a page-view event for each page the pager settles on.
     */
    val onPageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            trackerPageShow(position)
        }
    }

    /**
     * Scrolling up hides both the top bar and the title; any other direction shows them again.
     */
    private fun scrollStatusChange(isUp: Boolean, dy: Int) {
        when {
            isUp -> {
                findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.titleTv).visibility = View.INVISIBLE
            }
            else -> {
                findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.titleTv).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Scrolls the page at currentPosition to its top, then expands the app bar by resetting its
     * behavior offset to 0.
     */
    private fun scrollToTop() {
        val currentFragment = viewPagerAdapter?.getItem(currentPosition)
        currentFragment?.let {
            when (it) {
                is QDChapterContentFragment -> {
                    it.scrollToTop()
                }
                is QDBookPageInfoListFragment -> {
                    it.scrollToTop()
                }
                else -> {
                }
            }
        }

        findViewById<AppBarLayout>(ViewIds.appbarLayout).layoutParams.apply {
            val behavior = (this as CoordinatorLayout.LayoutParams).behavior
            if (behavior is AppBarLayout.Behavior) {
                behavior.apply {
                    // 直接 - 拉到指定位置进行设置 直接展开
                    if (topAndBottomOffset != 0) {
                        // A zero offset is the fully expanded state, so the header jumps open
                        // without an animation.
                        topAndBottomOffset = 0
                    }
                }
            }
        }
    }

    /**
     * Example with a 1080 px screen: topHeight is 840 and imageBgHeight is 840/280*88 = 264
     * (integer division). imageHeight is 502, and if 28.intToPixels() returns 84, yDown = 264 −
     * (840 + 84 − 502)/2 = 264 − 211 = 53.
     */
    private fun setAppBarHeight() {
        topHeight = ScreenUtils.getScreenWidth(this) * 280 / 360
        findViewById<AppBarLayout>(ViewIds.appbarLayout).layoutParams.height = topHeight + 28.intToPixels()
        val imageBgHeight = topHeight / 280 * 88
        val imageHeight = (ScreenUtils.getScreenWidth(this) * 0.35f * 1.33f).toInt()
        yDown = imageBgHeight - (topHeight + 28.intToPixels() - imageHeight) / 2
        scrollToRankingX = ScreenUtils.getScreenWidth(this) / 375 * 35
    }

    /**
     * Type 0 shows the book name and type 1 shows the category title. Any other type, or a null
     * name or title, leaves the current text unchanged.
     */
    private fun setTitleTvText(bookTopBean: BookTopBean) {
        if (bookTopBean.type == 0) {
            // 书封面
            bookTopBean.book?.apply {
                findViewById<TextView>(ViewIds.titleTv).text = bookName
            }
        } else if (bookTopBean.type == 1) {
            val bookPageBean = bookPageBean
            if (bookPageBean != null) {
                val category = bookPageBean.category
                if (category != null) {
                    category.title?.apply { findViewById<TextView>(ViewIds.titleTv).text = this }
                }
            }
        }
    }

    /**
     * Order matters: setAppBarHeight must run before addListener, and initLoadingView must run
     * before showLoading and the fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_page)
        setAppBarHeight()
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, false)
        bookIdsStr = intent.getStringExtra("book_list") ?: ""
        initLoadingView()
        addListener()
        loadingView.showLoading()
        loadBookPageData()

        // 数据上报
        configActivityData(this, HashMap())
    }

    /**
     * Returns false to turn off the base class's fling-back feature for this screen.
     */
    override fun getFlingBackFeature(): Boolean {
        return false
    }

    /**
     * 埋点 - 点击 去书城
     */
    private fun trackerBookStoreClick() {
        // Reports a gotoBookStore click on this page with fixed type and id values.
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("QDBookPageActivity")
                .setPdt("1")
                .setPdid("1")
                .setBtn("gotoBookStore")
                .buildClick()
        )
    }

    /**
     * 埋点 - 页面 整个选书页面
     */
    private fun trackerPageShow(position: Int) {
        // Pager index maps straight to bookList index for chapter pages. Category pages report a
        // separate collection event.
        val fragment = viewPagerAdapter?.getItem(position)
        fragment?.let {
            when (it) {
                is QDChapterContentFragment -> {
                    bookPageBean?.bookList?.let { bookList ->
                        if (position < bookList.size) {
                            trackerChapterPageShow(bookList[position].bookId)
                        }
                    }
                }
                is QDBookPageInfoListFragment -> {
                    trackerCategoryPageShow()
                }
                else -> {

                }
            }
        }

    }

    /**
     * 埋点 - 点击 去排行
     */
    private fun trackerRankingClick() {
        // Reports a gotoRanking click. It is shared by the title-bar button, the image button and
        // the pull gesture.
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("QDBookPageActivity")
                .setPdt("8")
                .setPdid("1")
                .setBtn("gotoRanking")
                .buildClick()
        )
    }

    /**
     * 埋点 - 点击 封面点击
     */
    fun trackerBookCoverClick(oldPosition: Int, position: Int) {

        // Type 0 entries report the book's id. Type 1 entries report the first category book's id,
        // and anything else reports 0. The button name tells cover clicks apart from category
        // clicks.
        topBooks?.let { topBookList ->
            val oldBookId = if (topBookList[oldPosition].type == 0) {
                topBookList[oldPosition].book?.bookId ?: 0L
            } else if (topBookList[oldPosition].type == 1) {
                topBookList[oldPosition].categoryItemList?.get(0)?.bookId ?: 0L
            } else 0L
            var newBookId = 0L
            val btn: String
            when (topBookList[position].type) {
                0 -> {
                    newBookId = topBookList[position].book?.bookId ?: 0L
                    btn = "bookCover"
                }
                1 -> {
                    newBookId = topBookList[position].categoryItemList?.get(0)?.bookId ?: 0L
                    btn = "categoryCover"
                }
                else -> btn = ""
            }
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDBookPageActivity")
                    .setPdt("1")
                    .setPdid(oldBookId.toString())
                    .setBtn(btn)
                    .setDt("1")
                    .setDid(newBookId.toString())
                    .buildClick()
            )
        }

    }

    /**
     * 埋点 - 页面 分类榜单
     */
    fun trackerCategoryPageShow() {
        // Reports a view of the category list page with fixed values.
        AutoTracker.trackCol(
            AutoTrackerItem.Builder()
                .setPn("QDBookPageInfoListFragment")
                .setPdt("8")
                .setPdid("1")
                .buildCol()
        )
    }

    /**
     * 埋点 - 页面 书籍阅读页
     */
    fun trackerChapterPageShow(bookId: Long) {
        // Reports a view of one book's chapter page, keyed by that book's id.
        AutoTracker.trackCol(
            AutoTrackerItem.Builder()
                .setPn("QDChapterContentFragment")
                .setPdt("1")
                .setPdid(bookId.toString())
                .buildCol()
        )
    }

    /**
     * After login, the banner is flagged hidden for every instance, the gift screen opens and the
     * data reloads.
     */
    override fun onLoginComplete() {
        super.onLoginComplete()
        forceHideBanner = true
        UserGiftActivity.start(this, false, "", true)
        onClickReload()
    }

    /**
     * The loading view is shown again, and the next successful fetch re-renders through
     * refreshTop.
     */
    override fun onClickReload() {
        loadingView.showLoading()
        loadBookPageData()
    }

    /**
     * Clears the static banner state so the next instance starts from the defaults.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBannerUrl = null
        forceHideBanner = false
    }
}
