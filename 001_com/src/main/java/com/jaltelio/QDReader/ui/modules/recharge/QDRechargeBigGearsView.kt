/*
 * Shows a recharge promotion block: a title, a three-column grid of gear items, a bottom tip whose
 * matching phrases become links, a "more" row and a countdown to the promotion's end.
 * setBigGearInfo stores the gears, fills the texts and hands the items to the adapter. The
 * countdown starts from endTime there or when the view is attached, and stops on detach. Each tick
 * redraws the hour, minute and second views through setLimitFreeTime, and mTimerFinish runs when
 * the countdown completes.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.binding.RechargeBigGearsBinding
import com.jaltelio.QDReader.core.util.CountDownTimer2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.recharge.ActivityGear
import com.jaltelio.QDReader.repository.entity.recharge.BigActivityGears
import com.jaltelio.QDReader.repository.entity.recharge.BottomAction
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2
import com.jaltelio.QDReader.util.getBaseActivity
import com.yw.baseutil.dp

class QDRechargeBigGearsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attach set to true, so the layout becomes a child of this LinearLayout before
     * the init block uses binding.
     */
    val binding: RechargeBigGearsBinding = RechargeBigGearsBinding.inflateAndAttach(
        LayoutInflater.from(context),
        this@QDRechargeBigGearsView,
        true
    )
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val gearItems: MutableList<ActivityGear> = mutableListOf()
    private var mItemClickListener: ((ActivityGear) -> Unit)? = null
    private val mAdapter: QDRechargeBigGearsAdapter
    private var mMoneySymbol: String? = null
    /**
     * Non-null only from the start of a countdown until detach, which keeps a second timer from
     * starting.
     */
    private var mTimer: GearCountdownTimer? = null
    var bigGear: BigActivityGears? = null

    /**
     * 计时结束后
     */
    var mTimerFinish: (() -> Unit)? = null

    init {
        binding.columnView.apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration2(8.dp))
        }
        mAdapter =
            QDRechargeBigGearsAdapter()
        binding.columnView.adapter = mAdapter
    }

    /**
     * Always returns mAdapter, although the type is nullable.
     */
    val adapter: QDRechargeBigGearsAdapter?
        get() = mAdapter

    private fun getTipSpan(rechargeTaskDetail: List<BottomAction>, bottomText: String?): CharSequence {
        // With no bottom text the actions are ignored and tvBottom shows nothing.
        if (bottomText.isNullOrEmpty()) {
            return ""
        }
        val spanString = SpannableString(bottomText)
        rechargeTaskDetail.forEachIndexed { _, action ->
            action.text?.let { text ->
                if (text.isNotEmpty()) {
                    // The search starts from the end and ignores case, so only the last occurrence
                    // is linked. For "Pay now, Pay" and the text "Pay", characters 9 to 12 become
                    // the link. An action whose text is not found gets no span.
                    val indexBot = bottomText.lastIndexOf(text, bottomText.length, true)
                    if (indexBot >= 0) {
                        spanString.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                action.actionUrl?.let { url ->
                                    if (url.isNotEmpty()) {
                                        ActionUrlProcess.process(context, Uri.parse(url))
                                    }
                                }
                                // The click is tracked even when the action has no URL.
                                AppClickTracker.trackView(widget)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = getThemeColor(R.color.a1k)
                                ds.isUnderlineText = false
                            }
                        }, indexBot, indexBot + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

            }
        }
        return spanString

    }
    /**
     * Above 3 whole days only the day count with its suffix is shown. Otherwise hours are not
     * reduced modulo 24 and no value is zero-padded. For example, 90,061,000 ms gives day 1, so
     * the view shows 25, 1 and 1.
     */
    private fun setLimitFreeTime(limitFreeTime: Long) {
        var day = limitFreeTime / (24 * 60 * 60 * 1000)
        if (day > 3) {
            binding.tvColon.visibility = View.GONE
            binding.tvColon2.visibility = View.GONE
            binding.tvMinute.visibility = View.GONE
            binding.tvSecond.visibility = View.GONE
            binding.tvHour.text = "$day${getStringById(R.string.cfn)}"
        } else {
            var hours = limitFreeTime / (60 * 60 * 1000)    //计算出小时数
            var leave2 = limitFreeTime % (60 * 60 * 1000)    //计算小时数后剩余的毫秒数
            var minutes = leave2 / (60 * 1000)        //计算相差分钟数
            var leave3 = leave2 % (60 * 1000)        //计算分钟数后剩余的毫秒数
            var seconds = leave3 / 1000
            binding.tvColon.visibility = View.VISIBLE
            binding.tvColon2.visibility = View.VISIBLE
            binding.tvMinute.visibility = View.VISIBLE
            binding.tvSecond.visibility = View.VISIBLE
            binding.tvHour.text = hours.toString()
            binding.tvMinute.text = minutes.toString()
            binding.tvSecond.text = seconds.toString()
        }
    }

    /**
     * serverTime is an end timestamp compared with the device clock. The timer is created only
     * once while attached, so later calls with a new endTime do not restart it; an end time already
     * passed starts nothing and never fires mTimerFinish.
     */
    private fun updateTimer(serverTime: Long) {
        var diff = serverTime - System.currentTimeMillis()
        if (diff > 0) {
            if (mTimer == null) {
                mTimer = GearCountdownTimer(diff, 1000L)
                mTimer?.start()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Uses whatever bigGear was last set. Re-attaching after a detach starts a fresh countdown
        // from the current clock.
        bigGear?.let { updateTimer(it.endTime) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing mTimer lets the next attach build a new timer, because updateTimer only creates
        // one when mTimer is null.
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * The listener and symbol are stored even when gears is null. In that case the earlier texts
     * and items stay on screen.
     */
    fun setBigGearInfo(gears: BigActivityGears?, moneySym: String?, listener: (ActivityGear) -> Unit) {
        bigGear = gears
        mItemClickListener = listener
        mMoneySymbol = moneySym
        if (gears == null)
            return
        binding.tvTitle.text = if (gears.preText.isNullOrEmpty()) {
            ""
        } else {
            gears.preText
        }
        binding.tvBottom.apply {
            // LinkMovementMethod is what routes touches to the ClickableSpans from getTipSpan.
            // highlightColor tints a link while it is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor =
                getThemeColor(R.color.a39)
            text = getTipSpan(gears.bottomActions, gears.bottomText)
        }
        binding.tvMore.text = if (gears.actionText.isNullOrEmpty()) {
            ""
        } else {
            gears.actionText
        }
        // This call can start the countdown before the view is attached. onAttachedToWindow then
        // finds mTimer set and leaves it running.
        updateTimer(gears.endTime)
        binding.moreLayout.setOnClickListener(ActionClickListener(gears, this@QDRechargeBigGearsView))
        // A null or empty list leaves the adapter's previous items unchanged. The adapter fields
        // are set before notifyDataSetChanged so the rebind sees them.
        gears.list?.let {
            if (it.isNotEmpty()) {
                gearItems.clear()
                gearItems.addAll(gears.list!!)
                mAdapter.itemClickListener = mItemClickListener
                mAdapter.gearList = gearItems
                mAdapter.moneySymbol = mMoneySymbol
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Captures the gears passed to setBigGearInfo. It opens their actionUrl through the hosting
     * activity only when that URL is non-empty, and tracks the click either way.
     */
    class ActionClickListener(
        private val gears: BigActivityGears,
        private val gearsView: QDRechargeBigGearsView
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            gears.actionUrl?.let {
                if(it.isNotEmpty())
                    gearsView.context.getBaseActivity()?.openInternalUrl(gears.actionUrl)
            }
            AppClickTracker.trackView(view)
        }

    }


    /**
     * Declared inner so its callbacks can reach this view's mTimerFinish and setLimitFreeTime.
     */
    inner class GearCountdownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer2(millisInFuture, countDownInterval) {
        override fun onFinish() {
            mTimerFinish?.invoke()
        }

        override fun onTick(millisUntilFinished: Long) {
            setLimitFreeTime(millisUntilFinished)
        }
    }
}
