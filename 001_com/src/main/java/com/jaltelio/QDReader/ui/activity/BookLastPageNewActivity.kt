/*
 * Shows the page reached at the end of a book and fills it from the server. onCreate reads the
 * book id and name, builds the loading view and the top bar, then calls loadData. loadData first
 * fetches the chase-chapter rank (only when logged in) into chapterUpdate, then fetches the
 * last-page payload. On success it either shows only the teenager status card or binds every
 * content card, the ad, the broadcast banner and exposure tracking. Scroll listeners fade the top
 * bar and switch the right bottom button, and nested runnables drive the share button wiggle
 * through mHandler.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.layout.smartrefresh.SmartRefreshLayout
import com.layout.smartrefresh.constant.SpinnerStyle
import com.qd.ui.component.alpha.QDUIAlphaImageView
import com.qd.ui.component.alpha.QDUIAlphaTextView
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.impression.NestedScrollListener
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener
import com.jaltelio.QDReader.autotracker.impression.ViewImpressionListener
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.DateUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.other.QDPageBenchmark
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.repository.entity.ChapterUpdate
import com.jaltelio.QDReader.repository.entity.LPBroadCastItem
import com.jaltelio.QDReader.repository.entity.QDADItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.ui.view.AdView
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageAlsoReadView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageBookListView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageBookRecommendView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageCircleView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageRoleView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageStatusCardView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageTeenagerStatusCardView
import com.jaltelio.QDReader.ui.view.lastpage.LastPageTryReadView
import com.jaltelio.QDReader.ui.widget.QDCircleRefreshHeader
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView
import com.jaltelio.QDReader.ui.widget.material.NestedScrollView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.transform.BlurTransformation
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel
import com.ixlefen.ywlogin.ui.utils.ToastUtils
import com.yw.baseutil.dp

import app.skin.SkinManager2
import app.skin.SkinManager3
import com.qd.ui.component.helper.WeakHandler

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class BookLastPageNewActivity : BaseActivity(), ErrorLoadingView.OnClickReloadListener, Handler.Callback {
    /**
     * Read from the "QDBookId" extra and 0 when the extra is missing. It is sent as a string to
     * both API calls and to every tracking event on the page.
     */
    private var qdBookId: Long = 0
    private var qdBookName: String = ""
    /**
     * Written by updateBottomBtn and its scroll listener. The scroll listener compares against the
     * current value so it only redraws the button when the state actually changes, not on every
     * scroll event.
     */
    var rightBtnStatus = 0 //右侧按钮状态 0：回到顶部 1：作者推荐 2：推荐
    /**
     * Replaced each time ShareAnimStarter runs. It is kept here so doShare can cancel a wiggle
     * that is still playing.
     */
    internal var rotateAnimation: RotateAnimation? = null
    /**
     * Carries the one-second delayed restart of the share wiggle. onDestroy clears it so a pending
     * restart does not touch views after the activity is gone. It is built with this activity as
     * its Handler.Callback.
     */
    internal val mHandler = WeakHandler(this)
    /**
     * Set only when the user is logged in and the chase request succeeds, and never reset to null.
     * A refresh whose chase request fails therefore keeps the earlier value. updateTitle, the
     * status card and the poster page all read it.
     */
    private var chapterUpdate: ChapterUpdate? = null

    /**
     * Held in a field so the one-shot layout listener in configureTrackerData can pass itself to
     * removeOnGlobalLayoutListener.
     */
    private var reportDataListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var scrollReportDataListener: NestedScrollListener? = null
    /**
     * Remembered so that a later ad result can remove the previous impression listener before it
     * adds a new one.
     */
    private var adScrollListener: NestedScrollListener? = null
    /**
     * Started in onCreate. It receives reportResult(true) when the last-page request succeeds, or
     * a failure report from showErrorView.
     */
    private val pageBench: QDPageBenchmark = QDPageBenchmark("book_last_page", this)

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35422)
        super.onCreate(savedInstanceState)
        pageBench.start()
        // The intent must be read before initLoadingView, because the ErrorLoadingView is built
        // with qdBookName.
        getIntentExtra()
        setContentView(R.layout.activity_book_lastpage_new)
        setTransparent(true)
        StatusBarUtil.setStatusBarDarkMode(this, !SkinManager3.isFollowSystemSkin())
        // Both initLoadingView and initView run after setContentView, since initView looks up
        // views from the inflated layout.
        initLoadingView()
        initView()
        // false shows the full loading view. Pull-to-refresh calls loadData(true) instead and
        // relies on the refresh header for progress.
        loadData(false)
        AutoTracker.trackExposure(AutoTrackerItem.Builder()
                .setPn("BookLastPageNewActivity")
                .setPdt("1")
                .setPdid(qdBookId.toString())
                .buildPage())
        configActivityData(this, hashMapOf<String, String>())
        AppMethodBeat.o(35422)
    }

    /**
     * Missing extras fall back to 0 and "". A negative id calls finish().
     */
    private fun getIntentExtra() {
        AppMethodBeat.i(35450)
        if (intent != null) {
            qdBookId = intent.getLongExtra("QDBookId", 0)
            qdBookName = intent.getStringExtra("QDBookName") ?: ""
        } else {
            qdBookId = 0
            qdBookName = ""
        }
        if (qdBookId < 0) {
            finish()
        }
        AppMethodBeat.o(35450)
    }

    private fun initView() {
        AppMethodBeat.i(35438)
        // The top bar is made taller by the status bar height and padded by the same amount. This
        // lets it sit under the transparent status bar while its buttons stay below it.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).layoutParams.height = resources.getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this)
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setBackgroundColor(SkinManager2.getColor(R.color.a1t))
        // The background starts fully transparent. The scroll listener in initListener raises the
        // alpha as the page scrolls.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background.alpha = 0
        findViewById<QDUIAlphaImageView>(ViewIds.backIv).setOnClickListener { view ->
            finish()
            AppClickTracker.trackViewClick(view)
        }
        findViewById<QDUIAlphaImageView>(ViewIds.shareBtn).setOnClickListener { view ->
            doShare()
            AppClickTracker.trackViewClick(view)
        }
        // Only pull-to-refresh is enabled, and there is no load-more. With header translation of
        // content off, the circle header moves while the content stays still.
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).apply {
            setEnableRefresh(true)
            setOnRefreshListener {
                loadData(true)
            }
            setHeaderHeight(120f)
            setRefreshHeader(QDCircleRefreshHeader(this@BookLastPageNewActivity, 1).apply {
                spinnerStyle = SpinnerStyle.Translate
            })
            setEnableHeaderTranslationContent(false)
            setEnableLoadMore(false)
        }
        AppMethodBeat.o(35438)
    }

    private fun initLoadingView() {
        AppMethodBeat.i(35480)
        // Assigned to the inherited loadingView property. Its reload click comes back through
        // onClickReload, and its teenager click leaves teenager mode through QDTeenagerHelper.
        loadingView = ErrorLoadingView(this, qdBookName, true).apply {
            setOnClickReloadListener(this@BookLastPageNewActivity)
            setTeenagerClickListener(object : ErrorLoadingView.TeenagerClickListener {
                override fun onTeenagerClick() {
                    AppMethodBeat.i(35325)
                    QDTeenagerHelper.enterCommonMode(this@BookLastPageNewActivity, 1)
                    AppMethodBeat.o(35325)
                }
            })
        }
        AppMethodBeat.o(35480)
    }

    private fun loadData(isRefresh: Boolean) {
        AppMethodBeat.i(35490)
        if (!isRefresh) {
            loadingView.showLoading()
        }
        // Any exception not caught inside the block reaches this handler, which calls
        // showErrorView with code 0. This covers a thrown last-page request or a null response
        // hitting the !! operator.
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception ->
            showErrorView(exception.message)
        }) {
            AppMethodBeat.i(32706)
            // The chase request runs first and is awaited, so chapterUpdate is ready before
            // updateTitle and the status card read it. It has its own try so that its failure only
            // prints a stack trace and never blocks the page. A non-success response just shows a
            // toast with the server message.
            if (isLogin()) {
                try {
                    val response: ServerResponse<ChapterUpdate> = RetrofitManager.getArgusApi().chaseChapterUpdate(qdBookId.toString())!!
                    if (response.isSuccess) {
                        chapterUpdate = response.data
                    } else {
                        ToastUtils.showToast(response.message)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            val response: ServerResponse<BookLastPage> = RetrofitManager.getArgusApi().getBookLastPage(qdBookId.toString())!!
            if (response.isSuccess) {
                pageBench.reportResult(true)
                loadingView.cancelPendingShow()
                val data = response.data
                // The refresh spinner is also stopped in showErrorView, so it ends on both success
                // and failure.
                findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
                updateTitle(data)
                // In teenager mode the content container is hidden and only the teenager card is
                // bound. The top bar fade listener, the tracking and every other card are skipped
                // in this mode.
                if (isTeenagerModeOn()) {
                    findViewById<LastPageTeenagerStatusCardView>(ViewIds.teenagerStatusCardView).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.contentContainer).visibility = View.GONE
                    findViewById<LastPageTeenagerStatusCardView>(ViewIds.teenagerStatusCardView).bindData(data)
                } else {
                    findViewById<LastPageTeenagerStatusCardView>(ViewIds.teenagerStatusCardView).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.contentContainer).visibility = View.VISIBLE
                    initListener()
                    findViewById<LastPageStatusCardView>(ViewIds.statusCardView).bindData(data, chapterUpdate)
                    findViewById<LastPageRoleView>(ViewIds.roleView).bindData(data)
                    findViewById<LastPageCircleView>(ViewIds.lastPageCircleView).bind(data)
                    bindBroadCastView(data)
                    findViewById<LastPageAlsoReadView>(ViewIds.lastPageAlsoReadView).bind(data)
                    updateADView(data)
                    findViewById<LastPageBookRecommendView>(ViewIds.lastPageBookRecommendView).bindData(data)
                    findViewById<LastPageBookListView>(ViewIds.lastPageBookListView).bindData(data)
                    findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).bindData(data)
                    // Runs after all cards are bound, so that the first layout pass can measure
                    // which columns are on screen.
                    configureTrackerData()
                }
                // Called in both branches, because the back-to-shelf button must work in teenager
                // mode too. It must come after LastPageTryReadView.bindData, since it reads that
                // view's item visibility.
                updateBottomBtn(data)
            } else {
                // A server-side failure passes the response code. showErrorView then reports it as
                // an HTTP error rather than a plain failure.
                showErrorView(response.message, response.code)
            }
            AppMethodBeat.o(32706)
        }
        AppMethodBeat.o(35490)
    }

    private fun doShare() {
        AppMethodBeat.i(35465)
        // Storing the current time and a count of 0 makes DateUtil.isSameDay true for the rest of
        // the day. As a result, shareAnimation will not wiggle the button again until the next day
        // once the user has tapped share.
        PreferenceUtils.setLong(this@BookLastPageNewActivity, "SettingTimeLastPageAnim", System.currentTimeMillis())
        PreferenceUtils.setInt(this@BookLastPageNewActivity, "SettingNumLastPageAnim", 0)
        if (rotateAnimation != null) rotateAnimation?.cancel()
        // Only logged-in users reach the poster page; others are sent to login.
        if (isLogin()) {
            gotoPosterPage()
        } else {
            login()
        }

        AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn("BookLastPageNewActivity")
                .setPdt("1")
                .setPdid(qdBookId.toString())
                .setBtn("shareBtn")
                .buildClick())
        AppMethodBeat.o(35465)
    }

    private fun gotoPosterPage() {
        AppMethodBeat.i(35470)
        // chapterUpdate may be null here if the user was not logged in at load time or the chase
        // request failed.
        BookLastPagePosterActivity.start(this@BookLastPageNewActivity, chapterUpdate)
        AppMethodBeat.o(35470)
    }

    private fun initListener() {
        AppMethodBeat.i(35578)
        findViewById<NestedScrollView>(ViewIds.scrollView).addOnScrollChangeListener(androidx.core.widget.NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            AppMethodBeat.i(32723)
            // The absolute scroll offset is turned into an alpha with ColorHelper.toAlphaFraction
            // using the bounds 100 and 220. This value is applied to the top bar background that
            // initView left at 0.
            val alphaFraction = ColorHelper.toAlphaFraction(Math.abs(scrollY), 100, 220)
            findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).background.alpha = alphaFraction
            AppMethodBeat.o(32723)
        })
        AppMethodBeat.o(35578)
    }

    /**
     * Limits the wiggle through two preferences. Trace it with the stored time from yesterday and
     * a count of 0. The first load today sets the count to 1 and wiggles, and the second sets it
     * to 2 and wiggles. The third sees times == 2, stores now, resets the count to 0 and wiggles.
     * From then on isSameDay blocks it, so there are three wiggles per day at most.
     */
    private fun shareAnimation() {
        AppMethodBeat.i(35594)
        val times = PreferenceUtils.getInt(this, "SettingNumLastPageAnim", 0)
        val time = PreferenceUtils.getLong(this, "SettingTimeLastPageAnim")
        // The stored time is only updated on the third wiggle or by doShare. Until then, the
        // same-day check compares against an older day.
        if (times < 3 && !DateUtil.isSameDay(time, System.currentTimeMillis())) {
            if (times == 2) {
                PreferenceUtils.setLong(this, "SettingTimeLastPageAnim", System.currentTimeMillis())
                PreferenceUtils.setInt(this, "SettingNumLastPageAnim", 0)
            } else {
                PreferenceUtils.setInt(this, "SettingNumLastPageAnim", times + 1)
            }

            shareBtnAnim(true)
        }
        AppMethodBeat.o(35594)
    }

    /**
     * Posting to the share button defers the start until the button has been through the message
     * queue. A flag of true schedules one repeat after the first wiggle ends. The repeat uses
     * false, so one call yields two wiggles.
     */
    internal fun shareBtnAnim(flag: Boolean) {
        AppMethodBeat.i(35597)
        val shareBtn = findViewById<QDUIAlphaImageView>(ViewIds.shareBtn)
        shareBtn.post(ShareAnimStarter(this, flag))
        AppMethodBeat.o(35597)
    }

    /**
     * Code 0, the default used by the coroutine exception handler, is reported as a plain failure.
     * Any other code is reported with its message and HTTP code. Both paths show the error view
     * and stop the refresh spinner.
     */
    private fun showErrorView(msg: String?, code: Int = 0) {
        AppMethodBeat.i(35513)
        if (code == 0) {
            pageBench.reportResult(false)
        } else {
            pageBench.reportError(YWPageBenchmarkReportModel().apply {
                setErrorMessage(msg)
                setHttpErrorCode(code)
            })
        }
        loadingView.showError(msg)
        findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
        AppMethodBeat.o(35513)
    }

    private fun updateTitle(data: BookLastPage) {
        AppMethodBeat.i(35572)
        // An empty name from the server leaves whatever title is already shown.
        if (data.bookName.isNotEmpty()) {
            findViewById<QDUIAlphaTextView>(ViewIds.leftTextView).text = data.bookName
        }
        // The rank is 0 when chapterUpdate or its rank is null, and 0 hides the right text view.
        val rankNo: Long = if (chapterUpdate == null) 0 else chapterUpdate?.chaseChapterUpdateRank ?: 0
        if (!isTeenagerModeOn() && rankNo > 0) {
            findViewById<QDUIAlphaTextView>(ViewIds.rightTextView).visibility = View.VISIBLE
            val pos: String = rankNo.toString()
            val wholeText = getString(R.string.b72, pos)
            val spannableString = SpannableString(wholeText)
            // The colour span runs from index 1 to pos.length + 1, which relies on the formatted
            // string placing the number right after its first character. For a rank of 12, pos is
            // "12" and indices 1 and 2 are coloured.
            spannableString.setSpan(ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 1, pos.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<QDUIAlphaTextView>(ViewIds.rightTextView).text = spannableString
        } else {
            findViewById<QDUIAlphaTextView>(ViewIds.rightTextView).visibility = View.GONE
        }
        // Called on every successful load in both modes, so each load counts toward the daily
        // wiggle limit.
        shareAnimation()
        val backgroundContainer = findViewById<ConstraintLayout>(ViewIds.backgroundContainer)
        // In teenager mode the blurred background fills the whole screen. Otherwise it is cut to a
        // 382dp header.
        backgroundContainer.layoutParams.height = if (isTeenagerModeOn()) ScreenUtil.getScreenHeight() else 382.dp

        // The cover for qdBookId is loaded with a blur of radius 24 and set directly on the image
        // when ready. No placeholder is set, so nothing changes if the load fails.
        Glide.with(this).load(Urls.getCoverUrl(qdBookId)).apply(RequestOptions().transform(BlurTransformation(this, 24f))).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                AppMethodBeat.i(34039)
                findViewById<ImageView>(ViewIds.ivExpanded).setImageDrawable(resource)
                AppMethodBeat.o(34039)
            }
        })
        // The mask is 82% opaque in follow-system skin and 90% opaque otherwise, each over a
        // different colour resource.
        if (SkinManager3.isFollowSystemSkin()) {
            findViewById<View>(ViewIds.maskLayout).setBackgroundColor(ColorHelper.withAlphaFraction(ContextCompat.getColor(this, R.color.a2a), 0.82f))
        } else {
            findViewById<View>(ViewIds.maskLayout).setBackgroundColor(ColorHelper.withAlphaFraction(ContextCompat.getColor(this, R.color.a27), 0.9f))
        }
        AppMethodBeat.o(35572)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    //上方号角
    fun bindBroadCastView(data: BookLastPage) {
        // The banner is shown only for a non-empty list outside teenager mode. Otherwise its
        // layout's visibility is left as the layout set it. Looping is turned on only when there
        // are at least two items.
        AppMethodBeat.i(35626)
        val broadCast = data.roleInfo?.broadCast
        if (broadCast != null && broadCast.isNotEmpty() && !isTeenagerModeOn()) {
            findViewById<QDUIRoundRelativeLayout>(ViewIds.layoutTrumpet).visibility = View.VISIBLE
            findViewById<QDUIScrollBanner>(ViewIds.sbBroadcast).setLoop(broadCast.size > 1)
            findViewById<QDUIScrollBanner>(ViewIds.sbBroadcast).createView(BroadcastViewCreator)
                    .bindView(BroadcastViewBinder(broadCast))
                    .setOnClickBannerListener(object : OnClickBannerListener<View, Any> {
                        override fun onClickBanner(banner: View, data1: Any?, position: Int) {
                            AppMethodBeat.i(33984)
                            // The clicked item is read from the captured list by the banner
                            // position. Any failure while parsing or processing the action URL is
                            // logged instead of thrown, and then the click is not tracked.
                            try {
                                ActionUrlProcess.process(this@BookLastPageNewActivity, Uri.parse((broadCast[position] as LPBroadCastItem).actionUrl))
                                AutoTracker.trackClick(AutoTrackerItem.Builder()
                                        .setPn("BookLastPageNewActivity")
                                        .setPdt("1")
                                        .setPdid(data.bookId.toString())
                                        .setCol("topic")
                                        .setBtn("btnTrumpet")
                                        .setDt("5")
                                        .setDid((broadCast[position] as LPBroadCastItem).actionUrl)
                                        .buildClick())

                            } catch (ex: Exception) {
                                Logger.exception(ex)
                            }
                            AppMethodBeat.o(33984)
                        }
                    })
                    .setOnPageChangeListener(PagerScrollListener(findViewById<QDUIScrollBanner>(ViewIds.sbBroadcast).pageView, null, BroadcastPageChangeListener(data, broadCast)))
                    .execute(broadCast)
        }
        AppMethodBeat.o(35626)
    }

    //广告
    fun updateADView(data: BookLastPage) {
        // In teenager mode the ad view is left untouched. Otherwise it is set up for the
        // "newlastpage" slot with a fixed aspect ratio and rounded corners before dataBind loads
        // an ad for the book.
        AppMethodBeat.i(35649)
        if (isTeenagerModeOn()) {
            AppMethodBeat.o(35649)
            return
        }
        findViewById<AdView>(ViewIds.adView).apply {
            setPos("newlastpage")
            setAspectRatio(0.3445f)
            setImageTypeADHasCorner(true)
            setImageTypeCorner(10)
            setClickListener(AdClickListener(data))
            dataBind(data.bookId, object : AdView.AdLoadCallback {
                override fun onAdResult(isShow: Boolean, item: QDADItem?) {
                    AppMethodBeat.i(33302)
                    // The ad container is visible only when an ad was actually shown.
                    this@BookLastPageNewActivity.findViewById<LinearLayout>(ViewIds.adLayout).visibility = if (isShow) View.VISIBLE else View.GONE
                    if (isShow) {
                        // Any earlier ad impression listener is removed first, so repeated results
                        // do not stack exposure reports.
                        adScrollListener?.let { this@BookLastPageNewActivity.findViewById<NestedScrollView>(ViewIds.scrollView).removeOnScrollChangeListener(it) }
                        this@BookLastPageNewActivity.findViewById<NestedScrollView>(ViewIds.scrollView).addOnScrollChangeListener(NestedScrollListener(object : ViewImpressionListener {
                            override fun onViewImpression(hashCode: Int) {
                                AppMethodBeat.i(33218)
                                // The listener watches only adLayout, so an exposure is sent only
                                // when the impression hash matches that layout.
                                // onRecyclerViewImpression is left empty for the same reason.
                                if (hashCode == this@BookLastPageNewActivity.findViewById<LinearLayout>(ViewIds.adLayout).hashCode()) {
                                    AutoTracker.trackExposure(AutoTrackerItem.Builder()
                                            .setPn("BookLastPageNewActivity")
                                            .setPdt("1")
                                            .setPdid(data.bookId.toString())
                                            .setDt("5")
                                            .setDid(item?.ActionUrl)
                                            .setEx2("newlastpage")
                                            .buildCol())
                                }
                                AppMethodBeat.o(33218)
                            }

                            override fun onRecyclerViewImpression(recyclerViewHashCode: Int, viewHashCodeList: ArrayList<Any>?) {}
                        }, this@BookLastPageNewActivity.findViewById<LinearLayout>(ViewIds.adLayout)).also { adScrollListener = it })
                    }
                    AppMethodBeat.o(33302)
                }
            })
        }
        AppMethodBeat.o(35649)
    }

    fun updateBottomBtn(data: BookLastPage) {
        AppMethodBeat.i(35695)
        // The left button is set up in every mode. It posts TimedParam(234) on the bus and then
        // opens MainGroupActivity with FLAG_ACTIVITY_CLEAR_TOP and both screen extras set to 0. It
        // has no elevation in follow-system skin and 4dp otherwise.
        findViewById<QDUIRoundRelativeLayout>(ViewIds.leftBtnLayout).let {
            it.elevation = if (SkinManager3.isFollowSystemSkin()) 0f else 4.dp.toFloat()
            it.setOnClickListener { view ->
                AppMethodBeat.i(34435)
                BusHolder.getBus().post(TimedParam(234))
                val intent = Intent(this, MainGroupActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("MainScreen", 0)
                intent.putExtra("ChildScreen", 0)
                startActivity(intent)

                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(qdBookId.toString())
                        .setBtn("btnBackShelf")
                        .buildClick())
                AppClickTracker.trackViewClick(view)

                AppMethodBeat.o(34435)
            }
        }
        // Teenager mode stops here, so the right button keeps the visibility it has in the layout.
        if (isTeenagerModeOn()) {
            AppMethodBeat.o(35695)
            return
        }
        // This reads the item visibility that LastPageTryReadView.bindData left on its inner view.
        // If the try-read item is hidden, the right button and its scroll listener are never set
        // up.
        val beReaded = findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).findViewById<View>(R.id.itemView).visibility == View.VISIBLE
        if (!beReaded) {
            AppMethodBeat.o(35695)
            return
        }
        findViewById<QDUIRoundRelativeLayout>(ViewIds.rightBtnLayout).visibility = View.VISIBLE
        val tryReadInfo = data.tryReadInfo
        // When tryReadInfo is null the right button becomes visible but keeps its layout text and
        // click state until the scroll listener runs.
        if (tryReadInfo != null) {
            if (tryReadInfo.isAuthorRecommend == 1) {
                rightBtnStatus = 1
                showBottomBtnByStatus(rightBtnStatus, tryReadInfo.authorName)
            } else {
                rightBtnStatus = 2
                showBottomBtnByStatus(rightBtnStatus, getStringById(R.string.br5))
            }

        }
        // 试读区域可见时切换为回到顶部，否则恢复推荐按钮
        findViewById<NestedScrollView>(ViewIds.scrollView).addOnScrollChangeListener(androidx.core.widget.NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            AppMethodBeat.i(33343)
            // getLocalVisibleRect returns true while any part of the try-read view is on screen.
            // The extra scrollY != 0 check keeps the recommend button shown at the very top.
            val readTryReaded = findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).getLocalVisibleRect(Rect())
            if (readTryReaded && scrollY != 0) {
                if (rightBtnStatus == 0) {
                    AppMethodBeat.o(33343)
                    return@OnScrollChangeListener
                }

                rightBtnStatus = 0
                showBottomBtnByStatus(rightBtnStatus, getStringById(R.string.ax0))
            } else {
                if (rightBtnStatus == 1 || rightBtnStatus == 2) {
                    AppMethodBeat.o(33343)
                    return@OnScrollChangeListener
                }
                // Data comes from the captured payload, so the restored button matches what was
                // bound at load time.
                val tryReadInfo1 = data.tryReadInfo
                if (tryReadInfo1 != null) {
                    if (tryReadInfo1.isAuthorRecommend == 1) {
                        rightBtnStatus = 1
                        showBottomBtnByStatus(rightBtnStatus, tryReadInfo1.authorName)
                    } else {
                        rightBtnStatus = 2
                        showBottomBtnByStatus(rightBtnStatus, getStringById(R.string.br5))
                    }
                }
            }
            AppMethodBeat.o(33343)
        })
        AppMethodBeat.o(35695)
    }

    /**
     * Status 0 shows the icon and scrolls fully to the top on click. Status 1 or 2 hides the icon,
     * shows the sub text only for 1, and scrolls to the try-read view on click. Any other value
     * changes nothing. The parameter shadows the field, so callers set the field themselves.
     */
    fun showBottomBtnByStatus(rightBtnStatus: Int, txt: String) {
        AppMethodBeat.i(35722)
        when (rightBtnStatus) {
            0 -> {
                findViewById<AppCompatImageView>(ViewIds.rightBtnIcon).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.rightBtnSubText).visibility = View.GONE
                findViewById<TextView>(ViewIds.rightBtnText).text = txt
                findViewById<QDUIRoundRelativeLayout>(ViewIds.rightBtnLayout).let {
                    it.setOnClickListener { view ->
                        AppMethodBeat.i(36171)
                        // The scroll is posted so it runs after the current click has been
                        // handled.
                        findViewById<NestedScrollView>(ViewIds.scrollView).post {
                            AppMethodBeat.i(34064)
                            findViewById<NestedScrollView>(ViewIds.scrollView).fullScroll(View.FOCUS_UP)
                            AppMethodBeat.o(34064)
                        }
                        AutoTracker.trackClick(AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid(qdBookId.toString())
                                .setBtn("btnBackToTop")
                                .buildClick())
                        AppClickTracker.trackViewClick(view)
                        AppMethodBeat.o(36171)
                    }
                }
            }

            1, 2 -> {
                findViewById<AppCompatImageView>(ViewIds.rightBtnIcon).visibility = View.GONE
                findViewById<TextView>(ViewIds.rightBtnSubText).visibility = if (rightBtnStatus == 1) View.VISIBLE else View.GONE
                findViewById<TextView>(ViewIds.rightBtnText).text = txt
                findViewById<QDUIRoundRelativeLayout>(ViewIds.rightBtnLayout).let {
                    it.setOnClickListener { view ->
                        AppMethodBeat.i(34027)
                        findViewById<NestedScrollView>(ViewIds.scrollView).post {
                            AppMethodBeat.i(35262)
                            // The target puts the try-read view 10dp below the bottom of the top
                            // bar. For example, with the view's top at 1500px, a 200px bar and
                            // 10dp equal to 30px, the scroll goes to y = 1270.
                            findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).top - findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).height - 10.dp)
                            AppMethodBeat.o(35262)
                        }

                        AutoTracker.trackClick(AutoTrackerItem.Builder()
                                .setPn("BookLastPageNewActivity")
                                .setPdt("1")
                                .setPdid(qdBookId.toString())
                                .setBtn("btnRecommend")
                                .buildClick())
                        AppClickTracker.trackViewClick(view)

                        AppMethodBeat.o(34027)
                    }
                }
            }
        }
        AppMethodBeat.o(35722)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(35744)
        super.onActivityResult(requestCode, resultCode, data)
        // A request 100 that returns RESULT_OK triggers a reload with the full loading view, not
        // the refresh header.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadData(false)
        }
        AppMethodBeat.o(35744)
    }

    /**
     * The retry on the error view does a full reload, including the loading view.
     */
    override fun onClickReload() {
        AppMethodBeat.i(35727)
        loadData(false)
        AppMethodBeat.o(35727)
    }

    override fun onDestroy() {
        AppMethodBeat.i(35732)
        super.onDestroy()
        // A null token removes every pending callback and message, including a scheduled
        // ShareAnimRestartRunnable.
        mHandler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(35732)
    }

    // 首次布局完成后上报已可见栏目的曝光，之后通过滚动监听上报
    private fun configureTrackerData() {
        AppMethodBeat.i(35752)
        // The scroll view's tree calls this after layout. At that point each column that is partly
        // on screen reports once, and this listener then installs the scroll-based impression
        // listener.
        reportDataListener = ViewTreeObserver.OnGlobalLayoutListener {
            AppMethodBeat.i(35873)
            if (findViewById<LastPageAlsoReadView>(ViewIds.lastPageAlsoReadView).findViewById<QDUIColumnView>(ViewIds.columnRank).getLocalVisibleRect(Rect())) {
                findViewById<LastPageAlsoReadView>(ViewIds.lastPageAlsoReadView).reportTrackerData()
            }
            if (findViewById<LastPageBookRecommendView>(ViewIds.lastPageBookRecommendView).findViewById<QDUIColumnView>(ViewIds.columnRank).getLocalVisibleRect(Rect())) {
                findViewById<LastPageBookRecommendView>(ViewIds.lastPageBookRecommendView).reportTrackerData()
            }
            // Only the first two rows of the book list are checked, through their inner horizontal
            // lists. A row that is missing at this moment gives null and is skipped both here and
            // in the scroll listener.
            val listView = findViewById<LastPageBookListView>(ViewIds.lastPageBookListView)?.findViewById<QDRecyclerView>(ViewIds.recyclerView)
            val rv1: QDHorizontalRecyclerView? = listView?.getChildAt(0)?.findViewById(ViewIds.innerRecyclerView)
            val rv2: QDHorizontalRecyclerView? = listView?.getChildAt(1)?.findViewById(ViewIds.innerRecyclerView)
            if (rv1 != null && rv1.getLocalVisibleRect(Rect())) {
                findViewById<LastPageBookListView>(ViewIds.lastPageBookListView)?.reportTrackerAt(0)
            }
            if (rv2 != null && rv2.getLocalVisibleRect(Rect())) {
                findViewById<LastPageBookListView>(ViewIds.lastPageBookListView)?.reportTrackerAt(1)
            }
            if (findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).getLocalVisibleRect(Rect())) {
                findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).trackColumnExposure()
            }
            // The watched views and rv1 and rv2 are captured now. Views that are created later are
            // never matched.
            scrollReportDataListener = object : NestedScrollListener(object : ViewImpressionListener {

                override fun onViewImpression(hashCode: Int) {
                    AppMethodBeat.i(34008)
                    if (hashCode == findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).hashCode()) {
                        findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView).trackColumnExposure()
                    }
                    AppMethodBeat.o(34008)
                }

                override fun onRecyclerViewImpression(recyclerViewHashCode: Int, viewHashCodeList: ArrayList<Any>?) {
                    AppMethodBeat.i(33994)
                    // Empty or null lists of visible children report nothing.
                    if (viewHashCodeList.isNullOrEmpty()) {
                        AppMethodBeat.o(33994)
                        return
                    }
                    // Sources are told apart by comparing hash codes against the views captured at
                    // setup.
                    if (recyclerViewHashCode == findViewById<LastPageAlsoReadView>(ViewIds.lastPageAlsoReadView).findViewById<QDUIColumnView>(ViewIds.columnRank).hashCode()) {
                        findViewById<LastPageAlsoReadView>(ViewIds.lastPageAlsoReadView).reportTrackerData()
                    } else if (recyclerViewHashCode == findViewById<LastPageBookRecommendView>(ViewIds.lastPageBookRecommendView).findViewById<QDUIColumnView>(ViewIds.columnRank).hashCode()) {
                        findViewById<LastPageBookRecommendView>(ViewIds.lastPageBookRecommendView).reportTrackerData()
                    } else if (rv1 != null && recyclerViewHashCode == rv1.hashCode()) {
                        findViewById<LastPageBookListView>(ViewIds.lastPageBookListView)?.reportTrackerAt(0)
                    } else if (rv2 != null && recyclerViewHashCode == rv2.hashCode()) {
                        findViewById<LastPageBookListView>(ViewIds.lastPageBookListView)?.reportTrackerAt(1)
                    }
                    AppMethodBeat.o(33994)
                }
            }, findViewById<LastPageAlsoReadView>(ViewIds.lastPageAlsoReadView).findViewById<QDUIColumnView>(ViewIds.columnRank), findViewById<LastPageBookRecommendView>(ViewIds.lastPageBookRecommendView).findViewById<QDUIColumnView>(ViewIds.columnRank), rv1, rv2, findViewById<LastPageTryReadView>(ViewIds.lastPageTryReadView)) {}

            // This one is installed with setOnScrollChangeListener, whereas the fade, button and
            // ad listeners are added with addOnScrollChangeListener.
            findViewById<NestedScrollView>(ViewIds.scrollView).setOnScrollChangeListener(scrollReportDataListener)
            // The listener removes itself so that the initial exposure pass runs once per
            // configureTrackerData call. Without this, every later layout pass would report again
            // and rebuild the scroll listener.
            findViewById<NestedScrollView>(ViewIds.scrollView).viewTreeObserver.removeOnGlobalLayoutListener(reportDataListener)
            AppMethodBeat.o(35873)
        }
        findViewById<NestedScrollView>(ViewIds.scrollView).viewTreeObserver.addOnGlobalLayoutListener(reportDataListener)
        AppMethodBeat.o(35752)
    }

    /**
     * Every message is reported as handled without any action. The handler is used only for
     * delayed runnables.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }

    /**
     * Holds the activity and the repeat flag, and is posted by shareBtnAnim to start one wiggle
     * round.
     */
    private class ShareAnimStarter(private val activity: BookLastPageNewActivity, private val flag: Boolean) : Runnable {

        override fun run() {
            AppMethodBeat.i(32349)
            // The button rotates between 0 and 20 degrees about its own centre.
            activity.rotateAnimation = RotateAnimation(0f, 20.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            activity.rotateAnimation?.apply {
                duration = 200
                // With 5 repeats in REVERSE mode there are six 200ms passes, 0→20, 20→0 and so on.
                // This is about 1200ms in all, ending back at 0 degrees.
                repeatCount = 5
                fillBefore = true
                repeatMode = Animation.REVERSE
                // The animation is stored on the activity before it starts, so doShare can cancel
                // it.
                setAnimationListener(ShareAnimationListener(this@ShareAnimStarter))
            }
            activity.findViewById<QDUIAlphaImageView>(ViewIds.shareBtn).startAnimation(activity.rotateAnimation)
            AppMethodBeat.o(32349)
        }

        private class ShareAnimationListener(private val starter: ShareAnimStarter) : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                AppMethodBeat.i(35251)
                AppMethodBeat.o(35251)
            }

            /**
             * A round started with flag false ends the chain. A round started with true schedules
             * exactly one more round through mHandler after 1000ms.
             */
            override fun onAnimationEnd(animation: Animation) {
                AppMethodBeat.i(35259)
                if (!starter.flag) {
                    AppMethodBeat.o(35259)
                    return
                }
                starter.activity.mHandler.postDelayed(ShareAnimRestartRunnable(this), 1000)
                AppMethodBeat.o(35259)
            }

            override fun onAnimationRepeat(animation: Animation) {
                AppMethodBeat.i(35265)
                AppMethodBeat.o(35265)
            }

            /**
             * Starts the second round with flag false, so the chain stops after it.
             */
            private class ShareAnimRestartRunnable(private val listener: ShareAnimationListener) : Runnable {

                override fun run() {
                    AppMethodBeat.i(33202)
                    listener.starter.activity.shareBtnAnim(false)
                    AppMethodBeat.o(33202)
                }
            }
        }
    }

    private object BroadcastViewCreator : CreateViewCallBack<View> {

        /**
         * Each page is inflated from the shared scroll-banner item layout without attaching it,
         * leaving the banner to add it.
         */
        override fun createView(context: Context, parent: ViewGroup, position: Int): View {
            AppMethodBeat.i(36198)
            val view = LayoutInflater.from(context).inflate(R.layout.find_list_common_scroll_banner_item, parent, false)
            AppMethodBeat.o(36198)
            return view
        }
    }

    private class BroadcastViewBinder(private val broadCast: List<LPBroadCastItem>) : BindViewCallBack<View, Any> {

        /**
         * The data argument is ignored and the text comes from the captured list by position. A
         * position outside the list leaves the recycled view's text as it was.
         */
        override fun bindView(bannerView: View, data: Any?, position: Int) {
            AppMethodBeat.i(35552)
            val textView = bannerView.findViewById<TextView>(R.id.scroll_banner_item)
            if (position in 0..(broadCast.size - 1)) {
                textView.text = broadCast[position].text
            }
            AppMethodBeat.o(35552)
        }
    }

    private class BroadcastPageChangeListener(private val page: BookLastPage, private val list: List<LPBroadCastItem>) : PagerScrollListener.PageChangeCallback {

        /**
         * Starting at -1 makes sure the first selected page, including position 0, is reported.
         */
        private var selectedPage = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            AppMethodBeat.i(34427)
            // Reselecting the same page does not send another exposure.
            if (selectedPage != position) {
                selectedPage = position
                AutoTracker.trackExposure(AutoTrackerItem.Builder()
                        .setPn("BookLastPageNewActivity")
                        .setPdt("1")
                        .setPdid(page.bookId.toString())
                        .setCol("topic")
                        .setDt("5")
                        .setDid(list[position].actionUrl)
                        .buildCol())
            }
            AppMethodBeat.o(34427)
        }
    }

    private class AdClickListener(private val page: BookLastPage) : AdView.AdClickListener {
        /**
         * Only records the click with the ad's action URL and the slot name; this method does not
         * navigate anywhere.
         */
        override fun onAdClick(item: QDADItem) {
            AppMethodBeat.i(35001)
            AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("BookLastPageNewActivity")
                    .setPdt("1")
                    .setPdid(page.bookId.toString())
                    .setBtn("btnAdView")
                    .setDt("5")
                    .setDid(item.ActionUrl)
                    .setEx2("newlastpage")
                    .buildClick())
            AppMethodBeat.o(35001)
        }
    }
}
