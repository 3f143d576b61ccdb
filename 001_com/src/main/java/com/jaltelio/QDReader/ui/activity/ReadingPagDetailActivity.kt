/*
 * Shows the purchase details of one reading package and lets the user buy it or top up first.
 * onCreate reads the package id from the launching intent, sets up the toolbar and loading view,
 * and calls loadData. loadData fetches the detail on a main-thread coroutine and passes it to
 * bindData, which fills the views, wires the buy button and starts a countdown. When the balance
 * covers the price, the buy button opens a confirm dialog that calls buyReadingPag; otherwise it
 * opens recharge with request code 115, and onActivityResult reloads the detail when that returns.
 * onDestroy cancels both the timer and the coroutine scope.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.skin.SkinManager2

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.event.SimpleEvent
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.readtime.ReadingPagDetailBean
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ReadingPagDetailActivity : BaseActivity() {

    /**
     * Stays 0 when the intent carries no id, because initIntent uses 0 as the default.
     */
    private var mPagId = 0L
    /**
     * Only one timer should run: bindData cancels any previous instance before replacing it.
     */
    private var mTimer: PagCountDownTimer? = null
    /**
     * MainScope runs coroutines on the main dispatcher, so the code after each suspend call can
     * touch views directly.
     */
    private val mScope = MainScope()
    /**
     * Set only by bindData, and holds the most recently bound detail.
     */
    private var mData: ReadingPagDetailBean? = null
    /**
     * Created lazily on the first purchase. The override repaints the first child's background,
     * but only when the base view is an OperatingWaitingView.
     */
    private val mOnBuyingDialog by lazy {
        object : LoadingDialog2(this) {
            override fun getView(): View {
                val view = super.getView()
                (view as? OperatingWaitingView)?.let {
                    val firstChild = it.getChildAt(0)
                    firstChild?.setBackgroundResource(R.drawable.jb)
                }
                return view
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which start passes the package id and initIntent reads it back.
         */
        const val TAG_READING_PAG_ID = "item_id"

        @JvmStatic
        fun start(context: Context, id: Long) {
            val intent = Intent(context, ReadingPagDetailActivity::class.java)
            intent.putExtra(TAG_READING_PAG_ID, id)
            context.startActivity(intent)
        }
    }

    /**
     * initIntent must run before loadData, because the request is built from mPagId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbar(true)
        setContentView(R.layout.activity_readingpag_detail)
        initIntent()
        initView()
        loadData()
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("ReadingPagDetailActivity")
                .buildPage()
        )
        AutoTracker.trackCol(
            AutoTrackerItem.Builder()
                .setPn("OKR_ReadingPagDetail")
                .setCol("readingPagShow")
                .buildCol()
        )
        configActivityData(this, hashMapOf<String, String>())
    }

    /**
     * 115 is the code that the insufficient-balance dialog passes to recharge. Any result code
     * triggers a reload, so the balance shown is refreshed even if the user backs out.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            115 -> {
                loadData()
            }
        }
    }

    /**
     * The timer and the scope are cancelled before super, so no tick or pending coroutine updates
     * views of a destroyed activity.
     */
    override fun onDestroy() {
        mTimer?.cancel()
        mScope.cancel()
        super.onDestroy()
    }

    fun initIntent() {
        mPagId = intent.getLongExtra(TAG_READING_PAG_ID, 0)
    }

    fun initView() {
        initToolbar()
        mToolbar?.apply {
            navigationIcon = DrawableTintHelper.getTintedDrawableByRes(
                this@ReadingPagDetailActivity,
                R.drawable.vector_zuojiantou, R.color.a2a
            )
            setNavigationOnClickListener {
                finish()
                AppClickTracker.trackView(it)
            }
        }
        title = getStringById(R.string.d3_)
        // The loading view is created only if none exists yet, and it stays in the loading state
        // until loadData resolves.
        if (loadingView == null) {
            loadingView = ErrorLoadingView(this, getStringById(R.string.d3_), false)
            loadingView.showLoading()
        }
    }

    /**
     * Each call launches a fresh coroutine. Both failure paths install a reload listener that
     * calls loadData again, so retries repeat the whole fetch and bind.
     */
    fun loadData() {
        mScope.launch {
            try {
                val response = RetrofitManager.getArgusApi2().getWordPackageBuyDetail(mPagId.toString())
                // A pending loading display is cancelled before either branch, so a fast response
                // does not flash the loader.
                loadingView.cancelPendingShow()
                if (response.isSuccess) {
                    bindData(response.data)
                } else {
                    // A non-success response shows the server's message. A thrown exception shows
                    // a fixed string instead.
                    loadingView.showError(response.message)
                    loadingView.setOnClickReloadListener(object : ErrorLoadingView.OnClickReloadListener {
                        override fun onClickReload() {
                            loadData()
                        }

                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingView.cancelPendingShow()
                loadingView.showError(getStringById(R.string.bgf))
                loadingView.setOnClickReloadListener(object : ErrorLoadingView.OnClickReloadListener {
                    override fun onClickReload() {
                        loadData()
                    }

                })
            }
        }
    }

    /**
     * A null detail returns early and leaves the views and mData unchanged.
     */
    fun bindData(data: ReadingPagDetailBean?) {
        if (data == null) {
            return
        }
        mData = data
        // Every non-digit is stripped from the name, so a name like "Pack 500 words" becomes
        // "500".
        val title = Pattern.compile("[^0-9]").matcher(data.name).replaceAll("")
            .trim()
        // The price line is a resource prefix, then the actual price, then a resource suffix.
        val stringPagPrice = String.format(
            getStringById(R.string.c8v) + "%1\$s" + getStringById(R.string.ad6),
            data.actualPrice.toString()
        )
        val spanStringPrice = SpannableString(stringPagPrice)
        // The span runs from index 2 to length minus 1, which colours just the number when the
        // prefix is two characters and the suffix one. For example, with price 300 the string has
        // length 6 and the span is [2,5), which covers "300".
        spanStringPrice.setSpan(
            ForegroundColorSpan(SkinManager2.getColor(R.color.zm)),
            2,
            stringPagPrice.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(ViewIds.tvPagPrice).text = spanStringPrice
        findViewById<QDUIUnderLineTextView>(ViewIds.tvPagOriginalPrice).text = String.format(
            "%1\$s" + getStringById(R.string.ad6),
            data.originalPrice.toString()
        )
        findViewById<QDUIUnderLineTextView>(ViewIds.tvPagOriginalPrice).applyStrikeThrough()
        val stringBalance = String.format(
            getStringById(R.string.d27) + "%1\$s" + getStringById(R.string.ad6),
            data.balance.toString()
        )
        val spanStringBalance = SpannableString(stringBalance)
        spanStringBalance.setSpan(
            ForegroundColorSpan(SkinManager2.getColor(R.color.zm)),
            2,
            stringBalance.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(ViewIds.tvAccountBalance).text = spanStringBalance
        // The tip icon and popup appear only when discountTips is non-empty. post delays the
        // automatic popup until after layout, so the anchor has a position to show above.
        if (data.discountTips.length > 0) {
            findViewById<AppCompatImageView>(ViewIds.ivPagPriceTip).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(ViewIds.ivPagPriceTip).post {
                showPagPriceTipPopWindow(data.discountTips)
            }
            findViewById<AppCompatImageView>(ViewIds.ivPagPriceTip).setOnClickListener {
                showPagPriceTipPopWindow(data.discountTips)
                AppClickTracker.trackView(it)
            }
        }
        findViewById<QDUIRoundFrameLayout>(ViewIds.layoutPagBuy).setOnClickListener { it ->
            if (data.balance >= data.actualPrice) {
                val spanString =
                    SpannableStringBuilder(stringPagPrice)
                spanString.setSpan(
                    ForegroundColorSpan(SkinManager2.getColor(R.color.zm)),
                    2, stringPagPrice.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanString.append("\n")
                spanString.append(stringBalance)
                // The balance number starts after the price string, the newline and the
                // two-character prefix, hence length plus 3. With a price string of length 6, the
                // newline sits at index 6 and the balance number starts at index 9.
                spanString.setSpan(
                    ForegroundColorSpan(SkinManager2.getColor(R.color.zm)),
                    stringPagPrice.length + 3, spanString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val dialogNotEnough = QDUICommonTipDialog.Builder(this)
                dialogNotEnough.setButtonType(1)
                dialogNotEnough.setTitle(getStringById(R.string.asa) + title + getStringById(R.string.cp_))
                dialogNotEnough.setCustomLayoutRes(R.layout.dialog_readerpag_not_enough)
                // The custom layout's name and count rows are hidden, and the combined
                // price-and-balance text goes into paymentTv.
                dialogNotEnough.setOnViewInflatedListener(
                    object : QDUICommonTipDialog.OnViewInflatedListener {
                        override fun onViewInflated(
                            dialog: Dialog?,
                            contentView: View?,
                            customView: View
                        ) {
                            customView.findViewById<TextView>(R.id.pagNameTv)
                                .visibility = View.GONE
                            customView.findViewById<TextView>(R.id.buyCountTv)
                                .visibility = View.GONE
                            customView.findViewById<TextView>(R.id.paymentTv)
                                .text = spanString
                        }

                    })
                dialogNotEnough.setLeftText(getStringById(R.string.btf))
                dialogNotEnough.setRightText(getStringById(R.string.cif))
                // Only the right button starts the purchase; no left-button listener is set here.
                dialogNotEnough.setRightListener(object : QDUICommonTipDialog.RightClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        buyReadingPag()
                    }
                })
                dialogNotEnough.build().show()
            } else {
                val dialog = QDUICommonTipDialog.Builder(this)
                dialog.setButtonType(0)
                dialog.setTitle(getStringById(R.string.pc))
                dialog.setOkText(getStringById(R.string.arp))
                dialog.setOkListener(object : QDUICommonTipDialog.OkClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        // Price and balance are divided by 100 as a float to give the shortfall.
                        // For example, actual 350 and balance 120 give 230 / 100 = 2.3, which is
                        // passed as "2.3".
                        val toSubYuan = (data.actualPrice - data.balance).toFloat() / 100
                        QDRechargeActivity.startActivityForResult(
                            this@ReadingPagDetailActivity, toSubYuan.toString(),
                            requestCode = 115
                        )
                    }
                })
                dialog.setWidth(290.getDp())
                dialog.build().show()
            }
            // These tracking events fire on every click, whichever dialog was shown.
            AutoTracker.track(
                AutoTrackerItem.Builder()
                    .setPn("ReadingPagDetailActivity")
                    .setBtn("buyReadingPagBtn")
                    .buildClick()
            )
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn("OKR_ReadingPagDetail")
                    .setCol("readingPagBuyClick")
                    .buildCol()
            )
            AppClickTracker.trackView(it)
        }
        FontHelper.applyFont(findViewById<TextView>(ViewIds.tvPagTitleNum))
        findViewById<TextView>(ViewIds.tvPagTitleNum).text = title
        val days = String.format(getStringById(R.string.cx6), data.validPeriod)
        findViewById<TextView>(ViewIds.tvPagDesc).text = days
        findViewById<TextView>(ViewIds.tvPagInstructionContent).text = data.desc
        // The remaining time is buyEndAt minus the current clock in milliseconds. A positive value
        // starts a timer that ticks every second. Zero or less writes a fixed text formatted with
        // 0.
        val countDownSuffix = data.buyEndAt - System.currentTimeMillis()
        if (countDownSuffix > 0) {
            mTimer?.cancel()
            mTimer = PagCountDownTimer(countDownSuffix, this, data)
            mTimer?.start()
        } else {
            val countDownContent = String.format(getStringById(R.string.ct6) +
                    getStringById(R.string.alw), 0)
            findViewById<TextView>(ViewIds.tvPagCountDown).text = countDownContent
        }
    }

    /**
     * Shows the lazily created loading dialog and then calls the buy API. The dialog is dismissed
     * on every outcome before the result is handled.
     */
    fun buyReadingPag() {
        mOnBuyingDialog.showLoadingTextWithWidth(
            getStringById(R.string.d35),
            2, 180.getDp()
        )
        mScope.launch {
            try {
                val ret = RetrofitManager.getArgusApi2().buyWordPackage(mPagId.toString())
                if (mOnBuyingDialog.isShowing) {
                    mOnBuyingDialog.dismiss()
                }
                if (ret.isSuccess) {
                    // On success, two bus events are posted, a toast is shown and the activity
                    // finishes.
                    BusHolder.getBus().post(SimpleEvent(410))
                    BusHolder.getBus().post(TimedParam(227))
                    QDToast.showAtCenter(
                        this@ReadingPagDetailActivity,
                        getStringById(R.string.asg), "", true
                    )
                    finish()
                } else {
                    QDToast.showAtCenter(
                        this@ReadingPagDetailActivity,
                        if (ret.message.isNullOrEmpty()) getStringById(R.string.ash) else ret.message,
                        if (ret.message.isNullOrEmpty()) getStringById(R.string.cjg) else "",
                        false
                    )
                }
            } catch (e: Exception) {
                if (mOnBuyingDialog.isShowing) {
                    mOnBuyingDialog.dismiss()
                }
                // Cancellation, such as from onDestroy cancelling mScope, is rethrown after
                // dismissing the dialog, so it ends the coroutine instead of showing the error
                // toast.
                if (e is CancellationException) throw e
                QDToast.showAtCenterText(this@ReadingPagDetailActivity, getStringById(R.string.bgf))
            }
        }
    }

    /**
     * Shows msg in a popup above the tip icon; StringUtils2.blankToEmpty is applied to the text
     * before it is set as the title.
     */
    fun showPagPriceTipPopWindow(msg: String) {
        val anchor = findViewById<AppCompatImageView>(ViewIds.ivPagPriceTip)
        val builder = QDUIPopupWindow.Builder(anchor.context)
        builder.setTheme(1)
        builder.setTitle(StringUtils2.blankToEmpty(msg))
        builder.build()
            .showAbove(anchor)
    }

    /**
     * Weak references let the activity and bean be collected while the timer is pending. Each tick
     * then does nothing visible once the activity is gone.
     */
    class PagCountDownTimer(timer: Long, activity: ReadingPagDetailActivity, data: ReadingPagDetailBean) :
        CountDownTimer2(timer, 1000) {
        private val activityRef: WeakReference<ReadingPagDetailActivity> = WeakReference(activity)
        private val dataRef: WeakReference<ReadingPagDetailBean> = WeakReference(data)
        override fun onTick(millisUntilFinished: Long) {
            val data = dataRef.get()
            // The text is recomputed from buyEndAt on every tick rather than from
            // millisUntilFinished. If the bean has been collected, 0 is used.
            val countDownSuffix = TimeUtil.getCountDownText(data?.buyEndAt ?: 0).toString()
            val activity = activityRef.get()
            activity?.let {
                val countDownText = it.findViewById<TextView>(ViewIds.tvPagCountDown)
                // An empty countdown text is replaced by "0" plus the unit string.
                countDownText?.text = String.format(
                    getStringById(R.string.ct6),
                    if (countDownSuffix.isNotEmpty()) countDownSuffix else "0" + getStringById(R.string.alw)
                )
            }
        }

        /**
         * Nothing happens on finish, so the text from the last tick stays on screen.
         */
        override fun onFinish() {
        }

    }

    /**
     * Each focus change is also reported to Matrix's AppMethodBeat.at together with this activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

}
