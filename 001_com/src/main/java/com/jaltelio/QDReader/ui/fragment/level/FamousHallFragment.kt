/*
 * Shows a header with a level animation and a gender switch, a tab strip of five book levels tied
 * to a pager of level pages, and an optional scrolling ad banner. onViewInject wires up the
 * toolbar, header and pager, builds five placeholder tabs through initTabLayout, and starts both
 * network requests in loadData. When the level list arrives it replaces the shared mTabDatas
 * contents, attaches a new pager adapter, and notifyAndLocateTab fills each tab's description and
 * jumps to the requested level. mTabDatas is the one list that the tab views, the page-selection
 * listener and the adapter all index by position, so it must stay in tab order.
 */
package com.jaltelio.QDReader.ui.fragment.level

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.CustomTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.QDADBean
import com.jaltelio.QDReader.repository.entity.booklevel.FamousHall
import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfo
import com.jaltelio.QDReader.ui.activity.booklevel.QDFamousBookHallActivity
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.tencent.matrix.trace.core.AppMethodBeat

import com.qd.ui.component.helper.WeakHandler

import kotlinx.android.synthetic.main.fragment_famous_book_hall.*

class FamousHallFragment : BasePagerFragment() {
    // Created on first use; onDestroy clears all its pending callbacks so the delayed animation
    // start cannot run after the fragment is gone.
    private val mHandler by lazy {
        WeakHandler(null)
    }
    // 0 selects the first title, ad slot and popup tick; any other value selects the second.
    private var mCurrentGender = 0
    // Replaced with placeholders in initTabLayout, then refilled in place once the server list
    // arrives; the adapter is handed this same list instance.
    private var mTabDatas = ArrayList<LevelInfo>()
    private var mVPAdapter: LevelPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_famous_book_hall
    }

    override fun onViewInject(paramView: View?) {
        AppMethodBeat.i(37423)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
        mPagLevel.setOnClickListener {
            AppMethodBeat.i(37424)
            mPagLevel.replay()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(37424)
        }
        toolbar.setNavigationOnClickListener {
            AppMethodBeat.i(37411)
            activity.finish()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(37411)
        }
        // The mask fades in as the app bar collapses: with a total scroll range of 300 and an
        // offset of -150 the alpha becomes 150 / 300 = 0.5, and it reaches 1 when fully collapsed.
        mAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            AppMethodBeat.i(37365)
            mViewMask.alpha = Math.abs(i * 1.0f) / appBarLayout.totalScrollRange
            AppMethodBeat.o(37365)
        })
        mLayoutTitle.setOnClickListener {
            AppMethodBeat.i(37405)
            popGenderWindow()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(37405)
        }
        // Bundle.getInt returns 0 for a missing key, so the user's site type is used only when
        // there are no arguments at all.
        mCurrentGender = arguments?.getInt("gender")
                ?: QDUserManager.getInstance().siteType
        if (mCurrentGender == 0) {
            mTvTitleName.text = getString(R.string.ajh)
        } else {
            mTvTitleName.text = getString(R.string.ajg)
        }

        initTabLayout()

        mViewPager.apply {
            // Keeping up to five pages on each side alive means none of the five level pages is
            // recreated while swiping.
            offscreenPageLimit = 5
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(37436)
                    // The position indexes mTabDatas, so the list must match the adapter's page
                    // order; a level outside 1 to 5 leaves the current animation unchanged.
                    when (mTabDatas[position].level) {
                        1 -> {
                            mPagLevel.apply {
                                this.setPlaceholderResource(R.drawable.a9g)
                                this.setFilePathAndFlush("pag/glory_level_1.pag")
                            }
                        }
                        2 -> {
                            mPagLevel.apply {
                                this.setPlaceholderResource(R.drawable.a9h)
                                this.setFilePathAndFlush("pag/glory_level_2.pag")
                            }
                        }
                        3 -> {
                            mPagLevel.apply {
                                this.setPlaceholderResource(R.drawable.a9i)
                                this.setFilePathAndFlush("pag/glory_level_3.pag")
                            }
                        }
                        4 -> {
                            mPagLevel.apply {
                                this.setPlaceholderResource(R.drawable.a9j)
                                this.setFilePathAndFlush("pag/glory_level_4.pag")
                            }
                        }
                        5 -> {
                            mPagLevel.apply {
                                this.setPlaceholderResource(R.drawable.a9k)
                                this.setFilePathAndFlush("pag/glory_level_5.pag")
                            }
                        }
                    }
                    AppMethodBeat.o(37436)
                }

            })
        }

        // Playback starts one second after the view is set up, not on every page change; tapping
        // the animation replays it.
        mHandler.postDelayed({
            AppMethodBeat.i(37377)
            mPagLevel.play()
            AppMethodBeat.o(37377)
        }, 1000)

        loadData(mCurrentGender)
        AppMethodBeat.o(37423)
    }

    // Activity data is configured before the base class handles the visibility change, and only
    // when the fragment becomes visible.
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(37564)
        if (isVisibleToUser) {
            configActivityData(this, hashMapOf())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(37564)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37598)
        super.onDestroyView()
        AppMethodBeat.o(37598)
    }

    private fun initTabLayout() {
        AppMethodBeat.i(37520)
        // Builds the custom view for tab i, reading mTabDatas at call time so it always reflects
        // the list's current contents.
        val tabView: (Int) -> View = { i ->
            AppMethodBeat.i(37462)
            val view = when (i) {
                // Index 0 takes the left-edge layout, the last index the right-edge layout, and
                // every other index the centre layout; with five tabs, index 4 gets the right edge
                // and 1 to 3 the centre.
                0 -> {
                    LayoutInflater.from(context).inflate(R.layout.item_custom_lv_tab_left, null)
                }
                mTabDatas.size - 1 -> {
                    LayoutInflater.from(context).inflate(R.layout.item_custom_lv_tab_right, null)
                }
                else -> {
                    LayoutInflater.from(context).inflate(R.layout.item_custom_lv_tab_center, null)
                }
            }
            view.let {
                val layoutCenter = it.findViewById<LinearLayout>(R.id.mLayoutCenter)
                // Unselected tabs start dimmed at 0.6; the selection listener below raises the
                // selected one to 1.
                layoutCenter.alpha = 0.6f
                val tvLevel = it.findViewById<TextView>(R.id.mNumTv)
                tvLevel.text = mTabDatas[i].level.toString()

                val tvLevelName = it.findViewById<TextView>(R.id.mNameTv)
                // Level 5 and any level outside 1 to 4 share the same name string.
                tvLevelName.text = when (mTabDatas[i].level) {
                    1 -> {
                        getString(R.string.c37)
                    }
                    2 -> {
                        getString(R.string.c33)
                    }
                    3 -> {
                        getString(R.string.c34)
                    }
                    4 -> {
                        getString(R.string.c35)
                    }
                    5 -> {
                        getString(R.string.c36)
                    }
                    else -> {
                        getString(R.string.c36)
                    }
                }

                val tvDesc = it.findViewById<TextView>(R.id.mDescTv)
                // The description stays empty until notifyAndLocateTab fills in the book count and
                // score.
                tvDesc.text = ""
            }
            AppMethodBeat.o(37462)
            view
        }
        // Placeholder tabs, highest level first, until the real list arrives
        mTabDatas = arrayListOf(
                LevelInfo(5),
                LevelInfo(4),
                LevelInfo(3),
                LevelInfo(2),
                LevelInfo(1)
        )
        // Adds one tab per placeholder so the strip shows five levels before any data has loaded.
        for (i in mTabDatas.indices) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView(i)))
        }
        mTabLayout.apply {
            // Gives the tab layout a way to add a tab with the same custom view for a given index.
            setCustomViewDefault {
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView(it)))
            }
            addOnTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: CustomTabLayout.Tab) {
                    AppMethodBeat.i(37341)
                    AppMethodBeat.o(37341)
                }

                override fun onTabSelected(tab: CustomTabLayout.Tab) {
                    AppMethodBeat.i(37326)
                    tab.customView?.apply {
                        findViewById<LinearLayout>(R.id.mLayoutCenter)?.alpha = 1f
                    }
                    AppMethodBeat.o(37326)
                }

                override fun onTabUnselected(tab: CustomTabLayout.Tab) {
                    AppMethodBeat.i(37335)
                    tab.customView?.apply {
                        findViewById<LinearLayout>(R.id.mLayoutCenter)?.alpha = 0.6f
                    }
                    AppMethodBeat.o(37335)
                }
            })
            // Linking happens after the listeners are registered.
            setupWithViewPager(mViewPager)
        }
        AppMethodBeat.o(37520)
    }

    private fun loadData(gender: Int) {
        AppMethodBeat.i(37435)
        // Bound to the fragment lifecycle, so the result is delivered only while the fragment is
        // alive.
        RetrofitManager.getServiceF().getMasterworkHall(gender)
                .compose(bindToLifecycle())
                .netToMain()
                .subscribe(object : QDBaseObserver<FamousHall>() {
                    override fun onHandleSuccess(it: FamousHall) {
                        AppMethodBeat.i(37372)
                        // Only a non-null help URL makes the "more" text open it; otherwise the
                        // view gets no click handler.
                        it.helpUrl?.apply {
                            mMoreTextView.setOnClickListener {
                                AppMethodBeat.i(37398)
                                activity.openInternalUrl(this@apply)
                                AppClickTracker.trackView(it)
                                AppMethodBeat.o(37398)
                            }
                        }
                        it.levelList?.apply {
                            // Fewer than five levels leaves the placeholder tabs in place with no
                            // adapter set; more than five are cut to the first five.
                            if (this.isNotEmpty() && this.size >= 5) {
                                val tempList = this.subList(0, 5)
                                mTabDatas.clear()
                                for (levelInfo in tempList) {
                                    // Each server entry wraps its LevelInfo, and only that inner
                                    // object is kept.
                                    mTabDatas.add(levelInfo.levelInfo)
                                }
                                // The adapter must be in place before notifyAndLocateTab sets
                                // currentItem, or there would be no pages to move to.
                                mVPAdapter = LevelPagerAdapter(mCurrentGender, mTabDatas, childFragmentManager)
                                mViewPager.adapter = mVPAdapter

                                notifyAndLocateTab()
                            }
                        }
                        AppMethodBeat.o(37372)
                    }
                })

        // Gender 0 requests the first ad slot name and any other gender the second, mirroring the
        // title choice.
        RetrofitManager.getServiceN().getAdvertisement(
                if (gender == 0) "android_male_mingzuo_trumpet" else "android_female_mingzuo_trumpet")
                .compose(bindToLifecycle())
                .netToMain()
                .subscribe(object : QDBaseObserver<ArrayList<QDADBean>>() {
                    override fun onHandleSuccess(it: ArrayList<QDADBean>) {
                        AppMethodBeat.i(37331)
                        // An empty list hides the whole banner area; it is shown only after the
                        // banner has been built.
                        if (it.isEmpty()) {
                            mTopBannerLayout.visibility = View.GONE
                        } else {
                            mScrollBanner.createView { _, group, _ ->
                                AppMethodBeat.i(37389)
                                val v: View = LayoutInflater.from(context).inflate(
                                        R.layout.find_list_common_scroll_banner_item, group, false)
                                AppMethodBeat.o(37389)
                                return@createView v
                            }.bindView { view, _, i ->
                                AppMethodBeat.i(37416)
                                view.apply {
                                    val bannerTv = findViewById<TextView>(R.id.scroll_banner_item)
                                    bannerTv.setTextColor(activity.getResColor(R.color.gi))
                                    // Each ad is stamped with the current gender, its position and
                                    // a stat id before display, so impression and click data carry
                                    // those values.
                                    val ad = it[i].apply {
                                        this.siteId = mCurrentGender.toString()
                                        this.setPos(i)
                                        this.statId = "topic"
                                    }
                                    // The banner keeps the text it already has when the ad has no
                                    // description.
                                    ad.extra?.description?.let { s ->
                                        bannerTv.text = s
                                    }
                                }
                                AppMethodBeat.o(37416)
                            }.setOnPageChangeListener(object : PagerScrollListener(
                                    mScrollBanner.pageView, ImpressionListener { list -> configColumnData("QDFamousBookHallActivity_AD", list) }, null) {
                            }).setOnClickBannerListener { view, data, i ->
                                AppMethodBeat.i(37397)
                                (data as? QDADBean)?.apply {
                                    // A tap opens the ad's action URL only when the data is an ad
                                    // bean that has one; otherwise it does nothing.
                                    this.extra?.actionUrl?.apply {
                                        activity.openInternalUrl(this)
                                    }
                                }
                                AppMethodBeat.o(37397)
                            }.execute(it)
                            mScrollBanner.pageView.setTag(R.id.tag_parent, true)
                            mTopBannerLayout.visibility = View.VISIBLE
                        }
                        AppMethodBeat.o(37331)
                    }
                })
        AppMethodBeat.o(37435)
    }

    private fun notifyAndLocateTab() {
        AppMethodBeat.i(37465)
        // The level defaults to 5 when the key is missing or there are no arguments.
        val level =
                arguments?.getInt("level", 5) ?: 5
        // For each tab, fills the description from that level's book count and formatted score,
        // and moves the pager to the tab whose level matches; if none matches, the current page
        // stays.
        for (i in mTabDatas.indices) {
            mTabLayout.getTabAt(i)?.also { tab ->
                val tvDesc = tab.customView?.findViewById<TextView>(R.id.mDescTv)
                tvDesc?.text =
                        String.format(getString(R.string.ajf), mTabDatas[i].bookCount, NumberFormatter.formatChinese(mTabDatas[i].score))
            }
            if (level == mTabDatas[i].level) {
                mViewPager.currentItem = i
            }
        }
        AppMethodBeat.o(37465)
    }

    private fun popGenderWindow() {
        AppMethodBeat.i(37557)
        // Only the tick for the current gender is made visible.
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_pop_famous_gender, null)
        if (mCurrentGender == 0) {
            contentView.findViewById<ImageView>(R.id.mIvMale).visibility = View.VISIBLE
        } else {
            contentView.findViewById<ImageView>(R.id.mIvFemale).visibility = View.VISIBLE
        }
        // Passing true for focusable together with outside-touchable lets a touch outside the
        // popup close it.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }
        contentView.findViewById<FrameLayout>(R.id.mLayoutMale).setOnClickListener {
            AppMethodBeat.i(37319)
            // Picking the gender already shown only closes the popup; a different choice asks the
            // host activity to show that gender, passing the current page index, and only when the
            // host is a QDFamousBookHallActivity.
            if (mCurrentGender != 0 && activity is QDFamousBookHallActivity) {
                (activity as QDFamousBookHallActivity).findAndShow(0, mViewPager.currentItem)
            }
            popupWindow.dismiss()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(37319)
        }
        contentView.findViewById<FrameLayout>(R.id.mLayoutFemale).setOnClickListener {
            AppMethodBeat.i(37419)
            if (mCurrentGender != 1 && activity is QDFamousBookHallActivity) {
                (activity as QDFamousBookHallActivity).findAndShow(1, mViewPager.currentItem)
            }
            popupWindow.dismiss()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(37419)
        }
        // Anchored under the title, which is what opens the popup.
        popupWindow.showAsDropDown(mLayoutTitle)
        AppMethodBeat.o(37557)
    }

    override fun onDestroy() {
        AppMethodBeat.i(37568)
        super.onDestroy()
        // Runs after super.onDestroy and drops the delayed play posted in onViewInject if it has
        // not fired yet.
        mHandler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(37568)
    }
}
