/*
 * Shows a button for buying one chapter or a whole book and runs the purchase it offers. bindData
 * parses a price JSON into a QDVipPriceItem. buyAssetDataBind then fills the inflated price views,
 * picks a title and stores a routing tag on this view. onClick reads that tag and reports a
 * new-user trial, asks for login, hands the purchase to the host, or calls startBuy, which calls
 * ChapterListApi and reports the result through ChapterBuyCallback or dialogs. bookId, chapterId
 * and mPriceItem are shared state set by bindData or buyChapter, so one of them must run before a
 * click; with no callback set, purchase results show nothing.
 */
package com.jaltelio.QDReader.ui.view.buy

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.bll.helper.AudioPlayTracker
import com.jaltelio.QDReader.component.api.ChapterListApi
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog
import com.jaltelio.QDReader.readerengine.view.dialog.QDSubscribeTipDialog
import com.jaltelio.QDReader.readerengine.view.pager.BuyPageView
import com.jaltelio.QDReader.repository.entity.QDVipPriceItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.qdutils.NumberUtils
import org.json.JSONObject

/**
 * @Description 独立章节购买按钮组件
 */

class ChapterBuyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QDUIRoundLinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * bookId and chapterId are written only by bindData and buyChapter, and read by startBuy, the
     * tracking calls and the dialogs.
     */
    private var bookId: Long = 0
    private var chapterId: Long = 0
    /**
     * Replaced with a fresh item on every bindData, so any reference kept from an earlier bind
     * keeps the old prices.
     */
    var mPriceItem: QDVipPriceItem = QDVipPriceItem()
    /**
     * Holds the last state of the checkbox in the subscribe dialog. When the dialog closes with it
     * true, the dialog is switched off for this user's later successful purchases.
     */
    private var showBuyPageDialog = false

    /**
     * Lazy, so the loading dialog is only built the first time a purchase starts.
     */
    private val mLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(context, R.style.wv)
    }

    /**
     * Host hooks; each use is null-safe, so leaving this unset silences results instead of
     * failing.
     */
    var chapterBuyCallback: ChapterBuyCallback? = null

    /**
     * Ways the button reports to its host. onPurchaseTrigger receives "BuyChapter" from a click on
     * an unaffordable price and "TextReadActivity" from a tip dialog; onShowMessage gets true
     * after a successful purchase and false for the one handled error code.
     */
    interface ChapterBuyCallback {
        fun onPurchaseTrigger(source: String?)
        fun onBuySuccess(chapterId: Long)
        fun onNewUserTrial()
        fun onLoginRequired(needBuySomething: Boolean)
        fun onShowMessage(message: String?, isForceShowMessage: Boolean)
    }

    init {
        // AppMethodBeat.i and AppMethodBeat.o bracket method bodies for Matrix tracing with a
        // shared id; every exit path, including the early return in onClick, calls o.
        AppMethodBeat.i(28079)
        // The layout is attached to this view, so findViewById in buyAssetDataBind and
        // resolvePrice finds its child views directly.
        LayoutInflater.from(context).inflate(R.layout.view_chapter_buy_button, this, true)
        AppMethodBeat.o(28079)
    }

    /**
     * 绑定数据
     */
    fun bindData(qdBookId: Long, chapterId: Long, dataJson: JSONObject) {
        AppMethodBeat.i(27940)
        this.bookId = qdBookId
        this.chapterId = chapterId
        // Builds the base item from the JSON, then sets present, invitation and assistance fields
        // from their own keys; missing keys give 0, false, an empty URL or a null object.
        this.mPriceItem = QDVipPriceItem(dataJson)
        mPriceItem.isShowPresent = dataJson.optInt("IsPresent", 0) == 1
        mPriceItem.presentCount = dataJson.optInt("PresentChapterNum", 0)
        mPriceItem.setOpenInvitation(dataJson.optInt("IsShowFreeRead") == 1)
        mPriceItem.setInvitationUrl(dataJson.optString("InvitationUrl", ""))
        mPriceItem.setAssistanceInfo(dataJson.optJSONObject("ShareChapter"))

        // For a book with a source book the price becomes FullBookPrice (0 when absent), and the
        // flag is passed on so the view treats it like a whole-book sale.
        val hasSourceBook = QDBookManager.getInstance().hasSourceBookByItem(qdBookId)
        if (hasSourceBook) {
            mPriceItem.setPrice(dataJson.optInt("FullBookPrice", 0))
        }

        buyAssetDataBind(qdBookId, chapterId, hasSourceBook)
        AppMethodBeat.o(27940)
    }

    /**
     * 绑定价格数据并设置 UI
     */
    private fun buyAssetDataBind(bookId: Long, chapterId: Long, hasSourceBook: Boolean) {
        if (mPriceItem != null) {
            // Views are looked up on every bind; the four price views are made visible first, so
            // the later branches only need to hide what does not apply.
            val tv_buy_discount: QDUITagView = findViewById(ViewIds.tagDiscount)
            val text_read_buy_activity_text: TextView = findViewById(ViewIds.text_read_buy_activity_text)
            val text_read_buy_capter_this_title: TextView = findViewById(ViewIds.text_read_buy_capter_this_title)
            val text_read_buy_capter_this_price: TextView = findViewById(ViewIds.text_read_buy_capter_this_price)
            val text_read_buy_capter_this_price_mtm: TextView = findViewById(ViewIds.text_read_buy_capter_this_price_mtm)
            val text_read_buy_capter_this_price_dian: TextView = findViewById(ViewIds.text_read_buy_capter_this_price_dian)
            tv_buy_discount.visibility = View.VISIBLE
            text_read_buy_capter_this_price.visibility = View.VISIBLE
            text_read_buy_capter_this_price_mtm.visibility = View.VISIBLE
            text_read_buy_capter_this_price_dian.visibility = View.VISIBLE
            val mtmPrice = mPriceItem.getMTMPrice()
            var totalPrice = mPriceItem.totalPrice
            var balance = mPriceItem.balance
            val freeBalance = mPriceItem.freeBalance
            val isWholeSale = mPriceItem.wholeSale == 1
            val chapterItem = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId)
            // leftPrice and isHasCoupon change only in the coupon branch below; otherwise they
            // stay 0 and false.
            var leftPrice = 0
            var isHasCoupon = false

            // Inside the charge window, the free balance is taken out of balance, so only the rest
            // counts when checking affordability, and coupons are ignored. Example: balance 500,
            // freeBalance 200 gives 300 to compare with totalPrice.
            if (chapterItem != null && isWithinChargeWindow(chapterItem.UpdateTime)) {
                balance -= freeBalance
                val balanceSpanStr = SpannableString(balance.toString())
                val balanceColorSpan = ForegroundColorSpan(getHighLightColor())
                balanceSpanStr.setSpan(balanceColorSpan, 0, balance.toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                val balanceSpanStr = SpannableString(balance.toString())
                val balanceColorSpan = ForegroundColorSpan(getHighLightColor())
                balanceSpanStr.setSpan(balanceColorSpan, 0, balance.toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                // the coupon only counts for a known chapter outside the free balance window
                if (chapterItem != null && mPriceItem.couponAmount > 0) {
                    // What is left after the coupon, taken from the whole total for a whole-book
                    // sale and from the chapter price otherwise. Example: price 100, couponPrice
                    // 30 gives 70, so isHasCoupon is true and 70 goes into the hint. A coupon at
                    // or above the price gives 0 or less, and no coupon is shown.
                    val priceSale = if (isWholeSale) {
                        totalPrice - mPriceItem.couponPrice
                    } else {
                        mPriceItem.price - mPriceItem.couponPrice
                    }
                    isHasCoupon = priceSale > 0
                    leftPrice = priceSale
                }
            }

            // Only values 1..99 show a discount tag; 0 or 100 and above hide it.
            val discount = mPriceItem.discountType
            val isHasDiscount = discount in 1..99
            val discountPrice = mPriceItem.price
            var promotionsPrice = 0

            // A -1 activity type hides the MTM view and shows the plain price; any other value
            // lets resolvePrice choose between the base price and the MTM price and set the texts
            // itself.
            if (mPriceItem.getMTMActivityType() == -1) {
                text_read_buy_capter_this_price_mtm.visibility = View.GONE
                // For a single chapter, the shown and compared price is the per-chapter price, not
                // the item's total.
                if (!isWholeSale) {
                    totalPrice = discountPrice
                }
                var priceDesc = SpannableString(totalPrice.toString())
                // With a coupon, couponPrice is shown first, then the old total after two spaces
                // with a strikethrough span on the tail. totalPrice then becomes couponPrice for
                // the affordability check. Example: total 100, couponPrice 70 gives
                // promotionsPrice 30 and totalPrice 70.
                if (isHasCoupon) {
                    text_read_buy_capter_this_price_dian.visibility = View.GONE
                    val priceStr = mPriceItem.couponPrice.toString() + getStringById(R.string.ad6) + "  " + totalPrice + getStringById(R.string.ad6)
                    promotionsPrice = totalPrice - mPriceItem.couponPrice
                    val strikethrough3 = StrikethroughSpan()
                    priceDesc = SpannableString(priceStr)
                    priceDesc.setSpan(strikethrough3, totalPrice.toString().length + 2, priceStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    totalPrice = mPriceItem.couponPrice
                }
                text_read_buy_capter_this_price.text = priceDesc
            } else {
                // A whole-book sale compares against the MTM whole-book total; a single chapter
                // compares its price against getMTMPrice.
                totalPrice = if (isWholeSale) {
                    resolvePrice(totalPrice, mPriceItem.getMTMWholeTotalPrice())
                } else {
                    resolvePrice(discountPrice, mtmPrice)
                }
            }

            if (isHasDiscount) {
                tv_buy_discount.visibility = View.VISIBLE
                // The tag shows discountType divided by 10 with one decimal, e.g. 85 gives "8.5".
                tv_buy_discount.setText(resources.getString(R.string.ai5, NumberUtils.formatDecimal(mPriceItem.discountType.toDouble() / 10, 1)))
            } else {
                tv_buy_discount.visibility = View.GONE
            }

            // The tag set below decides what onClick does. Logged in and unaffordable gives -1
            // (handed to the host). Affordable gives 1 (whole-book purchase) or 0 (single
            // chapter). Logged out gives 999 in trial mode and 2 otherwise.
            val isLogin = QDUserManager.getInstance().isLoggedIn

            if (isLogin) {
                // totalPrice here already includes the coupon or MTM adjustment, and balance may
                // exclude the free balance. Example: 70 against a balance of 50 gives tag -1.
                if (totalPrice > balance) {
                    tag = -1
                    setOnClickListener(this)
                    if (isWholeSale || hasSourceBook) {
                        text_read_buy_capter_this_title.setText(R.string.d2q)
                    } else {
                        text_read_buy_capter_this_title.setText(R.string.d2j)
                    }
                } else if (isLogin) {
                    if (isWholeSale || hasSourceBook) {
                        tag = 1
                        setOnClickListener(this)
                        text_read_buy_capter_this_title.setText(R.string.dae)
                    } else {
                        tag = 0
                        setOnClickListener(this)
                        text_read_buy_capter_this_title.setText(R.string.sb)
                    }
                }
            } else {
                // In the new-user trial case every price, discount and activity view is hidden, so
                // only the title remains.
                if (QDAppConfigHelper.getIsNewUserTrained()) {
                    tag = 999
                    setOnClickListener(this)
                    text_read_buy_capter_this_title.setText(R.string.cuw)
                    tv_buy_discount.visibility = View.GONE
                    text_read_buy_activity_text.visibility = View.GONE
                    text_read_buy_capter_this_price.visibility = View.GONE
                    text_read_buy_capter_this_price_mtm.visibility = View.GONE
                    text_read_buy_capter_this_price_dian.visibility = View.GONE
                } else {
                    // Both logged-out branches use tag 2 and differ only in title; onClick sends
                    // logged-out users to login before reading the tag, except for 999.
                    if (isWholeSale || hasSourceBook) {
                        tag = 2
                        setOnClickListener(this)
                        text_read_buy_capter_this_title.setText(R.string.dae)
                    } else {
                        tag = 2
                        setOnClickListener(this)
                        text_read_buy_capter_this_title.setText(R.string.sb)
                    }
                }
            }

            // Whole-book exposure is reported with "0" in place of a chapter id.
            if (isWholeSale || hasSourceBook) {
                AudioPlayTracker.trackChapterColExposure(true, bookId, "0", "goumaiyiben")
            } else {
                AudioPlayTracker.trackChapterColExposure(true, bookId, chapterId.toString(), "goumaidanzhang")
            }

            // The activity text is written up to three times and the last write wins: the coupon
            // hint, then the MTM tip as HTML, then the discount text.
            val mTmTip = mPriceItem.getMTMTip()
            if (!StringUtils2.isBlank(mTmTip) || isHasCoupon || isHasDiscount) {
                // Kept hidden for logged-out users in trial mode, matching the 999 branch above.
                text_read_buy_activity_text.visibility = if (!isLogin && QDAppConfigHelper.getIsNewUserTrained()) View.GONE else View.VISIBLE
                if (isHasCoupon) {
                    val couponHint = resources.getString(R.string.a8u, leftPrice.toString())
                    text_read_buy_activity_text.text = couponHint
                }
            }

            if (!StringUtils2.isBlank(mTmTip)) {
                text_read_buy_activity_text.text = Html.fromHtml(mTmTip)
            }

            if (isHasDiscount) {
                // promotionsPrice is above 0 only when the coupon branch in the -1 activity path
                // ran (e.g. 100 - 70 = 30). Otherwise originPrice is shown with a strikethrough
                // over the whole text.
                if (promotionsPrice > 0) {
                    // Visibility is forced on here, so the trial check below hides it again for
                    // logged-out trial users.
                    text_read_buy_activity_text.visibility = View.VISIBLE
                    text_read_buy_activity_text.text = resources.getString(R.string.aeb, promotionsPrice)
                } else {
                    val strSalePrice = SpannableString(resources.getString(R.string.d2c, mPriceItem.originPrice))
                    val strikethrough3 = StrikethroughSpan()
                    strSalePrice.setSpan(strikethrough3, 0, strSalePrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text_read_buy_activity_text.text = strSalePrice
                }
                if (!isLogin && QDAppConfigHelper.getIsNewUserTrained()) {
                    text_read_buy_activity_text.visibility = View.GONE
                }
            }
        } else {
            val text_read_buy_activity_text: TextView = findViewById(ViewIds.text_read_buy_activity_text)
            text_read_buy_activity_text.visibility = View.GONE
        }
    }

    /**
     * 购买价格计算
     */
    fun resolvePrice(price: Int, mtmPrice: Int): Int {
        // Fills the price views and returns the price used for comparison: the smaller of the two
        // when mtmPrice is above 0, else the base price. Example: price 100, mtm 80 switches the
        // title, shows 80 with 100 in the MTM view and returns 80. Example: price 60, mtm 80 hides
        // the MTM view, shows 60 and returns 60.
        AppMethodBeat.i(27953)
        var realPrice = 0
        if (price <= mtmPrice) {
            val text_read_buy_capter_this_price_mtm: TextView = findViewById(ViewIds.text_read_buy_capter_this_price_mtm)
            text_read_buy_capter_this_price_mtm.visibility = View.GONE
            val text_read_buy_capter_this_price: TextView = findViewById(ViewIds.text_read_buy_capter_this_price)
            text_read_buy_capter_this_price.text = price.toString()
        } else {
            val text_read_buy_capter_this_title: TextView = findViewById(ViewIds.text_read_buy_capter_this_title)
            text_read_buy_capter_this_title.setText(R.string.cfe)
            val text_read_buy_capter_this_price: TextView = findViewById(ViewIds.text_read_buy_capter_this_price)
            text_read_buy_capter_this_price.text = mtmPrice.toString()
            val text_read_buy_capter_this_price_mtm: TextView = findViewById(ViewIds.text_read_buy_capter_this_price_mtm)
            text_read_buy_capter_this_price_mtm.visibility = View.VISIBLE
            text_read_buy_capter_this_price_mtm.text = price.toString()
        }
        if (mtmPrice > 0) {
            realPrice = Math.min(mtmPrice, price)
        } else {
            realPrice = price
        }
        AppMethodBeat.o(27953)
        return realPrice
    }

    private fun getChargeLimitedTimeCloudSetting(): Long {
        AppMethodBeat.i(27965)
        // The config gives the window in hours as a string, converted to milliseconds: "24" gives
        // 86,400,000. A missing or non-numeric value fails toLong, is logged, and leaves 0.
        val freeBalanceBuyHours = QDAppConfigHelper.getConfigSetting()?.freeBalanceBuyHours ?: ""
        var time = 0L
        try {
            time = freeBalanceBuyHours.toLong() * 60 * 60 * 1000
        } catch (e: Exception) {
            Logger.exception(e)
        }
        AppMethodBeat.o(27965)
        return time
    }

    private fun isWithinChargeWindow(updateTime: Long): Boolean {
        AppMethodBeat.i(27973)
        // True when fewer milliseconds than the window have passed since updateTime; with a 0
        // window this is false for any update time that is not in the future.
        val result = System.currentTimeMillis() - updateTime < getChargeLimitedTimeCloudSetting()
        AppMethodBeat.o(27973)
        return result
    }

    /**
     * The current reader theme's highlight color.
     */
    private fun getHighLightColor(): Int {
        AppMethodBeat.i(27978)
        val instance = QDReaderThemeManager.getInstance()
        val highLightColor = instance.getHighLightColor()
        AppMethodBeat.o(27978)
        return highLightColor
    }

    private fun notifyNewUserTrial() {
        AppMethodBeat.i(28012)
        chapterBuyCallback?.onNewUserTrial()
        AppMethodBeat.o(28012)
    }

    /**
     * Used for the -1 tag. Only with a callback set, it writes the ready flag, ids and present
     * flag into ReaderStateHolder before calling onPurchaseTrigger, so the host can read them when
     * it handles the call.
     */
    private fun buyWithPresent() {
        AppMethodBeat.i(28019)
        if (chapterBuyCallback != null) {
            ReaderStateHolder.setReady(true)
            ReaderStateHolder.setChapterId(bookId)
            ReaderStateHolder.setBookId(chapterId)
            ReaderStateHolder.setEnabled(mPriceItem.isShowPresent)
            chapterBuyCallback?.onPurchaseTrigger("BuyChapter")
        }
        AppMethodBeat.o(28019)
    }

    private fun startBuy(buyType: Int, isByPresent: Boolean) {
        AppMethodBeat.i(28034)
        Logger.e("startBuyChapter")
        // Tracking treats buyType 2 as a single chapter and any other value as a whole book.
        if (2 == buyType) {
            AudioPlayTracker.trackChapterButtonClick(
                true,
                bookId,
                chapterId.toString(),
                "goumaidanzhang",
                "chapterBuyButton"
            )
        } else {
            AudioPlayTracker.trackChapterButtonClick(
                true,
                bookId,
                "0",
                "goumaiyiben",
                "chapterBuyButton"
            )
        }
        // The button stays disabled while the request runs, which blocks repeat purchases. Both
        // result paths dismiss the loading dialog and re-enable it before checking the callback.
        mLoadingDialog.showWithMessage("")
        isEnabled = false
        val callback = object : ChapterListApi.ChapterListCallback {
            override fun onSuccess(result: String) {
                AppMethodBeat.i(27912)
                if (mLoadingDialog.isShowing == true) {
                    mLoadingDialog.dismiss()
                }
                isEnabled = true
                // onBuySuccess is called before the response is parsed, so the host learns of the
                // purchase whatever dialog or message follows.
                chapterBuyCallback?.let { callback ->
                    callback.onBuySuccess(chapterId)
                    // The preference key includes the user id and defaults to true, so each user
                    // sees the subscribe dialog until they tick its checkbox. Otherwise the
                    // upgrade message's desc is shown, or the default success text when there is
                    // none.
                    val response = Gson().fromJson(result, BuyPageView.BuyResponse::class.java)
                    if (response != null && PreferenceUtils.getBoolean(
                            context,
                            "IsShowBuyPageViewDialog" + QDUserManager.getInstance().userId,
                            true
                        )
                    ) {
                        showSubscribeDialog(response.data, buyType)
                    } else if (response != null) {
                        if (response.data.upgradeMessage != null) {
                            val tag = response.data.upgradeMessage
                            if (tag != null) {
                                callback.onShowMessage(tag.desc, true)
                            }
                        } else {
                            callback.onShowMessage(getStringById(R.string.aeg), true)
                        }
                    } else {
                        callback.onShowMessage(getStringById(R.string.aeg), true)
                    }
                }
                AppMethodBeat.o(27912)
            }

            override fun onError(code: Int, msg: String) {
                AppMethodBeat.i(27927)
                if (mLoadingDialog.isShowing == true) {
                    mLoadingDialog.dismiss()
                }
                isEnabled = true
                // -2 opens a tip whose button asks for login; -4 opens one whose button hands the
                // purchase to the host; -10004 shows a mapped message; -1109315 and 401 show
                // nothing; any other code gets a plain tip.
                chapterBuyCallback?.let { callback ->
                    when (code) {
                        -2 -> showTipDialog(msg, false, true, false)
                        -4 -> showTipDialog(msg, true, false, false)
                        -10004 -> callback.onShowMessage(ErrorCode.getResultMessage(-10004), false)
                        -1109315, 401 -> { }
                        else -> showTipDialog(msg, false, false, false)
                    }
                }
                AppMethodBeat.o(27927)
            }
        }
        // Whole-book purchases send 1 for a source book and 2 otherwise; every other buyType goes
        // to the per-chapter call with chapterId and buyType.
        val hasSourceBook = QDBookManager.getInstance().hasSourceBookByItem(bookId)
        if (1 == buyType) {
            ChapterListApi.b(
                context,
                bookId,
                if (hasSourceBook) 1 else 2,
                "",
                "",
                callback,
                ""
            )
        } else {
            ChapterListApi.g(
                context,
                bookId,
                chapterId.toString(),
                buyType,
                false,
                isByPresent,
                "",
                callback,
                ""
            )
        }
        AppMethodBeat.o(28034)
    }

    private fun showTipDialog(msg: String?, isDialog: Boolean, isByDialog: Boolean, isShowNegativeBtn: Boolean) {
        AppMethodBeat.i(28069)
        // isShowNegativeBtn true gives a single OK button; false gives an actionable left button
        // and a right button with a no-op listener. Every caller here passes false. In the left
        // button, isDialog takes priority over isByDialog; when both are false its listener does
        // nothing.
        val builder = QDUICommonTipDialog.Builder(context)
            .setTitle(getStringById(R.string.chb))
            .setSubtitle(msg)
        if (isShowNegativeBtn) {
            builder.setOkText(getStringById(R.string.bss))
            builder.setOkListener(object : QDUICommonTipDialog.OkClickListener {
                override fun onClick(di: DialogInterface?, which: Int) {
                    AppMethodBeat.i(27916)
                    // return@run leaves only the block, so the login branch is skipped after the
                    // purchase trigger and the trace exit still runs.
                    run {
                        if (isDialog) {
                            ReaderStateHolder.setReady(true)
                            ReaderStateHolder.setChapterId(bookId)
                            ReaderStateHolder.setBookId(chapterId)
                            ReaderStateHolder.setEnabled(mPriceItem.isShowPresent)
                            chapterBuyCallback?.onPurchaseTrigger("TextReadActivity")
                            return@run
                        }
                        if (isByDialog) {
                            notifyLoginRequired(false)
                        }
                    }
                    AppMethodBeat.o(27916)
                }
            })
        } else {
            builder.setLeftText(getStringById(R.string.bss))
            builder.setLeftListener(object : QDUICommonTipDialog.LeftClickListener {
                override fun onClick(di: DialogInterface?, which: Int) {
                    AppMethodBeat.i(27887)
                    if (isDialog) {
                        ReaderStateHolder.setReady(true)
                        ReaderStateHolder.setChapterId(bookId)
                        ReaderStateHolder.setBookId(chapterId)
                        ReaderStateHolder.setEnabled(mPriceItem.isShowPresent)
                        chapterBuyCallback?.onPurchaseTrigger("TextReadActivity")
                    } else {
                        if (isByDialog) {
                            notifyLoginRequired(false)
                        }
                    }
                    AppMethodBeat.o(27887)
                }
            })
                .setRightText(getStringById(R.string.btf))
                .setRightListener(NoOpClickListener)
        }
        val dialog = builder.build()
        dialog.show()
        AppMethodBeat.o(28069)
    }

    private fun notifyLoginRequired(needBuySomething: Boolean) {
        AppMethodBeat.i(28004)
        chapterBuyCallback?.onLoginRequired(needBuySomething)
        AppMethodBeat.o(28004)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(27998)
        // Checks run in order: teenager mode blocks everything with a toast; a null view is only
        // tracked; tag 999 reaches the trial hook even when logged out; other logged-out clicks
        // ask for login; logged-in clicks pass the rapid-click guard, then route by tag. Every
        // path calls trackView exactly once.
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(context, context.getString(R.string.cf7), false)
            AppClickTracker.trackView(v)
        } else if (v == null) {
            AppClickTracker.trackView(v)
        } else {
            // Tags are compared as strings because the view tag is an Any.
            if (999.toString() == v.tag?.toString()) {
                notifyNewUserTrial()
                AppClickTracker.trackView(v)
            } else if (!QDUserManager.getInstance().isLoggedIn) {
                notifyLoginRequired(true)
                AppClickTracker.trackView(v)
            } else {
                if (ClickGuard.isRapidClick()) {
                    AppClickTracker.trackView(v)
                    AppMethodBeat.o(27998)
                    return
                }
                // "1" buys the whole book, "-1" hands off to the host, and "0", "2" or any other
                // tag buys the single chapter. A null tag does nothing. Login is checked at click
                // time, so a "2" tag left from a logged-out bind still buys a chapter once logged
                // in.
                v.tag?.let { clickTag ->
                    when (clickTag.toString()) {
                        "1" -> startBuy(1, false)
                        "-1" -> buyWithPresent()
                        else -> startBuy(2, false)
                    }
                }
                AppClickTracker.trackView(v)
            }
        }
        AppMethodBeat.o(27998)
    }

    /**
     * Right-button listener for tip dialogs; its onClick does nothing.
     */
    private object NoOpClickListener : QDUICommonTipDialog.RightClickListener {
        init {
            AppMethodBeat.i(27902)
            AppMethodBeat.o(27902)
        }

        override fun onClick(di: DialogInterface?, which: Int) {
        }
    }

    /**
     * Confirm listener for the single-button subscribe dialog; it only dismisses the dialog.
     */
    private object DismissClickListener : QDUICommonTipDialog.OkClickListener {
        init {
            AppMethodBeat.i(27918)
            AppMethodBeat.o(27918)
        }

        override fun onClick(di: DialogInterface, which: Int) {
            AppMethodBeat.i(27908)
            di.dismiss()
            AppMethodBeat.o(27908)
        }
    }

    /**
     * Starts a purchase without a click: it sets the ids, then buys the whole book for a source
     * book or whole-sale book and a single chapter otherwise. It does not rebind mPriceItem or run
     * the teenager and login checks in onClick.
     */
    fun buyChapter(qdBookId: Long, chapterId: Long) {
        AppMethodBeat.i(28028)
        this.bookId = qdBookId
        this.chapterId = chapterId
        if (QDBookManager.getInstance().hasSourceBookByItem(qdBookId) || QDBookManager.getInstance().isWholeSale(qdBookId)) {
            startBuy(1, false)
        } else {
            startBuy(2, false)
        }
        AppMethodBeat.o(28028)
    }

    fun showSubscribeDialog(dataBean: BuyPageView.BuyResponse.BuyData, type: Int) {
        AppMethodBeat.i(28053)
        // Nothing beyond this exposure event is shown when the response has no balanceInfo.
        AudioPlayTracker.trackAudioColExposure(true, bookId, chapterId, "buy_success_dialog")
        val balanceInfo = dataBean.balanceInfo
        if (balanceInfo != null) {
            val item = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId)
            val builder = QDSubscribeTipDialog.Builder(context)
            builder.setTitle(resources.getString(R.string.aeh))
            builder.setBalance(balanceInfo.balance)
            builder.setFreeCount(balanceInfo.freeBalance)
            builder.setChapter(item)
            builder.setUserTag(dataBean.upgradeMessage)
            builder.setImageUrl(balanceInfo.authorIcon)
            builder.setMode(1)
            // The checkbox only records its state; the preference is written when the dialog
            // closes.
            builder.setCheckedListener(object : QDSubscribeTipDialog.Builder.CheckedChangeListener {
                override fun onCheckedChanged(checkBox: QDCircleCheckBox?, isCheck: Boolean) {
                    AppMethodBeat.i(27890)
                    showBuyPageDialog = isCheck
                    AudioPlayTracker.trackAudioButtonClick(true, bookId, chapterId, "cbAutoSubscribe")
                    AppMethodBeat.o(27890)
                }
            })
            // A single-chapter purchase with auto-download off gets two buttons: the left one is
            // tracked only, and the right one turns on auto-download unless teenager mode is on.
            // Every other case gets one confirm button that dismisses the dialog.
            val flag = type == 2
            if (!QDReaderUserSetting.getInstance().isAutoDownloadNextChapter && flag) {
                builder.setButtonMode(1)
                builder.setLeftText(resources.getString(R.string.crz))
                builder.setNegativeListener(object : QDUICommonTipDialog.LeftClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        AppMethodBeat.i(27907)
                        AudioPlayTracker.trackAudioButtonClick(true, bookId, chapterId, "btnOK")
                        AppMethodBeat.o(27907)
                    }
                })
                builder.setDismissListener(object : QDUICommonTipDialog.DismissListener {
                    override fun onDismiss(di: DialogInterface?) {
                        AppMethodBeat.i(27899)
                        // A ticked checkbox turns the subscribe dialog off for this user, so later
                        // successes in startBuy show a message instead.
                        if (showBuyPageDialog) {
                            PreferenceUtils.setBoolean(
                                context,
                                "IsShowBuyPageViewDialog" + QDUserManager.getInstance().userId,
                                false
                            )
                        }
                        AppMethodBeat.o(27899)
                    }
                })
                builder.setRightText(resources.getString(R.string.b4d))
                builder.setPositiveListener(object : QDUICommonTipDialog.RightClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        AppMethodBeat.i(27901)
                        if (QDAppConfigHelper.isTeenagerModeOn()) {
                            QDToast.show(context, context.getString(R.string.cf7), false)
                            AppMethodBeat.o(27901)
                        } else {
                            QDReaderUserSetting.getInstance().setAutoDownloadNextChapter(true)
                            QDToast.show(context, R.string.lz, true)
                            AudioPlayTracker.trackAudioButtonClick(true, bookId, chapterId, "btnAutoBuy")
                            AppMethodBeat.o(27901)
                        }
                    }
                })
                builder.create().show()
            } else {
                builder.setButtonMode(0)
                builder.setConfirmText(resources.getString(R.string.crz))
                builder.setConfirmListener(DismissClickListener)
                builder.setDismissListener(object : QDUICommonTipDialog.DismissListener {
                    override fun onDismiss(di: DialogInterface?) {
                        AppMethodBeat.i(27889)
                        // Same preference write as the two-button layout, so the checkbox works in
                        // both layouts.
                        if (showBuyPageDialog) {
                            PreferenceUtils.setBoolean(
                                context,
                                "IsShowBuyPageViewDialog" + QDUserManager.getInstance().userId,
                                false
                            )
                        }
                        AppMethodBeat.o(27889)
                    }
                })
                builder.create().show()
            }
            AppMethodBeat.o(28053)
        } else {
            AppMethodBeat.o(28053)
        }
    }
}
