/*
 * Shows one book's bet page: it loads the bet detail for the book id passed in the intent, fills
 * the views, lets the user pick a side and a package amount, and submits the bet. onCreate calls
 * initView and then loadBetDetail, whose result is stored in detail and drawn by refreshData. A
 * delayed MSG_WHAT_REFRESH_DELAY message on mWeakHandler leads to handleMessage and then
 * refreshSimpleBetDetailDelay, which merges fresh counters into detail, redraws and re-arms
 * itself. A bet flows from showBetDialog to the config dialog, then showBetConfirmDialog, then
 * doBet, and through doBetAfterRisk when verification is required. isOn, detail,
 * mRefreshDelayEnable and mHasShowBox are shared by these steps.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.layout.smartrefresh.SmartRefreshLayout
import com.layout.smartrefresh.api.RefreshLayout
import com.layout.smartrefresh.listener.OnRefreshListener
import com.layout.smartrefresh.constant.SpinnerStyle
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.universalverify.UniversalVerify
import com.jaltelio.QDReader.core.ActivityHandler
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.setOnClickAction
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.receiver.ChargeReceiver
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.GearConfig
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetDetailData
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBetDetailEntry
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry
import com.jaltelio.QDReader.ui.dialog.NewBookBetConfigDialog
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader
import com.jaltelio.QDReader.util.QDReChargeUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.HashMap

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_newbook_bet_detail.*

class NewBookBetDetailActivity : BaseActivity(), Handler.Callback, ChargeReceiver.OnChargeCompleteListener {
    // Replaced only by a successful full load, and updated in place by the lighter poll; the help
    // icon checks isInitialized before reading it.
    private lateinit var detail: NewBookBetDetailEntry
    // Set once the reward dialog has been shown, so later redraws triggered by polling do not open
    // it again.
    private var mHasShowBox = false
    // Gates polling. It turns true after a successful full load and false on a load error, a poll
    // exception or onDestroy; onResume and refreshSimpleBetDetailDelay check it.
    private var mRefreshDelayEnable = false
    // The only message code used; onStop, loadBetDetail and the poll itself remove it before
    // re-arming, so at most one refresh is queued.
    private val MSG_WHAT_REFRESH_DELAY = 1

    // Built on first use, with the same title string as the toolbar; it serves as both the
    // first-load spinner and the error-with-reload view.
    private val mQDCommonLoadingView: ErrorLoadingView by lazy { ErrorLoadingView(this, getString(R.string.cus), true) }
    // Built with this activity, which implements Handler.Callback; queued refresh messages are
    // handled in handleMessage.
    private val mWeakHandler by lazy { ActivityHandler(this) }
    // One dialog is reused for every bet; showBetDialog resets its side, book id and pay action
    // before each show.
    private val mBuyConfigDialog by lazy { NewBookBetConfigDialog(this) }
    // Lazy, so the receiver is registered only when first read; onCreate reads it for that purpose
    // and onDestroy unregisters it.
    private val rechargeReceiver by lazy { QDReChargeUtil.registerPayReceiver(this, this) }

    // Read from the "bookId" extra in onCreate, with -1 when absent; it is sent with every request
    // on this page.
    var mQdBookId: Long = -1L
    // Side picked by the user: 1 from btnBetOK, 0 from btnBetNotOK, -1 before any pick; it is sent
    // with the bet and chooses the confirm subtitle.
    var isOn: Int = -1
    // Initialised in onCreate, given configuration changes, and disposed in onDestroy.
    val universalVerify = UniversalVerify()

    // Only the refresh code starts a poll, yet true is returned for every message.
    override fun handleMessage(msg: Message? ): Boolean {
        if (msg != null && msg.what == MSG_WHAT_REFRESH_DELAY) {
            refreshSimpleBetDetailDelay()
        }
        return true
    }

    // The first submission sends empty verification fields. Code 2 or 3 with data means
    // verification is needed and the bet is resent after it; code 0 is success. Other codes only
    // show the message and do not reload. A network error shows the message and reloads.
    private fun doBet(config: GearConfig) {
        RetrofitManager.getNewBookService().buyBetWithRisk(mQdBookId, config.PackageNum, isOn, "", 0, "", "", "", "", "")
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ServerResponse<VerifyRiskEntry>>())
            .subscribe(Consumer { verifyRisk ->
                when (verifyRisk.code) {
                    // Without verification data there is nothing to show, so the server message is
                    // shown and the page reloads.
                    2, 3 -> {
                        if (verifyRisk.data != null) {
                            val data = verifyRisk.data

                            // The verify callback resubmits with the same package count and the
                            // session key and ban id from this response, plus the captcha results.
                            universalVerify.showVerify(data!!) { captchaTicket, captchaRandStr, challenge, validate, seccode ->
                                doBetAfterRisk(mQdBookId, config.PackageNum, isOn, data!!.sessionKey, data!!.banId,
                                        captchaTicket, captchaRandStr, challenge, validate, seccode)
                            }
                        } else {
                            QDToast.show(this@NewBookBetDetailActivity, verifyRisk.message, false)
                            loadBetDetail(false)
                        }
                    }
                    0 -> {
                        QDToast.show(this@NewBookBetDetailActivity, getString(R.string.d15), true)
                        loadBetDetail(false)
                    }
                    else -> {
                        QDToast.show(this@NewBookBetDetailActivity, verifyRisk.message, true)
                    }
                }
            }, Consumer {
                QDToast.show(this@NewBookBetDetailActivity, it.message, false);loadBetDetail(false)
            })
    }


    // Second submission, carrying the verification results. Code 0 shows the success text and any
    // other code shows the server message; success, failure and error all reload the detail
    // without the full loading view.
    fun doBetAfterRisk(bookId: Long, packageNum: Long, isOn: Int, sessionKey: String, banId: Int, captchaTicket: String, captchaRandStr: String,
                       challenge: String, validate: String, seccode: String) {
        RetrofitManager.getNewBookService().buyBetWithRisk(bookId, packageNum, isOn, sessionKey,
                banId, captchaTicket, captchaRandStr, challenge, validate, seccode)
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    if (it.code == 0) {
                        QDToast.show(this@NewBookBetDetailActivity, getString(R.string.d15), true)
                    } else {
                        QDToast.show(this@NewBookBetDetailActivity, it.message, true)
                    }
                    loadBetDetail(false)

                }, Consumer {
                    QDToast.show(this@NewBookBetDetailActivity, it.message, false)
                    loadBetDetail(false)
                })
    }

    // After login, an open config dialog is re-initialised and the page reloads with the full
    // loading view.
    override fun onLoginComplete() {
        super.onLoginComplete()
        if (mBuyConfigDialog != null && mBuyConfigDialog.isShowing) {
            mBuyConfigDialog.init()
        }
        loadBetDetail(true)
    }

    // Only a result of 0 re-initialises the config dialog, and only while it is showing; other
    // results are ignored.
    override fun onReceiveComplete(chargeResult: Int) {
        if ((chargeResult == 0) && (mBuyConfigDialog != null) && mBuyConfigDialog.isShowing) {
            mBuyConfigDialog.init()
        }
    }

    // Forwarded so the verification UI can react to rotation or size changes.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        universalVerify.onConfigurationChanged(newConfig)
    }

    // Order matters: the layout must be set before initView touches synthetic views, and the book
    // id must be read before initView and loadBetDetail, which both use it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_newbook_bet_detail)

        setTransparent(true)

        //universalVerify
        universalVerify.init(this)
        // Reading the lazy property is what registers the recharge receiver.
        rechargeReceiver

        // Passed to configActivityData as a string under the key "mQdBookId".
        mQdBookId = intent.getLongExtra("bookId", -1)
        initView()

        loadBetDetail(true)
        val configValueMap = HashMap<String, Any>()
        configValueMap.put("mQdBookId", mQdBookId.toString())
        configActivityData(this, configValueMap)
    }

    // Polling is disabled and pending messages are dropped before teardown, so no queued refresh
    // fires after destruction.
    override fun onDestroy() {
        mRefreshDelayEnable = false
        mWeakHandler.removeCallbacksAndMessages(null)
        unRegReceiver(rechargeReceiver)
        super.onDestroy()
        universalVerify.dispose()
    }

    // The pending poll is dropped while the page is hidden; onResume arms it again.
    override fun onStop() {
        super.onStop()
        mWeakHandler.removeMessages(MSG_WHAT_REFRESH_DELAY)
    }

    // Re-arms the poll removed in onStop, but only after a successful load. Timeout is in seconds,
    // so 5 becomes a 5000 ms delay.
    override fun onResume() {
        super.onResume()
        if (mRefreshDelayEnable && detail != null && detail.NewBookBetDetailData.Timeout > 0) {
            mWeakHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_DELAY, detail.NewBookBetDetailData.Timeout * 1000)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }

    fun initView() {
        // The status bar is transparent, so the toolbar is padded down by its height.
        layoutToolBar.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0)

        toolbar.setTitle(getString(R.string.cus))
        toolbar.setTitleColor(ContextCompat.getColor(this, R.color.y0))

        var backIcon: ImageView = toolbar.addLeftImage(R.drawable.vector_zuojiantou, R.color.y0) as ImageView
        setOnClickAction(backIcon) {
            finish()
        }

        var helpIcon: ImageView = toolbar.addRightImage(R.drawable.vector_yiwen, R.color.y0) as ImageView
        setOnClickAction(helpIcon) {
            // The help icon does nothing until the first load succeeds; then it opens the detail's
            // help action URL.
            if (this@NewBookBetDetailActivity::detail.isInitialized) {
                detail?.let {
                    ActionUrlProcess.process(this, Uri.parse(it.HelpActionUrl))
                }
            }
        }

        layoutToolBar.setBackgroundColor(SkinManager2.getColorWithContext(this, R.color.xq))
        // The toolbar starts fully transparent over the content and fades in as the page scrolls.
        setAppBarLayoutAlpha(0)
        svContainer.addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            var alpha = scrollY * 255 / intToPixels(44)
            if (alpha >= 255) {
                alpha = 255
                backIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a))
                helpIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yiwen, R.color.a2a))
                toolbar.setTitleColor(SkinManager2.getColorWithContext(this, R.color.a2a))
            } else {
                // Values up to 100 become 0, so the bar stays invisible over roughly the first 39%
                // of the range and then appears at partial opacity.
                if (alpha <= 100) alpha = 0

                backIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.pk))
                helpIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yiwen, R.color.pk))
                toolbar.setTitleColor(SkinManager2.getColorWithContext(this, R.color.pk))

            }

            setAppBarLayoutAlpha(alpha)
        })


        //init refresh layout and loadmore layout
        var refreshLayout: SmartRefreshLayout = layoutSwipeRefresh
        // Only pull-to-refresh is used; the header slides in without moving the content.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setHeaderHeight(80f)

        val header = QDRefreshHeader(this, 2)
        header.setSpinnerStyle(SpinnerStyle.Translate)
        refreshLayout.setRefreshHeader(header)
        refreshLayout.setEnableHeaderTranslationContent(false)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // A pull reload passes false, so the header spinner is the only indicator;
                // finishRefresh in onLoadDataEnd or onLoadDataError stops it.
                loadBetDetail(false)
            }
        })

        //跳转赞助页面
        setOnClickAction(btnGoToInvest) {
            // Opens the invest page for the same book id.
            NewBookInvestDetailActivity.start(this, mQdBookId)
        }

        // The icon and the text beside it both open the user's bet list.
        setOnClickAction(ivMoreBetRecord) {
            MyNewBookInvestActivity.startMyBet(this)
        }
        setOnClickAction(tvMoreBetRecord) {
            MyNewBookInvestActivity.startMyBet(this)
        }

        //关闭投注按钮
        btnBetOK.setEnabled(false)
        // Both bet buttons start disabled; refreshData enables them only when the round is open
        // and the user has not bet.
        btnBetNotOK.setEnabled(false)
    }

    // Cancels any queued poll first, so a poll cannot overlap the full load. On success it stores
    // and draws detail, enables polling and arms the timer when Timeout is positive. On error it
    // shows the error view with reload and disables polling.
    fun loadBetDetail(isFirstLoad: Boolean) {
        mWeakHandler.removeMessages(MSG_WHAT_REFRESH_DELAY)

        val observable = RetrofitManager.getNewBookService()
                .getBetDetail(mQdBookId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
        netToMain(observable).subscribe(object : QDBaseObserver<NewBookBetDetailEntry>() {
            override fun onStart() {
                onLoadDataStart(isFirstLoad)
            }

            override fun onError(throwable: Throwable) {
                onLoadDataEnd(false)
                onLoadDataError(throwable.message ?: "")
                mRefreshDelayEnable = false
            }

            override fun onHandleSuccess(result: NewBookBetDetailEntry?) {
                onLoadDataEnd(isFirstLoad)
                // The whole entry is replaced; later polls patch counters into this object.
                detail = result!!
                refreshData()
                if (detail != null) {
                    mRefreshDelayEnable = true
                    if (detail.NewBookBetDetailData.Timeout > 0) {
                        // Timeout is in seconds; multiplied by 1000 for the handler delay.
                        mWeakHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_DELAY, detail.NewBookBetDetailData.Timeout * 1000)
                    }
                }
            }
        })
    }

    // Only the first load shows the full loading view.
    fun onLoadDataStart(isFirstLoad: Boolean) {
        if (isFirstLoad) mQDCommonLoadingView.showLoading()
    }

    // Stops both indicators; the argument is not used.
    fun onLoadDataEnd(isFirstLoad: Boolean) {
        mQDCommonLoadingView.cancelPendingShow()
        layoutSwipeRefresh.finishRefresh()
    }

    // The reload listener is set again on each error and reloads without the full loading view.
    fun onLoadDataError(error: String) {
        layoutSwipeRefresh.finishRefresh()

        mQDCommonLoadingView.showError(error)
        mQDCommonLoadingView.setOnClickReloadListener(object : ErrorLoadingView.OnClickReloadListener {
            override fun onClickReload() {
                loadBetDetail(false)
            }
        })
    }

    // Redraws every section from detail. It runs after each full load and each poll, so it sets
    // view state and click handlers from scratch every time.
    private fun refreshData() {
        if (detail != null) {
            if (detail.NewBookBetDetailBookInfoData != null) {
                val bookInfo = detail.NewBookBetDetailBookInfoData
                //book info
                YWImageLoader.loadImage(ivBookCover, BookCoverUrls.getCoverUrl(bookInfo.BookId), R.drawable.a8e, R.drawable.a8e)
                tvBookName.setText(bookInfo.BookName)
                tvAuthorName.setText(bookInfo.AuthorName)
                // Builds one line: separator, category, separator, status, separator, formatted
                // word count followed by the unit string.
                val builder = StringBuffer().append(getString(R.string.afe)).append(bookInfo.CategoryName)
                        .append(getString(R.string.afe)).append(bookInfo.BookStatus)
                        .append(getString(R.string.afe)).append(NumberFormatter.formatChinese(bookInfo.WordsCount) + resources.getString(R.string.dd2))
                tvInfoOther.setText(builder)
                tvDesc.setText(bookInfo.Description)
                tvDesc.setLineSpacing(0f, 1.5f)
                layoutBookInfo.setOnClickListener {
                    QDBookDetailActivity.start(this, bookInfo.BookId)
                }
            }

            if (detail.NewBookBetDetailData != null) {
                val bet = detail.NewBookBetDetailData

                //投注信息
                tvCurrentPackageLabel.setText(if (bet.Status != 0) getString(R.string.ddp) else getString(R.string.a_w))
                tvPackageTotalNum.setText(getString(R.string.cwo, bet.PackageTotalNum))
                FontHelper.setTypeface(tvPackageTotalNum, Typeface.BOLD)
                tvCoinTotalNum.setText(getString(R.string.b1o, bet.CoinTotalNum))
                //标题
                FontHelper.setTypeface(tvTitle, Typeface.BOLD)
                tvTitle.setText(bet.Title)
                tvSubTitle.setText(bet.SubTitle)

                //进度条
                pbBitProgress.setMax(100)
                // The bar shows the on-side share out of 100, with integer division. BetOnNum 3
                // and BetNotOnNum 1 give 300 / 4 = 75. No bets at all gives 50, which shows an
                // even split and avoids dividing by zero.
                if (bet.BetOnNum == 0 && bet.BetNotOnNum == 0) {
                    pbBitProgress.setProgress(50)
                } else {
                    pbBitProgress.setProgress(bet.BetOnNum * 100 / (bet.BetOnNum + bet.BetNotOnNum))
                }

                tvDescBet.setText(bet.DescBet)

                //猜测OK提示话术
                tvDescInverst.setText(bet.DescInvest)
                //本期已经赞助人次
                tvInvestCount.setText(getString(R.string.cwt, NumberFormatter.formatChinese(bet.UserInvestNum), NumberFormatter.formatChinese(bet.UserInvestAgainNum)))

                // Status 1 and 2 each have their own badge; any other status hides it.
                if (bet.Status == 1) {
                    ivBetStatus.setVisibility(View.VISIBLE)
                    ivBetStatus.setImageDrawable(resources.getDrawable(R.drawable.ahx))
                } else if (bet.Status == 2) {
                    ivBetStatus.setVisibility(View.VISIBLE)
                    ivBetStatus.setImageDrawable(resources.getDrawable(R.drawable.ahw))
                } else {
                    ivBetStatus.setVisibility(View.GONE)
                }

                // BetFlag 1 marks the OK side and 0 marks the not-OK side; any other value hides
                // both marks.
                when (bet.BetFlag) {
                    0 -> {
                        ivHasBetOK.setVisibility(View.GONE)
                        ivHasBetNotOK.setVisibility(View.VISIBLE)
                    }
                    1 -> {
                        ivHasBetOK.setVisibility(View.VISIBLE)
                        ivHasBetNotOK.setVisibility(View.GONE)
                    }
                    else -> {
                        ivHasBetOK.setVisibility(View.GONE)
                        ivHasBetNotOK.setVisibility(View.GONE)
                    }
                }

                // Buttons are enabled only when Status is neither 1 nor 2 and BetFlag is 2. For
                // example, Status 0 with BetFlag 2 enables them, while Status 0 with BetFlag 1
                // disables them.
                if (bet.Status != 1 && bet.Status != 2 && bet.BetFlag == 2) {
                    btnBetOK.setEnabled(true)
                    btnBetNotOK.setEnabled(true)
                } else {
                    btnBetOK.setEnabled(false)
                    btnBetNotOK.setEnabled(false)
                }

                //显示盲盒中奖弹窗
                if (!mHasShowBox && bet.IsBox == 0 && bet.Status == 1) {
                    // Opens at most once per activity, when IsBox is 0 and Status is 1.
                    showBetSuccessTipDialog()
                }

            }

            // The record block is hidden when there is no record or BetFlag is 2.
            if (detail.NewBookBetDetailRecordData == null || detail.NewBookBetDetailData.BetFlag == 2) { // 未投注
                layoutBetDetail.setVisibility(View.GONE)
                layoutNoBet.setVisibility(View.VISIBLE)
            } else {//投注详情
                layoutBetDetail.setVisibility(View.VISIBLE)
                layoutNoBet.setVisibility(View.GONE)

                val record = detail.NewBookBetDetailRecordData

                // Package count and coin count go into one formatted string.
                tvBetCoin.setText(getString(R.string.cwp, record.BetPackageNum, record.BetCoinNum))
                tvBetCreateTime.setText(TimeUtil.formatTime(record.Createtime))

                // While Status is 0, the grant time and reward show placeholder text instead of
                // record values.
                if (detail.NewBookBetDetailData.Status == 0) { //未开奖
                    tvBetGrantTime.setText(getString(R.string.a_4))
                    tvBetReward.setText(getString(R.string.a_4))
                } else {
                    tvBetGrantTime.setText(TimeUtil.formatTime(record.Granttime))
                    tvBetReward.setText(getString(R.string.cwp, record.RewardPackageNum, record.RewardCoinNum))
                }
            }

            // Handlers are reassigned on each redraw. A non-zero Status shows a toast instead of
            // the dialog; this button opens it with side 1.
            setOnClickAction(btnBetOK) {
                if ((detail != null && detail.NewBookBetDetailData != null) && (detail.NewBookBetDetailData.Status != 0)) {
                    QDToast.show(this, getString(R.string.a4u), false)
                } else {
                    showBetDialog(1)
                }
            }
            // Same check as the OK button, but the dialog opens with side 0.
            setOnClickAction(btnBetNotOK) {
                if ((detail != null && detail.NewBookBetDetailData != null) && detail.NewBookBetDetailData.Status != 0) {
                    QDToast.show(this, getString(R.string.a4u), false)
                } else {
                    showBetDialog(0)
                }
            }
        }
    }

    // Lighter periodic update. It stops when polling is disabled, when there is no bet record, or
    // when Timeout is not positive, so only users who have bet keep polling. On success it copies
    // six counters into detail, redraws and re-arms; an exception turns polling off.
    private fun refreshSimpleBetDetailDelay() {
        mWeakHandler.removeMessages(MSG_WHAT_REFRESH_DELAY)

        if (!mRefreshDelayEnable) {
            return
        }

        if (detail == null || detail.NewBookBetDetailRecordData == null || detail.NewBookBetDetailData.Timeout <= 0) {
            return
        }

        val observable = RetrofitManager.getNewBookService()
                .refreshBetDetail(mQdBookId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
        netToMain(observable).subscribe(object : QDBaseObserver<NewBookBetDetailData>() {
            override fun onHandleException(throwable: Throwable?): Boolean {
                mRefreshDelayEnable = false
                return true
            }

            override fun onHandleSuccess(result: NewBookBetDetailData?) {

                if (detail != null) {
                    // Only counters are copied; Status, BetFlag and the titles stay as the last
                    // full load left them, so a status change appears only after a full reload.
                    if (result != null) detail.NewBookBetDetailData.apply {
                        this.PackageTotalNum = result.PackageTotalNum
                        this.CoinTotalNum = result.CoinTotalNum
                        this.BetOnNum = result.BetOnNum
                        this.BetNotOnNum = result.BetNotOnNum
                        this.UserInvestNum = result.UserInvestNum
                        this.UserInvestAgainNum = result.UserInvestAgainNum
                    }
                    refreshData()

                    if (detail.NewBookBetDetailData.Timeout > 0) {
                        mWeakHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_DELAY, detail.NewBookBetDetailData.Timeout * 1000)
                    }
                }
            }

        })
    }

    /**
     * 设置appbar及状态栏透明度
     */
    private fun setAppBarLayoutAlpha(alpha: Int) {
        // Opacity is applied to the toolbar background; only full opacity switches the status bar
        // into dark mode.
        val drawable = layoutToolBar.getBackground()
        drawable.setAlpha(alpha)
        if (alpha == 255) {
            StatusBarUtil.setStatusBarDarkMode(this, true)
        } else {
            StatusBarUtil.setStatusBarDarkMode(this, false)
        }
    }

    //设置盲盒弹出状态
    private fun setBetBoxShowStatus() {
        // Reports to the server that the reward box has been shown; the response is ignored.
        RetrofitManager.getNewBookService()
                .openBetBox(mQdBookId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe()
    }


    private fun showBetConfirmDialog(gear: GearConfig) {


        // isOn 1 picks one subtitle; 0, or -1 before any pick, picks the other.
        val betActionString = if (isOn == 1) getString(R.string.su) else getString(R.string.sv)
        val builder = QDUICommonTipDialog.Builder(this)
                .setButtonType(1)
                .setTitle(getString(R.string.cxb, gear.PackageNum))
                .setSubtitle(betActionString)
                .setRightText(getString(R.string.bsv))
                .setRightListener(QDUICommonTipDialog.RightClickListener { dialog, which ->
                    doBet(gear)
                }).setLeftText(getString(R.string.btf))
                .setWidth(DensityUtil.dpToPx(290f))
        // Confirming with the right button submits the bet through doBet with the chosen gear.
        builder.build().show()
    }

    private fun showBetDialog(what: Int) {
        // The chosen side is stored before the dialog opens, so the confirm step and doBet read
        // it.
        isOn = what
        mBuyConfigDialog.setSource(what)
        mBuyConfigDialog.setBookId(mQdBookId)
        // When the user picks a gear in the config dialog, the confirm dialog opens with that
        // gear.
        mBuyConfigDialog.setPayAction { showBetConfirmDialog(it) }
        mBuyConfigDialog.show()
    }

    private fun showBetSuccessTipDialog() {
        // Needs the bet record, since the dialog shows its reward amounts.
        if (detail == null || detail.NewBookBetDetailRecordData == null) {
            return
        }
        // Marks the box as shown locally, so polling redraws do not reopen the dialog before the
        // server state changes.
        detail.NewBookBetDetailData.IsBox = 1
        mHasShowBox = true
        //提示
        val builder = QDUICommonTipDialog.Builder(this).setButtonType(0)
                .setTitle(getString(R.string.sy))
                .setSubtitle(getString(R.string.sx, detail.NewBookBetDetailRecordData.RewardPackageNum, detail.NewBookBetDetailRecordData.RewardCoinNum))
                .setIconRes(R.drawable.ahy)
                .setOkListener(QDUICommonTipDialog.OkClickListener { dialog, which -> })
                .setOkText(getString(R.string.crz))
        builder.build().show()
        // Server is told after the dialog opens; the result is not awaited.
        setBetBoxShowStatus()
    }

    companion object {

        @JvmStatic
        fun start(context: Context, bookId: Long) {
            // Puts the book id under "bookId", the key onCreate reads.
            val intent = Intent(context, NewBookBetDetailActivity::class.java)
            intent.putExtra("bookId", bookId)
            context.startActivity(intent)
        }
    }


}
