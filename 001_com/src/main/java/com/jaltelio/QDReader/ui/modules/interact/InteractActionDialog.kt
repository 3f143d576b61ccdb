/*
 * Shows a bottom-sheet dialog whose tabs are page views for TJP, YP (optional), DS and HB, with
 * vote, reward and close events passed to caller listeners. Builder.build copies its settings into
 * the dialog's fields. The first show() runs onCreate, which calls setupWidget; that copies the
 * fields into each page through addPageView and wires the pager, the tab indicator and analytics.
 * show(type) then loads every page's data and selects the requested tab. Page vote events go
 * through ActionVoteListener to both listeners, and dismiss() reports the close to the action
 * listener.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.IntDef
import androidx.viewpager.widget.ViewPager

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.qd.ui.component.widget.bottomsheet.QDUIBottomSheetViewPager
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.ExposureTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.NotchHelper
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewAdWrapper
import com.jaltelio.QDReader.util.getBaseActivity

import app.skin.SkinManager2

import kotlin.annotation.AnnotationRetention

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class InteractActionDialog(context: Context) : QDUIBaseBottomSheetDialog(context) {

    /**
     * Book, chapter and source settings are written only by Builder.build, before the dialog is
     * shown, and are copied into each page when setupWidget runs.
     */
    private var mBookId: Long = 0
    private var mChapterId: Long = 0
    private var mMidPageId: Long = 0
    private var mBookName: String = ""
    private var mPageSource: String = ""
    private var mTopLayout: FrameLayout? = null
    private var mIsPublication: Boolean = false
    /**
     * Together with mIsPublication, decides whether setupWidget adds the YP page at all.
     */
    private var mHideYp: Boolean = false

    /**
     * Holds one of the SourceType values, or 0 when the builder never set one.
     */
    @SourceType
    private var mSourceType: Int = 0
    private var mSourceId: String = ""
    private var mVoteTicketListener: VoteTicketListener? = null
    private var mRefreshNotifyListener: RefreshNotifyListener? = null
    private var mActionListener: OnActionListener? = null
    private var mActivityId: Long = 0

    internal lateinit var mViewPager: ViewPager
    /**
     * Pages in tab order; a page's index here is its pager position and its tab index, so
     * getPageIndexByType and onPageSelected rely on this order.
     */
    private val mViews = ArrayList<View>()
    private lateinit var mPageAdapter: QDViewPagerAdapter<View>
    /**
     * Tab titles, filled in step with mViews so title i belongs to page i.
     */
    private val titleList = ArrayList<CharSequence>()
    /**
     * Each page is built on first access and reads mRefreshNotifyListener and mActivityId then, so
     * both must be set before the first access; build sets them before any show.
     */
    private val mTJPContainerView: InteractTJPContainerView by lazy {
        InteractTJPContainerView(context).apply {
            type = TAB_TJP
            refreshNotifyListener = mRefreshNotifyListener
            activityId = mActivityId
        }
    }
    private val mYPContainerView: InteractYPContainerView by lazy {
        InteractYPContainerView(context).apply {
            type = TAB_YP
            refreshNotifyListener = mRefreshNotifyListener
            activityId = mActivityId
        }
    }
    private val mRewardContainerView: InteractRewardContainerView by lazy {
        InteractRewardContainerView(context).apply {
            type = TAB_DS
            refreshNotifyListener = mRefreshNotifyListener
            activityId = mActivityId
        }
    }
    private val mHBContainerView: InteractHBContainerView by lazy {
        InteractHBContainerView(context).apply {
            type = TAB_HB
            // Only the HB page gets a reference back to this dialog.
            interactDialog = this@InteractActionDialog
            refreshNotifyListener = mRefreshNotifyListener
            activityId = mActivityId
        }
    }

    private lateinit var mContainerView: View


    /**
     * The first three callbacks have empty default bodies, so an implementer must supply only
     * onTicketVoted and onTicketChanged.
     */
    interface VoteTicketListener {
        /**
         * 用户点击送票时
         */
        fun onVoteStart() {}

        /**
         * 送票完成
         */
        fun onVoteFinish() {}

        /**
         * 送票取消
         */
        fun onVoteCancel() {}

        /**
         * 送票成功
         */
        fun onTicketVoted(ticketVoted: Int)

        /**
         * On the YP tab this change is also reported to the action listener as onMonthTicket.
         */
        fun onTicketChanged(ticket: Int)
    }

    /**
     * Builds the sheet's content and window at construction time; the pages are added later, in
     * onCreate.
     */
    init {
        setCanceledOnTouchOutside(true)
        mContainerView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_interact_action, null)
        setContentView(mContainerView)

        val window = window
        window?.setBackgroundDrawable(ColorDrawable(SkinManager2.getColor(R.color.ba)))
        // Sets the window type to an application panel window.
        getWindow()!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)

        // The listener is never removed, so it runs on every layout pass and keeps the peek height
        // equal to the content's current height whenever the content resizes.
        mContainerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                setPeekHeight(mContainerView.height)
            }
        })

        val resources = context.resources
        // Notch handling applies only in landscape with an Activity context: the content is padded
        // by the notch's left inset, and on Android P or later the window is also extended into
        // the notch area.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (context is Activity) {
                val activity = context
                if (NotchHelper.hasNotch(activity)) {
                    val notchInsets = NotchHelper.getNotchInsets(activity)
                    if (notchInsets != null) {
                        mContainerView.setPadding(notchInsets.left, 0, 0, 0)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        NotchHelper.extendIntoNotch(this)
                    }
                }
            }
        }
    }

    /**
     * Copies the dialog's settings into the page, then appends it to mViews, which fixes its tab
     * position. Without an action listener, vote events go straight to mVoteTicketListener;
     * otherwise they are wrapped in an ActionVoteListener keyed by the page's type. The page is
     * given a callback that dismisses this dialog.
     */
    private fun addPageView(pageView: BaseInteractContainerView): BaseInteractContainerView {
        pageView.bookId = mBookId
        pageView.chapterId = mChapterId
        pageView.midPageId = mMidPageId
        pageView.bookName = mBookName
        pageView.pageSource = mPageSource
        pageView.isPublication = mIsPublication
        pageView.dynamicLayout = mTopLayout
        pageView.sourceType = mSourceType
        pageView.sourceId = mSourceId
        pageView.voteListener = if (mActionListener == null) mVoteTicketListener else ActionVoteListener(pageView.type)
        pageView.dismissListener = { dismiss() }
        mViews.add(pageView)
        return pageView
    }

    /**
     * Sends one column-tracking event. The page argument is an index into the full four-page
     * layout (TJP_INDEX to HB_INDEX), not a pager position, so the caller must adjust for a hidden
     * YP page. An unknown index gives an empty column name.
     */
    private fun configLayouts(page: Int, rid: Long) {
        val context = context
        // With no page source given, the host context's class name stands in as the page name.
        val pageName = if (TextUtils.isEmpty(mPageSource)) {
            context.javaClass.simpleName
        } else {
            mPageSource
        }
        val col = if (page == TJP_INDEX) {
            "intercationdialog_tjp"
        } else if (page == YP_INDEX) {
            "intercationdialog_yp"
        } else if (page == DS_INDEX) {
            "intercationdialog_ds"
        } else if (page == HB_INDEX) {
            "intercationdialog_hb"
        } else {
            ""
        }

        val builder = AutoTrackerItem.Builder()
            .setPn(pageName)
            .setPdt("1")
            .setPdid(mBookId.toString())
            .setCol(col)

        // DS events carry dt "1" when rid is 0, otherwise dt "18" with rid as did; ex1 is the
        // browser's url when the host is a QDBrowserActivity, else the page name.
        if (page == DS_INDEX) {
            if (rid == 0L) {
                builder.setDt("1")
            } else {
                builder.setDt("18").setDid(rid.toString())
            }
            builder.setChapid(mChapterId.toString())
            if (context is QDBrowserActivity) {
                builder.setEx1(context.url)
            } else {
                builder.setEx1(pageName)
            }
        } else if (page == YP_INDEX) {
            // YP events carry the YP page's spdid as a secondary id of type "8".
            builder.setSpdt("8")
                    .setSpdid(mYPContainerView.spdid.toString())
        }

        AutoTracker.trackCol(builder.buildCol())
    }

    /**
     * Picks one state for all pages. With no network every page shows error 2. If a base activity
     * is found and the user is logged out, every page shows error 1. Otherwise every page shows
     * loading and then fetches. A null activity falls through to the loading path.
     */
    private fun fetchMultiData() {

        val isNetworkAvailable = NetworkUtils2.isNetworkAvailable()
        if (!isNetworkAvailable) {
            if (!mViews.isNullOrEmpty()) {
                for (view in mViews) {
                    if (view is BaseInteractContainerView) {
                        view.showError(2)
                    }
                }
            }
            return
        }
        val activity = context.getBaseActivity()
        if (activity != null && !activity.isLogin) {
            if (!mViews.isNullOrEmpty()) {
                for (view in mViews) {
                    if (view is BaseInteractContainerView) {
                        view.showError(1)
                    }
                }
            }
            // 就算没有登录，也获取一下押票数据，更新tab
            mYPContainerView.fetchData()
            return
        }

        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                if (view is BaseInteractContainerView) {
                    view.showLoading()
                }
            }
        }

        // Every page is switched to loading before any fetch starts.
        if (!mViews.isNullOrEmpty()) {
            for (view in mViews) {
                if (view is BaseInteractContainerView) {
                    view.fetchData()
                }
            }
        }
    }

    /**
     * Linear search by page type. It falls back to 0, the first page, when no page has the type;
     * for example, TAB_YP with the YP page hidden selects the TJP tab.
     */
    private fun getPageIndexByType(@TabType type: Int): Int {
        mViews.forEachIndexed { index, view ->
            if (view is BaseInteractContainerView && view.type == type) {
                return index
            }
        }
        return 0
    }

    /**
     * Runs once, from onCreate. Pages are added in the order TJP, YP if neither hidden nor a
     * publication, DS, then HB, so there are three or four tabs and TJP is always at 0.
     */
    private fun setupWidget() {
        val topLayout = mContainerView.findViewById<FrameLayout>(R.id.topLayout)
        this.mTopLayout = topLayout
        titleList.clear()

        addPageView(mTJPContainerView)
        titleList.add(getStringById(R.string.clq))


        if (!mHideYp && !mIsPublication) {
            // The YP page can rewrite its own tab label. The tab is looked up by the page's
            // current index, and only the third content slot of the wrapper is set.
            mYPContainerView.dynamicTabLayout = { text ->
                val titleView = (findViewById<View>(ViewIds.viewPagerIndicator) as QDUIViewPagerIndicator).getTitleItem(getPageIndexByType(TAB_YP))
                if (titleView is QDPagerTitleViewAdWrapper) {
                    titleView.updateContent("", "", text)
                }
            }
            titleList.add(getStringById(R.string.d2o))
            addPageView(mYPContainerView)
        }

        mRewardContainerView.dynamicTabLayout = { text ->
            val titleView = (findViewById<View>(ViewIds.viewPagerIndicator) as QDUIViewPagerIndicator).getTitleItem(getPageIndexByType(TAB_DS))
            if (titleView is QDPagerTitleViewAdWrapper) {
                titleView.updateContent("", "", text)
            }
        }
        addPageView(mRewardContainerView)
        titleList.add(getStringById(R.string.aah))

        addPageView(mHBContainerView)
        titleList.add(getStringById(R.string.auz))

        // The adapter is built only after every page is in mViews, so adding a page later would
        // not show up in the pager.
        mPageAdapter = QDViewPagerAdapter(mViews)
        mPageAdapter.setPageTitles(titleList)
        val columnViewPager = findViewById<QDUIBottomSheetViewPager>(ViewIds.viewPager)!!
        columnViewPager.adapter = mPageAdapter
        // ViewPager raises limits below 1 to 1, so each neighbouring page is still kept alive.
        columnViewPager.offscreenPageLimit = 0
        val viewPagerIndicator =
            findViewById<View>(ViewIds.viewPagerIndicator) as QDUIViewPagerIndicator
        // Every tab title is wrapped in a QDPagerTitleViewAdWrapper, which the dynamicTabLayout
        // callbacks need in order to update tab text; the indicator line is returned unchanged.
        viewPagerIndicator.setStyleHook(object : QDUIViewPagerIndicator.StyleHook {
            override fun createTitleView(
                titleView: net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView,
                index: Int
            ): IPagerTitleView {
                return QDPagerTitleViewAdWrapper(context).apply {
                    setPagerTitleView(titleView)
                }
            }

            override fun createIndicator(
                indicator: net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
            ): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                return indicator
            }
        })
        viewPagerIndicator.setupWithViewPager(columnViewPager)
        // Turns off clipping on the title container so content drawn outside a title's bounds
        // stays visible.
        if (viewPagerIndicator.navigator is CommonNavigator) {
            (viewPagerIndicator.navigator as CommonNavigator?)?.titleContainer?.let {
                it.clipChildren = false
                it.clipToPadding = false
            }
        }
        columnViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Tells the selected page it is current, then sends the tracking event one second
            // later from that page's handler.
            override fun onPageSelected(position: Int) {
                if (!mViews.isNullOrEmpty()) {
                    val pointView = mViews[position]
                    if (pointView is BaseInteractContainerView) {
                        pointView.currentPageSelected()
                        pointView.postDelayed({
                            // Maps pager position to the four-page layout index. With three pages
                            // (YP hidden), position 1 (DS) becomes DS_INDEX 2 and position 2 (HB)
                            // becomes HB_INDEX 3; position 0 is TJP either way.
                            configLayouts(if (mViews.size < 4 && position >= YP_INDEX) position + 1 else position, 0)
                        }, 1000)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })

        // A tap on the top area above the sheet closes the dialog.
        findViewById<FrameLayout>(ViewIds.topLayout)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The HB page is told first on every call. isShowing is read before super.dismiss clears it,
     * so onClose fires only when a visible dialog closes, not on a repeated dismiss.
     */
    override fun dismiss() {
        mHBContainerView.onDismiss()
        val showing = isShowing
        super.dismiss()
        if (showing) mActionListener?.onClose()
    }

    /**
     * Hands a page's vote events on to the vote listener and, by the page's tab, to the action listener.
     */
    private inner class ActionVoteListener(private val tab: Int) : VoteTicketListener {
        override fun onVoteStart() {
            mVoteTicketListener?.onVoteStart()
            // Only the DS page's vote start counts as a reward.
            if (tab == TAB_DS) mActionListener?.onReward()
        }

        override fun onVoteFinish() {
            mVoteTicketListener?.onVoteFinish()
        }

        override fun onVoteCancel() {
            mVoteTicketListener?.onVoteCancel()
        }

        override fun onTicketVoted(ticketVoted: Int) {
            mVoteTicketListener?.onTicketVoted(ticketVoted)
            // Only the TJP page's completed vote is reported, with the count the page gives.
            if (tab == TAB_TJP) mActionListener?.onRecommendTicket(ticketVoted)
        }

        override fun onTicketChanged(ticket: Int) {
            mVoteTicketListener?.onTicketChanged(ticket)
            // Only the YP page reports here, with the new ticket value from onTicketChanged.
            if (tab == TAB_YP) mActionListener?.onMonthTicket(ticket)
        }
    }

    /**
     * Dialog.onCreate runs on the first show, so the pages exist by the time super.show() returns
     * inside show(type).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWidget()
    }

    /**
     * For the host to call when it resumes; it reloads the pages only while the dialog is visible.
     */
    fun onResume() {
        if (isShowing) {
            fetchMultiData()
        }
    }

    /**
     * The order matters: super.show() builds the pages on first use, fetchMultiData then needs
     * mViews filled, and only then can the pager be moved to the tab. A type with no page opens on
     * the first tab.
     */
    fun show(@TabType type: Int) {
        super.show()
        fetchMultiData()
        val index = getPageIndexByType(type)
        findViewById<QDUIBottomSheetViewPager>(ViewIds.viewPager)!!.currentItem = index

        val col = if (type == TAB_TJP) {
            "intercationdialog_tjp"
        } else if (type == TAB_YP) {
            "intercationdialog_yp"
        } else if (type == TAB_DS) {
            "intercationdialog_ds"
        } else if (type == TAB_HB) {
            "intercationdialog_hb"
        } else {
            ""
        }
        val singleTrackerItem = SingleTrackerItem(mBookId.toString())
        singleTrackerItem.setCol(col)
        val pName = if (TextUtils.isEmpty(mPageSource)) {
            context.javaClass.simpleName
        } else {
            mPageSource
        }
        // Records the dialog's exposure, with a flag telling whether an explicit page source was
        // given.
        ExposureTracker.trackDialog(this, pName, !TextUtils.isEmpty(mPageSource), null, intArrayOf(), singleTrackerItem)
    }

    companion object {

        /**
         * Values allowed for SourceType.
         */
        const val TYPE_MID_PAGE = 1
        const val TYPE_EXTRA_STORY = 2
        const val TYPE_LARGE_AWARD = 3

        /**
         * Page types stored in each page view's type and matched by getPageIndexByType.
         */
        const val TAB_TJP = 1
        const val TAB_YP = 2
        const val TAB_DS = 3
        const val TAB_HB = 4

        /**
         * Positions in the full four-page layout, used only by configLayouts.
         */
        private const val TJP_INDEX = 0
        private const val YP_INDEX = 1
        private const val DS_INDEX = 2
        private const val HB_INDEX = 3

        fun newBuilder(): Builder {
            return Builder()
        }

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [TYPE_MID_PAGE, TYPE_EXTRA_STORY, TYPE_LARGE_AWARD])
        annotation class SourceType


        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [TAB_TJP, TAB_YP, TAB_DS, TAB_HB])
        annotation class TabType

        class Builder {
            private var bookId: Long = 0
            private var chapterId: Long = 0
            private var midPageId: Long = 0
            private var bookName: String = ""
            private var pageSource: String = ""
            private var isPublication: Boolean = false
            private var hideYp: Boolean = false
            @SourceType
            private var sourceType: Int = 0
            private var sourceId: String = ""
            private var voteListener: VoteTicketListener? = null
            private var refreshNotifyListener: RefreshNotifyListener? = null
            private var actionListener: OnActionListener? = null
            private var activityId = 0L


            /**
             * Also derives hideYp and isPublication from QDBookManager. Calling setHideYp or
             * setPublication before this one loses those values; calling them after overrides the
             * derived ones.
             */
            fun setBookId(bookId: Long): Builder {
                this.bookId = bookId
                this.hideYp = QDBookManager.getInstance().hasSourceBookByItem(bookId)
                this.isPublication = QDBookManager.getInstance().isPublication(bookId)
                return this
            }

            fun setChapterId(chapterId: Long): Builder {
                this.chapterId = chapterId
                return this
            }

            fun setBookName(bookName: String?): Builder {
                this.bookName = bookName ?: ""
                return this
            }

            fun setPublication(isPublication: Boolean): Builder {
                this.isPublication = isPublication
                return this
            }

            fun setHideYp(hideYp: Boolean): Builder {
                this.hideYp = hideYp
                return this
            }

            fun setPageSource(pageSource: String?): Builder {
                this.pageSource = pageSource ?: ""
                return this
            }

            fun setSourceType(@SourceType sourceType: Int): Builder {
                this.sourceType = sourceType
                return this
            }

            fun setSourceId(sourceId: String): Builder {
                this.sourceId = sourceId
                return this
            }

            fun setVoteListener(voteListener: VoteTicketListener?): Builder {
                this.voteListener = voteListener
                return this
            }

            fun setRefreshNotifyListener(refreshNotifyListener: RefreshNotifyListener?): Builder {
                this.refreshNotifyListener = refreshNotifyListener
                return this
            }

            fun setActionListener(actionListener: OnActionListener?): Builder {
                this.actionListener = actionListener
                return this
            }

            fun setActivityId(activityId: Long): Builder {
                this.activityId = activityId
                return this
            }

            /**
             * Creates the dialog and copies every setting in before it is shown, because the lazy
             * pages and addPageView read these fields on first show.
             */
            fun build(context: Context): InteractActionDialog {
                val difChapterActionDialog = InteractActionDialog(context)
                difChapterActionDialog.mBookId = this.bookId
                difChapterActionDialog.mChapterId = this.chapterId
                difChapterActionDialog.mMidPageId = this.midPageId
                difChapterActionDialog.mBookName = this.bookName
                difChapterActionDialog.mPageSource = this.pageSource
                difChapterActionDialog.mIsPublication = this.isPublication
                difChapterActionDialog.mHideYp = this.hideYp
                difChapterActionDialog.mSourceType = this.sourceType
                difChapterActionDialog.mSourceId = this.sourceId
                difChapterActionDialog.mVoteTicketListener = voteListener
                difChapterActionDialog.mRefreshNotifyListener = this.refreshNotifyListener
                difChapterActionDialog.mActionListener = this.actionListener
                difChapterActionDialog.mActivityId = this.activityId
                return difChapterActionDialog
            }
        }
    }

    /**
     * Handed to each page view when it is created.
     */
    interface RefreshNotifyListener {
        fun onRefreshNotify()
    }

    /**
     * What the user did in the dialog: a vote of month or recommend tickets (the count the page
     * reports), a reward, a share, or closing it.
     */
    interface OnActionListener {
        fun onMonthTicket(count: Int)

        fun onRecommendTicket(count: Int)

        fun onReward()

        fun onShare()

        fun onClose()
    }

}
