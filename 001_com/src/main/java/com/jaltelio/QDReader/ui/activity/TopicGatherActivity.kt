/*
 * Shows one topic's page. It loads the topic's header info and first page of mixed items from the
 * network, then shows them in a four-tab pager of QDTopicGatherFragment instances, one per content
 * type. onCreate reads the topic id and sort from the intent, builds the fragments, wires the
 * views and only then starts the load in topicInit. The fields topicInfo and mSortType are shared
 * state read by the follow buttons, the sort picker, the page listener and the header counters.
 * Following is applied to the UI at once and rolled back if the request fails, while a collapsing
 * app bar fades the header and swaps in a compact title and follow button.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.listener.AppBarStateChangeListener
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.BaseParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.FollowFeedItem
import com.jaltelio.QDReader.repository.entity.dynamic.MyFollowTopicBean
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicGatherFragment
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.widget.OnToggleListener
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.ReportH5Util
import com.jaltelio.richtext.RichTextUtil
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.NumberUtils
import kotlinx.android.synthetic.main.topic_gather_activity.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TopicGatherActivity : BaseActivity() {
    /**
     * Kept so that a picker still showing is dismissed before buildBottomDialog replaces it with a
     * new one.
     */
    private var mSortBottomDialong: QDUIBottomSelectListDialog? = null
    /**
     * Index of the selected pager page, written by the page listener; 0 to 3 in the order pages
     * are added.
     */
    var mCurrentIndex = 0
    private var dynamicFragment: QDTopicGatherFragment? = null
    private var circleFragment: QDTopicGatherFragment? = null
    private var capsuleFictionFragment: QDTopicGatherFragment? = null
    private var topicGatherFragment: QDTopicGatherFragment? = null

    /**
     * Replaced in initExtras before any use, with 0 when the extra is absent; passed to every
     * fragment, the load and follow requests, tracking and the bus event filter.
     */
    private var topicId: Long = -1
    /**
     * Holds TOPIC_TYPE_LATEST or TOPIC_TYPE_HOTTEST for all four tabs together; a tab only
     * receives it when it becomes visible or when the sort changes while it is visible.
     */
    private var mSortType = TOPIC_TYPE_LATEST
    /**
     * Set only by the two follow buttons before sending the user to login, so onActivityResult
     * resumes a follow just for that path and not for the add button's login.
     */
    private var isClickLogin: Boolean = false
    /**
     * Null until topicInit succeeds; every follow action returns early while it is null, and the
     * count setters do nothing.
     */
    private var topicInfo: MyFollowTopicBean.TopicListBean? = null
    private var mPagerAdapter: TopicPagerAdapter? = null
    private var reportUrl: String? = null
    /**
     * Both heights and the separation stay -1 until measured; initAppbarLayout fills them and the
     * offset listener reads them.
     */
    private var maxAppbarHeight = -1
    private var minAppbarHeight = -1
    /**
     * Last app bar offset handled, so repeated callbacks with the same offset are skipped.
     */
    private var mAppbarOffset = -1
    private var mAppbarOffsetSeparation = -1

    companion object {
        const val TOPIC_ID_PARAMS = "TOPIC_ID_PARAMS"
        const val TOPIC_SORT_PARAMS = "TOPIC_SORT_PARAMS"

        /**
         * Sort codes, mapped to request values 1 for latest and 2 for hottest in topicInit and to
         * picker rows 0 and 1.
         */
        const val TOPIC_TYPE_LATEST = 1000
        const val TOPIC_TYPE_HOTTEST = 1001

        /**
         * Content type tags: each one marks a fragment, selects its page title and lets
         * restoreFragment match fragments held by the FragmentManager.
         */
        const val TOPIC_ALL = 2000
        const val TOPIC_DYNAMIC = 2001
        const val TOPIC_CIRCLE = 2002
        const val TOPIC_CAPSULE = 2003
    }

    /**
     * Lazy, so the view lookup runs after setContentView, on the first menu toggle. Falls back to
     * fixed colors if resources is null. start() plays the fade from zm to ti and reverse() plays
     * it back, each over 200 ms.
     */
    private val menuColorAnim: ObjectAnimator by lazy {
        val backgroundView = findViewById<FrameLayout>(R.id.addBG)
        val colorFrom = resources?.getColor(R.color.zm) ?: Color.parseColor("#E5353E")
        val colorTo = resources?.getColor(R.color.ti) ?: Color.parseColor("#333333")
        ObjectAnimator.ofInt(backgroundView, "backgroundColor", colorFrom, colorTo).apply {
            duration = 200
            setEvaluator(ArgbEvaluator())
        }
    }

    /**
     * Order matters: initFragment must run before initView because the adapter adds those
     * fragments as pages. initView must run before topicInit because the load writes into views
     * and loadingView. Registering on the bus lets handleEvent receive events until onDestroy
     * unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topic_gather_activity)

        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, false)

        initExtras()
        initFragment()
        initView()
        topicInit()
        BusHolder.getBus().register(this)
        configActivityData(this, HashMap())

    }

    private fun initExtras() {
        // The sort extra defaults to 1, so a missing extra and an explicit 1 both give latest; any
        // other value, for example 2, gives hottest.
        topicId = intent.getLongExtra(TOPIC_ID_PARAMS, 0)
        val type = intent.getIntExtra(TOPIC_SORT_PARAMS, 1)
        mSortType = when (type) {
            1 -> TOPIC_TYPE_LATEST
            else -> TOPIC_TYPE_HOTTEST
        }
    }

    /**
     * Builds the four tabs, which differ only in topicType; all share the topic id and starting
     * sort. The adapter may replace any of them with an instance restored after recreation.
     */
    private fun initFragment() {
        topicGatherFragment = QDTopicGatherFragment()
        topicGatherFragment?.topicId = topicId
        topicGatherFragment?.topicType = TOPIC_ALL
        topicGatherFragment?.setDefaultSortType(mSortType)

        dynamicFragment = QDTopicGatherFragment()
        dynamicFragment?.topicId = topicId
        dynamicFragment?.topicType = TOPIC_DYNAMIC
        dynamicFragment?.setDefaultSortType(mSortType)

        circleFragment = QDTopicGatherFragment()
        circleFragment?.topicId = topicId
        circleFragment?.topicType = TOPIC_CIRCLE
        circleFragment?.setDefaultSortType(mSortType)

        capsuleFictionFragment = QDTopicGatherFragment()
        capsuleFictionFragment?.topicId = topicId
        capsuleFictionFragment?.topicType = TOPIC_CAPSULE
        capsuleFictionFragment?.setDefaultSortType(mSortType)
    }

    private fun initView() {
        mPagerAdapter = TopicPagerAdapter(supportFragmentManager, this)
        // Setting the adapter runs TopicPagerAdapter's init, which may replace the fragment fields
        // with restored instances.
        qdViewPager.adapter = mPagerAdapter

        qdViewPagerIndicator.setShapeIndicator(true)
        qdViewPagerIndicator.adjustMode = false

        qdViewPagerIndicator.setOnTitleClickedListener(TopicTitleClickListener)
        qdViewPagerIndicator.setTextPadding(DensityUtil.dpToPx(12F))
        qdViewPagerIndicator.setTitleViewWidth(DensityUtil.dpToPx(60F))
        qdViewPagerIndicator.setupWithViewPager(qdViewPager)
        // A sort change only reaches the tab visible at that moment, so each newly selected tab
        // receives the current sort here. The 0 to 3 cases follow the addPage order.
        qdViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            override fun onPageSelected(i: Int) {
                mCurrentIndex = i
                when (i) {
                    0 -> topicGatherFragment?.changeSortType(mSortType)
                    1 -> dynamicFragment?.changeSortType(mSortType)
                    2 -> circleFragment?.changeSortType(mSortType)
                    3 -> capsuleFictionFragment?.changeSortType(mSortType)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        // Keeps all four pages alive off screen, so switching tabs does not tear fragments down.
        qdViewPager.offscreenPageLimit = 4
        mCurrentIndex = 0

        initAppbarLayout()

        // Loading overlay used by topicInit and handleError; the reload control is hidden, so no
        // retry is offered.
        loadingView = ErrorLoadingView(this, "", true).apply {
            cancelPendingShow()
            setReloadVisible(false)
        }

        ivBack.setOnClickListener {
            finish()
        }

        ivMore.setOnClickListener {
            openOptionsDialog()
        }

        // Both follow buttons share this flow. Rapid taps are dropped, and logged-out users go to
        // login with isClickLogin set so onActivityResult finishes the follow. Otherwise follow is
        // toggled and the click is logged.
        btnContentFollow.setOnClickListener {
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            if (!isLogin()) {
                isClickLogin = true
                NavigationHelper.openLoginForResult(this@TopicGatherActivity)
                return@setOnClickListener
            }
            followBtnClick()
            AutoTracker.track(AutoTrackerItem.Builder().setPn(TopicGatherActivity::class.java.simpleName).setPdt(53.toString()).setPdid(topicId.toString()).setBtn("btnFollow").buildClick())
        }

        // Compact follow button shown only in the collapsed app bar; same flow as
        // btnContentFollow.
        btnFollow.setOnClickListener {
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            if (!isLogin()) {
                isClickLogin = true
                NavigationHelper.openLoginForResult(this@TopicGatherActivity)
                return@setOnClickListener
            }
            followBtnClick()
            AutoTracker.track(AutoTrackerItem.Builder().setPn(TopicGatherActivity::class.java.simpleName).setPdt(53.toString()).setPdid(topicId.toString()).setBtn("btnFollow").buildClick())
        }

        followEntranceView.activity = this

        // Requires login but does not set isClickLogin, so nothing resumes after login returns.
        // Otherwise it toggles the entrance menu and logs the click.
        add.setOnClickListener {
            if(!isLogin()){
                 NavigationHelper.openLoginForResult(this@TopicGatherActivity)
                 return@setOnClickListener
            }
            // The CAPSULE_FLAG preference makes the capsule tag show only on the first open on
            // this device; later opens hide it.
            if (!PreferenceUtils.getBoolean(this@TopicGatherActivity, "CAPSULE_FLAG", false)) {
                followEntranceView.setShowCapsuleTag(true)
                PreferenceUtils.setBoolean(this@TopicGatherActivity, "CAPSULE_FLAG", true)
            }else{
                followEntranceView.setShowCapsuleTag(false)
            }

            followEntranceView.toggleMenu()
            AutoTracker.track(AutoTrackerItem.Builder().setPn(TopicGatherActivity::class.java.simpleName).setPdt(53.toString()).setPdid(topicId.toString()).setBtn("layoutBottom").buildClick())
        }

        // Expanding the menu shows the add button, plays the color animation back and restores the
        // pager's scale to 1. Collapsing fades the add button to 0, plays the color forward and
        // shrinks the pager to 0.97 with an overshoot.
        followEntranceView.callback = object : OnToggleListener {
            override fun onToggle(isExpand: Boolean) {
                var addAlpha = if (isExpand) 1F else 0F
                var scaleF = if (isExpand) 1F else 0.97F

                if (isExpand) {
                    menuColorAnim.reverse()
                } else {
                    menuColorAnim.start()
                }
                add.animate()
                        .alpha(addAlpha)
                        .setDuration(200L)
                        .start()

                qdViewPager.animate()
                        .scaleX(scaleF)
                        .scaleY(scaleF)
                        .setInterpolator(OvershootInterpolator(2f))
                        .setDuration(160L)
                        .start()
            }
        }

        // INVISIBLE rather than GONE, so the entry keeps its layout space.
        val v = followEntranceView.itemSpecialColumn
        v?.visibility = View.INVISIBLE

        // Opens the sort picker. The label below starts from the sort read from the intent and is
        // later updated by the picker.
        tvSort.setOnClickListener{
            buildBottomDialog()

            AutoTracker.track(AutoTrackerItem.Builder().setPn("TopicGatherActivity").setBtn("tvSort").buildClick())
        }
        if(mSortType == TOPIC_TYPE_LATEST){
            tvSort.text = getString(R.string.dea)
        }else{
            tvSort.text = getString(R.string.de7)
        }

    }

    override fun onWindowFocusChanged(hasFocuse: Boolean) {
        super.onWindowFocusChanged(hasFocuse)
        AppMethodBeat.at(this, hasFocuse)
    }

    /**
     * Runs restoreFragment before the addPage calls, so after recreation the pages use the
     * fragments the FragmentManager already holds rather than fresh duplicates. Page order 0 to 3
     * is the order the index switches elsewhere depend on.
     */
    private inner class TopicPagerAdapter(fm: FragmentManager, private val context: Context) : TypedPagerAdapter(fm) {
        init {
            restoreFragment(fm)
            addPage(topicGatherFragment, TOPIC_ALL)
            addPage(dynamicFragment, TOPIC_DYNAMIC)
            addPage(circleFragment, TOPIC_CIRCLE)
            addPage(capsuleFictionFragment, TOPIC_CAPSULE)
        }

        /**
         * Matches each held QDTopicGatherFragment by topicType and replaces the matching field.
         * Other fragments are ignored, and any exception is printed while the fresh instances stay
         * in place.
         */
        private fun restoreFragment(fm: FragmentManager) {
            try {
                val fragments = fm.fragments
                val size = fragments.size
                if (fragments.size > 0) {
                    for (i in 0 until size) {
                        val f = fragments[i]
                        if (f is QDTopicGatherFragment) {
                            if (f.topicType == TOPIC_ALL) {
                                topicGatherFragment = f
                            } else if (f.topicType == TOPIC_DYNAMIC) {
                                dynamicFragment = f
                            } else if (f.topicType == TOPIC_CIRCLE) {
                                circleFragment = f
                            } else if (f.topicType == TOPIC_CAPSULE) {
                                capsuleFictionFragment = f
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Every type other than the first three, TOPIC_CAPSULE included, gets the awn title.
         */
        override fun getPageTitleByType(fragmentType: Int): CharSequence {
            var title: String
            when (fragmentType) {
                TOPIC_ALL -> title = context.getString(R.string.awo)
                TOPIC_DYNAMIC -> title = context.getString(R.string.awl)
                TOPIC_CIRCLE -> title = context.getString(R.string.awq)
                else -> title = context.getString(R.string.awn)
            }
            return title
        }
    }

    /**
     * Builds a new picker on each tap and preselects row 0 for latest or row 1 for hottest.
     * Picking a row updates the label and mSortType, closes the picker and applies the sort to the
     * visible tab only.
     */
    private fun buildBottomDialog(){
        if (mSortBottomDialong != null && mSortBottomDialong!!.isShowing) {
            mSortBottomDialong?.dismiss()
        }

        val title: MutableList<String> = mutableListOf(getString(R.string.dea), getString(R.string.de7))
        mSortBottomDialong = QDUIBottomSelectListDialog(this)
        mSortBottomDialong?.setTitle(getString(R.string.bzz))
        mSortBottomDialong?.setItemTitles(title)
        mSortBottomDialong?.setSelectedPosition(if (mSortType == TOPIC_TYPE_LATEST) 0 else 1)
        mSortBottomDialong?.setOnItemSelectedListener(object : QDUIBottomSelectListDialog.OnItemSelectedListener {
            override fun onItemSelected(parent: View?, i: Int) {
                if (i == 0) {
                    tvSort.text = getString(R.string.dea)
                    mSortType = TOPIC_TYPE_LATEST

                } else {
                    tvSort.text = getString(R.string.de7)
                    mSortType = TOPIC_TYPE_HOTTEST

                }
                mSortBottomDialong?.dismiss()
                changeSort()
            }
        })
        mSortBottomDialong?.show()
    }

    /**
     * Other tabs pick up the new sort later through onPageSelected.
     */
    private fun changeSort(){
        when (qdViewPager.currentItem) {
            0 -> topicGatherFragment?.changeSortType(mSortType)
            1 -> dynamicFragment?.changeSortType(mSortType)
            2 -> circleFragment?.changeSortType(mSortType)
            3 -> capsuleFictionFragment?.changeSortType(mSortType)
        }
    }

    /**
     * Keeps both follow buttons in the same state: 1 when followed, 0 when not.
     */
    private fun checkTopicFollowState(isFollow: Boolean) {
        if (!isFollow) {
            btnFollow.setButtonState(0)
            btnContentFollow.setButtonState(0)
        } else {
            btnFollow.setButtonState(1)
            btnContentFollow.setButtonState(1)
        }
    }

    /**
     * Fills the header from the loaded topic. A logo goes into both the header image and the
     * background; without one the mask and header image are hidden and the background is left as
     * is. Follow state comes from collectType == 1. The count setters read the topicInfo field,
     * not the argument, so topicInit assigns topicInfo before calling this.
     */
    @SuppressLint("SetTextI18n")
    private fun consumeTopicInfo(topicBean: MyFollowTopicBean.TopicListBean) {
        tvTopicContentName.text = "#" + topicBean.topicName
        tvTopicName.text = "#" + topicBean.topicName
        val logo = topicBean.logo
        if (!logo.isNullOrEmpty()) {
            vMask.visibility = View.VISIBLE
            ivTopicHeader.visibility = View.VISIBLE
            YWImageLoader.loadImage(ivTopicHeader, logo)
            YWImageLoader.loadImage(ivHeaderBg, logo)
        } else {
            ivTopicHeader.visibility = View.GONE
            vMask.visibility = View.GONE
        }

        var description = topicBean.description
        if (!description.isNullOrEmpty()) {
            tvTopicDesc.visibility = View.VISIBLE
            tvTopicDesc.text = description
        } else {
            tvTopicDesc.visibility = View.GONE
        }

        followEntranceView.setTopic(topicBean.topicId, topicBean.topicName)

        checkTopicFollowState( topicBean.collectType == 1)
        setFollowNum()
        setPtNum()

    }

    /**
     * A followed topic (collectType 1) asks for confirmation in a one-item sheet before
     * unfollowing; any other state calls followTopic directly.
     */
    private fun followBtnClick() {
        val topic = topicInfo ?: return
        if (topic.collectType == 1) {
            val builder = BottomSheetDialog.Builder(this)
            builder.addItemWithState(getString(R.string.xt), false, true)
            builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                override fun onClick(dialog: BottomSheetDialog, view: View?, position: Int, text: String?) {
                    followTopic()
                    dialog.dismiss()
                }
            })
            builder.create().show()
        } else
            followTopic()
    }

    /**
     * Updates the count, buttons and collectType before the request. Unfollow sends state 2 and
     * follow sends state 1, and collectType values other than 1 or 2 do nothing. Example:
     * collectType 2 with count 9 becomes count 10, buttons followed, request state 1, collectType
     * 1.
     */
    private fun followTopic() {
        val topic = topicInfo ?: return

        if (topic.collectType == 1) {
            topic.collectCount -= 1
            setFollowNum()
            checkTopicFollowState(false)
            realFollowTopic(topicId, 2)
            topic.collectType = 2
        } else if (topic.collectType == 2) {
            topic.collectCount += 1
            setFollowNum()
            checkTopicFollowState(true)
            realFollowTopic(topicId, 1)
            topic.collectType = 1
        }
    }

    /**
     * Shows the message in the loading view's error state.
     */
    private fun handleError(msg: String?) {
        loadingView?.showError(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        BusHolder.getBus().unregister(this)
    }

    private fun initAppbarLayout() {
        // The height is only known after layout, so it is read in a post. Until then the
        // separation stays -1, the fade branch below never runs and the header stays fully opaque.
        appbarLayout.post {
            maxAppbarHeight = appbarLayout.measuredHeight
            mAppbarOffsetSeparation = maxAppbarHeight - DensityUtil.dpToPx(10f)
        }

        // The collapsed floor is the status bar height plus 100 dp; the fade reaches 0 at this
        // bottom.
        minAppbarHeight = ScreenUtil.getStatusBarHeight() + DensityUtil.dpToPx(100)

        // While the app bar's bottom is below the separation, alpha is max(rate, 0), where rate is
        // the position between the floor and the separation. Example: floor 300, separation 700,
        // bottom 500 gives rate 0.5 and alpha 0.5, and bottom 250 gives alpha 0.
        appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (mAppbarOffset != verticalOffset) {
                mAppbarOffset = verticalOffset
                val absCurrentOffset = appBarLayout.bottom
                if (absCurrentOffset < mAppbarOffsetSeparation) {
                    var rate = (absCurrentOffset - minAppbarHeight).toFloat() / (mAppbarOffsetSeparation - minAppbarHeight).toFloat()
                    val alpha = 1 - Math.min(1f - rate, 1f)
                    clTopicContent.alpha = alpha
                } else {
                    clTopicContent.alpha = 1f
                }
            }
        })

        // When collapsed, shows the compact title, and the compact follow button unless the topic
        // has topicStatus 1; it also shows while topicInfo is not loaded. Any other state hides
        // both.
        appbarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener(this) {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State, verticalOffset: Int) {
                if (state == State.COLLAPSED) {
                    tvTopicName.visibility = View.VISIBLE
                    if(topicInfo == null || topicInfo!!.topicStatus != 1) {
                        btnFollow.visibility = View.VISIBLE
                    }
                } else {
                    tvTopicName.visibility = View.GONE
                    btnFollow.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Single-item sheet whose item opens the report page. Logged-out users are sent to login and
     * the sheet stays open. The page opens only once reportUrl has been set by a successful load.
     */
    private fun openOptionsDialog() {
        val builder = BottomSheetDialog.Builder(this)
        builder.addItemWithState(getString(R.string.b3r), false, false)
        builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
            override fun onClick(dialog: BottomSheetDialog, view: View?, position: Int, text: String?) {
                if (position == 0) {
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    val url = reportUrl
                    if (url != null) {
                        val reportH5Util = ReportH5Util(this@TopicGatherActivity)
                        reportH5Util.openReportUrl(url)
                    }
                }
                dialog.dismiss()
            }
        })
        builder.create().show()
    }

    /**
     * The call is bound to the activity lifecycle, and success shows a toast only for a follow
     * (state 1). On failure, the optimistic change from followTopic is undone: buttons return to
     * the prior state, and count and collectType are reverted.
     */
    @SuppressLint("CheckResult")
    private fun realFollowTopic(topicId: Long, state: Int) {
        RetrofitManager.getServiceN().collectTopic(topicId, state).compose(bindToLifecycle()).compose(RxTransformers.extractServerData<JSONObject>()).netToMain().subscribe({
            if (state == 1) {
                QDToast.showAtTop(this@TopicGatherActivity, this@TopicGatherActivity.getString(R.string.d8g), true)
            }
        }) {
            checkTopicFollowState(state == 2)
            if (state == 1) {
                topicInfo?.let { it.collectCount = it.collectCount - 1; it.collectType = 2 }
            } else {
                topicInfo?.let { it.collectCount = it.collectCount + 1; it.collectType = 1 }
            }
            setFollowNum()
        }
    }

    /**
     * Count is formatted by NumberUtils with a fixed suffix appended; the view is hidden when the
     * count is exactly 0.
     */
    private fun setFollowNum() {
        topicInfo?.let {
            val followNum = it.collectCount
            if(followNum != 0L){
                tvTopicFollowNum.visibility = View.VISIBLE
                var str = NumberUtils.formatCount(this, followNum)
                str += "关注"
                tvTopicFollowNum.text = str
            }
            else {
                tvTopicFollowNum.visibility = View.GONE
            }

        }
    }

    /**
     * Unlike the follow count, the participation count stays visible even when it is 0.
     */
    private fun setPtNum(){
        topicInfo?.let {
            val numVal = it.participationCount
            tvContentNum.visibility = View.VISIBLE
            var str = NumberUtils.formatCount(this, numVal)
            str += "内容"
            tvContentNum.text = str
        }
    }

    /**
     * Fetches the topic and its first page of items, sending sort 1 for latest or 2 for hottest.
     * Every failure path ends in the loading view's error state or in the empty state, and any
     * exception shows its message.
     */
    @SuppressLint("CheckResult")
    private fun topicInit() {
        loadingView.showLoading()
        this.lifecycleScope.launch {
            try {
                val result = RetrofitManager.getServiceN().getTopicAggregation(topicId, if (mSortType == TOPIC_TYPE_LATEST) 1 else 2, 1, 20, 1)

                // A failed result shows the same message both in the loading view and as a toast.
                if (!result.isSuccess) {
                    loadingView.cancelPendingShow()
                    handleError(getString(R.string.b1l))
                    showToast(getString(R.string.b1l))
                    return@launch
                }

                loadingView.cancelPendingShow()
                val topicGatherBean = result.data;
                // Missing data or topic info is treated as a missing topic; topicInfo stays null,
                // so follow actions remain inert.
                if (topicGatherBean?.topicInfo == null) {
                    handleError(getString(R.string.awr))
                    return@launch
                }

                topicInfo = topicGatherBean.topicInfo;
                topicInfo?.let {
                    consumeTopicInfo(it)

                    // topicStatus 1 shows an empty message and hides the counts, follow buttons,
                    // more and add, then stops. reportUrl and the item list are then never
                    // applied.
                    if (it.topicStatus == 1) {
                        checkEmpty(true, getString(R.string.awp))

                        layNum.visibility = View.GONE
                        btnContentFollow.visibility = View.INVISIBLE
                        btnFollow.visibility = View.INVISIBLE
                        ivMore.visibility = View.INVISIBLE

                        add.visibility = View.GONE

                        return@launch
                    }
                }

                reportUrl = topicGatherBean?.reportUrl;
                val ugcList = topicGatherBean?.ugcList;
                // With no items, the empty state hides the sort control, tab strip and pager.
                if (ugcList.isNullOrEmpty()) {
                    checkEmpty(true, getString(R.string.atn))
                    return@launch
                }

                checkEmpty(false, "")

                // 2: post, 3: capsule
                withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher. Posts (type 2) get body from bodyRichText with
                    // "<br>" removed. Capsules (type 3) split their rich context into text and
                    // image parts: images are parsed into bitmapInfoItem, and resultRichContent is
                    // set only when the text part is non-null.
                    ugcList.forEach {
                        if (it.type == 2) {
                            it.postBasicBean?.let {
                                it.body = it.bodyRichText?.replace("<br>", "")
                            }
                        } else if (it.type == 3) {
                            it.capsuleListWrapBean?.let {
                                var result = RichTextUtil.splitElements(it.richContext, null, null)
                                var contextData = result.get(0)
                                var imageData = result.get(1)

                                it.bitmapInfoItem = RichTextUtil.parseBitmapInfos(imageData);
                                if(contextData != null){
                                    it.resultRichContent = contextData.toString()
                                }
                            }

                        }
                    }
                }

                // Only the first tab receives the preloaded list.
                topicGatherFragment?.initDataWhenOnOuter(ugcList)
            } catch (e: Exception) {
                // Network and parsing exceptions, including those from the IO step, end here with
                // their message shown.
                loadingView.showError(e.message)
            }
        }
    }

    /**
     * true hides the sort control, tab strip and pager, and shows error_view with msg. false
     * restores them and hides error_view, leaving msg unused.
     */
    fun checkEmpty(isEmpty: Boolean, msg: String) {
        if (isEmpty) {
            tvSort.visibility = View.GONE
            qdViewPagerIndicator.visibility = View.INVISIBLE
            qdViewPager.visibility = View.GONE

            error_view.setError(R.drawable.v7_ic_empty_comment, msg, null, null, null)
        } else {
            tvSort.visibility = View.VISIBLE
            qdViewPagerIndicator.visibility = View.VISIBLE
            qdViewPager.visibility = View.VISIBLE

            error_view.visibility = View.GONE
        }
    }

    @Subscribe
    fun handleEvent(param: BaseParam) {
        if (param.type == 809) {
            var realData = param.args as Array<*>?
            if (realData != null && realData.isNotEmpty()) {
                var item = realData.get(0) as FollowFeedItem?
                var arrays = realData.get(1) as List<Long>?

                if (arrays != null && arrays.contains(topicId) && item != null) {
                    if (error_view.visibility == View.VISIBLE) {
                        checkEmpty(false, "")
                    }
                    topicGatherFragment?.insertWhenCreateFollow(item)
                    qdViewPager.setCurrentItem(0, true)
                }
            }
        }
    }

    /**
     * For request code 100 the visible tab reloads. Only if a follow button started the login,
     * with RESULT_OK, does the follow complete, and only when the topic is not already followed;
     * followTopic itself returns if topicInfo is still null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            when (qdViewPager.getCurrentItem()) {
                0 -> topicGatherFragment?.reload()
                1 -> dynamicFragment?.reload()
                2 -> circleFragment?.reload()
                3 -> capsuleFictionFragment?.reload()
                else -> {
                }
            }
            if (!isClickLogin)
                return
            isClickLogin = false

            if (resultCode == Activity.RESULT_OK) {
                if (topicInfo == null || topicInfo!!.collectType != 1) {
                    followTopic()
                }
            }
        }
    }

}
