/*
 * Drives the in-app recharge screen: it loads the recharge-center configuration for a pay channel,
 * builds the page from it, and places an order for the amount the user picks. fetchRechargeConfig
 * fetches the data and hands it to setupPageData, which rebuilds the task card, balances, banners
 * and the gear pages in the ViewPager; the gear, banner and task handlers it creates write the
 * selection back into the public fields mSelectedAmount, mSelectedYWAmount, mProductId and
 * mSelectedCoupon. On the charge button, gotoCharge turns that selection and any coupon into a
 * PayOrder, then either offers the quick-pay dialog or calls startPay directly. Coupon state lives
 * in mCouponList and mSelectedCoupon, is refreshed by fetchCouponList, and is shown by
 * setupCouponInfo. Two receivers and onActivityResult trigger reloads, and the config must load
 * before any selection exists.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.App
import com.bumptech.glide.Glide
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.bll.helper.ChannelHelper
import com.jaltelio.QDReader.component.entity.a.PayOrder
import com.jaltelio.QDReader.component.entity.a.PayRecord
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.recharge.RechargeManager
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.QDPageBenchmark
import com.jaltelio.QDReader.repository.entity.recharge.CouponDetail
import com.jaltelio.QDReader.repository.entity.recharge.CouponList
import com.jaltelio.QDReader.repository.entity.recharge.DiscountBanner
import com.jaltelio.QDReader.repository.entity.recharge.RechargeCouponInfo
import com.jaltelio.QDReader.repository.entity.recharge.RechargeData
import com.jaltelio.QDReader.repository.entity.recharge.TiggerDialog
import com.jaltelio.QDReader.component.util.AttemptResult
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2
import com.jaltelio.QDReader.ui.dialog.QuickPayDialog
import com.jaltelio.QDReader.ui.dialog.ReChargeCouponSelectDialog
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewAdWrapper
import com.jaltelio.QDReader.util.KeyboardUtil
import com.jaltelio.QDReader.util.QDReChargeUtil
import com.jaltelio.richtext.span.GradientTextSpan
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.pay.core.PayResultReceiver
import com.ixlefen.pay.core.YWPayCore
import com.yw.baseutil.dp
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.resources.ResourceHub

/**
 * The activity listens for clicks on its bottom bar and for reload taps on the error view; both
 * paths end in this class's own methods.
 */
class QDRechargeActivity : BaseBindingActivity<RechargeBinding>(), View.OnClickListener, ErrorLoadingView.OnClickReloadListener {
    /**
     * Latest server response; null until the first successful load, and replaced on every reload.
     */
    private var mRechargeData: RechargeData? = null
    /**
     * Pages shown by RechargePagerAdapter, in order: the normal gear view when gears exist, then
     * the big gear view when big gears exist. setupPageData clears and refills it on each load.
     */
    private var mPageViews: MutableList<View> = ArrayList()
    /**
     * A fresh adapter is built on each setupPageData so the pager picks up the rebuilt mPageViews.
     */
    internal var mAdapter: RechargePagerAdapter? = null
    /**
     * Currency label taken from the channel info's clientCuryId and passed to both gear views.
     */
    private var mMoneySymbol: String? = null
    /**
     * Kept so a second charge tap dismisses the previous quick-pay dialog before showing a new
     * one.
     */
    private var mQuickPayDialog: QuickPayDialog? = null
    /**
     * Created lazily on first use; dismissQuickPayTipDialog also triggers creation if it has never
     * been shown.
     */
    private val mQuickPayTipDialog by lazy { LoadingDialog2(this) }

