/*
 * Fills the header card of the recharge task list. It shows the amount recharged and, only when
 * more is needed, the remaining amount. It also sets a progress value, a tips line whose action
 * phrases are made clickable, and a start label chosen by the single-charge flag. Nothing changes
 * when the header data is null.
 */
package com.jaltelio.QDReader.ui.viewholder.recharge

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.recharge.RechargeTaskDetail
import com.jaltelio.QDReader.repository.entity.recharge.Tasks
import com.jaltelio.QDReader.ui.view.TaskProgressBar
import java.text.NumberFormat

class TaskHeadHolder(v: View) : TaskBaseHolder(v) {

    private val tvRechargeCount by lazy { mView.findViewById<TextView>(R.id.tvRechargeCount) }
    private val pbTask by lazy { mView.findViewById<TaskProgressBar>(R.id.pbTask) }
    private val llSubtitle by lazy { mView.findViewById<LinearLayout>(R.id.llSubtitle) }
    private val tvNeedRecharge by lazy { mView.findViewById<TextView>(R.id.tvNeedRecharge) }
    private val tvBottom by lazy { mView.findViewById<TextView>(R.id.tvBottom) }
    private val tvNeedStart by lazy { mView.findViewById<TextView>(R.id.tvNeedStart) }

    /**
     * For each action with non-empty text, finds its last case-insensitive occurrence in the tips
     * and makes that range open the action URL. Earlier repeats stay plain, and text not found in
     * the tips is skipped.
     */
    private fun getTipSpan(model: RechargeTaskDetail): Spannable {
        val spannableString = SpannableString(model.tips)
        model.tipsAction.forEachIndexed { _, action ->
            val subText = action.text
            if (subText?.isNotEmpty() == true) {
                // Despite its name, this holds the start index of the match; the span covers that
                // index plus the action text's length.
                val end = model.tips?.lastIndexOf(subText, model.tips?.length ?: 0, true)
                end?.let {
                    if (it >= 0) {
                        spannableString.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val url = action.actionUrl
                                if (url?.isNotEmpty() == true) {
                                    ActionUrlProcess.process(mContext, Uri.parse(url))
                                }
                                AppClickTracker.trackView(widget)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Uses the theme color and removes the default link underline so
                                // the phrase is set apart only by color.
                                ds.color = getThemeColor(R.color.a1k)
                                ds.isUnderlineText = false
                            }
                        }, it, it + subText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        return spannableString
    }

    override fun bindView(taskData: Tasks?) {
        taskData?.taskHead?.let {
            // Formats with the default locale's grouping, so 12345 may show as "12,345".
            val nf = NumberFormat.getInstance()
            tvRechargeCount.text = nf.format(it.amount)
            // Zero or negative needAmount hides the whole subtitle row instead of showing a zero.
            if (it.needAmount > 0) {
                llSubtitle.visibility = View.VISIBLE
                tvNeedRecharge.text = nf.format(it.needAmount)
            } else {
                llSubtitle.visibility = View.GONE
            }
            // Percent is divided by 100 before the float conversion, so 100 gives a degree of 1.0.
            pbTask.setDegree((it.percent / 100).toFloat())
            tvBottom.text = getTipSpan(it)
            // Only a singleCharge of exactly 1 picks the first string; every other value picks the
            // second.
            tvNeedStart.text = getStringById(if (it.singleCharge == 1) R.string.a_n else R.string.d8e)
        }

    }
}
