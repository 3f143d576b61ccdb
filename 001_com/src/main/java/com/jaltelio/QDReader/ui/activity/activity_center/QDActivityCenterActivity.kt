/*
 * Shows an activity center screen whose tabs come from a server response. loadData fetches the
 * category list, and renderAdapterView turns each category into either a native list page or an
 * embedded browser page inside a view pager with a tab indicator. An optional tab id and tag id
 * from the launching intent choose the first page shown and are passed to a list page. Red dots on
 * tab titles follow RedPointStatus flags in the response; they are cleared locally and reported to
 * the server when a browser tab is viewed, and recomputed through updateReadPoint. A separate
 * advertisement request fills a right-hand toolbar icon that opens the ad's action URL.
 */
package com.jaltelio.QDReader.ui.activity.activity_center

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.qd.ui.component.alpha.QDUIAlphaImageView
import com.qd.ui.component.widget.loading.PageStatusView
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PinyinUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.QDADBean
import com.jaltelio.QDReader.repository.entity.activity_center.ActivityCenterTab
import com.jaltelio.QDReader.repository.entity.activity_center.Category
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment
import com.jaltelio.QDReader.ui.fragment.activity_center.QDActivityListFragment
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewWrapper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class QDActivityCenterActivity : BaseActivity() {

    /**
     * Category id to preselect. 0 means none: the first tab is selected and, if it is a browser
     * tab, its red point is cleared.
     */
    private var mTabId: Long = 0
    /**
     * Tag id handed only to the preselected page, and only when that page is a
     * QDActivityListFragment.
     */
    private var mTagId: Long = 0
    private lateinit var mCommonLoadingView: PageStatusView
    /**
     * Last successful response. Every title, tracking label and red-point lookup indexes its
     * CategoryList by pager position, so page order must match list order.
     */
    private var mActivityCenterTab: ActivityCenterTab? = null

    /**
     * Built on the first render and reused afterwards; its pages are cleared before each rebuild.
     */
    private var mAdapter: TypedPagerAdapter? = null
    /**
     * Stays null until an advertisement has been shown, and getADPosition uses that to skip later
     * requests.
     */
    private var mLoadingRightImageView: QDUIAlphaImageView? = null

    companion object {
        private const val TABID = "tabId"
        private const val TAGID = "tagId"
        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(33103)
            start(context, 0, 0)
            AppMethodBeat.o(33103)
        }

        @JvmStatic
        fun start(context: Context, tabId: Long, tagId: Long) {
            AppMethodBeat.i(33114)
            val intent = Intent(context, QDActivityCenterActivity::class.java)
            intent.putExtra(TABID, tabId)
            intent.putExtra(TAGID, tagId)
            context.startActivity(intent)
            AppMethodBeat.o(33114)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(33160)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_center)
        intent?.let {
            mTabId = it.getLongExtra(TABID, 0)
            mTagId = it.getLongExtra(TAGID, 0)
        }
        // The same string serves as the loading view's title and as the text title shown when
        // there is only one category.
        mCommonLoadingView = PageStatusView(this, getStringById(R.string.axz), false)
        // Retrying after an error re-runs the full load, including the ad request if no ad has
        // been shown yet.
        mCommonLoadingView.setOnClickReloadListener(object : PageStatusView.ReloadListener {
            override fun onClickReload() {
                AppMethodBeat.i(33098)
                loadData()
                AppMethodBeat.o(33098)
            }

        })
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnClickListener { view ->
            AppMethodBeat.i(33101)
            finish()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(33101)
        }
        // The text title stays hidden until renderAdapterView finds a single category; with more
        // than one, the tab strip is shown instead.
        findViewById<MessageTextView>(ViewIds.tvTitle).visibility = View.GONE
        findViewById<MessageTextView>(ViewIds.tvTitle).text = getStringById(R.string.axz)
        loadData()
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).buildPage())
        configActivityData(this, HashMap())
        AppMethodBeat.o(33160)
    }

    /**
     * Requests the tab list bound to the activity lifecycle and delivers the result on the main
     * thread through netToMain. It then also starts the advertisement request, which does not wait
     * for the tab result.
     */
    private fun loadData() {
        AppMethodBeat.i(33174)
        // showContent shows the loading animation before each request, including reload retries.
        mCommonLoadingView.showContent()
        val ajax = QDRetrofitClient.getActivityApi().getActivityTab()
            .compose(bindToLifecycle())

        netToMain(ajax)
            .subscribe(object : QDBaseObserver<ActivityCenterTab>() {
                override fun onHandleSuccess(wrapper: ActivityCenterTab) {
                    AppMethodBeat.i(33125)
                    mActivityCenterTab = wrapper
                    // A null list counts as zero, so an empty or missing CategoryList shows the
                    // empty-state error instead of rendering pages.
                    val count = mActivityCenterTab?.CategoryList?.size ?: 0
                    if (count > 0) {
                        mCommonLoadingView.dismiss()
                        renderAdapterView()
                    } else {
                        mCommonLoadingView.showError(getStringById(R.string.ate),
                            R.drawable.v7_ic_empty_zhongxing,
                            false)
                    }
                    AppMethodBeat.o(33125)
                }

                override fun onHandleException(throwable: Throwable): Boolean {
                    AppMethodBeat.i(33133)
                    // Failures show the no-network state with the throwable's message; its reload
                    // button calls loadData again.
                    mCommonLoadingView.showNoNetwork(throwable.message)
                    AppMethodBeat.o(33133)
                    return true
                }
            })
        // Called on every load, but getADPosition only sends a request while no ad icon exists, so
        // a retry after an empty ad list asks again.
        getADPosition()
        AppMethodBeat.o(33174)
    }

    /**
     * Rebuilds the pager from mActivityCenterTab, then wires tracking, the indicator style, titles
     * and red dots. It runs only after loadData saw at least one category, which the non-null
     * assertions below rely on.
     */
    private fun renderAdapterView() {
        AppMethodBeat.i(33326)
        if (mAdapter == null) {
            mAdapter = object : TypedPagerAdapter(supportFragmentManager) {
                // Pages are added with their position as the fragment type, so the type is used
                // directly as an index into CategoryList; a missing name gives an empty title.
                override fun getPageTitleByType(fragmentType: Int): CharSequence? {
                    AppMethodBeat.i(33107)
                    val title = getCategoryName(fragmentType)
                    AppMethodBeat.o(33107)
                    return title
                }

                private fun getCategoryName(position: Int): String {
                    AppMethodBeat.i(33097)
                    val name = mActivityCenterTab?.CategoryList?.get(position)?.CategoryName ?: ""
                    AppMethodBeat.o(33097)
                    return name
                }
            }
        }
        mAdapter!!.clearPages()
        val count = mActivityCenterTab?.CategoryList?.size ?: 0
        var position = 0
        var selectIndex = 0
        // ShowType 1 gives a native list fragment. Any other value gives a browser fragment whose
        // URL is the first activity of the first subcategory, or empty when either list is empty.
        // Example: ShowType values [1, 2] with mTabId matching the second category give pages
        // [list, browser] and selectIndex 1.
        for (category: Category in mActivityCenterTab?.CategoryList!!) {
            if (category.ShowType == 1) {
                val fragment = QDActivityListFragment()
                fragment.index = position
                fragment.category = category
                mAdapter?.addPage(fragment, position)
            } else {
                val fragment: BasePagerFragment?
                var actionUrl = ""
                val item = category.ActivityList?.getOrNull(0)?.SubCategoryActivityList?.getOrNull(0)
                if (item != null) {
                    actionUrl = item.ActivityUrl
                }
                fragment = getWebFragment(actionUrl)
                mAdapter?.addPage(fragment, position)
                // A browser page shown first has its red point cleared here. The page-change
                // listener is only added further down, after the adapter is set, so it never
                // handles the initial page.
                if (category.CategoryId == mTabId || (mTabId == 0L && position == 0)) {
                    clearWebFragmentRedPointData(position)
                }
            }
            // If several categories share mTabId, the last one wins; if none match, selectIndex
            // stays 0.
            if (category.CategoryId == mTabId) {
                selectIndex = position
            }
            position++
        }
        val fragment = mAdapter?.getItem(selectIndex)
        if (fragment is QDActivityListFragment) {
            fragment.tagId = mTagId
        }

        findViewById<QDViewPager>(ViewIds.viewPager).setOffscreenPageLimit(0)
        findViewById<QDViewPager>(ViewIds.viewPager).setDefaultItem(selectIndex)
        // Tracking labels use the pinyin of the category name. This logs the initially selected
        // tab once, since the listener below covers only later page changes.
        val pageTitle = PinyinUtils.convertToPinyin(mActivityCenterTab?.CategoryList?.get(selectIndex)?.CategoryName ?: "")
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setPdt("8").setPdid(pageTitle).buildCol())
        // With a count of 1, the tab strip is hidden and the text title is shown instead.
        val hasMore = count > 1
        findViewById<QDViewPager>(ViewIds.viewPager).adapter = mAdapter
        if (hasMore) {
            findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).visibility = View.VISIBLE
            findViewById<MessageTextView>(ViewIds.tvTitle).visibility = View.GONE
        } else {
            findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).visibility = View.GONE
            findViewById<MessageTextView>(ViewIds.tvTitle).visibility = View.VISIBLE
        }
        findViewById<QDViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(33118)
                // Only browser pages clear their dot when selected; a list page's dot changes only
                // through updateReadPoint.
                if (mAdapter?.getItem(position) is QDBrowserFragment) {
                    setIndicatorRedPointByPosition(position, false)
                    clearWebFragmentRedPointData(position)
                }
                val pageTitle = PinyinUtils.convertToPinyin(mActivityCenterTab?.CategoryList?.get(position)?.CategoryName
                        ?: "")
                AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setPdt("8").setPdid(pageTitle).buildCol())
                AppMethodBeat.o(33118)
            }
        })

        // Each title view is wrapped in QDPagerTitleViewWrapper so it can draw a small dot.
        // setIndicatorRedPointByPosition acts only on titles of that type, so without this hook no
        // red dot would appear.
        findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).setStyleHook(object : QDUIViewPagerIndicator.StyleHook {
            override fun createTitleView(titleView: net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView, index: Int): IPagerTitleView {
                AppMethodBeat.i(33119)
                val wrapper = QDPagerTitleViewWrapper(this@QDActivityCenterActivity)
                wrapper.pagerTitleView = titleView
                wrapper.setSmallDotColor(SkinManager2.getColorWithContext(this@QDActivityCenterActivity, R.color.zm))
                wrapper.setSmallDotBorderWidth(intToPixels(1))
                AppMethodBeat.o(33119)
                return wrapper
            }

            // The supplied line indicator is returned unchanged.
            override fun createIndicator(indicator: net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator): IPagerIndicator {
                AppMethodBeat.i(33122)
                AppMethodBeat.o(33122)
                return indicator
            }
        })

        // Binding with selectIndex keeps the indicator's highlighted tab in step with the pager's
        // default item.
        findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).bindViewPager(findViewById(ViewIds.viewPager), selectIndex)
        findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).setAdapter(object : PagerIndicatorAdapter() {
            override fun getTitle(index: Int): Any {
                AppMethodBeat.i(33095)
                // Titles come from the pager adapter, so tabs and pages share the same
                // CategoryName text; the result is asserted non-null.
                val title = mAdapter!!.getPageTitle(index)
                AppMethodBeat.o(33095)
                return title!!
            }
        })

        findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).setOnTitleClickedListener(object : QDUIViewPagerIndicator.OnTitleClickedListener {
            // Logs the click with the pinyin of the current tab as the source and of the clicked
            // tab as the destination; it does not change pages itself.
            override fun onTitleClicked(index: Int) {
                AppMethodBeat.i(33132)
                val currentIndex = findViewById<QDViewPager>(ViewIds.viewPager).currentItem
                val pageModule = PinyinUtils.convertToPinyin(mActivityCenterTab?.CategoryList?.get(currentIndex)?.CategoryName
                        ?: "")
                val des = PinyinUtils.convertToPinyin(mActivityCenterTab?.CategoryList?.get(index)?.CategoryName
                        ?: "")
                AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(tag).setPdt("8").setPdid(pageModule).setBtn("titleView").setDt("8").setDid(des).buildClick())
                AppMethodBeat.o(33132)
            }
        })

        // RedPointStatus 为 1 时展示小红点
        val categoryList = mActivityCenterTab?.CategoryList!!
        // This loop runs after the indicator has its style hook and adapter, so the title items it
        // looks up are wrappers.
        categoryList.forEachIndexed { index, category ->
            if (category.RedPointStatus == 1) {
                setIndicatorRedPointByPosition(index, true)
            }
        }
        AppMethodBeat.o(33326)
    }

    /**
     * Clears a category's red point only when its first subcategory's first activity is flagged.
     * Both local flags drop to 0 before the update request is sent, so a second call for the same
     * position sends nothing. The request's result is ignored.
     */
    private fun clearWebFragmentRedPointData(position: Int) {
        AppMethodBeat.i(33382)
        val currentModule = mActivityCenterTab?.CategoryList?.get(position)?.ActivityList?.getOrNull(0)?.SubCategoryActivityList?.getOrNull(0)
        if (currentModule != null && currentModule.RedPointStatus == 1) {
            mActivityCenterTab?.CategoryList?.get(position)?.RedPointStatus = 0
            currentModule.RedPointStatus = 0
            val ajax = QDRetrofitClient.getActivityApi().updateRedPoint(currentModule.ActivityId)
                    .compose(bindToLifecycle())
            netToMain(ajax).subscribe{}
        }
        AppMethodBeat.o(33382)
    }

    /**
     * Builds a browser page for the URL, with the "Url" argument set and "isShowTop" set to false.
     */
    private fun getWebFragment(actionUrl: String): BasePagerFragment {
        AppMethodBeat.i(33344)
        val fragment = QDBrowserFragment()
        val bundle = Bundle()
        bundle.putString("Url", actionUrl)
        bundle.putBoolean("isShowTop", false)
        fragment.arguments = bundle
        AppMethodBeat.o(33344)
        return fragment
    }

    /**
     * Does nothing when the title at that position is not a QDPagerTitleViewWrapper.
     */
    private fun setIndicatorRedPointByPosition(position: Int, isShow: Boolean) {
        AppMethodBeat.i(33395)
        val item = findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).getTitleItem(position)
        if (item is QDPagerTitleViewWrapper) {
            item.setShowSmallDot(isShow)
        }
        AppMethodBeat.o(33395)
    }

    /**
     * Loads the "android_actcenter_calendar" ad slot and uses only the first ad. An empty list
     * leaves the icon hidden and the guard unset.
     */
    private fun getADPosition() {
        AppMethodBeat.i(33446)
        if (mLoadingRightImageView == null) {
            val ajax = QDRetrofitClient.getCommonApi().getAdvertisement("android_actcenter_calendar")
                    .compose(bindToLifecycle())
            netToMain(ajax).subscribe(object : QDBaseObserver<ArrayList<QDADBean>>() {
                override fun onHandleSuccess(it: ArrayList<QDADBean>) {
                    AppMethodBeat.i(33156)
                    if (it.size > 0) {
                        val bannerItems = it
                        val adImage = bannerItems[0].adImage ?: ""
                        val actionUrl = bannerItems[0].extra?.actionUrl ?: ""
                        findViewById<AppCompatImageView>(ViewIds.ivRight).visibility = View.VISIBLE
                        YWImageLoader.loadImage(findViewById(ViewIds.ivRight),
                                adImage, R.drawable.vector_gengduo, R.drawable.vector_gengduo)

                        var layoutParams = findViewById<QDUIViewPagerIndicator>(ViewIds.tabLayout).layoutParams as RelativeLayout.LayoutParams
                        // The tab strip's right margin is set to 52dp while the right icon becomes
                        // visible.
                        layoutParams.rightMargin = DensityUtil.dpToPx(52f)
                        findViewById<AppCompatImageView>(ViewIds.ivRight).setOnClickListener { view ->
                            AppMethodBeat.i(33094)
                            ActionUrlProcess.process(this@QDActivityCenterActivity, Uri.parse(actionUrl))
                            AppClickTracker.trackView(view)
                            AppMethodBeat.o(33094)
                        }
                        // The same image and click action also go onto a right image in the
                        // loading view's toolbar. Assigning it here marks the ad as shown for
                        // later getADPosition calls.
                        mLoadingRightImageView = mCommonLoadingView.toolbar.addRightImage(0)
                        mLoadingRightImageView!!.setPadding(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f),
                                DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f))
                        YWImageLoader.loadImage(mLoadingRightImageView,
                                adImage, R.drawable.vector_gengduo, R.drawable.vector_gengduo)
                        mLoadingRightImageView!!.setOnClickListener { view ->
                            AppMethodBeat.i(33100)
                            ActionUrlProcess.process(this@QDActivityCenterActivity, Uri.parse(actionUrl))
                            AppClickTracker.trackView(view)
                            AppMethodBeat.o(33100)
                        }
                    }
                    AppMethodBeat.o(33156)
                }
            })
        }
        AppMethodBeat.o(33446)
    }

    /**
     * Recomputes a category's red point from all its activities. Any item with RedPointStatus 1
     * sets the category to 1 and shows the dot; otherwise both become 0 and the dot is hidden.
     * Example: subcategories whose items have statuses [0, 0] and [0, 1] give 1. A position
     * outside CategoryList throws from get, and a null tab response does nothing.
     */
    fun updateReadPoint(position: Int) {
        AppMethodBeat.i(33436)
        mActivityCenterTab?.CategoryList?.get(position)?.let { category ->
            var need = false
            category.ActivityList.forEach { subCategory ->
                subCategory.SubCategoryActivityList.forEach { item ->
                    if (item.RedPointStatus == 1) {
                        need = true
                    }
                }
            }
            category.RedPointStatus = if (need) 1 else 0
            setIndicatorRedPointByPosition(position, need)
        }
        AppMethodBeat.o(33436)
    }

    /**
     * Passes focus changes, together with the activity, to the Matrix tracer.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
