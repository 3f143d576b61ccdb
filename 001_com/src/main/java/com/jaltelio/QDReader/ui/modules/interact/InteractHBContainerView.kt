/*
 * Shows the red-packet list for a book inside the interaction panel and switches between the
 * loading, error, empty and list states. fetchData shows loading, loads the list in a coroutine,
 * stores it in mHongBaoData and calls showContent, which fills the adapter. A tap on a video red
 * packet starts showRewardVideo: a login check, then a risk check, then either the RewardAd path
 * (showGameAD) or the GDTHelper path (showGdtAD). Both paths end in reportVideoWithVerify, then a
 * refetch and a bus event. The disposables and mRewardAD live across these calls, and onDismiss
 * releases them.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.abtest.ABTestSwitches
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.component.api.CommentConfigApi
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper
import com.jaltelio.QDReader.component.universalverify.VerifyResult
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.extras.GDTHelper
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.HongBaoInteractData
import com.jaltelio.QDReader.repository.entity.Reward
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.ChooseHongbaoTypeActivity
import com.jaltelio.QDReader.ui.activity.HongBaoSquareActivity
import com.jaltelio.QDReader.ui.adapter.InteractionToolHongBaoAdapter
import com.jaltelio.QDReader.ui.widget.ad.ADUtil
import com.jaltelio.QDReader.util.QDSafeBindUtils
import com.tencent.klevin.ads.ad.RewardAd

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * 互动面板中的红包列表
 */
class InteractHBContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseInteractContainerView(context, attrs, defStyleAttr) {
    /**
     * Holds the last successful list response; fetchData replaces it only on success, so a failed
     * request leaves the previous data in place.
     */
    private var mHongBaoData: HongBaoInteractData? = null
    /**
     * Subscription of the risk check started by showRewardVideo; while it is still active, further
     * taps on that path are ignored.
     */
    private var mAdDispose: Disposable? = null
    /**
     * Works the same way as mAdDispose, but guards the risk check in showGdtAD.
     */
    private var mUniversalVerifyDispose: Disposable? = null
    /**
     * Subscription to GDTHelper.getRewardCount; it is disposed before being replaced in showGdtAD
     * and is disposed again in onDismiss.
     */
    @JvmField
    var mShowRewardVideoDisposable: Disposable? = null
    /**
     * Reward ad filled either by preloadRewardVideo or by the on-demand load in showRewardVideo;
     * it is reused only while isValid is true, and onDismiss sets it back to null.
     */
    @JvmField
    var mRewardAD: RewardAd? = null

    /**
     * Built on first access, which is the setVoteListener call at the end of init, so it captures
     * pageSource and bookId as they are at that moment.
     */
    private val mAdapter: InteractionToolHongBaoAdapter by lazy {
        InteractionToolHongBaoAdapter(context, pageSource, bookId)
    }

    /**
     * Owning dialog; showGameAD gives up when this is set but no longer showing, while a null
     * value skips that check entirely.
     */
    var interactDialog: InteractActionDialog? = null

    /**
     * Page name used by the ad tracking in showGameAD: pageSource, or the context's simple class
     * name when pageSource is empty.
     */
    lateinit var pageName: String

    init {
        pageName = if (TextUtils.isEmpty(pageSource)) {
            context.javaClass.simpleName
        } else {
            pageSource
        }

        // Inflating with attachToRoot set to true puts the layout's children directly into this
        // view, which every later findViewById call relies on.
        LayoutInflater.from(context).inflate(R.layout.view_interact_hongbao, this, true)

        // Two grid columns in landscape and one in any other orientation.
        findViewById<QDRecyclerView>(ViewIds.recyclerView)?.let { recyclerView ->
            val numColumns = if(context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1
            recyclerView.layoutManager = GridLayoutManager(context, numColumns)
        }

        //发红包
        findViewById<TextView>(ViewIds.sendHongbaoTv).setOnClickListener {
            // The chooser opens only when the phone-binding check reports success; a failed check
            // does nothing here.
            QDSafeBindUtils.checkSafePhoneBind(context, object : CommentConfigApi.CommentResultListener {
                override fun onCommentResult(success: Boolean, json: JSONObject?) {
                    if (success) {
                        context.startActivity(Intent().apply {
                            setClass(context, ChooseHongbaoTypeActivity::class.java)
                            putExtra("bookName", bookName)
                            putExtra("bookId", bookId)
                            putExtra("from", "DiscussAreaActivity")
                            putExtra("fragmentName", pageSource)
                        })
                    }
                }

            })
            // Recomputes the same fallback as the pageName field, locally for this click.
            val pageName = if (TextUtils.isEmpty(pageSource)) {
                context.javaClass.simpleName
            } else {
                pageSource
            }
            // The click is tracked right after the binding check starts, so it is recorded whether
            // or not that check later succeeds.
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(pageName)
                    .setCol("intercationdialog_hb")
                    .setPdt(1.toString())
                    .setPdid(bookId.toString())
                    .setBtn("sendHongbaoTv")
                    .buildClick())
        }
        //红包广场
        findViewById<TextView>(ViewIds.hongbaoSquareTv).setOnClickListener {
            // Opens the square with no extras, independent of the current book.
            context.startActivity(Intent().apply {
                setClass(context, HongBaoSquareActivity::class.java)
            })
            val pageName = if (TextUtils.isEmpty(pageSource)) {
                context.javaClass.simpleName
            } else {
                pageSource
            }
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(pageName)
                    .setCol("intercationdialog_hb")
                    .setPdt(1.toString())
                    .setPdid(bookId.toString())
                    .setBtn("hongbaoSquareTv")
                    .buildClick())
        }

