/*
 * Lets an author view and buy exposure-based recommendation for one book, identified by the book
 * id intent extra. loadData pulls paged detail from the server into AuthorRecommendSelfAdapter. A
 * page-1 load also stores the detail in mStoredDetail, which updateBottomBtnStatus reads to set up
 * the buy button and protocol row. The button opens NewBookAuthorRecommendBuyDialog, whose pay
 * action calls doBuyAction, and a successful purchase reloads page 1. A pay receiver registered in
 * onCreate and removed in onDestroy re-initialises the open dialog after a recharge, and shared
 * formatters and a font helper are declared at file level.
 */
package com.jaltelio.QDReader.ui.activity

import android.widget.TextView
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.skin.SkinManager2
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.jaltelio.QDReader.receiver.ChargeReceiver
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.newbook.AuthorRecommendDetail
import com.jaltelio.QDReader.repository.entity.newbook.GearConfig
import com.jaltelio.QDReader.ui.dialog.NewBookAuthorRecommendBuyDialog
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.QDReChargeUtil
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_author_recommend_self.*
import org.json.JSONObject

/**
 * Created once on first access and then shared by every caller of dateFormat. The pattern prints
 * month, day, hour and minute using the default locale.
 */
private val dateFormatLazy = lazy {
    AppMethodBeat.i(32688)
    val format = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
    AppMethodBeat.o(32688)
    format
}
val dateFormat: SimpleDateFormat
    get() {
        AppMethodBeat.i(31897)
        val instance = dateFormatLazy.value
        AppMethodBeat.o(31897)
        return instance
    }

/**
 * Prints at most one fractional digit and drops a trailing zero, e.g. 3.14 gives "3.1" and 3.0
 * gives "3". The same lazily created instance is returned on every access.
 */
private val decimalFormatLazy = lazy {
    AppMethodBeat.i(32709)
    val format = DecimalFormat("#.#")
    AppMethodBeat.o(32709)
    format
}
val decimalFormat: DecimalFormat
    get() {
        AppMethodBeat.i(31895)
        val instance = decimalFormatLazy.value
        AppMethodBeat.o(31895)
        return instance
    }

/**
 * Applies FontHelper's font to each view in order; called with no views it does nothing.
 */
fun applyFont(vararg textViews: TextView) {
    AppMethodBeat.i(31885)
    for (view in textViews) {
        FontHelper.setFont(view)
    }
    AppMethodBeat.o(31885)
}

class AuthorRecommendSelfActivity : BaseActivity() {
    /**
     * Holds the current purchase request. doBuyAction disposes it before starting another, so only
     * the latest purchase response is handled.
     */
    private var mBuyDisposable: Disposable? = null

    private val mAdapter by lazy {
        AuthorRecommendSelfAdapter(this@AuthorRecommendSelfActivity)
    }

    /**
     * Built on first access, which happens after onCreate has read mBookId, so the dialog carries
     * that id. Its pay action forwards the chosen gear to doBuyAction.
     */
    private val mBuyDialog by lazy {
        NewBookAuthorRecommendBuyDialog(this@AuthorRecommendSelfActivity).apply {
            setBookId(mBookId)
            setPayAction {
                doBuyAction(it)
            }
        }
    }

    /**
     * Right-hand top-bar button created in onCreate. loadData shows it only when a help URL is
     * present.
     */
    private lateinit var mHelpTextView: TextView
    @JvmField
    var mBookId: Long = 0
    /**
     * 1-based page index for the 20-item pages that loadData requests.
     */
    private var mPageNo = 1
    /**
     * Detail from the last page-1 load; append loads do not replace it. It stays null until the
     * first load succeeds, and until then updateBottomBtnStatus does nothing.
     */
    private var mStoredDetail: AuthorRecommendDetail? = null
    private var mChargeReceiver: BroadcastReceiver? = null

