/*
 * Fills one crowdfunding info card from a CrowdFundingMainPageEntity. bindData sets the title,
 * state badge, description, amounts, supporter count and a time field, and for status above 2
 * hands off to buildCFProgress to style the progress bar and its tap handling. buildCFState styles
 * the state label, or shows a separate success icon instead for status 4. Remaining time is
 * timeLeft minus the time elapsed since startTime, which the adapter supplies. When under a day
 * remains, a Downtime is started and kept so that stopDowntime can cancel it when the view is
 * recycled.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.textview.MessageTextView
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntity
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntityWrapper
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.applyFont
import com.jaltelio.QDReader.ui.activity.crowdfunding.CrowdFundingProcessActivity
import com.jaltelio.QDReader.ui.activity.crowdfunding.formatDuration
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp
import app.skin.SkinManager2
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The target taps open the process screen only when context is a BaseActivity; with any other
 * context they do nothing.
 */
@SuppressLint("SetTextI18n")
class CrowdFundingInfoHolder(
    override val containerView: View,
    val startTime: Long,
    val context: Context
) : BaseMainPageViewHolder(containerView) {

    /**
     * Holds the countdown started by the latest bindData. It stays null until a bind with under a
     * day left, and stopDowntime cancels whatever it holds.
     */
    private var downtime: Downtime? = null

    /**
     * Called only from bindData when status is above 2. It sets the background, the arrow, the tap
     * handler, the bar width, the labels and the fire icon from the entity.
     */
    private fun buildCFProgress(c: CrowdFundingMainPageEntity) {
        AppMethodBeat.i(31082)
        val h = QDThemeManager.getNightMode()
        // Night mode (getNightMode returning 1) or status 5 gets a flat skin color. Otherwise a
        // left-to-right gradient is used, with its colors picked by whether currTargetNum is below
        // 2.
        if (h == 1 || c.status == 5) {
            containerView.findViewById<View>(R.id.cfProgressBg).background = ColorDrawable(SkinManager2.getColor(R.color.a27))
        } else {
            if (c.currTargetNum < 2) {
                containerView.findViewById<View>(R.id.cfProgressBg).background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor("#FFF5EF"), Color.parseColor("#FFFBEE"))
                )
            } else {
                containerView.findViewById<View>(R.id.cfProgressBg).background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor("#F8EFFF"), Color.parseColor("#FFF3EE"))
                )
            }
        }

        // The arrow appears once currTargetNum is at least 1, tinted with a different color for
        // status 5.
        if (c.currTargetNum < 1) {
            containerView.findViewById<ImageView>(R.id.arrow).visibility = View.GONE
        } else {
            containerView.findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
            if (c.status == 5) {
                DrawableTintHelper.setTintedDrawable(
                    containerView.context,
                    containerView.findViewById<ImageView>(R.id.arrow),
                    R.drawable.vector_youjiantou,
                    R.color.zk
                )
            } else {
                DrawableTintHelper.setTintedDrawable(
                    containerView.context,
                    containerView.findViewById<ImageView>(R.id.arrow),
                    R.drawable.vector_youjiantou,
                    R.color.a28
                )
            }
        }
        RoundedOutlineHelper(containerView.findViewById<View>(R.id.cfProgressBg), getDp(8)).applyRoundedOutline()
        RoundedOutlineHelper(containerView.findViewById<View>(R.id.cfTargetProgressBg), getDp(16)).applyRoundedOutline()
        // For status 5 a tap opens progressActionUrl only when purchaseStatus is 2 and the URL is
        // non-empty. Other statuses open the process screen at currTargetNum, but only for a
        // BaseActivity context and a positive projectId.
        containerView.findViewById<View>(R.id.cfProgressBg).setOnClickListener {
            if (c.status == 5) {
                if (c.purchaseStatus == 2 && !TextUtils.isEmpty(c.progressActionUrl)) {
                    ActionUrlProcess.process(context, Uri.parse(c.progressActionUrl))
                }
            } else if (context is BaseActivity) {
                if (c.projectId > 0) {
                    CrowdFundingProcessActivity.start(context as BaseActivity, c.projectId, c.currTargetNum)
                }
            }
        }

        val progress = c.progress
        containerView.findViewById<View>(R.id.cfTargetProgress).also {
            RoundedOutlineHelper(it, getDp(16)).applyRoundedOutline()
            // bar width scales with progress, capped at 100%
            var width: Float = (ScreenUtil.getScreenWidth() - getDp(28) * 2).toFloat()
            val lp = it.layoutParams
            // Example: a 1080 px screen with 28 dp per side at 3x density gives 912 px. Progress
            // 45 then yields 410.4, which rounds to 410, while progress 130 is capped at 100 and
            // fills all 912.
            width *= min(progress, 100) / 100f
            width.roundToInt().also { iw ->
                lp.width = iw
            }

            it.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor("#FF6669"), Color.parseColor("#FF2833"))
            )
        }

        // A null or blank progressDesc hides the whole progress group, even though bindData has
        // just made it visible. So the bar only shows alongside a description.
        c.progressDesc.let {
            if (it.isNullOrBlank()) {
                containerView.findViewById<Group>(R.id.cfProgressGroup).visibility = View.GONE
            } else {
                containerView.findViewById<MessageTextView>(R.id.cfTargetText).run {
                    setText(SpannableString(it))
                }
            }
        }

        // The label uses the uncapped value, so 130 reads "130%" while the bar stays full width.
        containerView.findViewById<TextView>(R.id.cfTargetProgressText).text = "$progress%"

        // The fire icon appears at 100 or more and is hidden below. bindData also hides it for
        // status 2 or less.
        if (progress >= 100) {
            containerView.findViewById<ImageView>(R.id.fireIcon).visibility = View.VISIBLE
        } else {
            containerView.findViewById<ImageView>(R.id.fireIcon).visibility = View.GONE
        }
        AppMethodBeat.o(31082)
    }

    /**
     * Each call builds a fresh drawable with 6 dp rounded corners. Statuses 1 and 2, then 3, then
     * 5 each get their own text, text color and tint. Status 4 swaps the label for the success
     * icon. Any other value keeps the label's previous text and background.
     */
    private fun buildCFState(status: Int, textView: TextView) {
        AppMethodBeat.i(31036)
        val model = ShapeAppearanceModel.builder()
            .setAllCorners(RoundedCornerTreatment())
            .setAllCornerSizes(getDp(6).toFloat())
            .build()
        val drawable = MaterialShapeDrawable(model)
        // The label and icon are reset first because holders are reused. Otherwise a previous
        // status-4 bind would leave the label invisible and the icon showing.
        textView.visibility = View.VISIBLE
        containerView.findViewById<ImageView>(R.id.cfStateSuccess).visibility = View.GONE
        when (status) {
            1, 2 -> {
                textView.text = getStringById(R.string.dbv)
                textView.setTextColor(SkinManager2.getColor(R.color.a28))
                drawable.setTint(SkinManager2.getColor(R.color.a27))
                textView.background = drawable
            }

            3 -> {
                textView.text = textView.context.getString(R.string.dbw)
                textView.setTextColor(SkinManager2.getColor(R.color.a1k))
                drawable.setTint(SkinManager2.getColor(R.color.bf))
                textView.background = drawable
            }

            5 -> {
                textView.text = textView.context.getString(R.string.dbu)
                textView.setTextColor(SkinManager2.getColor(R.color.a0j))
                drawable.setTint(SkinManager2.getColor(R.color.a0i))
                textView.background = drawable
            }

            4 -> {
                // INVISIBLE keeps the label's space in the layout, unlike GONE.
                textView.visibility = View.INVISIBLE
                containerView.findViewById<ImageView>(R.id.cfStateSuccess).visibility = View.VISIBLE
            }
        }

        AppMethodBeat.o(31036)
    }

    /**
     * The order matters: the progress group is shown before buildCFProgress, which may hide it
     * again. The money and supporter visibility set here is overridden for statuses 1 and 2
     * further down.
     */
    override fun bindData(crowdFundingMainPageEntityWrapper: CrowdFundingMainPageEntityWrapper) {
        AppMethodBeat.i(31017)
        crowdFundingMainPageEntityWrapper.entity.also { c ->
            containerView.findViewById<TextView>(R.id.cfTitle).text = c.title
            val status = c.status
            buildCFState(status, containerView.findViewById<TextView>(R.id.cfState))
            containerView.findViewById<QDUICollapsedTextView>(R.id.cfInfo).text = c.desc

            // Status 2 or below hides both the progress group and the fire icon.
            if (status > 2) {
                containerView.findViewById<Group>(R.id.cfProgressGroup).visibility = View.VISIBLE
                buildCFProgress(c)
            } else {
                containerView.findViewById<Group>(R.id.cfProgressGroup).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.fireIcon).visibility = View.GONE
            }
            // The stage count label is set for every status.
            containerView.findViewById<TextView>(R.id.cfTargetPhase).text = "共${c.targetStageNum}阶段"

            // Uses the same BaseActivity and positive projectId guard as the progress tap.
            containerView.findViewById<ShapeableImageView>(R.id.bgCFTarget).setOnClickListener {
                if (context is BaseActivity) {
                    if (c.projectId > 0) {
                        CrowdFundingProcessActivity.start(context as BaseActivity, c.projectId, c.currTargetNum)
                    }
                }
            }
            // Applied to the two money fields and the countdown field only.
            applyFont(
                containerView.findViewById<TextView>(R.id.cfTargetMoney),
                containerView.findViewById<TextView>(R.id.cfMoney),
                containerView.findViewById<TextView>(R.id.cfDowntime)
            )
            // amounts are stored in cents
            containerView.findViewById<TextView>(R.id.cfTargetMoney).text = "￥${DecimalFormat(",###.##").format(c.targetAmount.div(100.0))}"
            // Example: receivedAmount 123456 becomes 1234.56 and shows as "￥1,234.56". 100000
            // shows as "￥1,000" because the pattern drops zero decimals.
            containerView.findViewById<TextView>(R.id.cfMoney).text = "￥${DecimalFormat(",###.##").format(c.receivedAmount.div(100.0))}"
            containerView.findViewById<TextView>(R.id.cfSupportCount).text = "${c.supportNum}人支持"

            // The money and supporter count are hidden when either the supporter count or the
            // received amount is zero.
            if (c.supportNum == 0 || c.receivedAmount == 0L) {
                containerView.findViewById<TextView>(R.id.cfMoney).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.cfSupportCount).visibility = View.GONE
            } else {
                containerView.findViewById<TextView>(R.id.cfMoney).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.cfSupportCount).visibility = View.VISIBLE
            }

            // Example: timeLeft 90,000,000 ms, bound 600,000 ms after startTime, leaves 89,400,000
            // ms. The clamp below turns an overrun into 0 rather than a negative value.
            var deadline = c.timeLeft - (System.currentTimeMillis() - startTime)
            if (deadline < 0) {
                deadline = 0
            }
            when (status) {
                1, 2 -> {
                    // under a day left: show a live countdown
                    if (deadline / 1000 / 3600 / 24f < 1) {
                        // Integer division truncates to whole hours before dividing by 24f, so
                        // only values below 24 hours take this branch. For example, 89,400,000 ms
                        // is 24 hours, which gives 1.0 and uses formatDuration instead. The
                        // Downtime gets the remaining milliseconds and 1000.
                        downtime = Downtime(containerView.findViewById<TextView>(R.id.cfDowntime), deadline, 1000).apply { start() }
                    } else {
                        containerView.findViewById<TextView>(R.id.cfDowntime).text = formatDuration(deadline)
                    }
                    containerView.findViewById<TextView>(R.id.cfDowntimeDes).text = getStringById(R.string.b25)
                    // Statuses 1 and 2 always hide money and supporters, whatever the zero check
                    // above decided.
                    containerView.findViewById<TextView>(R.id.cfMoney).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.cfSupportCount).visibility = View.GONE
                }

                3 -> {
                    // Status 3 uses the same one-day threshold but keeps the money and supporter
                    // visibility from the zero check.
                    if (deadline / 1000 / 3600 / 24f < 1) {
                        downtime = Downtime(containerView.findViewById<TextView>(R.id.cfDowntime), deadline, 1000).apply { start() }
                    } else {
                        containerView.findViewById<TextView>(R.id.cfDowntime).text = formatDuration(deadline)
                    }
                    containerView.findViewById<TextView>(R.id.cfDowntimeDes).text = getStringById(R.string.c89)
                }

                else -> {
                    // Every other status, including 4 and 5, shows endDate as yyyy.MM.dd in the
                    // default locale instead of a countdown.
                    containerView.findViewById<TextView>(R.id.cfDowntime).text = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(c.endDate)
                    containerView.findViewById<TextView>(R.id.cfDowntimeDes).text = getStringById(R.string.b1u)
                }
            }

        }
        AppMethodBeat.o(31017)
    }

    /**
     * Does nothing if no countdown was started. The adapter calls it from onViewRecycled.
     */
    fun stopDowntime() {
        AppMethodBeat.i(31023)
        downtime?.cancel()
        AppMethodBeat.o(31023)
    }
}
