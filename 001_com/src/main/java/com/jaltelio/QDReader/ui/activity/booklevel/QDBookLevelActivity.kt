/*
 * Shows a book's level screen: a header with the current level, score, progress and animation, a
 * five-step level tab strip, one detail page per level, and a scrolling ad banner. The book id
 * comes from the launching intent, and onCreate builds the tab strip with placeholder data before
 * loadData runs. loadData makes two independent requests. The detail response goes to renderView,
 * which fills the header, replaces the tab data and attaches the pager adapter. The ad list fills
 * or hides the banner. A weak handler delays the animation start and the reward scroll, and its
 * pending callbacks are cleared in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity.booklevel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.CustomTabLayout
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.QDADBean
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelDetail
import com.jaltelio.QDReader.repository.entity.booklevel.BookLevelTabInfo
import com.jaltelio.QDReader.repository.entity.booklevel.LevelInfoDetail
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookLevelAssistanceActivity
import com.jaltelio.QDReader.ui.fragment.level.BookLevelDetailFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.activity_book_level.*
import kotlinx.android.synthetic.main.item_custom_lv_tab_center.view.*
import com.qd.ui.component.helper.WeakHandler
import java.util.ArrayList
import java.util.HashMap

class QDBookLevelActivity : BaseActivity() {

    /**
     * Created by addLeftImageButton inside the topBar block in onCreate, so it stays uninitialized
     * if topBar is null.
     */
    private lateinit var mLeftBackImageView: ImageView
    /**
     * Right-hand top bar button; renderView gives it a click handler only when the response
     * carries a help URL.
     */
    private lateinit var mMoreTextView: TextView
    private var mTitle: TextView? = null

    /**
     * Holds -1 until onCreate, which reads the extra with a default of 0, so a missing extra
     * leaves 0.
     */
    private var mBookId: Long = -1
    private val mHandler by lazy { WeakHandler(null) }
    /**
     * Starts with five placeholder entries for levels 1 to 5 from initTabLayout; renderView
     * replaces them with server data, and the tab views read them by position.
     */
    private var mTabDatas = ArrayList<BookLevelTabInfo>()
    /**
     * Stays null until a detail response with at least five levels arrives; the reward button
     * reads its current fragment.
     */
    private var mVPAdapter: BookLevelPagerAdapter? = null

    companion object {
        @JvmStatic
        fun start(activity: Context, bookId: Long) {
            val intent = Intent(activity, QDBookLevelActivity::class.java)
            intent.putExtra("bookId", bookId)
            activity.startActivity(intent)
            (activity as? Activity)?.overridePendingTransition(R.anim.bx, R.anim.an)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_level)

        mBookId = intent.getLongExtra("bookId", 0)
        // Ids of zero or less, including a missing extra, close the screen.
        if (mBookId <= 0) {
            finish()
        }

        setTransparent(true)

        mPagLevel.setOnClickListener { view ->
            mPagLevel.replay()
            AppClickTracker.trackView(view)
        }

        topBar?.apply {
            mTitle = setTitle("")
            mLeftBackImageView = addLeftImageButton(R.drawable.vector_zuojiantou, R.color.aj)
            mLeftBackImageView.setOnClickListener { view ->
                finish()
                AppClickTracker.trackView(view)
            }
            mMoreTextView = addRightTextButtonWithText(ContextCompat.getColor(this@QDBookLevelActivity, R.color.aj), getString(R.string.cay))
        }

        FontHelper.applyBoldFont(mTvLevelTitle)
        FontHelper.applyBoldFont(mTvGodLike)
        FontHelper.applyNumberFont(mTvLevelScore)

        // A limit of 5 covers all five pages the adapter returns, so every level page stays alive
        // once created.
        mViewPager.offscreenPageLimit = 5

        initTabLayout()
        // Data loading runs through the teenager-mode check, so loadData is skipped while that
        // mode is on.
        checkTeenagerMode()
        configLayouts()
        // The book id is passed as a string to the page tracking setup for this activity.
        val driectPageParams: MutableMap<String, Any> = HashMap()
        driectPageParams["mBookId"] = mBookId.toString()
        configActivityData(this, driectPageParams)
    }

    private fun configLayouts() {
        // Both buttons get the tag_parent marker, and their tracking item carries the book id as a
        // string.
        btnReward.setTag(R.id.tag_parent, true)
        btnZhuLi.setTag(R.id.tag_parent, true)
        configLayoutData(intArrayOf(R.id.btnReward, R.id.btnZhuLi), SingleTrackerItem(mBookId.toString()))
    }

    override fun checkTeenagerMode() {
        // When the mode is on, an error view is shown and neither request is sent.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView("", true)
            return
        }
        loadData()
    }

    /**
     * Each tab's look depends on mTabDatas at the moment its view is built, so tabs built here use
     * the placeholder entries until renderView replaces the data.
     */
    private fun initTabLayout() {
        // The constructor gets only the level here; the score and finished flags come from
        // BookLevelTabInfo's defaults until renderView rebuilds the list.
        mTabDatas.add(BookLevelTabInfo(1))
        mTabDatas.add(BookLevelTabInfo(2))
        mTabDatas.add(BookLevelTabInfo(3))
        mTabDatas.add(BookLevelTabInfo(4))
        mTabDatas.add(BookLevelTabInfo(5))
        // Builds the view for one tab position. Position 0 uses the left layout, the last position
        // (4 with five entries) uses the right layout, and all others use the center layout.
        val customView = { position: Int ->
            val customView = when (position) {
                0 -> {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_custom_lv_tab_left, null)
                    // The right connector line takes its color from the next level's finished
                    // flag, so the line between two steps reflects whether the later step is done.
                    if (mTabDatas[position].nextFinished == 0) {
                        view.mRightLine.setBackgroundColor(getResColor(R.color.jn))
                    } else {
                        view.mRightLine.setBackgroundColor(getResColor(R.color.jr))
                    }
                    // The first tab has no left line, so its number and text colors are set here
                    // instead of in the shared block below.
                    if (mTabDatas[position].finished == 0) {
                        view.mNumTv.setBackgroundResource(R.drawable.uv)
                        view.mNumTv.setTextColor(getResColor(R.color.aj))
                        view.mNameTv.setTextColor(getResColor(R.color.aj))
                        view.mDescTv.setTextColor(getResColor(R.color.a4b))
                    } else {
                        view.mNumTv.setBackgroundResource(R.drawable.uu)
                        view.mNumTv.setTextColor(getResColor(R.color.gi))
                        view.mNameTv.setTextColor(getResColor(R.color.u4))
                        view.mDescTv.setTextColor(getResColor(R.color.jr))
                    }
                    view
                }
                // The right-end layout has no right connector, so only the shared block below
                // styles it.
                mTabDatas.size - 1 -> {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_custom_lv_tab_right, null)
                    view
                }
                else -> {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_custom_lv_tab_center, null)
                    if (mTabDatas[position].nextFinished == 0) {
                        view.mRightLine.setBackgroundColor(getResColor(R.color.jn))
                    } else {
                        view.mRightLine.setBackgroundColor(getResColor(R.color.jr))
                    }
                    view
                }
            }
            customView.mLayoutCenter.alpha = 0.6f
            if (position != 0) {
                if (mTabDatas[position].finished == 0) {
                    customView.mLeftLine.setBackgroundColor(getResColor(R.color.jn))
                    customView.mNumTv.setBackgroundResource(R.drawable.uv)
                    customView.mNumTv.setTextColor(getResColor(R.color.aj))
                    customView.mNameTv.setTextColor(getResColor(R.color.aj))
                    customView.mDescTv.setTextColor(getResColor(R.color.a4b))
                } else {
                    customView.mLeftLine.setBackgroundColor(getResColor(R.color.jr))
                    customView.mNumTv.setBackgroundResource(R.drawable.uu)
                    customView.mNumTv.setTextColor(getResColor(R.color.gi))
                    customView.mNameTv.setTextColor(getResColor(R.color.u4))
                    customView.mDescTv.setTextColor(getResColor(R.color.jr))
                }
            }
            customView.mNumTv.text = mTabDatas[position].level.toString()
            customView.mNameTv.text = when (mTabDatas[position].level) {
                1 -> getString(R.string.c37)
                2 -> getString(R.string.c33)
                3 -> getString(R.string.c34)
                4 -> getString(R.string.c35)
                5 -> getString(R.string.c36)
                else -> getString(R.string.c37)
            }
            customView.mDescTv.text = "${NumberFormatter.formatChinese(mTabDatas[position].levelScore)}${getString(R.string.a37)}"
            customView
        }
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(customView(0)))
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(customView(1)))
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(customView(2)))
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(customView(3)))
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(customView(4)))
        // When the layout calls addTab with an index, it gets a tab built by the same lambda, so
        // tabs added that way keep the styling.
        mTabLayout.setCustomViewDefault(object : CustomTabLayout.CustomViewListener {
            override fun addTab(index: Int) {
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(customView(index)))
            }
        })

        mTabLayout.addOnTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: CustomTabLayout.Tab) {
            }

            override fun onTabUnselected(tab: CustomTabLayout.Tab) {
                tab.customView?.apply {
                    // The safe call on mLayoutCenter covers custom views that lack that child.
                    mLayoutCenter?.alpha = 0.6f
                }
            }

            override fun onTabSelected(tab: CustomTabLayout.Tab) {
                tab.customView?.apply {
                    mLayoutCenter?.alpha = 1f
                }
                // Each selection is tracked as a click with this activity's tag, pdt "1", the book
                // id and the button name "layoutTab".
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn(tag)
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setBtn("layoutTab")
                        .buildClick())
            }
        })
        // Links the tabs to the pager, so tab selection and page position follow each other.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    private fun loadData() {
        // Both requests are bound to the activity lifecycle and resolve independently, so either
        // the header or the banner may render first.
        val queryDeatail = QDRetrofitClient.getBookApi()
                .getBookLevelDetail(mBookId)
                .compose(bindToLifecycle())
        queryDeatail.netToMain().subscribe(object : QDBaseObserver<BookLevelDetail>() {
            override fun onHandleSuccess(it: BookLevelDetail) {
                renderView(it)
            }
        })

        val listAdv = QDRetrofitClient.getCommonApi()
                .getAdvList("android_honorpage_trumpet", mBookId, mBookId, 1)
                .compose(bindToLifecycle())
        listAdv.netToMain().subscribe(object : QDBaseObserver<ArrayList<QDADBean>>() {
            override fun onHandleSuccess(it: ArrayList<QDADBean>) {
                // An empty ad list hides the whole banner area.
                if (it.isEmpty()) {
                    mTopBannerLayout.visibility = View.GONE
                } else {
                    mScrollBanner
                            .createView(object : CreateViewCallBack<View> {
                                override fun createView(context: Context?, parent: ViewGroup?, viewType: Int): View {
                                    val convertView = LayoutInflater.from(this@QDBookLevelActivity).inflate(R.layout.find_list_common_scroll_banner_item, parent, false)
                                    return convertView
                                }
                            })
                            .bindView(object : BindViewCallBack<View, Any> {
                                // Binding reads the captured response list by position rather than
                                // the data argument. It stamps the book id, position and statId
                                // "topic" onto each ad bean before its description is shown.
                                override fun bindView(itemView: View, data: Any?, position: Int) {
                                    val itemTv = itemView.findViewById<TextView>(R.id.scroll_banner_item)
                                    itemTv.setTextColor(getResColor(R.color.gi))
                                    it[position].siteId = mBookId.toString()
                                    it[position].setPos(position)
                                    it[position].statId = "topic"
                                    itemTv.apply {
                                        // Text is set only when the ad has an extra with a
                                        // description.
                                        it[position].extra?.description?.let { description -> text = description }
                                    }
                                }
                            })
                            .setOnPageChangeListener(object : PagerScrollListener(mScrollBanner.pageView, object : ImpressionListener {
                                override fun onImpression(impressionList: ArrayList<Any>) {
                                    // Impressions gathered while the banner pages are reported
                                    // under this activity's tag with an "_AD" suffix.
                                    configColumnData("${tag}_AD", impressionList)
                                }
                            }, null) {})
                            .setOnClickBannerListener(object : OnClickBannerListener<View, Any> {
                                override fun onClickBanner(itemView: View?, data: Any?, position: Int) {
                                    // A click opens the ad's action URL only when the item is a
                                    // QDADBean whose extra holds one.
                                    if (data != null && data is QDADBean) {
                                        data.extra?.actionUrl?.apply {
                                            openInternalUrl(this)
                                        }
                                    }
                                }
                            })
                            .execute(it)
                    // The banner's page view gets the same tag_parent marker as the two buttons
                    // before the banner area is made visible.
                    mScrollBanner.pageView.setTag(R.id.tag_parent, true)
                    mTopBannerLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun renderView(bookLevelEntity: BookLevelDetail) {
        // With no help URL, the more button keeps no click handler.
        bookLevelEntity.helpUrl?.apply {
            mMoreTextView.setOnClickListener { view ->
                openInternalUrl(this)
                AppClickTracker.trackView(view)
            }
        }
        bookLevelEntity.currentLevel?.apply {
            mTvLevelScore.text = NumberFormatter.formatThousands(this.score)
            // The assistance screen is opened with the book's current level.
            btnZhuLi.setOnClickListener { view ->
                QDBookLevelAssistanceActivity.start(this@QDBookLevelActivity, this.level)
                AppClickTracker.trackView(view)
            }
            if (this.level > 0) {
                when (this.level) {
                    1 -> {
                        mLayoutZhuLi.visibility = View.VISIBLE
                        // Progress is an integer percent that truncates, for example score 300 and
                        // nextScore 1000 give 30. The text below shows the remaining points, 700
                        // in that case, with the next level written as a Chinese numeral.
                        mProgressLevel.progress = (this.score * 100 / this.nextScore).toInt()
                        mPagLevel.setPlaceholderResource(R.drawable.a9g)
                        mPagLevel.setPagFilePath("pag/glory_level_1.pag")
                        mTvLevelTitle.text = getString(R.string.c37)
                        mTvCurrentLevel.text = getString(R.string.d0y)
                        mTvNextLevel.text = getString(R.string.ai1)
                        mTvNextNeedDesc.text = String.format(getString(R.string.bhx), (this.nextScore - this.score), "二")
                    }
                    2 -> {
                        mLayoutZhuLi.visibility = View.VISIBLE
                        mProgressLevel.progress = (this.score * 100 / this.nextScore).toInt()
                        mPagLevel.setPlaceholderResource(R.drawable.a9h)
                        mPagLevel.setPagFilePath("pag/glory_level_2.pag")
                        mTvLevelTitle.text = getString(R.string.c33)
                        mTvCurrentLevel.text = getString(R.string.ai1)
                        mTvNextLevel.text = getString(R.string.c3j)
                        mTvNextNeedDesc.text = String.format(getString(R.string.bhx), (this.nextScore - this.score), "三")
                    }
                    3 -> {
                        mLayoutZhuLi.visibility = View.VISIBLE
                        mProgressLevel.progress = (this.score * 100 / this.nextScore).toInt()
                        mPagLevel.setPlaceholderResource(R.drawable.a9i)
                        mPagLevel.setPagFilePath("pag/glory_level_3.pag")
                        mTvLevelTitle.text = getString(R.string.c34)
                        mTvCurrentLevel.text = getString(R.string.c3j)
                        mTvNextLevel.text = getString(R.string.cc0)
                        mTvNextNeedDesc.text = String.format(getString(R.string.bhx), (this.nextScore - this.score), "四")
                    }
                    4 -> {
                        mLayoutZhuLi.visibility = View.VISIBLE
                        mProgressLevel.progress = (this.score * 100 / this.nextScore).toInt()
                        mPagLevel.setPlaceholderResource(R.drawable.a9j)
                        mPagLevel.setPagFilePath("pag/glory_level_4.pag")
                        mTvLevelTitle.text = getString(R.string.c35)
                        mTvCurrentLevel.text = getString(R.string.cc0)
                        mTvNextLevel.text = getString(R.string.csd)
                        mTvNextNeedDesc.text = String.format(getString(R.string.bhx), (this.nextScore - this.score), "五")
                    }
                    // Level 5 is the top level, so it hides the assist layout, the progress bar
                    // and the next-level text.
                    5 -> {
                        mPagLevel.setPlaceholderResource(R.drawable.a9k)
                        mPagLevel.setPagFilePath("pag/glory_level_5.pag")
                        mTvLevelTitle.text = getString(R.string.c36)
                        mLayoutZhuLi.visibility = View.GONE
                        mLayoutProgress.visibility = View.GONE
                        mTvNextNeedDesc.visibility = View.GONE
                    }
                }
                // Any positive level reveals the animation view and its base circle. Levels above
                // 5 match no branch, so they get only these views and the delayed play.
                mPagLevel.visibility = View.VISIBLE
                mIvBaseCircle.visibility = View.VISIBLE
                // Playback starts one second later through the weak handler, and onDestroy clears
                // it if the screen closes first.
                mHandler.postDelayed({
                    mPagLevel.play()
                }, 1000)
            } else {
                // Level zero or below shows the pre-level state, with level one as the next
                // target.
                mProgressLevel.progress = (this.score * 100 / this.nextScore).toInt()
                mTvLevelTitle.text = getString(R.string.d8x)
                mTvCurrentLevel.text = getString(R.string.cq5)
                mTvNextLevel.text = getString(R.string.d0y)
                mTvNextNeedDesc.text = String.format(getString(R.string.bhx), (this.nextScore - this.score), "一")
                mLayoutZhuLi.visibility = View.VISIBLE
            }
        }
        bookLevelEntity.apply {
            this.levelList?.let { levelListTemp ->
                if (levelListTemp.isNotEmpty() && levelListTemp.size >= 5) {
                    val listTemp = levelListTemp.subList(0, 5)
                    mTabDatas.clear()
                    // Each entry also stores the next entry's finished flag for its right
                    // connector. For example, finished flags 1,1,0,0,0 give the first two tabs
                    // nextFinished values 1 and 0; the last entry has no next flag.
                    repeat(listTemp.size) {
                        if (it != listTemp.size - 1) {
                            mTabDatas.add(BookLevelTabInfo(listTemp[it].level, listTemp[it].leveScore, listTemp[it].finished, listTemp[it + 1].finished))
                        } else {
                            mTabDatas.add(BookLevelTabInfo(listTemp[it].level, listTemp[it].leveScore, listTemp[it].finished))
                        }
                    }
                    // notifyTab updates only the description text on the existing tab views; their
                    // line and text colors stay as initTabLayout built them.
                    notifyTab()

                    mVPAdapter = BookLevelPagerAdapter(this, listTemp, supportFragmentManager)
                    mViewPager.adapter = mVPAdapter
                    // Pages are zero-based, so level n opens page n - 1.
                    this.currentLevel?.let { currentLevelTemp ->
                        mViewPager.currentItem = currentLevelTemp.level - 1
                    }
                    btnReward.setOnClickListener {
                        currentLevel?.let { currentLevelTemp ->
                            mViewPager.currentItem = currentLevelTemp.nextLevel - 1
                            mVPAdapter?.currentFragment?.apply {
                                if (this is BookLevelDetailFragment) {
                                    // The app bar collapses without animation first, and the
                                    // scroll waits 500 ms on the weak handler.
                                    this@QDBookLevelActivity.mAppbarLayout.setExpanded(false, false)
                                    mHandler.postDelayed({
                                        scrollToReward()
                                    }, 500)
                                }
                            }
                        }
                        AppClickTracker.trackView(it)
                    }
                }
            }
        }
    }

    private fun notifyTab() {
        (0 until mTabDatas.size).forEach { it ->
            mTabLayout.getTabAt(it)?.customView?.apply {
                this.mDescTv?.text = "${NumberFormatter.formatChinese(mTabDatas[it].levelScore)}${getString(R.string.a37)}"
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards each focus change of this activity to the Matrix tracing library.
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the delayed animation play and reward scroll so neither runs after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 书籍等级页面Adapter
     */
    inner class BookLevelPagerAdapter(val bookLevelDetail: BookLevelDetail, private val mLevelList: List<LevelInfoDetail>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Set in setPrimaryItem and read through currentFragment. It holds the last fragment the
         * pager reported as primary.
         */
        private var primaryFragment: BookLevelDetailFragment? = null
        val currentFragment: BookLevelDetailFragment? get() = primaryFragment
        override fun getItem(position: Int): Fragment {
            // A new fragment is created on each call. The pager calls this only for positions that
            // have no fragment yet.
            val fragment = BookLevelDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("levelInfo", mLevelList[position])
            bundle.putParcelable("bookLevelDetail", bookLevelDetail)
            fragment.arguments = bundle
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            // Only BookLevelDetailFragment instances are recorded, and the previous one stays in
            // place for any other object.
            if (obj is BookLevelDetailFragment) {
                primaryFragment = obj
            }
            super.setPrimaryItem(container, position, obj)
        }

        override fun getCount(): Int {
            // Fixed at five, so the level list passed in must hold at least five entries, which
            // renderView ensures with subList(0, 5).
            return 5
        }
    }
}
