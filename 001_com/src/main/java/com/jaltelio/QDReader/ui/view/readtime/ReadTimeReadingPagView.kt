/*
 * Renders a reading-package panel in one of two modes chosen by the bound entity's
 * wordPackage.type. Type 1 lists the purchasable packages whose buy window is still open, through
 * the inner ItemAdapter, with one live countdown timer per row and an optional header of last
 * week's reading stats. Type 2 shows the package in use: its dates, remaining words, buy count,
 * status, a switch to prefer it for payment, and a renew button that either confirms renewal or
 * routes to recharge. bindData must run first, because renewReadingPag reads the item id from
 * mEntity. cancelSomething stops every row timer and cancels the coroutine scope for good, so
 * renew requests launched after it are cancelled too.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.skin.SkinManager2
import app.skin.SkinManager3

import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.QDUISwitchCompact
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.LabelParam
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.isNotNullOrEmpty
import com.jaltelio.QDReader.event.SimpleEvent
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType
import com.jaltelio.QDReader.repository.entity.readtime.LastWeekReadStatusBean
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.jaltelio.QDReader.repository.entity.readtime.RecommendPagItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.ReadingPagDetailActivity
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2
import com.jaltelio.QDReader.ui.dialog.ReadingReportDialog
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView
import com.yw.baseutil.getDp

import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONObject

class ReadTimeReadingPagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Coroutines launched here run on the main dispatcher, so renewReadingPag can touch views and
     * dialogs right after the suspend call returns; cancelSomething cancels this scope
     * permanently.
     */
    private val mScope = MainScope()
    /**
     * Last entity passed to bindData; renewReadingPag reads the usage package's itemId from it,
     * and it stays null until bindData is called.
     */
    private var mEntity: ReadTimeMainPageEntity? = null
    /**
     * Mirror of the "SettingAllowRecommend" preference, read in the type-1 branch; when true the
     * opt-in switch is hidden and the buy views stay visible.
     */
    private var mIsShowPagBuy: Boolean = true
    /**
     * Adapter for the type-1 list, rebuilt on every type-1 bind; the previous one's timers are
     * cancelled before it is replaced so old countdowns stop writing into reused rows.
     */
    private var mAdapter: ItemAdapter? = null
    /**
     * Local copy of the payment preference shown by the ivPagFirstUsing icon; both tap handlers
     * flip it together with ReaderPayType so the two stay in step.
     */
    private var mIsUseReadingWordPag = true
    /**
     * Created on the first renew only; the subclass replaces the background of the first child
     * when the dialog view is an OperatingWaitingView and leaves any other view untouched.
     */
    private val mOnRenewingDialog by lazy {
        object : LoadingDialog2(context) {
            override fun getView(): View {
                val view = super.getView()
                (view as? OperatingWaitingView)?.getChildAt(0)?.setBackgroundResource(R.drawable.jb)
                return view
            }

        }

    }

    /**
     * attachToRoot is true, so the inflated children become children of this view and every later
     * findViewById on this view can find them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.readtime_readingpag_view, this, true)
    }

    //私域相关
    private fun setPrivateSetting(isChecked: Boolean,onSwitchSuccess:(isOpen :Boolean)->Unit) {
        // Maps the switch state to the server value: checked sends 1, unchecked sends 2.
        val allowRecommend = if (isChecked) 1 else 2
        // The context is cast to BaseActivity, so a host that is not one throws
        // ClassCastException; bindToLifecycle ties the subscription to that activity, and results
        // are handled on the main thread.
        RetrofitManager.getServiceL0().setSwitch(1, allowRecommend)
            .compose((context as BaseActivity).bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : QDBaseObserver<JSONObject>() {
                // The preference write and the callback both happen only in this success handler,
                // so a failed request leaves the stored setting unchanged and the callback is not
                // called.
                protected override fun onHandleSuccess(serverResponse: JSONObject?) {
                    PreferenceUtils.setBoolean(
                        context,
                        "SettingAllowRecommend",
                        isChecked
                    )
                    // Reports the requested state, not anything read back from the server
                    // response.
                    onSwitchSuccess(isChecked)
                }
            })
    }

    /**
     * Resets the panel from the entity each time it is called; listeners set on earlier calls are
     * replaced, not added, because each setter overwrites the previous one.
     */
    fun bindData(entity: ReadTimeMainPageEntity) {
        mEntity = entity

        // With no wordPackage nothing in the panel changes; only the readingPagShow event at the
        // end is sent.
        entity.wordPackage?.let {
            // Uses the literal values 1 and 2, which match READING_PAG_TYPE_BUY and
            // READING_PAG_TYPE_USING; any other type renders nothing, but the three link listeners
            // below are still set.
            when (it.type) {
                // The labelled run lets return@buy leave only this branch, so the link listeners
                // and the final show event still run when nothing is left to sell.
                1 -> run buy@{
                    val currentTimeMillis = System.currentTimeMillis()
                    val tempBagList = it.recommendPagList
                    val buyList = arrayListOf<RecommendPagItem>()
                    // Keeps only items whose buy window has not ended: with now = 1,000,000 and
                    // end times 999,000 and 1,500,000, only the second item survives. The !!
                    // throws if a type-1 package has no list.
                    for (item in tempBagList!!) {
                        if (item.buyEndAt > currentTimeMillis) {
                            buyList.add(item)
                        }
                    }

                    // When every item has expired, the views keep whatever visibility the layout
                    // or an earlier bind left them with.
                    if (buyList.isEmpty()) {
                        return@buy
                    }


                    findViewById<TextView>(ViewIds.tvTxtValidTime).visibility = View.VISIBLE
                    findViewById<QDUIRoundRelativeLayout>(ViewIds.btnReadingReport).visibility =
                        View.GONE
                    findViewById<QDUIColumnView>(ViewIds.layoutReadingPagBugView).visibility =
                        View.VISIBLE
                    findViewById<View>(ViewIds.layoutReadingPagUsingView).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.layoutReadingPagBuyHistory).visibility =
                        View.VISIBLE
                    // The default of false means that, until a successful opt-in has been stored,
                    // the buy list stays hidden behind the switch.
                    mIsShowPagBuy = PreferenceUtils.getBoolean(
                        context,
                        "SettingAllowRecommend",
                        false
                    )
                    if (mIsShowPagBuy) {
                        findViewById<QDUISwitchCompact>(ViewIds.switchPagModule).visibility =
                            View.GONE
                    } else {
                        // Hides the valid-time text, the list and the history row, then shows the
                        // switch unchecked.
                        toggleReadingPagBuyView(false)
                        findViewById<QDUISwitchCompact>(ViewIds.switchPagModule).apply {
                            visibility = View.VISIBLE
                            isChecked = false
                            setOnCheckedChangeListener { view, isChecked ->
                                if(!view.isPressed){
                                    AppClickTracker.trackView(view)
                                   return@setOnCheckedChangeListener
                                }
                                // The switch works one way: after a press it disappears and the
                                // buy views show at once, before the server answers, and the
                                // preference is written only if the request succeeds.
                                findViewById<QDUISwitchCompact>(ViewIds.switchPagModule).visibility = View.GONE
                                toggleReadingPagBuyView(true)
                                // Always sends true, whatever the switch's new state is.
                                setPrivateSetting(true) {
                                        // Tells other parts of the app about the change over the
                                        // event bus, only after the server has accepted it.
                                        BusHolder.getBus().post(LabelParam(112))
                                }
                                AppClickTracker.trackView(view)
                            }
                        }
                    }

                    // Row gap of 8 dp and style 2 are applied before the adapter is attached.
                    val recommendView = findViewById<QDUIColumnView>(ViewIds.layoutReadingPagBugView)
                    recommendView.setGapLength(8.getDp())
                    recommendView.setStyle(2)
                    // Must run before mAdapter is reassigned, or the old adapter's timers would
                    // keep ticking with nothing left to cancel them.
                    mAdapter?.cancelTimers()
                    mAdapter = ItemAdapter(recommendView.context).apply {
                        // Set before the list and notify so getHeaderItemCount already reports 1
                        // when stats exist and the header row is laid out on the first pass.
                        lastWeekReadStat = entity.lastWeekReadStat
                        setRecommendPagList(buyList)
                        // The header row calls this: it opens the report dialog only when last
                        // week's stats are complete (complete == 1) and otherwise shows a toast.
                        setReportClickEvent {
                            if (entity.lastWeekReadStat?.complete == 1) {
                                val pagReportDialog = ReadingReportDialog().apply {
                                    setEntity(entity)
                                }
                                pagReportDialog.show(
                                    (recommendView.context as BaseActivity).supportFragmentManager,
                                    "readingReportDialog"
                                )
                            } else {
                                QDToast.show(
                                    recommendView.context,
                                    getStringById(R.string.biy),
                                    Toast.LENGTH_SHORT
                                )
                            }
                        }
                        // setRecommendPagList does not notify on its own, so this refresh is
                        // needed for the copied list to appear.
                        notifyDataSetChanged()
                    }

                    recommendView.setAdapter(mAdapter)

                    // Column exposure event for the buy list, sent only when at least one item is
                    // still on sale.
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("ReadTimeMainPageActivity")
                            .setCol("yuedubao")
                            .buildCol()
                    )

                    AutoTracker.trackOkr(
                        AutoTrackerItem.Builder()
                            .setPn("OKR_ReadTimeMainPageActivity")
                            .setCol("readingPagTypeBuy")
                            .buildCol()
                    )
                }
                // A type-2 package without usagePag renders nothing in this branch.
                2 -> {
                    it.usagePag?.let { pag ->
                        findViewById<TextView>(ViewIds.tvTxtValidTime).visibility = View.GONE
                        // Same completeness rule as the type-1 header: the report dialog opens
                        // only when complete == 1, otherwise a toast is shown.
                        findViewById<QDUIRoundRelativeLayout>(ViewIds.btnReadingReport).apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                if (entity.lastWeekReadStat?.complete == 1) {
                                    val pagReportDialog = ReadingReportDialog().apply {
                                        setEntity(entity)
                                    }
                                    pagReportDialog.show(
                                        (context as BaseActivity).supportFragmentManager,
                                        "readingReportDialog"
                                    )
                                } else {
                                    QDToast.show(context, getStringById(R.string.biy), Toast.LENGTH_SHORT)
                                }
                                AppClickTracker.trackView(it)
                            }
                        }
                        findViewById<QDUIColumnView>(ViewIds.layoutReadingPagBugView).visibility =
                            View.GONE
                        findViewById<View>(ViewIds.layoutReadingPagUsingView).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.layoutReadingPagBuyHistory).visibility =
                            View.VISIBLE

                        // If no pay type has been stored yet, type two becomes the default and is
                        // saved, so the icon starts checked.
                        mIsUseReadingWordPag = if (ReaderPayType.payType.isNotEmpty()) {
                            ReaderPayType.isPayTypeTwo
                        } else {
                            ReaderPayType.setPayTypeTwo()
                            true
                        }
                        FontHelper.applyDigitFont(findViewById<TextView>(ViewIds.tvPagTitleNum))
                        FontHelper.applyDigitFont(findViewById<TextView>(ViewIds.tvPagSaveQDMoney))
                        // Picks the title number colour and icon tint from one of two colour
                        // pairs, depending on whether the skin follows the system.
                        if (SkinManager3.isFollowSystemSkin()) {
                            findViewById<TextView>(ViewIds.tvPagTitleNum).setTextColor(getThemeColor(R.color.a4c))
                            DrawableTintHelper.tintViewDrawable(
                                findViewById<AppCompatImageView>(ViewIds.tvTxtPagTitle),
                                getThemeColor(R.color.a40)
                            )
                        } else {
                            findViewById<TextView>(ViewIds.tvPagTitleNum).setTextColor(getThemeColor(R.color.tn))
                            DrawableTintHelper.tintViewDrawable(
                                findViewById<AppCompatImageView>(ViewIds.tvTxtPagTitle),
                                getThemeColor(R.color.tl)
                            )
                        }
                        // Keeps only the digits of the package name and drops everything else, so
                        // "A12B3" gives "123"; titleValue is reused in the renew dialog title.
                        val titleValue = Pattern.compile("[^0-9]")
                            .matcher(pag.name)
                            .replaceAll("").trim()
                        findViewById<TextView>(ViewIds.tvPagTitleNum).text = titleValue
                        // Shows the buy date followed by a resource suffix; the next line does the
                        // same with the expiry date.
                        findViewById<TextView>(ViewIds.tvPagValidStartTime).text = String.format(
                            "%1\$s" + getStringById(R.string.asa),
                            TimeUtil.formatDate(pag.buyAt)
                        )
                        findViewById<TextView>(ViewIds.tvPagValidEndTime).text = String.format(
                            "%1\$s" + getStringById(R.string.aab),
                            TimeUtil.formatDate(pag.expireAt)
                        )

                        // Check icon when the package is preferred for payment, the other icon
                        // when it is not; both are tinted zm at bind time.
                        DrawableTintHelper.setTintedDrawable(
                            context,
                            findViewById<AppCompatImageView>(ViewIds.ivPagFirstUsing),
                            if (mIsUseReadingWordPag) R.drawable.vector_gou else R.drawable.vector_not_agree,
                            R.color.zm
                        )

                        // Remaining words are shown in the Chinese number format from
                        // NumberFormatter.
                        findViewById<TextView>(ViewIds.tvPagDesc).text =
                            String.format(getStringById(R.string.d1w), NumberFormatter.formatChinese(pag.leftWords))
                        findViewById<TextView>(ViewIds.tvRenew).text = getStringById(R.string.b81)
                        // Used and limit counts fill "%1$s/%2$s" between two resource strings, so
                        // used 2 with limit 5 shows "2/5" in the middle.
                        findViewById<TextView>(ViewIds.tvPagBuyTimes).text = String.format(
                            getStringById(R.string.cyz)
                                    + "%1\$s/%2\$s"
                                    + getStringById(R.string.a4t),
                            pag.usedBuyTimes,
                            pag.limitBuyTimes
                        )
                        findViewById<TextView>(ViewIds.tvPagSaveTxt).text = getStringById(R.string.b75)
                        // Total saved amount followed by the currency suffix string.
                        findViewById<TextView>(ViewIds.tvPagSaveQDMoney).text = String.format(
                            "%1\$s" + getStringById(R.string.ad6),
                            pag.totalSaved
                        )

                        // Each tap flips the payment preference: it updates ReaderPayType, swaps
                        // the icon (tinted zm when on, ba when off), shows a toast and sends a
                        // click event with did 1 or 0.
                        findViewById<TextView>(ViewIds.tvPagDesc).setOnClickListener(View.OnClickListener {
                            mIsUseReadingWordPag = !mIsUseReadingWordPag
                            if (mIsUseReadingWordPag) {
                                ReaderPayType.setPayTypeTwo()
                                DrawableTintHelper.setTintedDrawable(
                                    context,
                                    findViewById<AppCompatImageView>(ViewIds.ivPagFirstUsing),
                                    R.drawable.vector_gou,
                                    R.color.zm
                                )
                                QDToast.showAtCenterText(context, getStringById(R.string.d1x))
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn("ReadTimeMainPageActivity")
                                        .setCol("yuedubaogao")
                                        .setBtn("priorBtn")
                                        .setDt("15")
                                        .setDid("1")
                                        .buildClick()
                                )
                            } else {
                                ReaderPayType.setPayTypeOne()
                                DrawableTintHelper.setTintedDrawable(
                                    context,
                                    findViewById<AppCompatImageView>(ViewIds.ivPagFirstUsing),
                                    R.drawable.vector_not_agree,
                                    R.color.ba
                                )
                                QDToast.showAtCenterText(context, getStringById(R.string.d1u))
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn("ReadTimeMainPageActivity")
                                        .setCol("yuedubaogao")
                                        .setBtn("priorBtn")
                                        .setDt("15")
                                        .setDid("0")
                                        .buildClick()
                                )
                            }
                        })

                        // Same toggle as the description text, so tapping either the icon or the
                        // text has the same effect on the shared flag.
                        findViewById<AppCompatImageView>(ViewIds.ivPagFirstUsing).setOnClickListener(View.OnClickListener {
                            mIsUseReadingWordPag = !mIsUseReadingWordPag
                            if (mIsUseReadingWordPag) {
                                ReaderPayType.setPayTypeTwo()
                                DrawableTintHelper.setTintedDrawable(
                                    context,
                                    findViewById<AppCompatImageView>(ViewIds.ivPagFirstUsing),
                                    R.drawable.vector_gou,
                                    R.color.zm
                                )
                                QDToast.showAtCenterText(context, getStringById(R.string.d1x))
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn("ReadTimeMainPageActivity")
                                        .setCol("yuedubaogao")
                                        .setBtn("priorBtn")
                                        .setDt("15")
                                        .setDid("1")
                                        .buildClick()
                                )
                            } else {
                                ReaderPayType.setPayTypeOne()
                                DrawableTintHelper.setTintedDrawable(
                                    context,
                                    findViewById<AppCompatImageView>(ViewIds.ivPagFirstUsing),
                                    R.drawable.vector_not_agree,
                                    R.color.ba
                                )
                                QDToast.showAtCenterText(context, getStringById(R.string.d1u))
                                AutoTracker.track(
                                    AutoTrackerItem.Builder()
                                        .setPn("ReadTimeMainPageActivity")
                                        .setCol("yuedubaogao")
                                        .setBtn("priorBtn")
                                        .setDt("15")
                                        .setDid("0")
                                        .buildClick()
                                )
                            }
                        })

                        // Sets the status label and its background; a state outside these four
                        // leaves both as they were before.
                        when (pag.state) {
                            ReadingPagState.WAIT_TO_USE.value -> {
                                findViewById<TextView>(ViewIds.tvPagStatus).text = getStringById(R.string.a_b)
                                findViewById<QDUIRoundFrameLayout>(ViewIds.layoutPagStatus).setBackgroundColor(
                                    getThemeColor(R.color.a0j))
                            }
                            ReadingPagState.USING.value -> {
                                findViewById<TextView>(ViewIds.tvPagStatus).text = getStringById(R.string.c9_)
                                findViewById<QDUIRoundFrameLayout>(ViewIds.layoutPagStatus).setBackgroundColor(
                                    getThemeColor(R.color.a0j))
                            }
                            // Expired and used-up states take their colour from SkinManager2,
                            // while the other two use the theme colour.
                            ReadingPagState.EXPIRED.value -> {
                                findViewById<TextView>(ViewIds.tvPagStatus).text = getStringById(R.string.li)
                                findViewById<QDUIRoundFrameLayout>(ViewIds.layoutPagStatus).setBackgroundColor(
                                    SkinManager2.getColor(R.color.a24))
                            }
                            ReadingPagState.USE_UP.value -> {
                                findViewById<TextView>(ViewIds.tvPagStatus).text = getStringById(R.string.d16)
                                findViewById<QDUIRoundFrameLayout>(ViewIds.layoutPagStatus).setBackgroundColor(
                                    SkinManager2.getColor(R.color.a24))
                            }
                        }
                        findViewById<QDUIRoundFrameLayout>(ViewIds.layoutRenew).apply {
                            // Background tb when renewal is not allowed and a0j when it is; the
                            // button stays clickable either way.
                            setBackgroundColor(getThemeColor(if (!pag.canRenew) R.color.tb else R.color.a0j))
                            setOnClickListener(View.OnClickListener { view ->
                                AutoTracker.track(
                                    AutoTrackerItem.Builder().setPn("ReadTimeMainPageActivity")
                                        .setBtn("yuedubaoRenewBtn").buildClick()
                                )
                                // Renewal not allowed: only a toast is shown, and no dialog opens.
                                if (!pag.canRenew) {
                                    QDToast.showAtCenterText(context, getStringById(R.string.cs6))
                                } else {
                                    // Chooses the dialog: when actualPrice is below balance, a
                                    // renew confirmation; otherwise, including when they are
                                    // equal, a recharge prompt. For example, price 500 with
                                    // balance 800 asks to confirm, and price 800 with balance 500
                                    // goes to recharge.
                                    if (pag.actualPrice < pag.balance) {
                                        // Both dialog lines are built from resource strings with
                                        // the price and the balance in between.
                                        val noEnoughTitle = getStringById(R.string.c8v) + pag.actualPrice + getStringById(R.string.ad6)
                                        val belowNumStr = getStringById(R.string.d27) + pag.balance + getStringById(R.string.ad6)

                                        val contentStr = SpannableStringBuilder(noEnoughTitle)
                                        // Colours the first line from index 2 up to, but not
                                        // including, its last character; for a 10-character line
                                        // that is characters 2 through 8.
                                        contentStr.setSpan(
                                            ForegroundColorSpan(
                                                SkinManager2.getColor(R.color.zm)
                                            ),
                                            2,
                                            noEnoughTitle.length - 1,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        contentStr.append("\n")
                                        contentStr.append(belowNumStr)
                                        // The line break sits at noEnoughTitle.length, so the
                                        // second span starts two characters into the second line
                                        // and also stops before its last character.
                                        contentStr.setSpan(
                                            ForegroundColorSpan(
                                                SkinManager2.getColor(R.color.zm)
                                            ),
                                            noEnoughTitle.length + 3,
                                            contentStr.length - 1,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )

                                        // Button type 1 gives two buttons; only the right one has
                                        // a listener, and it starts renewReadingPag.
                                        QDUICommonTipDialog.Builder(context)
                                            .setButtonType(1)
                                            .apply {
                                                setTitle(
                                                    getStringById(R.string.asa)
                                                            + titleValue
                                                            + getStringById(R.string.cp_)
                                                )
                                                setCustomLayoutRes(R.layout.dialog_readerpag_not_enough)
                                                // Reuses a custom layout and keeps only the payment
                                                // text, which shows the coloured message built
                                                // above.
                                                setOnViewInflatedListener(object : QDUICommonTipDialog.OnViewInflatedListener {
                                                    override fun onViewInflated(dialog: Dialog?, contentArea: View?, customContent: View) {
                                                        val pagNameTv = customContent.findViewById<TextView>(R.id.pagNameTv)
                                                        val buyCountTv = customContent.findViewById<TextView>(R.id.buyCountTv)
                                                        val paymentTv = customContent.findViewById<TextView>(R.id.paymentTv)
                                                        pagNameTv.visibility = View.GONE
                                                        buyCountTv.visibility = View.GONE
                                                        paymentTv.text = contentStr
                                                    }
                                                })
                                                setLeftText(getStringById(R.string.btf))
                                                setRightText(getStringById(R.string.cif))
                                                setRightListener(QDUICommonTipDialog.RightClickListener{ _, _ ->
                                                    renewReadingPag()
                                                })
                                            }.build().show()
                                    } else {
                                        // Button type 0 shows a single OK button that opens
                                        // recharge for the shortfall.
                                        QDUICommonTipDialog.Builder(context)
                                            .setButtonType(0)
                                            .apply {
                                                setTitle(getStringById(R.string.pc))
                                                setOkText(getStringById(R.string.arp))
                                                // Passes the shortfall divided by 100 as text with
                                                // request code 115; price 800 and balance 500 give
                                                // "3.0".
                                                setOkListener(QDUICommonTipDialog.OkClickListener { dialog, which ->
                                                    QDRechargeActivity.startActivityForResult(
                                                        this@ReadTimeReadingPagView.context as BaseActivity,
                                                        ((pag.actualPrice - pag.balance).toFloat() / 100).toString(),
                                                        requestCode = 115
                                                    )
                                                })
                                                setWidth(290.getDp())
                                            }.build().show()
                                    }
                                }
                                // Tracked after any branch of the renew click, including the
                                // not-allowed toast.
                                AppClickTracker.trackView(view)
                            })
                        }
                        AutoTracker.trackOkr(
                            AutoTrackerItem.Builder()
                                .setPn("OKR_ReadTimeMainPageActivity")
                                .setCol("readingPagTypeUsing")
                                .buildCol()
                        )
                    }
                }
            }
            // These three link listeners are set for any package type, even when the type-1 branch
            // returned early; they do nothing when the context is not a BaseActivity.
            findViewById<AppCompatImageView>(ViewIds.ivReadTimePagTitleTip).setOnClickListener(View.OnClickListener { view ->
                (context as? BaseActivity)?.openInternalUrl(it.helpUrl)
                AppClickTracker.trackView(view)
            })
            findViewById<TextView>(ViewIds.tvBugHistory).setOnClickListener(View.OnClickListener { view ->
                (context as? BaseActivity)?.openInternalUrl(it.purchaseRecordUrl)
                AppClickTracker.trackView(view)
            })
            findViewById<TextView>(ViewIds.tvUseHistory).setOnClickListener(View.OnClickListener { view ->
                (context as? BaseActivity)?.openInternalUrl(it.consumeRecordUrl)
                AppClickTracker.trackView(view)
            })
        }

        // Sent on every bind, whether or not a package was present.
        AutoTracker.trackOkr(
            AutoTrackerItem.Builder()
                .setPn("OKR_ReadTimeMainPageActivity")
                .setCol("readingPagShow")
                .buildCol()
        )
    }

    /**
     * Call when the host is finished with this view; a cancelled MainScope cannot be restarted, so
     * renew requests launched after this are cancelled.
     */
    fun cancelSomething() {
        mAdapter?.cancelTimers()
        mScope.cancel()
    }

    /**
     * Shows the loading dialog, then calls the suspend renew API inside mScope; the item id is
     * mEntity's usage package id as a string.
     */
    fun renewReadingPag() {
        mOnRenewingDialog.showLoadingTextWithWidth(getStringById(R.string.d35), 2, 180.getDp())
        mScope.launch {
            try {
                val response = RetrofitManager.getWordPackageService().renewWordPackage(mEntity?.wordPackage?.usagePag?.itemId.toString())

                // Dismissed before any toast, and only if it is still showing, so a dialog the
                // user already closed is not dismissed twice.
                if(mOnRenewingDialog.isShowing){
                    mOnRenewingDialog.dismiss()
                }
                // On success an event is posted on the bus and a success toast is shown.
                if (response.isSuccess) {
                    BusHolder.getBus().post(SimpleEvent(410))
                    QDToast.showAtCenter(context, getStringById(R.string.cw9), "", true)
                } else {
                    // A non-empty server message is shown as is with no bottom line; an empty or
                    // null one is replaced by a fallback title plus a fallback bottom line.
                    val failedMessage = if (response.message.isNullOrEmpty()) getStringById(R.string.cw_) else response.message
                    val bottomMessage = if (response.message.isNullOrEmpty()) getStringById(R.string.cjg) else ""
                    QDToast.showAtCenter(context, failedMessage, bottomMessage, false)
                }
            } catch (e: Exception) {
                if(mOnRenewingDialog.isShowing){
                    mOnRenewingDialog.dismiss()
                }
                QDToast.showAtCenterText(context, getStringById(R.string.bgf))
            }
        }
    }

    /**
     * Shows or hides the three buy-mode views together; the report button, the in-use view and the
     * switch are not touched.
     */
    fun toggleReadingPagBuyView(isShow: Boolean) {
        if (isShow) {
            findViewById<TextView>(ViewIds.tvTxtValidTime).visibility = View.VISIBLE
            findViewById<QDUIColumnView>(ViewIds.layoutReadingPagBugView).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layoutReadingPagBuyHistory).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.tvTxtValidTime).visibility = View.GONE
            findViewById<QDUIColumnView>(ViewIds.layoutReadingPagBugView).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutReadingPagBuyHistory).visibility = View.GONE
        }
    }

    /**
     * Inner class, so each instance holds a reference to this view. Row 0 is a header when
     * lastWeekReadStat is non-null, followed by one row per package, and every row timer that is
     * started is kept in timers so cancelTimers can stop them all.
     */
    inner class ItemAdapter(context: Context) :
        QDRecyclerViewAdapter<Any>(context) {

        /**
         * Set through setReportClickEvent and called when the header row is tapped.
         */
        var reportClick: (() -> Unit)? = null
        var lastWeekReadStat: LastWeekReadStatusBean? = null
        /**
         * Owned copy of the rows; setRecommendPagList fills it.
         */
        val recommendPagList = mutableListOf<RecommendPagItem>()
        /**
         * Each started timer is added here, removed when its holder is bound again, and cleared by
         * cancelTimers.
         */
        private val timers = mutableListOf<PagCountDownTimer>()
        /**
         * Stops every running countdown and forgets them; rows stop refreshing until they are
         * bound again.
         */
        fun cancelTimers() {
            timers.forEach {
                it.cancel()
            }
            timers.clear()
        }

        /**
         * Delegates to the package list, so it throws for any position outside that list.
         */
        override fun getItem(position: Int): Any = getRecommendItem(position)

        override fun getContentItemCount(): Int = recommendPagList.size

        /**
         * At most one header, present only when stats exist.
         */
        override fun getHeaderItemCount(): Int = if (lastWeekReadStat == null) 0 else 1

        override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
            return BuyItemViewHolder(
                LayoutInflater.from(ctx).inflate(R.layout.readtime_readingpag_item_buy, parent, false)
            )
        }

        /**
         * Holders of another type are ignored.
         */
        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
            val holder = contentViewHolder as? BuyItemViewHolder
            if (holder != null) {
                val recommendItem = getRecommendItem(position)
                holder.titleView.text = recommendItem.name
                FontHelper.applyDigitFont(holder.priceView)
                // Only the number is shown here, with no currency suffix.
                holder.priceView.text = String.format("%1\$s", recommendItem.actualPrice.toString())
                //原价相关
                holder.yuanJiaView.applyStrikeThrough()
                holder.originalPriceView.applyStrikeThrough()
                FontHelper.applyDigitFont(holder.originalPriceView)
                holder.originalPriceView.text = String.format(
                    "%1\$s" + getStringById(R.string.ad6),
                    recommendItem.originalPrice.toString()
                )
                //倒计时相关
                holder.countDownView.text = String.format("%1\$s", TimeUtil.formatCountDown(recommendItem.buyEndAt))
                // A recycled holder may still carry the timer of an earlier row; it is cancelled
                // and removed so only one timer writes into each holder.
                holder.timer?.let {
                    it.cancel()
                    timers.remove(it)
                }
                holder.timer = null
                // Time left in the buy window: an end time 90,000 ms ahead gives a 90-second timer
                // ticking every second; at zero or less no timer starts and the text stays as set
                // above.
                val distanceTime = recommendItem.buyEndAt - System.currentTimeMillis()
                if (distanceTime > 0) {
                    PagCountDownTimer(distanceTime, holder, recommendItem).apply {
                        start()
                        timers.add(this)
                        holder.timer = this
                    }
                }
                // Opens the detail screen for this row's itemId and records the click.
                holder.itemView.setOnClickListener {
                    ReadingPagDetailActivity.start(ctx, recommendItem.itemId)
                    AutoTracker.track(
                        AutoTrackerItem.Builder()
                            .setPn("ReadTimeMainPageActivity")
                            .setCol("yuedubao")
                            .setBtn("yuedubaoBtn")
                            .buildClick()
                    )
                    AppClickTracker.trackView(it)
                }

            }
        }

        override fun onCreateHeaderItemViewHolder(parent: ViewGroup?, headerViewType: Int): RecyclerView.ViewHolder {
            return HeaderViewHolder(
                LayoutInflater.from(ctx).inflate(R.layout.readtime_readingpag_item_header, parent, false)
            )
        }

        override fun onBindHeaderItemViewHolder(headerViewHolder: RecyclerView.ViewHolder?, position: Int) {
            val holder = headerViewHolder as? HeaderViewHolder
            if (holder != null) {
                // Binds only when stats exist, which matches the header count. A non-empty
                // readWords is parsed with toLong and shown in the Chinese format, so a
                // non-numeric value throws; an empty or null one is formatted as it is.
                lastWeekReadStat?.let { stat ->
                    holder.wordsView.text = if (stat.readWords.isNotNullOrEmpty) {
                        String.format("%1\$s" + getStringById(R.string.dd2), NumberFormatter.formatChinese(stat.readWords!!.toLong()))
                    } else {
                        String.format("%1\$s" + getStringById(R.string.dd2), stat.readWords)
                    }
                    FontHelper.applyDigitFont(holder.priceView)
                    // consumeAmount is shown exactly as received.
                    holder.priceView.text = stat.consumeAmount

                    holder.itemView.setOnClickListener {
                        reportClick?.invoke()
                        AppClickTracker.trackView(it)
                    }
                }
            }
        }

        /**
         * Copies the items, so later changes to the caller's list do not affect the adapter; it
         * does not notify, so the caller must refresh.
         */
        fun setRecommendPagList(recommendPagList: List<RecommendPagItem>) {
            this.recommendPagList.clear()
            this.recommendPagList.addAll(recommendPagList)
        }

        fun setReportClickEvent(click: () -> Unit) {
            reportClick = click
        }

        /**
         * Plain index into the owned list; an out-of-range position throws
         * IndexOutOfBoundsException.
         */
        fun getRecommendItem(position: Int) = recommendPagList[position]
    }

    /**
     * Looks up the header's text views once, when the holder is created.
     */
    class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val wordsView = itemView.findViewById<TextView>(R.id.tvTotalWords)
        val priceView = itemView.findViewById<TextView>(R.id.tvTotalPrice)

        init {
            val reportView: QDUIRoundLinearLayout = itemView.findViewById(R.id.layoutReadingReport)
        }

    }

    /**
     * Caches the row views; timer holds the countdown currently bound to this holder, so the
     * adapter can cancel it when the holder is bound again.
     */
    class BuyItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tvPagBuyTitleNum)
        val priceView = itemView.findViewById<TextView>(R.id.tvPagBuyPrice)
        val yuanJiaView = itemView.findViewById<QDUIUnderLineTextView>(R.id.tvPagBuyTxtYuanJia)
        val originalPriceView = itemView.findViewById<QDUIUnderLineTextView>(R.id.tvPagBuyOriginalPrice)
        val countDownView = itemView.findViewById<TextView>(R.id.tvPagBuyCountDown)
        var timer: PagCountDownTimer? = null
    }

    /**
     * Ticks every 1000 ms until millisInFuture runs out, updating a single row.
     */
    class PagCountDownTimer(
        millisInFuture: Long,
        holder: RecyclerView.ViewHolder,
        pagItem: RecommendPagItem
    ) :
        CountDownTimer2(millisInFuture, 1000) {
        /**
         * Weak references: once the holder or the item has been collected, ticks skip the view
         * update or fall back to an end time of 0.
         */
        private val holderRef = WeakReference(holder)
        private val itemRef = WeakReference(pagItem)

        override fun onTick(millisUntilFinished: Long) {
            // The text is recomputed from the item's buyEndAt on each tick instead of from
            // millisUntilFinished, so it follows the wall clock.
            val endTime = itemRef.get()?.buyEndAt ?: 0L
            val countDownValue = TimeUtil.formatCountDown(endTime)

            holderRef.get()?.itemView?.findViewById<TextView>(R.id.tvPagBuyCountDown)?.apply {
                // When formatCountDown returns an empty string, "0" plus a unit string is shown
                // instead of blank text.
                text = String.format(
                    "%1\$s",
                    if (countDownValue.isNotEmpty()) countDownValue else "0" + getStringById(R.string.alw)
                )
            }
        }

        /**
         * Posts the same bus event that a successful renewal posts, once the countdown ends.
         */
        override fun onFinish() {
            BusHolder.getBus().post(SimpleEvent(410))
        }
    }

    /**
     * Equal to the literal type values that bindData switches on.
     */
    companion object {
        const val READING_PAG_TYPE_BUY = 1
        const val READING_PAG_TYPE_USING = 2
    }

}