    private fun doBuyAction(gearConfig: GearConfig) {
        mBuyDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        // The gear's coin and exposure counts are sent as Ints. A response code of 0 counts as
        // success and quietly reloads page 1. Any other code, or a network error, shows its
        // message.
        mBuyDisposable = RetrofitManager.getServiceB0().buyAuthorRecommend(mBookId, gearConfig.CoinNum.toInt(), gearConfig.ExposureNum.toInt())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .netToMain()
                .subscribe(Consumer<ServerResponse<JSONObject>> {
                    if (it.code == 0) {
                        showToast(getStringById(R.string.asg))
                        loadData(false, false)
                    } else {
                        showToast(it.message)
                    }
                }, Consumer {
                    showToast(it.message)
                })
    }

    @SuppressLint("CheckResult")
    private fun loadData(showLoading: Boolean, append: Boolean) {
        if (showLoading) {
            refreshLayout.showLoading()
        }
        mPageNo = if (append) {
            mPageNo.inc()
        } else {
            1
        }
        RetrofitManager.getServiceB0().getAuthorRecommendDetail(mBookId, mPageNo, 20)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    refreshLayout.isRefreshing = false

                    // 加载下页
                    if (append) {
                        mAdapter.addData(it)
                        // An empty page means there are no more records, so load-more is marked
                        // complete.
                        if (it.recordItems.isNullOrEmpty()) {
                            refreshLayout.setLoadMoreComplete(true)
                        }
                        return@Consumer
                    }

                    // 刷新页面
                    if (it?.helpActionUrl.isNullOrEmpty()) {
                        mHelpTextView.visibility = View.GONE
                    } else {
                        mHelpTextView.visibility = View.VISIBLE
                        mHelpTextView.setOnClickListener { view ->
                            openInternalUrl(it.helpActionUrl)
                            AppClickTracker.trackView(view)
                        }
                    }
                    topBar.setTitle(it.title)
                    mAdapter.setData(it)
                    mStoredDetail = it
                    // Load-more is offered only when page 1 has records. It is also reset here, so
                    // an earlier complete state from paging does not carry over.
                    if (it.recordItems.isNullOrEmpty()) {
                        refreshLayout.setLoadMoreEnable(false)
                    } else {
                        refreshLayout.setLoadMoreEnable(true)
                        refreshLayout.setLoadMoreComplete(false)
                    }

                    updateBottomBtnStatus()
                }, {
                    if (append) {
                        // Rolls back the page increment so the next load-more retries the same
                        // page. E.g. after pages 1 and 2 have loaded, a failed page 3 leaves
                        // mPageNo at 2.
                        mPageNo--
                    }
                    if (showLoading) {
                        refreshLayout.setLoadingError(it.message)
                    } else {
                        refreshLayout.isRefreshing = false
                        showToast(it.message)
                    }
                })
    }

    /**
     * Recomputes the bottom bar from mStoredDetail and the protocol checkbox. The checkbox
     * listener is set again on each call, and it calls this method whenever the box is toggled.
     */
    private fun updateBottomBtnStatus() {
        mStoredDetail?.run {
            btnPromote.visibility = View.VISIBLE
            layoutProtocol.visibility = View.VISIBLE

            checkBox.setOnCheckedChangeListener(object : QDCircleCheckBox.CircleCheckedChangeListener {
                override fun onCheckedChanged(view: QDCircleCheckBox?, isChecked: Boolean) {
                    updateBottomBtnStatus()
                }

            })
            btnPromote.setChangeAlphaWhenPressedDisable(false)

            // For status 1 the subtitle shows buyExposure in Chinese number format and the
            // checkbox is locked. The button then stays disabled below, because the status != 1
            // test fails.
            if (status == 1) {
                btnSubtitle.visibility = View.VISIBLE
                btnSubtitle.text = getStringById(R.string.cha) + NumberFormatter.formatChinese(buyExposure)
            } else {
                btnSubtitle.visibility = View.GONE
            }

            if (status == 1) {
                checkBox.isEnabled = false
                btnTitle.text = getString(R.string.clh)
            } else {
                btnTitle.text = getString(R.string.df5)
            }

            // The button is usable only when the protocol box is checked and status is not 1.
            // Otherwise it is disabled, dimmed to 0.3 and given the a24 background.
            if (checkBox.isChecked && status != 1) {
                checkBox.isEnabled = true
                btnPromote.isEnabled = true
                btnPromote.alpha = 1f
                btnPromote.setBackgroundColor(SkinManager2.getColor(R.color.zm))

                // flag 为 0 时当前书籍不可购买
                if (flag == 0) {
                    // With flag 0 the button stays enabled but is dimmed, so a tap shows a toast
                    // instead of the buy dialog, and the checkbox is locked.
                    checkBox.isEnabled = false
                    btnPromote.alpha = 0.3f
                    btnPromote.setChangeAlphaWhenPressedDisable(true)
                    btnPromote.setOnClickListener { view ->
                        showToast(getStringById(R.string.aa7))
                        AppClickTracker.trackView(view)
                    }
                } else {
                    btnPromote.setOnClickListener { view ->
                        if (mBuyDialog.isShowing) {
                            mBuyDialog.dismiss()
                        }
                        mBuyDialog.show()
                        AppClickTracker.trackView(view)
                    }
                }
            } else {
                btnPromote.isEnabled = false
                btnPromote.alpha = 0.3f
                btnPromote.setBackgroundColor(SkinManager2.getColor(R.color.a24))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author_recommend_self)

        mBookId = intent?.getLongExtra("AuthorRecommendSelfActivity_BookId", -1) ?: -1

        topBar.run {
            setTitle(getStringById(R.string.dfb))
            // The help button starts hidden; loadData reveals it once a helpActionUrl arrives.
            mHelpTextView = addRightTextButtonWithText(SkinManager2.getColorWithContext(this@AuthorRecommendSelfActivity, R.color.a2a), getStringById(R.string.cay));mHelpTextView.visibility = View.GONE
            addBackButton().setOnClickListener { view ->
                finish()
                AppClickTracker.trackView(view)
            }
        }
        refreshLayout.run {
            setCheckEmpty(false)
            // Pull-to-refresh reloads page 1 without the full loading view, and load-more appends
            // the next page.
            setOnRefreshListener {
                loadData(false, false)
            }
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
                override fun loadMore() {
                    loadData(false, true)
                }
            })
            setAdapter(mAdapter)
        }

        // The protocol box starts checked, so the buy button is enabled as soon as a detail loads
        // with a status other than 1 and a nonzero flag.
        checkBox.setCheck(true)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getStringById(R.string.crw))
        val spanString = SpannableString(getStringById(R.string.df6))
        // Colours only the second string, across its whole length, with the theme colour.
        spanString.setSpan(ForegroundColorSpan(getThemeColor(R.color.a2a)), 0, spanString.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(spanString)
        tvProtocol.text = spannableStringBuilder

        tvProtocol.setOnClickListener {
            // 协议详情
            mStoredDetail?.protocolActionUrl?.takeIf { it.isNotEmpty() }?.run {
                openInternalUrl(this)
            }
            AppClickTracker.trackView(it)
        }

        /**
         * 充值成功后充值Dialog的数据会改变，所以对于Pay事件重新刷一次Init()
         */
        mChargeReceiver = QDReChargeUtil.registerPayReceiver(this, object : ChargeReceiver.OnChargeCompleteListener {
            override fun onReceiveComplete(result: Int) {
                // Reading isShowing creates the lazy dialog if it does not exist yet. init runs
                // only for result 0 while the dialog is open.
                if (result == 0 && mBuyDialog.isShowing) {
                    mBuyDialog.init()
                }
            }
        })

        // The first load shows the full loading view and starts at page 1.
        loadData(true, false)

        configActivityData(this@AuthorRecommendSelfActivity, hashMapOf<String, Any>("mBookId" to mBookId.toString()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the pay receiver that onCreate registered.
        mChargeReceiver?.run { unregisterReceiver(this) }
    }
}
