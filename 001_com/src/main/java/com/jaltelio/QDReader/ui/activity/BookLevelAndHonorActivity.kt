/*
 * Shows a book's level, badges and milestones in a collapsing app bar above a two-page pager.
 * onCreate builds the widgets first, then zips the honor and level requests; the result picks a
 * layout in bindHeadView. The shared flag mIsExpanded is flipped only by changeAppBarState, which
 * switches the app bar between its default 320dp height and a near-full-screen height. That method
 * is called from the expand button, an automatic delayed call, indicator title clicks and
 * scrollToPosition. HonorPagerAdapter reuses fragments the FragmentManager already holds, so pages
 * keep their instances when the activity is recreated.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.repository.entity.HonorEntity
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.fragment.BookBadgeFragment
import com.jaltelio.QDReader.ui.fragment.BookLevelFragment
import com.jaltelio.QDReader.ui.fragment.BookMileStoneFragment
import com.jaltelio.QDReader.ui.view.BookHonorHeaderView
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior
import com.tencent.matrix.trace.core.AppMethodBeat
import app.display.DensityUtils
import app.skin.SkinManager3
import app.skin.SkinManager2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class BookLevelAndHonorActivity : BaseActivity() {
    /**
     * Read lazily on first use, which is the request in mergeBookHonor. It defaults to 0 when the
     * launching intent has no "BOOK_ID" extra.
     */
    private val mBookId by lazy {
        intent.getLongExtra("BOOK_ID", 0)
    }
    /**
     * Defaults to 0 when absent. A value of 0 makes setUpWidget expand the app bar automatically,
     * and a value of 2 opens the milestone page instead of the badge page.
     */
    private val mHonorType by lazy {
        intent.getIntExtra("HonorType", 0)
    }
    /**
     * False means the app bar is at its default height; true means it is stretched to
     * mExpandedHeight. Only changeAppBarState writes it.
     */
    private var mIsExpanded = false
    private lateinit var mViewPagerAdapter: HonorPagerAdapter
    private lateinit var mBookBadgeFragment: BookBadgeFragment
    private lateinit var mBookMileStoneFragment: BookMileStoneFragment
    private lateinit var mBookLevelFragment: BookLevelFragment
    private lateinit var mHeaderView: BookHonorHeaderView
    private lateinit var ivBg3: QDUIRoundRelativeLayout
    private lateinit var ivBg2: ImageView

    /**
     * Set to 320dp in setUpWidget. It is both the collapsed target height and the threshold the
     * drag callback compares against.
     */
    private var mAppbarHeight: Int = 0
    /**
     * Stays 0 until the posted layout callback in setUpWidget measures the root layout.
     */
    private var mExpandedHeight = 0
    private var mHelpUrl = ""
    /**
     * Written inside the zip combiner before the subscriber runs, so the subscriber and
     * bindHeadView can read badge and milestone lists from it.
     */
    private var mHonorEntity: HonorEntity? = null

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35717)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booklevel_and_honor)
        // Status bar icons use dark mode only when the skin does not follow the system setting.
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, !SkinManager3.isFollowSystemSkin())
        // Must run before mergeBookHonor, because the response handler calls into
        // mBookBadgeFragment and mBookMileStoneFragment, and those lateinit fields are first
        // created here.
        setUpWidget()
        mergeBookHonor()
        configActivityData(this, HashMap())
        AppMethodBeat.o(35717)
    }

    @SuppressLint("CheckResult")
    private fun mergeBookHonor() {
        AppMethodBeat.i(35767)
        // Asks for the first page of honors, 20 at a time, for mBookId.
        val honorObservable = RetrofitManager.getServiceF()
            .getBookHonors(mBookId, 1, 20)
            .compose(RxTransformers.extractServerData())
        val bookLevelObservable = RetrofitManager.getServiceF()
            .getBookLevelDetail(mBookId)
            .compose(RxTransformers.extractServerData())
        // zip emits once, only after both requests have succeeded. The combiner stores the honor
        // half in mHonorEntity and passes the level detail on. If either request fails, the error
        // consumer below logs it and no layout is chosen.
        Observable.zip(honorObservable, bookLevelObservable, BiFunction<HonorEntity, BookLevelDetail, BookLevelDetail> { bookBadge, bookLevel ->
            AppMethodBeat.i(36169)
            mHonorEntity = bookBadge
            AppMethodBeat.o(36169)
            bookLevel
        }).netToMain().compose(bindToLifecycle()).subscribe(Consumer<BookLevelDetail> {
            AppMethodBeat.i(36231)
            // Null lists are passed through as they are when mHonorEntity has none.
            mBookBadgeFragment.setBadgeList(mHonorEntity?.badgeList)
            mBookMileStoneFragment.setYearOfHonorList(mHonorEntity?.yearOfHonorList)
            bindHeadView(it)
            AppMethodBeat.o(36231)
        }, Consumer<Throwable> {
            Logger.exception(it)
        })
        AppMethodBeat.o(35767)
    }

    @SuppressLint("CommitTransaction")
    private fun bindHeadView(bookLevelDetail: BookLevelDetail) {
        AppMethodBeat.i(35784)
        // The top bar's help button reads this value when clicked, so it holds the response's URL
        // only after this line has run.
        mHelpUrl = bookLevelDetail.helpUrl
        // The single-list layout is used only when currentLevel exists and its score is exactly 0.
        // A null currentLevel compares null with 0L, which is false, so it falls to the pager
        // branch.
        if (bookLevelDetail.currentLevel?.score == 0L) {
            // Shrinks the app bar to the status bar plus a 44dp bar. Example: a 24px status bar at
            // density 3 gives 24 + 132 = 156px.
            setAppBarHeight(ScreenUtil.getStatusBarHeight() + DensityUtils.dpToPx(44f))
            // Hides the expand toggle, so changeAppBarState cannot be reached from the button in
            // this case.
            findViewById<QDUIRoundFrameLayout>(R.id.expandedLayout).visibility = View.GONE
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // When both lists are empty this first branch wins and only the milestone fragment is
            // shown.
            if (mHonorEntity?.badgeList.isNullOrEmpty()) {
                //没有勋章
                findViewById<LinearLayout>(R.id.viewpagerContainer).visibility = View.GONE
                findViewById<FrameLayout>(R.id.singleFragmentContainer).visibility = View.VISIBLE
                // The fragment is added into the plain container, not the pager, so the indicator
                // stays hidden.
                transaction.add(R.id.singleFragmentContainer, mBookMileStoneFragment, "SingleFragment").commit()
            } else if (mHonorEntity?.yearOfHonorList.isNullOrEmpty()) {
                //只有勋章
                findViewById<LinearLayout>(R.id.viewpagerContainer).visibility = View.GONE
                findViewById<FrameLayout>(R.id.singleFragmentContainer).visibility = View.VISIBLE
                transaction.add(R.id.singleFragmentContainer, mBookBadgeFragment, "SingleFragment").commit()
            } else {
                //都有
                findViewById<LinearLayout>(R.id.viewpagerContainer).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.singleFragmentContainer).visibility = View.GONE
                findViewById<QDUIViewPagerIndicator>(R.id.indicator).run {
                    (layoutParams as FrameLayout.LayoutParams).topMargin = 0
                }
                initViewPager()
            }
        } else {
            findViewById<LinearLayout>(R.id.viewpagerContainer).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.singleFragmentContainer).visibility = View.GONE
            // This is the path for a non-zero score or a missing currentLevel. It always shows
            // both pages and the level header.
            initViewPager()

            mHeaderView.bindBookLevel(mBookId, bookLevelDetail)
            // The level fragment comes from the layout by id, not from the pager. This is the only
            // assignment of the lateinit field, and scrollToPosition depends on it.
            mBookLevelFragment = (supportFragmentManager.findFragmentById(R.id.bookLevelFragment) as BookLevelFragment)
            mBookLevelFragment.setBooklevelDetail(bookLevelDetail)
        }
        AppMethodBeat.o(35784)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun setUpWidget() {
        AppMethodBeat.i(35729)
        // Both background views are looked up inside the layoutBookHonor view.
        ivBg3 = findViewById<View>(R.id.layoutBookHonor).findViewById<View>(R.id.ivBg3) as QDUIRoundRelativeLayout
        ivBg2 = findViewById<View>(R.id.layoutBookHonor).findViewById<View>(R.id.ivBg2) as ImageView
        // The gradient runs from the skin colour at 70% alpha to the same colour fully opaque.
        ivBg3.setBackgroundGradientColor(ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.aj), .7f), SkinManager2.getColor(R.color.aj))
        if (SkinManager3.isFollowSystemSkin()) {
            ivBg2.setImageResource(R.drawable.a9t)
        } else {
            ivBg2.setImageResource(R.drawable.a9u)
        }
        findViewById<ImageView>(R.id.ivExpanded).setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_donw_arrow_wild, R.color.a25))
        // The toolbar stops collapsing at the dimen height, so the top bar stays visible.
        findViewById<QDUICollapsingToolBarLayout>(R.id.collapsingToolbarLayout).minimumHeight = resources.getDimensionPixelOffset(R.dimen.mf)
        // The top bar's height adds the status bar height, and the top padding below pushes its
        // content under the status bar. Its background starts fully transparent.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).layoutParams.height = resources.getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this)
        findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).setBackgroundColor(SkinManager2.getColor(R.color.aj))
        findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).background.alpha = 0

        mAppbarHeight = CommonUtils.dpToPxIntWithContext(this, 320)

        mHeaderView = findViewById<View>(R.id.layoutBookHonor).findViewById<View>(R.id.layoutBookHonor) as BookHonorHeaderView
        // While the header scrolls, the top bar is transparent only at offset 0 and opaque
        // anywhere else. The alpha check skips rewriting 255 on every scroll event.
        mHeaderView.setOnScrollListener(object : QDScrollView.OnScrollListener {
            override fun onScrollChanged(view: QDScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                AppMethodBeat.i(32006)
                if (t == 0) {
                    findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).background.alpha = 0
                } else {
                    if (findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).background.alpha != 255) {
                        findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).background.alpha = 255
                    }
                }
                AppMethodBeat.o(32006)
            }

        })
        // Fresh instances are created here. HonorPagerAdapter may later swap them for instances
        // already held by the FragmentManager.
        mBookBadgeFragment = BookBadgeFragment()
        mBookMileStoneFragment = BookMileStoneFragment()

        findViewById<QDUITopBar>(R.id.topBar).run {
            setTitle(R.string.df1)
            setTitleColor(SkinManager2.getColor(R.color.a2a))
            addLeftImage(R.drawable.vector_zuojiantou, R.color.a2a).setOnClickListener { finish() }
            addRightTextButton(SkinManager2.getColor(R.color.a2a), R.string.cay).setOnClickListener { openInternalUrl(mHelpUrl) }
        }
        //自定义behavior
        val behavior = QDAppBarLayoutBehavior()
        // Dragging is allowed only while the app bar's bottom is below 320dp from the top, that
        // is, once it has been stretched past its default height.
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                //超出默认高度后才可以拖动
                return appBarLayout.bottom > mAppbarHeight
            }

        })
        // Posted so it runs after layout, when measuredHeight is known. The expanded app bar then
        // fills the root, minus the indicator row, which keeps the indicator on screen.
        findViewById<CoordinatorLayout>(R.id.rootLayout).post {
            AppMethodBeat.i(36456)
            mExpandedHeight = findViewById<CoordinatorLayout>(R.id.rootLayout).measuredHeight - findViewById<QDUIRoundFrameLayout>(R.id.indicatorLayout).measuredHeight
            AppMethodBeat.o(36456)
        }

        (findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
        findViewById<QDUIRoundFrameLayout>(R.id.expandedLayout).setOnClickListener { changeAppBarState() }
        // The first call to changeAppBarState expands the app bar, because mIsExpanded starts
        // false. The 300ms delay leaves time for the posted measurement above.
        if (mHonorType == 0) {
            findViewById<AppBarLayout>(R.id.appbarLayout).postDelayed({
                AppMethodBeat.i(33263)
                changeAppBarState()
                AppMethodBeat.o(33263)
            }, 300)
        }
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(
            object : AppBarStateChangeListener(this@BookLevelAndHonorActivity) {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State, verticalOffset: Int) {
                    AppMethodBeat.i(33208)
                    // The top bar's alpha follows how far the app bar has scrolled. It is then
                    // forced to 0 whenever the bar is fully expanded.
                    val value = ColorHelper.toAlphaFraction(Math.abs(verticalOffset), 100, 400)
                    findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).background.alpha = value
                    when (state) {
                        State.EXPANDED -> {
                            //展开状态
                            findViewById<QDUIApplyWindowInsetsFrameLayout>(R.id.topBarLayout).background.alpha = 0
                        }
                        State.COLLAPSED -> {
                            //折叠状态
                        }

                        else -> {
                            //中间状态
                        }
                    }
                    // The header is restored only at offset 0. It is hidden within the last 100dp
                    // of the scroll range; for example, a range of 800px at density 3 hides it for
                    // offsets 500 to 800px.
                    if (verticalOffset == 0) {
                        findViewById<View>(R.id.layoutBookHonor).visibility = View.VISIBLE
                    } else {
                        if (Math.abs(verticalOffset) <= appBarLayout.totalScrollRange && Math.abs(verticalOffset) >= appBarLayout.totalScrollRange - CommonUtils.dpToPxRounded(this@BookLevelAndHonorActivity, 100f)) {
                            findViewById<View>(R.id.layoutBookHonor).visibility = View.INVISIBLE
                        }
                    }
                    AppMethodBeat.o(33208)
                }
            }
        )
        AppMethodBeat.o(35729)
    }

    /**
     * Toggles mIsExpanded. It first ensures the app bar is fully shown, then either resets it to
     * the default height or stretches it to mExpandedHeight. The header's own scrolling is enabled
     * only while stretched, and the arrow and button colour show the state.
     */
    fun changeAppBarState() {
        AppMethodBeat.i(35863)
        findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(true, true)
        if (mIsExpanded) {
            // The header is scrolled back to the top before scrolling is disabled, so it is not
            // left part-way down.
            mHeaderView.run { smoothScrollTo(0, 0) }
            mHeaderView.setCanScroll(false)
            setAppBarHeight(mAppbarHeight)
            findViewById<ImageView>(R.id.ivExpanded).rotation = 0f
            findViewById<QDUIRoundFrameLayout>(R.id.expandedLayout).setBackgroundColor(SkinManager2.getColor(R.color.a3b))
            mIsExpanded = false
        } else {
            mHeaderView.setCanScroll(true)
            setAppBarHeight(mExpandedHeight)
            findViewById<ImageView>(R.id.ivExpanded).rotation = 180f
            findViewById<QDUIRoundFrameLayout>(R.id.expandedLayout).setBackgroundColor(SkinManager2.getColor(R.color.a1t))
            mIsExpanded = true
        }
        AppMethodBeat.o(35863)
    }

    private fun setAppBarHeight(height: Int) {
        AppMethodBeat.i(35743)
        try {
            // Only the layout params' height is changed. A failed cast is logged rather than
            // thrown.
            val params = findViewById<AppBarLayout>(R.id.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams
            params.height = height
        } catch (e: Exception) {
            Logger.exception(e)
        }
        AppMethodBeat.o(35743)
    }


    /**
     * Type 0 makes a new badge fragment and type 1 a new milestone fragment, replacing the stored
     * field. Any other type returns null.
     */
    private fun getFragment(fragmentType: Int): BasePagerFragment? {
        AppMethodBeat.i(35843)
        when (fragmentType) {
            0 -> {
                mBookBadgeFragment = BookBadgeFragment()
                AppMethodBeat.o(35843)
                return mBookBadgeFragment
            }
            1 -> {
                mBookMileStoneFragment = BookMileStoneFragment()
                AppMethodBeat.o(35843)
                return mBookMileStoneFragment
            }
            else -> {
                AppMethodBeat.o(35843)
                return null
            }
        }
    }

    private fun initViewPager() {
        AppMethodBeat.i(35827)
        // A new adapter is built on each call. Its init block resolves which fragment instances
        // become the pages.
        mViewPagerAdapter = HonorPagerAdapter(supportFragmentManager)
        val viewPager = findViewById<QDViewPager>(R.id.qdViewPager)
        viewPager.adapter = mViewPagerAdapter
        // Page index 1 (milestones) is chosen only for honor type 2. Every other value, including
        // the default 0, opens the badges page.
        viewPager.currentItem = if (mHonorType != 2) {
            //默认显示勋章
            0
        } else {
            //展示里程碑
            1
        }
        // A limit of 2 keeps both pages alive, so lists set before the pager is shown stay in
        // place.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {})
        findViewById<QDUIViewPagerIndicator>(R.id.indicator).run {
            // Each tab title is one sixth of the screen width.
            setTitleViewWidth(ScreenUtil.getScreenWidth() / 6)
            bindViewPager(viewPager, if (mHonorType != 2) {
                //默认显示勋章
                0
            } else {
                //展示里程碑
                1
            })

            setOnTitleClickedListener {
                // Tapping a tab while the app bar is stretched returns it to the default height.
                if (mIsExpanded) changeAppBarState()
            }
        }
        AppMethodBeat.o(35827)
    }

    /**
     * Expects the level fragment to have been assigned by bindHeadView's pager branch. It
     * stretches the app bar if needed, then scrolls the header to 70% of a target offset. Example
     * for position 0: a fragment top of 200 plus getViewPagerTopHeight() of 300 gives 500, so it
     * scrolls to 350. If the fragment has no view, no scroll happens. Positions other than 0 and 1
     * only stretch the app bar.
     */
    fun scrollToPosition(position: Int) {
        AppMethodBeat.i(35892)
        if (!mIsExpanded) changeAppBarState()
        if (position == 0) {
            (mBookLevelFragment.view?.top?.plus(mBookLevelFragment.getViewPagerTopHeight()))?.let {
                mHeaderView.run {
                    smoothScrollTo(0, (it * 0.7).toInt())
                }
            }
            // Called for position 0 even when the scroll was skipped.
            mBookLevelFragment.checkNextLevel()
        } else if (position == 1) {
            (mBookLevelFragment.view?.top?.plus(mBookLevelFragment.getViewPagerHeight()))?.let {
                mHeaderView.run {
                    smoothScrollTo(0, (it * 0.7).toInt())
                }
            }
        }
        AppMethodBeat.o(35892)
    }

    inner class HonorPagerAdapter(fm: FragmentManager) : TypedPagerAdapter(fm) {
        init {
            AppMethodBeat.i(34335)
            // Must run before addPage, so pages use restored fragments and the activity fields
            // point to the same instances the FragmentManager shows.
            restoreFragment(fm)
            // The type numbers 0 and 1 match getPageTitleByType and the current-item choice in
            // initViewPager.
            addPage(mBookBadgeFragment, 0)
            addPage(mBookMileStoneFragment, 1)
            AppMethodBeat.o(34335)
        }

        private fun restoreFragment(fm: FragmentManager?) {
            AppMethodBeat.i(34311)
            val fragmentList = fm?.fragments
            fragmentList?.let { list ->
                if (list.isNotEmpty()) {
                    list.forEach { fragment ->
                        when (fragment) {
                            is BookBadgeFragment -> mBookBadgeFragment = fragment
                            is BookMileStoneFragment -> mBookMileStoneFragment = fragment
                        }
                    }
                }
            }
            AppMethodBeat.o(34311)
        }

        override fun getPageTitleByType(fragmentType: Int): CharSequence {
            AppMethodBeat.i(34321)
            when (fragmentType) {
                0 -> {
                    val string = getStringById(R.string.axc)
                    AppMethodBeat.o(34321)
                    return string
                }
                1 -> {
                    val string = getStringById(R.string.b7s)
                    AppMethodBeat.o(34321)
                    return string
                }
                else -> {
                    // Any unknown type gets the same title as type 0.
                    val string = getStringById(R.string.axc)
                    AppMethodBeat.o(34321)
                    return string
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, bookId: Long, honorType: Int) {
            AppMethodBeat.i(35785)
            val intent = Intent(context, BookLevelAndHonorActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("HonorType", honorType)
            context.startActivity(intent)
            AppMethodBeat.o(35785)
        }
    }
}