    /**
     * Launch helpers. Extras that are left out fall back to the defaults read in onCreate.
     */
    companion object{
        /**
         * money 充值金额
         * pageType 充值渠道 不传入则使用默认
         * needToTask 是否需要去到任务页面
         */
        @JvmOverloads
        @JvmStatic
        fun start(context: Context, moneyNum: String? = "", pageType: Int = 0, needToTask: Boolean = false, couponId: String = "") {
            // Every option is stored as an extra, even empty ones. onCreate treats an empty money
            // string and a page type of 0 as "not given".
            val intent = Intent(context, QDRechargeActivity::class.java)
            intent.putExtra(EXTRA_MONEY_NUM, moneyNum)
            intent.putExtra(EXTRA_PAGE_TYPE, pageType)
            intent.putExtra(EXTRA_NEED_TASK, needToTask)
            intent.putExtra(EXTRA_COUPON_ID, couponId)
            context.startActivity(intent)
        }

        /**
         * Only the amount and channel are passed here, so the task and coupon extras take their
         * onCreate defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun startActivityForResult(activity: Activity, moneyNum: String? = "", pageType: Int = 0, requestCode: Int) {
            val intent = Intent(activity, QDRechargeActivity::class.java)

            intent.putExtra(EXTRA_MONEY_NUM, moneyNum)
            intent.putExtra(EXTRA_PAGE_TYPE, pageType)

            activity.startActivityForResult(intent, requestCode)
        }

        const val EXTRA_MONEY_NUM = "extra_money_num"
        const val EXTRA_PAGE_TYPE = "extra_page_type"
        const val EXTRA_NEED_TASK = "extra_need_to_task"
        const val EXTRA_COUPON_ID = "extra_coupon_id"
    }


    /**
     * Coupons usable for the current amount and channel. fetchCouponList replaces them, and
     * couponDisEnable clears them.
     */
    val mCouponList = ArrayList<CouponDetail>()
    /**
     * Set only when the user picks a coupon in the select dialog; the recommended coupon in
     * setupCouponInfo is displayed without being stored here.
     */
    var mSelectedCoupon: CouponDetail? = null

    /**
     * Kept so finish can reach the custom-amount input and hide the keyboard.
     */
    internal var mNormalGearView: QDRechargeGearsView? = null
    /**
     * Kept so later code can reach the big gear page after setupPageData builds it.
     */
    internal var mBigGearView: QDRechargeBigGearsView? = null
    /**
     * Channel id for the request and the pay SDK. setupRechargeChannel overwrites it with the
     * payType the server returns.
     */
    @JvmField
    var mPageType = 0
    /**
     * 选中的充值金额
     */
    @JvmField
    var mSelectedAmount = 0.0
    /**
     * 选中的书券数量
     */
    @JvmField
    var mSelectedYWAmount: Long = 0
    /**
     * Used as the PayOrder title in gotoCharge.
     */
    var mProductId: String? = null

    /**
     * Registered through the pay core in onCreate to receive payment status broadcasts.
     */
    private var mReceiver: RechargePayResultReceiver? = null
    /**
     * Local-broadcast receiver that reloads the page when a recharge task completes.
     */
    private var mTaskRechargeReceiver:TaskRechargeReceiver? = null
    /**
     * Remembered so the previous listener can be removed before a reload adds a new one.
     */
    private var mGearPageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Preset amount from the launch extra or from the task page result; it applies only when
     * setupPageData runs with firstLoading true.
     */
    private var mMoneyNum = 0.0
    /**
     * Opens the task page once on the first load that contains a task, then is cleared.
     */
    private var mNeedToTask = false

    var couponSelectDialog: ReChargeCouponSelectDialog? = null
    /**
     * Benchmark for the page's load; each fetch reports success or failure to it.
     */
    private val pageBench: QDPageBenchmark = QDPageBenchmark("charge_page", this)
    /**
     * Channel rate from channelInfo, passed to the normal gear view.
     */
    private var mRate = 0.0
    /**
     * A value of 1 lets the normal gear view offer a custom amount.
     */
    private var mSupportCustom = 0

    /**
     * Coupon id passed in at launch.
     */
    var mTargetCouponId: String? = null
    /**
     * Agreement page URL; the protocol title click opens it only when it is non-empty.
     */
    private var mPackUrl: String? = null
    /**
     * Server text shown when no coupon is recommended; set from each coupon list fetch.
     */
    var mMaxCouponText: String? = null


    /**
     * setupWidget must run before fetchRechargeConfig, because the fetch's error path calls
     * loadingView.showError and loadingView is created in setupWidget.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageBench.start()
        intent.getStringExtra(EXTRA_MONEY_NUM)?.let {
            if (it.isNotEmpty()) {
                mMoneyNum = it.toDouble()
            }
        }
        mPageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 0)

        // A missing or zero channel falls back to the last channel saved in preferences, and to 2
        // when nothing is saved.
        if (mPageType == 0)
            mPageType = PreferenceUtils.getInt(this, "LAST_SELECTED_CHANNEL_ID", 2)

        mNeedToTask = intent.getBooleanExtra(EXTRA_NEED_TASK, false)
        mTargetCouponId = intent.getStringExtra(EXTRA_COUPON_ID)
        setTransparent(true)
        setupWidget()
        // Passing true lets the first load apply mMoneyNum or the server's recommended amount.
        fetchRechargeConfig(true)
        // Looks up gift dialogs for entering the recharge center; failures are only logged.
        getRechargeGiftDialog("rechargecenter-in")
        ChargeAnalyticsReport.reportImpression("page_user_charge", "charge_page")
        mReceiver = RechargePayResultReceiver()
        mTaskRechargeReceiver = TaskRechargeReceiver()
        // The filter covers only the task-success action; TaskRechargeReceiver checks the action
        // again before reloading.
        IntentFilter().apply {
            addAction("com.jaltelio.QDReader.recharge.task.success")
            mTaskRechargeReceiver?.let {
                LocalBroadcastManager.getInstance(this@QDRechargeActivity).registerReceiver(
                    it, this
                )
            }
        }
        // Payment results reach RechargePayResultReceiver below.
        YWPayCore.registerPayReceiver(this, mReceiver)
        AutoTracker.trackExposure(
            AutoTrackerItem.Builder().setPn("QDRechargeActivity").buildPage())

        val map: HashMap<String, Int> = HashMap()
        configActivityData(this, map)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Both branches reload. A channel choice refetches from the server, while a task result only
     * rebuilds the page from the cached data with the new preset amount.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data is ignored; without a "ChannelID" extra the channel becomes 0.
        if (requestCode == 12004 && data != null) {
            mPageType = data.getIntExtra("ChannelID", 0)
            fetchRechargeConfig(false)
        } else if (requestCode == 12005
            && resultCode == 100
            && data != null
            && data.hasExtra("condition")
        ) {
            // The task page returns the amount in hundredths: a condition of 600 becomes mMoneyNum
            // 6.0.
            mMoneyNum = data.getIntExtra("condition", 0) * 1.0 / 100

            // firstLoading true is what makes setupPageData apply the new mMoneyNum as the
            // preselected amount.
            setupPageData(true)
        }
    }

    /**
     * Any task completion broadcast refetches the config so the task card and balances update.
     */
    private inner class TaskRechargeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && "com.jaltelio.QDReader.recharge.task.success" == intent.action) {
                fetchRechargeConfig(false)
            }
        }
    }

    /**
     * Only the local task receiver is unregistered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTaskRechargeReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                it
            )
        }
    }

    /**
     * Reacts to pay status codes delivered through the pay core's receiver.
     */
    private inner class RechargePayResultReceiver : PayResultReceiver() {
        override fun onReceive(context: Context, data: Intent) {
            super.onReceive(context, data)
            // result is read after the superclass has handled the intent, and a null result is
            // ignored.
            val resultItem = result
            if (resultItem != null) {
                val statusCode = resultItem.mStatu
                // Other status codes produce no UI here; the order flow in startPay handles
                // completion.
                if (statusCode == -2) {
                    //取消支付
                    getRechargeGiftDialog("recharge-cancel")
                } else if (statusCode == 4) {
                    // 免密支付抢单过程中，提示文案
                    mQuickPayTipDialog.showLoadingTextWithWidth(
                        ResourceUtil.getStringById(R.string.lk),
                        2,
                        180.dp
                    )
                }
            }
        }
    }

    /**
     * Called on every end of startPay (success, error or completion), so the quick-pay hint never
     * outlives the order flow.
     */
    private fun dismissQuickPayTipDialog() {
        if (mQuickPayTipDialog.isShowing) mQuickPayTipDialog.dismiss()
    }

    /**
     * The request runs in lifecycleScope, so it is cancelled with the activity. Any exception,
     * including network failures, leads to the error page.
     */
    internal fun fetchRechargeConfig(firstLoading: Boolean = false) {
        lifecycleScope.launch { 
            try {
                // The charge button stays disabled while loading. setupPageData enables it again,
                // so after a failure it stays disabled behind the error page.
                binding.bottomLayout.btnCharge.isEnabled = false
                // The request is keyed by mPageType, which may be the saved channel, a channel
                // returned from the channel page, or the server's last payType.
                val resp = RetrofitManager.getRechargeApi().getRechargeCenter(mPageType)
                if (resp.isSuccess) {
                    pageBench.reportLoad(true)
                    mRechargeData = resp.data
                    setupPageData(firstLoading)

                    // If the coupon dialog has been created, it is rebound with the new discount
                    // banners so it matches the page.
                    couponSelectDialog?.discountBanners = mRechargeData?.discountBanners
                    couponSelectDialog?.bindData()
                } else {
                    showErrorPage(resp.message)
                }
            }catch (e: Exception) {
                showErrorPage(e.message)
            }
        }

    }

    /**
     * Reports the failed load and shows the message; tapping reload comes back through
     * onClickReload.
     */
    private fun showErrorPage(message: String?) {
        pageBench.reportLoad(false)
        loadingView.showError(message)
    }

    /**
     * Reapplies the bottom bar gradient from the theme color, because the color differs per skin;
     * the three stops match those set in setupWidget.
     */
    override fun onSkinChange() {
        super.onSkinChange()
        binding?.bottomLayout?.bottomBtnLayout?.setBackgroundGradientColor(
            ColorHelper.withAlphaFraction(
                ColorUtil.getThemeColor(R.color.aj), 0f
            ), ColorHelper.withAlphaFraction(ColorUtil.getThemeColor(R.color.aj), 1f), ColorHelper.withAlphaFraction(
                ColorUtil.getThemeColor(
                    R.color.aj
                ), 1f
            )
        )
    }

    /**
     * Builds the static chrome once: status bar mode, loading view, top bar, scroll fade, bottom
     * bar listeners and the tab style.
     */
    private fun setupWidget() {
        StatusBarUtil.setStatusBarDarkMode(this, !ResourceHub.isNightMode())
        // The loading view is shown immediately and stays until setupPageData dismisses it or
        // showErrorPage replaces it with an error.
        loadingView = ErrorLoadingView(this, getString(R.string.a3r), true)
        loadingView.setOnClickReloadListener(this)
        loadingView.showLoading()
        val binding = this.binding
        // Top padding clears the status bar plus the 44dp bar above the content; the bottom
        // padding leaves room for the bottom pay bar.
        binding.rootView_.setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(this) + 44.dp,
            0,
            162.dp
        )
        binding.topBar.setTitle(ResourceUtil.getStringById(R.string.a3r))
        binding.topBar.setTitleColor(ColorUtil.getColor(R.color.a2a))
        // The back arrow finishes the activity; the click is reported to the tracker afterwards.
        binding.topBar
            .setLeftImageView(R.drawable.vector_zuojiantou, R.color.a2a)
            .setOnClickListener {
                finish()
                AppClickTracker.onViewClick(it)
            }
        binding.ivBackground.setAlpha(if (ResourceHub.isNightMode()) 0.4f else 1f)
        // Fades in the top bar background and switches the title and arrow colors as the content
        // scrolls.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            val disY = binding.scrollView.scrollY
            // Works out to scrollY / 44dp clamped to 0..1. At 22dp of scroll, 1 - 22/44 = 0.5,
            // which gives a background alpha of 127; from 44dp on, the bar is opaque.
            val alpha = Math
                .min(1.0f, max(0.0f, 1.0f - (44.dp - disY).toFloat() / 44.dp))
            binding.topBarLayout.background?.alpha = (alpha * 255).toInt()
            // Past 65dp the bar uses the scrolled colors, and night mode then overrides them with
            // its own color.
            if (disY > 65.dp) {
                binding.topBar.setTitleColor(
                    ColorUtil.getColor(R.color.a2s)
                )
                binding.topBar
                    .setLeftImageView(
                        R.drawable.vector_zuojiantou,
                        R.color.a2s
                    )
                if (ResourceHub.isNightMode()) {
                    binding.topBar
                        .setLeftImageView(
                            R.drawable.vector_zuojiantou,
                            R.color.a28
                        )
                    binding.topBar.setTitleColor(
                        ColorUtil.getColor(R.color.a28)
                    )
                }

            } else {
                binding.topBar.setTitleColor(
                    ColorUtil.getColor(R.color.a2a)
                )
                binding.topBar
                    .setLeftImageView(
                        R.drawable.vector_zuojiantou,
                        R.color.a2a
                    )
            }
        }

        // Gradient from fully transparent to opaque theme color, so content fades under the bottom
        // bar.
        binding.bottomLayout.bottomBtnLayout.setBackgroundGradientColor(
            ColorHelper.withAlphaFraction(ColorUtil.getThemeColor(R.color.aj), 0f),
            ColorHelper.withAlphaFraction(ColorUtil.getThemeColor(R.color.aj), 1f),
            ColorHelper.withAlphaFraction(ColorUtil.getThemeColor(R.color.aj), 1f)
        )
        binding.bottomLayout.layoutCharge.setOnClickListener(this)
        binding.bottomLayout.btnCharge.setOnClickListener(this)
        binding.bottomLayout.textProtocolTitle.setOnClickListener(this)
        binding.bottomLayout.layoutSelectedCoupon.setOnClickListener(this)

        // Starts transparent to match a scroll position of 0.
        binding.topBarLayout.background.alpha = 0
        binding.tabLayout.setPadding(4.dp, 0, DensityUtil.dpToPx(2.0f), 0)
        binding.tabLayout.setTextPadding(12.dp)
        binding.tabLayout.setOnlyCurrentIndicator(true)

        // Keeps the default line indicator and wraps each title view, so a tab can later show
        // extra content through updateContent.
        binding.tabLayout.setStyleHook(object : QDUIViewPagerIndicator.StyleHook {
            override fun createIndicator(
                indicator: net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
            ): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                return indicator
            }

            override fun createTitleView(
                titleView: net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView,
                index: Int
            ): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val warp = QDPagerTitleViewAdWrapper(this@QDRechargeActivity)
                warp.setPagerTitleView(titleView)
                return warp
            }
        })
    }

    /**
     * Spans the whole text with a two-color gradient; used for the task title when no title image
     * is given.
     */
    private fun getGradientSpan(text: String): SpannableString {
        val span = SpannableString(text)
        span.setSpan(
            GradientTextSpan(
                Color.parseColor("#A2793E"), Color.parseColor("#CBA567"),
                0, true
            ),
            0,
            text.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * The view gets LinearLayout params, which are MarginLayoutParams, so the margin cast in
     * setupPageData succeeds.
     */
    private fun getTaskIvTag(): ImageView {
        val tag = ImageView(this)
        val lp = LinearLayout.LayoutParams(
            ResourceUtil.dpToPx(20),
            ResourceUtil.dpToPx(20)
        )
        tag.layoutParams = lp
        return tag
    }

    /**
     * Rebuilds the whole page from mRechargeData. It may run many times, so each section resets
     * its views first, and firstLoading decides whether a preset amount is applied.
     */
    private fun setupPageData(firstLoading: Boolean = false) {
        val binding = this.binding
        // Clears the loading or error view and re-enables charging before the page is rebuilt.
        loadingView.dismiss()
        binding.bottomLayout.btnCharge.isEnabled = true
        // Old pages are dropped; new gear views are created below.
        mPageViews.clear()

        // The selection is reset because the gear views are recreated; their select handlers set
        // these values again.
        mSelectedAmount = 0.0
        mSelectedYWAmount = 0
        // With null data nothing below runs, leaving an empty pager and the button enabled.
        mRechargeData?.let { rechargeData ->
            binding.rlTask.visibility = View.GONE
            binding.gearBg.visibility = View.GONE

            // The task card and its background are hidden first and shown only when the response
            // contains a task.
            rechargeData.task?.let { task ->
                binding.gearBg.visibility = View.VISIBLE
                binding.rlTask.visibility = View.VISIBLE
                // A title image takes precedence; otherwise the text is drawn with the gradient
                // span, and a null text gives an empty title.
                if (!task.titleImage.isNullOrEmpty()) {
                    binding.tvTaskTitle.visibility = View.GONE
                    binding.firstIv.visibility = View.VISIBLE
                    Glide.with(App.getInstance())
                        .load(task.titleImage)
                        .into(binding.firstIv)
                } else {
                    binding.tvTaskTitle.visibility = View.VISIBLE
                    binding.firstIv.visibility = View.GONE
                    binding.tvTaskTitle.text = getGradientSpan(task.text ?: "")
                }

                if (TextUtils.isEmpty(task.label)) binding.tagTask.visibility =
                    View.GONE else {
                    binding.tagTask.visibility = View.VISIBLE
                    binding.tagTask.setText(task.label)
                }
                binding.btnTask.setText(task.btnText)
                // Icons from the previous load are removed before adding the new ones.
                binding.llTaskIvContent.removeAllViews()
                // Every icon after the first gets a 4dp start margin: three URLs give margins of
                // 0, 4dp and 4dp.
                task.image?.forEachIndexed { index, url ->
                    val tag = getTaskIvTag()
                    if (index > 0) {
                        val lp =
                            tag.layoutParams as? ViewGroup.MarginLayoutParams
                        lp?.marginStart = ResourceUtil.dpToPx(4)
                    }

                    binding.llTaskIvContent.addView(tag)
                    // The image load is posted, so it runs after the view is attached and laid
                    // out.
                    tag.post(ImageLoadRunnable(tag, url))
                }

                // The same click handler type is built with the current binding and firstLoading
                // on every load.
                binding.rlTask.setOnClickListener(
                    TaskClickListener(
                        binding,
                        this,
                        firstLoading
                    )
                )
                // Opens the task page once, with request code 12005, whose result onActivityResult
                // handles; the flag is cleared so later reloads do not reopen it.
                if (mNeedToTask) {
                    QDRechargeTaskActivity.start(this, 12005)
                    mNeedToTask = false
                }

                AutoTracker.trackExposure(AutoTrackerItem.Builder()
                    .setCol("chongzhimission")
                    .setPn(tag)
                    .buildCol())
            }
            // The channel icon and name follow the server's payType, which also becomes mPageType.
            setupRechargeChannel(rechargeData.payType)

            // A preset amount applies only on the first load. It is either mMoneyNum passed with
            // the channel rate to QDReChargeUtil.multiplyScaled, or the server's recMoney. Reloads pass
            // 0.0, so they never force a selection again.
            val money = if (firstLoading) {
                if (mMoneyNum > 0) {
                    QDReChargeUtil.multiplyScaled(mMoneyNum, rechargeData.channelInfo?.rate ?: 0.0, 2)
                } else {
                    rechargeData.recMoney
                }

            } else 0.0

            // Applies the number font to the three balance fields before they are filled.
            FontHelper.setNumberFont(binding.tvTotalBalance)
            FontHelper.setNumberFont(binding.tvWortBalance)
            FontHelper.setNumberFont(binding.tvFreeBalance)
            binding.tvNoticeTitle.text = if (!rechargeData.tipsTitle.isNullOrEmpty()) rechargeData.tipsTitle else ""
            binding.tvNotice.text = if (!rechargeData.tips.isNullOrEmpty()) rechargeData.tips else ""
            // The balance block is hidden when the total is 0; otherwise the expiry tip is shown
            // in parentheses, or empty when there is none.
            rechargeData.balance?.let { balance ->
                binding.tvTotalBalance.text = balance.allQDBBalance.toString()
                binding.tvWortBalance.text = balance.worthQDBBalance.toString()
                binding.tvFreeBalance.text = balance.freeQDBBalance.toString()
                if (balance.allQDBBalance == 0L) {
                    binding.tvBalanceTip.visibility = View.GONE
                    binding.balanceLayout.visibility = View.GONE
                } else {
                    binding.tvBalanceTip.visibility = View.VISIBLE
                    binding.balanceLayout.visibility = View.VISIBLE
                    binding.tvBalanceTip.text = if (!rechargeData.expireTips.isNullOrEmpty()) "(${rechargeData.expireTips})" else ""
                }
            }

            // Channel settings feed the gear views and the protocol link; without channelInfo the
            // previous values stay.
            rechargeData.channelInfo?.let {
                mPackUrl = it.packUrl
                mSupportCustom = it.isCustom
                mRate = it.rate
                mMoneySymbol = it.clientCuryId
                binding.bottomLayout.textProtocolTitle.text = ResourceUtil.getStringById(R.string.a13)
            }

            // The notice banner is rebuilt from the list each load and hidden when the list is
            // null or empty.
            if (!rechargeData.rechargeNotices.isNullOrEmpty()) {
                binding.topBanner.visibility = View.VISIBLE
                binding.topBanner.createView(TopNoticeViewCreator)
                    .bindView(BannerBindCallback<View, Any?>(binding, this, firstLoading))
                    .setOnClickBannerListener(NoticeClickListener(rechargeData, binding, this, firstLoading))
                    .setOnPageChangeListener(NoticePageChangeListener(rechargeData))
                    .execute(rechargeData.rechargeNotices)
            } else {
                binding.topBanner.visibility = View.GONE
            }
            // Discount banners go to the full-width strip; its handler is built with this load's
            // binding and firstLoading.
            binding.viewRechargeFull.setBanners(rechargeData.discountBanners)
            binding.viewRechargeFull.iItemClick = DiscountBannerClickHandler(
                    binding,
                    this,
                    firstLoading
                )


            // Without an ad banner the view is hidden; with one, it gets 8dp rounded corners, an
            // exposure event and a click handler.
            rechargeData.banner?.let { banner ->
                binding.ivAd.visibility = View.VISIBLE
                binding.ivAd.shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(8.dp.toFloat())
                    .setTopRightCornerSize(8.dp.toFloat())
                    .setBottomLeftCornerSize(8.dp.toFloat())
                    .setBottomRightCornerSize(8.dp.toFloat())
                    .build()
                YWImageLoader.loadImage(binding.ivAd, banner.image)

                AutoTracker.trackExposure(AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setCol("banner")
                    .setDt("5")
                    .setDid(banner.actionUrl ?: "")
                    .buildCol())

                binding.ivAd.setOnClickListener(BannerClickListener(banner, binding, this, firstLoading))
            } ?: kotlin.run {
                binding.ivAd.visibility = View.GONE
            }

            // The normal gear page is built only for a non-empty gear list. It receives the preset
            // money, which is 0.0 on reloads, so nothing is preselected then.
            if (!rechargeData.gears.isNullOrEmpty()) {
                // A new view is created every time, and mNormalGearView then points at the latest
                // one.
                val gearView = QDRechargeGearsView(this)
                gearView.bindGears(
                    rechargeData.gears,
                    money,
                    mRate,
                    mMoneySymbol,
                    mSupportCustom == 1,
                    GearSelectHandler(
                        rechargeData,
                        money,
                        binding,
                        this,
                        firstLoading
                    )
                )
                mNormalGearView = gearView
                mPageViews.add(gearView)
            }


            // The tab strip is shown only when big gears exist, since a single page needs no tabs.
            if (rechargeData.bigGears != null
                && !rechargeData.bigGears?.list.isNullOrEmpty()
            ) {
                binding.tabLayout.visibility = View.VISIBLE
                mBigGearView = QDRechargeBigGearsView(this)
                // Handler the big gear view uses when its timer finishes.
                mBigGearView?.mTimerFinish = RechargeRetryHandler(
                        rechargeData,
                        binding,
                        this, firstLoading
                    )
                mBigGearView?.setBigGearInfo(
                    rechargeData.bigGears,
                    mMoneySymbol, BigGearSelectHandler(
                        rechargeData, binding,
                        this, firstLoading
                    )
                )
                mBigGearView?.let {
                    mPageViews.add(it)
                }

            } else {
                binding.tabLayout.visibility = View.GONE
            }

            // The adapter and page listener are replaced each load; removing the old listener
            // first keeps reloads from stacking listeners.
            mAdapter = RechargePagerAdapter()
            binding.viewPager.adapter = mAdapter
            mGearPageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
            val gearPageChangeListener = GearPageChangeListener(
                    rechargeData,
                    binding,
                    this, firstLoading
                )
            mGearPageChangeListener = gearPageChangeListener
            binding.viewPager.addOnPageChangeListener(gearPageChangeListener)

            // The tabs are bound to the pager only when bigGears is present, and the second tab
            // gets its icon from bigGears.
            rechargeData.bigGears?.let {
                binding.tabLayout.setShapeIndicator(true)
                binding.tabLayout.setShapeIndicatorOffset(8.dp)
                binding.tabLayout.setupWithViewPager(binding.viewPager)
                binding.tabLayout.setAdapter(
                    PageTitleAdapter(
                        binding,
                        this,
                        firstLoading
                    )
                )
                // Index 1 is the big gear tab when both pages exist; the type check skips any
                // title that is not the wrapper.
                val title = binding.tabLayout.getTitleItem(1)
                if (title is QDPagerTitleViewAdWrapper) {
                    title.updateContent("", "", it.iconUrl)
                }

            }
        }
    }

    /**
     * Updates mPageType and the bottom bar's channel icon and name.
     */
    private fun setupRechargeChannel(pageType: Int) {
        mPageType = pageType
        val binding = this.binding
        when (pageType) {
            2 -> {
                binding.bottomLayout.rechargeWayImg.setImageResource(R.drawable.aic)
                binding.bottomLayout.rechargeWayName.text = ResourceUtil.getStringById(R.string.cqb)
            }
            3 -> {
                binding.bottomLayout.rechargeWayImg.setImageResource(R.drawable.ai4)
                binding.bottomLayout.rechargeWayName.text = ResourceUtil.getStringById(R.string.dbf)
            }
            5 -> {
                binding.bottomLayout.rechargeWayImg.setImageResource(R.drawable.aia)
                binding.bottomLayout.rechargeWayName.text = ResourceUtil.getStringById(R.string.a27)
            }
            7 -> {
                binding.bottomLayout.rechargeWayImg.setImageResource(R.drawable.ai9)
                binding.bottomLayout.rechargeWayName.text = ResourceUtil.getStringById(R.string.a20)
            }
            else -> {
                binding.bottomLayout.rechargeWayImg.setImageResource(R.drawable.aic)
                binding.bottomLayout.rechargeWayName.text = ResourceUtil.getStringById(R.string.cqb)
            }
        }
    }

    /**
     * Builds the order from the current selection and the selected coupon, then either shows the
     * quick-pay dialog or starts paying at once.
     */
    @SuppressLint("CheckResult")
    private fun gotoCharge() {
        // The channel id is mapped to the pay SDK's source before reporting and creating the
        // charge process.
        val payTypeForSDK = ChannelHelper.channelIdToSource(mPageType)
        ChargeAnalyticsReport.reportClick(
            "charge_page",
            ChargeAnalyticsReport.getChargeChannel(payTypeForSDK),
            mSelectedAmount.toFloat(),
            mSelectedYWAmount
        )
        // finalAmount is what the user pays; it changes only for a type 102 coupon and also
        // decides quick-pay eligibility.
        var finalAmount = mSelectedAmount
        val payRequestInfo = PayOrder(mSelectedYWAmount, mSelectedAmount)
        payRequestInfo.title = mProductId
        //是否选中优惠券
        mSelectedCoupon?.let {
            // For coupon types other than 102, the badge carries the unchanged amounts.
            var amountY = mSelectedYWAmount

            if (it.DiscountType == 102) {
                // A rate of 100.0 is assumed when the response has no channel info.
                val rate = mRechargeData?.channelInfo?.rate ?: 100.0
                val coupon = QDReChargeUtil.parseScaledDouble(it.GiftAmount,2)

                // Example: amount 30.0, YW amount 3000, GiftAmount "5" and rate 100 give
                // finalAmount 25.0 and amountY 3000 - 500 = 2500.
                finalAmount = QDReChargeUtil.roundToScale(mSelectedAmount - coupon, 2)
                // toLong truncates any fractional part of the reduced amount.
                amountY = (mSelectedYWAmount - ( coupon * rate)).toLong()
            }
            // 解析失败时优惠券详情为空
            val couponDetail: AttemptResult<JsonObject> = try {
                // NativeInfo is parsed as a generic JSON object; any parse error is caught so the
                // order still proceeds.
                AttemptResult(Gson().fromJson<JsonObject>(it.NativeInfo, object : TypeToken<JsonObject>() {}.type), null)
            } catch (e: Throwable) {
                AttemptResult(null, e)
            }
            // The coupon info is attached to the order as a JSON badge.
            payRequestInfo.setBadge(Gson().toJson(RechargeCouponInfo().apply {
                couponYwAmount = amountY
                couponAmount = finalAmount
                couponType = 2
                // listOfNotNull leaves an empty details list when parsing failed.
                couponDetails = listOfNotNull(couponDetail.value).toMutableList()
            }))
        }

        // One charge process is created up front and shared by both quick-pay dialog callbacks, so
        // either choice places the same order.
        val newChargeProcess = RechargeManager.getInstance()
                .createChargeProcess(this, payTypeForSDK, payRequestInfo)
        // Quick pay is offered only when the channel enables it and the amount is at or below the
        // limit; an amount of 25.0 against a limit of 50 shows the dialog.
        val quickPayLimit = QDReChargeUtil.parseScaledDouble(mRechargeData?.channelInfo?.quickPayLimit, 2)
        if (mRechargeData?.channelInfo?.quickPayStatus == 1 && finalAmount <= quickPayLimit) { // 显示免密支付弹窗
            // Only one quick-pay dialog is shown at a time.
            mQuickPayDialog?.takeIf { it.isShowing }?.dismiss()
            val quickPayDialog = QuickPayDialog(this).apply {
                coinRate = finalAmount
                coinAmount = payRequestInfo.orderId
                titleType = ChargeAnalyticsReport.getChargeChannel(payTypeForSDK)
                setupWidget()
                // Normal payment places the order without quick pay.
                noUseCallback = {
                    startPay(newChargeProcess, false)
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDRechargeActivity").setCol("mianmizhifu").setBtn("payBtn").buildClick())
                }
                // Quick pay places the order with quick pay allowed.
                quickPayCallback = {
                    startPay(newChargeProcess, true)
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDRechargeActivity").setCol("mianmizhifu").setBtn("quickPayBtn").buildClick())
                }
            }
            mQuickPayDialog = quickPayDialog
            quickPayDialog.show()
            AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("QDRechargeActivity").setCol("mianmizhifu").buildCol())
        } else {
            // Without the dialog, the order is placed with quick pay allowed.
            startPay(newChargeProcess, true)
        }
    }

    /**
     * Places the order, then maps it through PayChargeMapper. The tip dialog is dismissed on
     * success, error and completion alike.
     */
    @SuppressLint("CheckResult")
    private fun startPay(chargeProcess: IChargeProcess, supportQuickPay: Boolean) {
        chargeProcess.placeOrder(supportQuickPay)
            .flatMap(
                PayChargeMapper(
                    chargeProcess
                )
            )
            .subscribe({ onNext: Any ->
                dismissQuickPayTipDialog()
                // Each emitted item is cast to PayRecord before being handled.
                chargeSuccess(onNext as PayRecord)
            }, { e: Throwable ->
                dismissQuickPayTipDialog()
                // Any failure in placing or charging is shown as a toast with the exception
                // message.
                QDToast.show(this, e.message, false)
            }, {
                dismissQuickPayTipDialog()
            })
    }

    /**
     * Acts on the record's code: 0 means success, 1 opens a URL, and other codes are ignored.
     */
    private fun chargeSuccess(it: PayRecord) {
        when (it.code) {
            // On success, a toast is shown, the page reloads for new balances, and success dialogs
            // are looked up with the record's createTime.
            0 -> {
                QDToast.show(this@QDRechargeActivity, ResourceUtil.getStringById(R.string.bku), 1)
                fetchRechargeConfig(false)
                getRechargeSuccessDialog(it.createTime)
            }
            // The URL comes from the record's name field.
            1 -> {
                openInternalUrl(it.name)
            }
            else -> {
            }
        }
    }

    /**
     * Runs the gift dialog lookup for a position mark; exceptions are printed and never reach the
     * user.
     */
    private fun getRechargeGiftDialog(positionMark: String) {
        lifecycleScope.launch {
            try {
                // The same helper serves the entry mark "rechargecenter-in" and the cancel mark
                // "recharge-cancel".
                triggerGiftDialogs(positionMark)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Success-dialog lookup; exceptions are printed and never reach the user.
     */
    private fun getRechargeSuccessDialog(ywAmount: Long) {
        lifecycleScope.launch {
            try {
                triggerSuccessDialogs(ywAmount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the banner's page, then refetches coupons for the current amount and channel and
     * rebinds the coupon dialog.
     */
    fun clickFullBanner(banner: DiscountBanner) {
        lifecycleScope.launch {
            openInternalUrl(banner.actionUrl)
            fetchCouponList(mSelectedAmount, mPageType) {
                couponSelectDialog?.bindData()
            }
        }
    }

    /**
     * The listener runs after each emitted list has been stored and shown. A failure disables the
     * coupon row through couponDisEnable.
     */
    fun fetchCouponList(amount: Double, pageType: Int, listener: (() -> Unit)? = null) {
        lifecycleScope.launch {
            try {
                // Each emission replaces mCouponList and mMaxCouponText, then refreshes the coupon
                // text.
                getCouponListFlow(amount, pageType).collect { couponList ->
                    mCouponList.clear()
                    // A null list leaves mCouponList empty.
                    couponList.list?.let { mCouponList.addAll(it) }
                    mMaxCouponText = couponList.maxCouponText
                    setupCouponInfo()
                    listener?.invoke()
                }
            } catch (e: Exception) {
                couponDisEnable()
            }
        }
    }

    /**
     * A cold flow: emitCouponList runs only when the flow is collected, and again for each
     * collection.
     */
    suspend fun getCouponListFlow(amount: Double, pageType: Int): Flow<CouponList> = flow {
        emitCouponList(amount, pageType)
    }

    /**
     * Also cold: emitDialogTrigger runs once per collection.
     */
    suspend fun triggerDialogFlow(configId: Long, positionMark: String): Flow<TiggerDialog> = flow {
        emitDialogTrigger(configId, positionMark)
    }

    /**
     * Hides the keyboard from the custom-amount field, if the normal gear view has one, before the
     * activity closes.
     */
    override fun finish() {
        mNormalGearView?.adapter?.editableViewHolder?.editText?.let {
            KeyboardUtil.hideKeyboard(it, this)
        }
        super.finish()
    }

    /**
     * Serves the views in mPageViews directly, so each view is its own page key.
     */
    internal inner class RechargePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return mPageViews.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Positions past the current list are skipped, because mPageViews is cleared and
            // rebuilt on each load while the pager may still remove old pages.
            if (position < mPageViews.size) {
                container.removeView(mPageViews[position])
            }
        }

        /**
         * The returned view is its own key, which is why isViewFromObject compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = mPageViews[position]
            container.addView(view)
            return view
        }

        /**
         * Position 0 uses the response's gearText, and any other position uses the big gears'
         * gearText; null gives an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            if (position == 0) {
                return mRechargeData?.gearText ?: ""
            }
            return mRechargeData?.bigGears?.gearText ?: ""
        }
    }

    /**
     * Paths that return early report the click themselves, because they skip the shared tracker
     * call at the end.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.text_protocol_title -> if (!mPackUrl.isNullOrEmpty()) {
                openInternalUrl(mPackUrl)
            }
            R.id.layoutCharge -> {
                QDRechargeChannelActivity.start(this, mPageType)
            }
            // Charging needs a network and a non-rapid click; otherwise a toast shows the message
            // for error -10004, or the tap is dropped.
            R.id.btn_charge -> if (!NetworkUtils2.isNetworkAvailable()) {
                QDToast.show(
                    this,
                    ErrorCode.getResultMessage(-10004),
                    false
                )
                AppClickTracker.onViewClick(view)
                return
            } else if (ClickGuard.isRapidClick()) {
                AppClickTracker.onViewClick(view)
                return
            } else {
                gotoCharge()
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn("QDRechargeActivity")
                    .setBtn("chargeLayout")
                    .setDt("15")
                    .setDid(mSelectedYWAmount.toString())
                    .setSpdid((if(mSelectedCoupon  == null) 0 else 1).toString())
                    .setSpdt("15")
                    .setEx1(mPageType.toString())
                    .buildClick())
            }

            // Opens the coupon picker; it does nothing for channel 7.
            R.id.layoutSelectedCoupon -> {
                showCouponSelectDialog()
            }
        }
        // Reached by every branch that does not return early.
        AppClickTracker.onViewClick(view)

    }

    // 显示优惠券选择弹窗
    private fun showCouponSelectDialog() {
        // An empty id means no coupon is currently chosen.
        val userSelectedCouponId: String = if (mSelectedCoupon == null) "" else mSelectedCoupon!!.DiscountId

        if(mPageType == 7) return

        val list = if (mCouponList.isEmpty()) ArrayList() else mCouponList
        // The callback re-resolves the chosen id against mCouponList; an id not in the list clears
        // the selection.
        couponSelectDialog = ReChargeCouponSelectDialog(this, list, userSelectedCouponId) {
            mSelectedCoupon = null
            for (coupon in mCouponList) {
                if (it == coupon.DiscountId) {
                    mSelectedCoupon = coupon
                    break
                }
            }
            setupCouponInfo()
        }
        // The dialog gets the current discount banners, and a banner tap goes through
        // clickFullBanner.
        couponSelectDialog?.discountBanners = mRechargeData?.discountBanners
        couponSelectDialog?.onBannerClick = { clickFullBanner(it) }

        couponSelectDialog?.show()
    }

    /**
     * The button is enabled only when an amount is selected; a disabled button is drawn at 0.6
     * alpha.
     */
    fun setupRechargeButton() {
        val binding = this.binding

        binding.bottomLayout.btnCharge.isEnabled = mSelectedAmount != 0.0
        if (binding.bottomLayout.btnCharge.isEnabled) {
            binding.bottomLayout.btnCharge.alpha = 1.0f
        } else {
            binding.bottomLayout.btnCharge.alpha = 0.6f
        }

    }

    /**
     * Shows the coupon row. With no coupon chosen, it shows the first recommended coupon as a
     * hint; with one chosen, it shows that coupon's amount.
     */
    fun setupCouponInfo() {
        binding.bottomLayout.layoutSelectedCoupon.visibility = View.VISIBLE
        binding.bottomLayout.layoutSelectedCoupon.isEnabled = true
        binding.bottomLayout.ivCoupon.visibility = View.VISIBLE

        val coupon = mSelectedCoupon
        // The recommended coupon is only displayed; mSelectedCoupon stays null until the user
        // picks one.
        if (coupon == null) { // 自动选择优惠券
            var couponDetail: CouponDetail? = null
            // The first coupon with Recommend == 1 wins; later ones are ignored.
            for (coupon2 in mCouponList) {
                if (coupon2.Recommend == 1) {
                    couponDetail = coupon2
                    break
                }
            }

            if (couponDetail != null) {
                binding.bottomLayout.tvCouponInfo.setTextColor(ColorUtil.getThemeColor(R.color.a2_))
                // Only types 101 and 102 set text here; any other type keeps the previous text
                // with the new color.
                when (couponDetail.DiscountType) {
                    102 -> {
                        val text = getString(R.string.cqf, couponDetail.MinAmount, couponDetail.GiftAmount)
                        val span = SpannableString(text)
                        // Colors the first five characters, so the formatted string must be at
                        // least five characters long, or setSpan rejects the range.
                        span.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        binding.bottomLayout.tvCouponInfo.text = span
                    }
                    101 -> {
                        val text = getString(R.string.cqg, couponDetail.MinAmount, couponDetail.GiftAmount)
                        val span = SpannableString(text)
                        span.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        binding.bottomLayout.tvCouponInfo.text = span
                    }
                }
            }
            //显示没有优惠券
            if (couponDetail == null) {
                // The server text wins; the threshold hint from setEmptyCouponTest is used only
                // when it is empty.
                if (!mMaxCouponText.isNullOrEmpty()) {
                    binding.bottomLayout.tvCouponInfo.text = mMaxCouponText
                    binding.bottomLayout.tvCouponInfo.setTextColor(ColorUtil.getThemeColor(R.color.a28))
                } else {
                    setEmptyCouponTest()
                }
            }
        } else { //手动选择优惠券
            // Unknown discount types are formatted like type 102.
            val tips = when (coupon.DiscountType) {
                101 -> {
                    getString(R.string.d0e, coupon.GiftAmount)
                }
                102 -> {
                    getString(R.string.d0d, coupon.GiftAmount)
                }
                else -> {
                    getString(R.string.d0d, coupon.GiftAmount)
                }
            }

            val span = SpannableString(tips)
            // Splits the color at character 9, so the formatted tip must be at least nine
            // characters long.
            span.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.a2_)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 9, tips.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.bottomLayout.tvCouponInfo.text = span

        }
    }

    /**
     * Called when the coupon fetch fails: it clears the list and selection and disables the row so
     * the picker cannot open.
     */
    fun couponDisEnable() {
        mCouponList.clear()
        mSelectedCoupon = null
        binding.bottomLayout.tvCouponInfo.text = getString(R.string.d8p)
        binding.bottomLayout.tvCouponInfo.setTextColor(ColorUtil.getThemeColor(R.color.a28))
        binding.bottomLayout.layoutSelectedCoupon.isEnabled = false
        binding.bottomLayout.ivCoupon.visibility = View.GONE
    }

    /**
     * With coupons present, it shows the lowest threshold above the selected amount; without
     * coupons, it points to discount banners when there are any.
     */
    fun setEmptyCouponTest() {
        if (mCouponList.size > 0) {
            // 取高于当前金额的最小门槛
            var disAmount = 0.0f
            // Example: thresholds 10, 30 and 50 with 20 selected. 10 is not above 20, 30 is kept,
            // and 50 is not lower than 30, so the text uses 30.0.
            for (coupon in mCouponList) {
                // The first coupon above the amount sets disAmount; later coupons replace it only
                // with a lower threshold that is still above the amount.
                if (disAmount == 0.0f || coupon.MinAmount.toFloat() < disAmount) {
                    if (mSelectedAmount < coupon.MinAmount.toFloat()) {
                        disAmount = coupon.MinAmount.toFloat()
                    }
                }
            }

            // 0.0 means no coupon needs more than the selected amount.
            if (disAmount == 0.0f) {
                binding.bottomLayout.tvCouponInfo.text = getString(R.string.csb)
                binding.bottomLayout.tvCouponInfo.setTextColor(ColorUtil.getThemeColor(R.color.a28))
            } else {
                binding.bottomLayout.tvCouponInfo.text = getString(R.string.a41, disAmount.toString())
                binding.bottomLayout.tvCouponInfo.setTextColor(ColorUtil.getThemeColor(R.color.a28))
            }
        } else {
            // Without banners a plain no-coupon text is shown; with banners the text is split into
            // two colors at character 8.
            if (mRechargeData?.discountBanners.isNullOrEmpty()) {
                binding.bottomLayout.tvCouponInfo.text = getString(R.string.csb)
                binding.bottomLayout.tvCouponInfo.setTextColor(ColorUtil.getThemeColor(R.color.a28))
            } else {
                val text = ResourceUtil.getStringById(R.string.bwn)
                val span = SpannableString(text)
                span.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.a28)),0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)),8, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.bottomLayout.tvCouponInfo.text = span
            }
        }
    }

    /**
     * A reload after an error is treated as a reload, not a first load, so no preset amount is
     * applied.
     */
    override fun onClickReload() {
        fetchRechargeConfig(false)
    }

}