        // Forwards the adapter's vote callbacks to voteListener.
        mAdapter.setVoteListener(voteListener)
    }

    /**
     * 预加载游戏广告
     */
    private fun preloadRewardVideo() {
        // Preloads only when the reward-video switch is on; with the switch off, showRewardVideo
        // goes to showGdtAD and never needs mRewardAD.
        if (ABTestSwitches.isRewardVideoEnabled) {
            RewardAdLoader.loadRewardAd("", object : RewardAd.RewardAdLoadListener {
                override fun onAdLoaded(rewardAd: RewardAd?) {
                    // The loaded ad may be null; showRewardVideo checks it for null and validity
                    // before reusing it.
                    mRewardAD = rewardAd
                }

                override fun onVideoPrepared(p0: RewardAd?) {
                    // empty
                }

                // A load error is ignored here, so mRewardAD keeps its previous value and
                // showRewardVideo loads again on demand.
                override fun onAdLoadError(p0: Int, p1: String?) {
                    // empty
                }
            })
        }
    }

    /**
     * 上传验证信息
     */
    @SuppressLint("CheckResult")
    private fun reportVideoWithVerify(context: Context, verifyResult: VerifyResult, verifyAppId: String?, adId: String?, freqTag: String?, videoSuccess: Int, rewardId: Long): Observable<ServerResponse<VerifyRiskWrapper>> {
        // Null app id, ad id and freqTag are sent as empty strings, and the verification fields
        // come from verifyResult. Results are moved to the main thread before flatMap so that the
        // verification UI can be shown there.
        return RetrofitManager.getVideoApi().reportVideoCallback(
                verifyAppId ?: "",
                videoSuccess,
                adId ?: "",
                "",
                verifyResult.sessionKey,
                verifyResult.banId,
                verifyResult.ticket,
                verifyResult.randStr,
                verifyResult.challenge,
                verifyResult.validate,
                verifyResult.secode,
                freqTag ?: "",
                rewardId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // 需要风控验证时，验证通过后重新上报
                    if (it.data?.riskConf != null && it.data?.riskConf?.banId != 0) {
                        // When the response carries a riskConf whose banId is not 0, the
                        // verification is shown and the report is sent again with the new result,
                        // recursively, until a response arrives without such a riskConf. A
                        // response with no riskConf, or with banId 0, passes straight through.
                        return@flatMap UniversalRiskHelper.showVerify(context, it.data?.riskConf
                                ?: VerifyRiskEntry()).flatMap { newVerify ->
                            return@flatMap reportVideoWithVerify(context, newVerify, verifyAppId, adId, freqTag, videoSuccess, rewardId)
                        }
                    }
                    return@flatMap Observable.just(it)
                }
    }

    /**
     * Shows the error frame as the empty state and hides the loading view; the help icon is made
     * visible, and its click casts context to BaseActivity to open the help page.
     */
    private fun showEmpty() {
        findViewById<FrameLayout>(ViewIds.interaction_error).visibility = View.VISIBLE
        findViewById<QDUIBaseLoadingView>(ViewIds.loading_animation_view).visibility = View.GONE
        findViewById<TextView>(ViewIds.interaction_error_text).text = getStringById(R.string.aa0)
        findViewById<ImageView>(ViewIds.tv_send_red_pocket_help).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.tv_send_red_pocket_help).let {
            it.setOnClickListener {
                (context as BaseActivity).openInternalUrl("https://help.example/statics/help/app/index.htm?to=t16")
            }
        }

        // The four listed pageSource values keep R.string.aa0; any other value, including an empty
        // one, gets R.string.a_z, and this overwrites the text set above.
        var str = resources.getString(R.string.aa0)
        if (pageSource != "QDBookShelfPagerFragment"
                && pageSource != "QDBookDetailActivity"
                && pageSource != "BookLastPageActivity"
                && pageSource != "BookShelfGroupActivity") {
            str = resources.getString(R.string.a_z)
        }
        findViewById<TextView>(ViewIds.interaction_error_text).text = str
    }

    /**
     * 显示广告
     */
    @SuppressLint("CheckResult")
    private fun showGameAD(verifyResult: VerifyResult?) {
        // Stops when the owning dialog is known and already closed, so the ad is not shown after
        // the panel is gone.
        if (interactDialog != null && interactDialog?.isShowing == false) {
            return
        }
        // The listener is attached before show() so that reward callbacks are wired; if mRewardAD
        // is null, both calls are skipped and nothing appears.
        mRewardAD?.setListener(object : RewardAd.RewardAdListener {

            override fun onReward() {
                // The reward is reported with app id "1902", ad id "30057", the chapter id as
                // freqTag and success flag 1; a missing verifyResult is replaced by an empty
                // VerifyResult.
                ADUtil.showRewardDialog(context, ADUtil.OnRewardCancelListener { }, object : ADUtil.OnRewardReceiveListener {
                    override fun onReceive(reward: Reward) {
                        reportVideoWithVerify(context, verifyResult ?: VerifyResult(), "1902", "30057", chapterId.toString(), 1, reward.rewardId).subscribe(
                                Consumer { t ->
                                    fetchData() //invalidate data
                                    // After a successful report the list is refetched. Reward id 1
                                    // shows the pieces dialog while the stored count for the
                                    // user-specific key stays below 3 (for user 42 the key is
                                    // "42SHOW_PIECES_DIALOG_TIME"); any other case shows the
                                    // server message as a toast.
                                    if (reward.rewardId == 1L) {
                                        if (PreferenceUtils.getInt(context, QDUserManager.getInstance().userId.toString() + "SHOW_PIECES_DIALOG_TIME") < 3) {
                                            ADUtil.showPiecesDialog(context, reward.successDesc, reward.successActionUrl)
                                        } else {
                                            QDToast.show(context, t?.message, 0)
                                        }
                                    } else {
                                        QDToast.show(context, t?.message, 0)
                                    }
                                    // Posts event 310 after every successful report, whatever the
                                    // reward id.
                                    BusHolder.getBus().post(FormattedParam(310))
                                },
                                Consumer { t -> QDToast.show(context, t.message, 0) }
                        )
                    }

                }, "30057")
            }

            override fun onAdError(p0: Int, p1: String?) {
            }

            override fun onVideoComplete() {
            }

            override fun onAdClick() {
                // Records the ad click under pageName.
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(pageName)
                        .setPdid(41.toString())
                        .setPdid("30057").buildClick())
            }

            // Records the ad exposure as a page event under pageName.
            override fun onAdShow() {
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(pageName)
                        .setPdid(41.toString())
                        .setPdid("30057").buildPage())
            }

            override fun onAdClosed() {
            }

            override fun onAdSkip() {
            }

        })
        //激励视频展示
        mRewardAD?.show()
    }

    @SuppressLint("CheckResult")
    private fun showGdtAD(activity: BaseActivity) {
        // Only one risk check may run on this path at a time.
        if (mUniversalVerifyDispose != null && mUniversalVerifyDispose?.isDisposed == false)
            return
        // Once the risk check succeeds, any active reward-count subscription is disposed and a new
        // one is started; a failed check shows its message as a toast.
        mUniversalVerifyDispose = UniversalRiskHelper.checkRisk(activity, "1902").subscribe(
                Consumer { element ->
                    val verifyResult = element
                    if (mShowRewardVideoDisposable != null && mShowRewardVideoDisposable?.isDisposed == false) {
                        mShowRewardVideoDisposable?.dispose()
                    }
                    mShowRewardVideoDisposable = GDTHelper.getRewardCount(activity, "", "").subscribe(Consumer { status: Int? ->
                        when (status) {
                            // Only status 5 opens the reward dialog; status 4 and every other
                            // value, including null, do nothing.
                            4 -> {
                            }
                            5 -> {
                                ADUtil.showRewardDialog(context, object : ADUtil.OnRewardCancelListener {
                                    override fun onClick() {
                                    }

                                }, object : ADUtil.OnRewardReceiveListener {
                                    override fun onReceive(reward: Reward) {
                                        // Same report and follow-up as in showGameAD, except the
                                        // ad id is empty and the reward dialog is tagged with an
                                        // empty string.
                                        reportVideoWithVerify(context, verifyResult ?: VerifyResult(), "1902", "", chapterId.toString(), 1, reward.rewardId).subscribe(
                                                Consumer { t ->
                                                    fetchData() //invalidate data
                                                    if (reward.rewardId == 1L) {
                                                        if (PreferenceUtils.getInt(context, QDUserManager.getInstance().userId.toString() + "SHOW_PIECES_DIALOG_TIME") < 3) {
                                                            ADUtil.showPiecesDialog(context, reward.successDesc, reward.successActionUrl)
                                                        } else {
                                                            QDToast.show(context, t?.message, 0)
                                                        }
                                                    } else {
                                                        QDToast.show(context, t?.message, 0)
                                                    }
                                                    BusHolder.getBus().post(FormattedParam(310))
                                                },
                                                Consumer { t -> QDToast.show(context, t.message, 0) }
                                        )
                                    }

                                }, "")
                            }
                            else -> {
                            }
                        }
                    })
                }, Consumer { t -> QDToast.show(context, t.message, 0) })
    }

    @SuppressLint("CheckResult")
    private fun showRewardVideo() {
        // Does nothing unless the view lives in a BaseActivity; a logged-out user gets the login
        // flow, and the ad does not continue afterwards, so another tap is needed.
        if (context !is BaseActivity)
            return
        val activity = context as BaseActivity
        if (!activity.isLogin) {
            activity.login()
            return
        }
        // With the switch off, every tap goes straight to the GDTHelper path.
        if (!ABTestSwitches.isRewardVideoEnabled) {
            showGdtAD(activity)
            return
        }

        // Ignores taps while an earlier risk check on this path is still active.
        if (mAdDispose != null && mAdDispose?.isDisposed == false)
            return
        mAdDispose = UniversalRiskHelper.checkRisk(context, "1902").subscribe(
                Consumer { t ->
                    when {
                        // Reuses the preloaded ad when it is still valid; otherwise it loads one
                        // now and shows it once loaded.
                        mRewardAD != null && mRewardAD?.isValid == true -> showGameAD(t)
                        else -> RewardAdLoader.loadRewardAd("", object : RewardAd.RewardAdLoadListener {
                            override fun onVideoPrepared(p0: RewardAd?) {
                            }

                            override fun onAdLoaded(p0: RewardAd?) {
                                when {
                                    // A null or invalid ad ends with a toast instead of showing
                                    // anything.
                                    p0 == null || p0.isValid == false -> QDToast.show(context, "", 0)
                                    else -> {
                                        mRewardAD = p0
                                        showGameAD(t)
                                    }
                                }
                            }

                            override fun onAdLoadError(p0: Int, p1: String?) {
                                // 这些错误码时改用广点通激励视频
                                when (p0) {
                                    // These load error codes fall back to showGdtAD; any other
                                    // code only shows a toast.
                                    1207,
                                    1250,
                                    1251,
                                    5300,
                                    5301,
                                    5302 -> {
                                        showGdtAD(activity)
                                    }
                                    else -> QDToast.show(context, "", 0)
                                }
                            }

                        })
                    }
                }, Consumer { t -> QDToast.show(context, t.message, 0) })
    }

    /**
     * 界面显示
     */
    override fun currentPageSelected() {
        // Clears dynamicLayout each time this page is selected.
        dynamicLayout?.removeAllViews()
    }

    /**
     * 请求网络数据
     */
    override fun fetchData() {
        // Loading is shown first; any exception thrown in the coroutine goes to showError with the
        // exception's message.
        showLoading()
        val handler = CoroutineExceptionHandler { _, throwable -> showError(msg = throwable.message) }
        lifecycleScope().launch(handler) {
            // The third argument is 1902 only when pageSource is "QDReaderActivity" and 0
            // otherwise; the other arguments are fixed apart from bookId and chapterId.
            val response = QDRetrofitClient.getHongBaoApi().getHongBaoListByBookId(bookId,
                    0, if (pageSource == "QDReaderActivity") 1902 else 0,
                    1, 20, chapterId)
            when {
                // On success the data is stored and rendered; otherwise the response message goes
                // to showError and mHongBaoData is left unchanged.
                response.isSuccess -> {
                    mHongBaoData = response.data
                    showContent()
                }
                else -> {
                    showError(msg = response.message)
                }
            }
        }
    }

    /**
     * This container supplies no extra view.
     */
    override val containerView: View?
        get() {
            return null
        }

    /**
     * 关闭弹窗的回调
     */
    fun onDismiss() {
        // Dropping the ad forces the next tap to load a fresh one, and disposing the three
        // subscriptions stops their pending callbacks from acting after the dialog closes.
        if (mRewardAD != null) {
            mRewardAD = null
        }
        if (mAdDispose != null && !(mAdDispose?.isDisposed == true)) {
            mAdDispose?.dispose()
        }
        if (mUniversalVerifyDispose != null && !(mUniversalVerifyDispose?.isDisposed == true)) {
            mUniversalVerifyDispose?.dispose()
        }
        if (mShowRewardVideoDisposable != null && mShowRewardVideoDisposable?.isDisposed == false) {
            mShowRewardVideoDisposable?.dispose()
        }
    }

    override fun showContent() {
        when {
            mHongBaoData != null -> {
                // When enable is 0 the empty state is shown and the send button is hidden; any
                // other value shows the list.
                if (mHongBaoData?.enable == 0) {
                    //红包不可用
                    showEmpty()
                    findViewById<TextView>(ViewIds.sendHongbaoTv).visibility = View.GONE
                } else {
                    // The list is made visible before the data is checked; a null or empty list
                    // then falls through to showEmpty.
                    val recyclerView = findViewById<QDRecyclerView>(ViewIds.recyclerView)
                    recyclerView.visibility = View.VISIBLE
                    findViewById<FrameLayout>(ViewIds.interaction_error).visibility = View.GONE
                    findViewById<QDUIBaseLoadingView>(ViewIds.loading_animation_view).visibility = View.GONE
                    val data = mHongBaoData?.hongBaoData
                    when {
                        data == null -> showEmpty()
                        data.data.isNullOrEmpty() -> showEmpty()
                        else -> {
                            // 获取视频广告的红包
                            var videoList = data.data.filter { it.isVideo == 1 }

                            //预加载
                            preloadRewardVideo()

                            // Every render with a non-empty list preloads a reward ad and hands
                            // the full list to the adapter, video and non-video items alike.
                            mAdapter.setData(data.data)
                            // A tap starts showRewardVideo and then tracks the click, with ex2 set
                            // to "30057" when the reward-video switch is on and left empty
                            // otherwise.
                            mAdapter.setShowRewardVideoListener(object : OnClickListener {
                                override fun onClick(v: View) {
                                    showRewardVideo()

                                    val pageName = if (TextUtils.isEmpty(pageSource)) {
                                        context.javaClass.simpleName
                                    } else {
                                        pageSource
                                    }
                                    AutoTracker.track(AutoTrackerItem.Builder()
                                            .setPn(pageName)
                                            .setPdt(1.toString())
                                            .setPdid(bookId.toString())
                                            .setCol("hongbaojlvideo")
                                            .setBtn("rootLayout")
                                            .setEx1(41.toString())
                                            .setEx2(if (ABTestSwitches.isRewardVideoEnabled) "30057" else "")
                                            .buildClick())
                                }
                            })
                            // The adapter is assigned again on every render.
                            recyclerView.adapter = mAdapter
                        }
                    }
                }
            }
        }
    }

    /**
     * The code argument is not used; the message replaces the error text only when it is
     * non-empty, otherwise the earlier text stays.
     */
    override fun showError(code: Int, msg: String?) {
        findViewById<QDRecyclerView>(ViewIds.recyclerView).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.interaction_error).visibility = View.VISIBLE
        findViewById<QDUIBaseLoadingView>(ViewIds.loading_animation_view).visibility = View.GONE

        if (!msg.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.interaction_error_text).text = msg
        }
    }

    /**
     * Shows only the loading animation, hiding both the list and the error frame.
     */
    override fun showLoading() {
        findViewById<QDRecyclerView>(ViewIds.recyclerView).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.interaction_error).visibility = View.GONE
        findViewById<QDUIBaseLoadingView>(ViewIds.loading_animation_view).visibility = View.VISIBLE
    }

    /**
     * Refetches each time the window regains focus while this view is visible, such as after an
     * activity started from here finishes, so the list reflects any sent or received packets.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (visibility == View.VISIBLE) {
            if (hasWindowFocus)
                fetchData()
        }
    }
}
