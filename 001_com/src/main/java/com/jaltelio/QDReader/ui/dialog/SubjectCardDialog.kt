/*
 * Builds a centered confirmation dialog for drawing cards. It compares balance with price to
 * choose between a draw-ready layout and an insufficient-balance layout, and within each it picks
 * single-draw or multi-draw text. The body text comes from string resources formatted with the
 * price and amounts. Fixed character offsets then split each line into three colored spans, with
 * the middle span sized by the number's digit count. getView builds and returns the whole view.
 * The right button dismisses the dialog and then runs the callback from setDismissCallback; the
 * left button only dismisses. show routes to showAtCenter with a 290dp width.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.CardType
import com.tencent.matrix.trace.core.AppMethodBeat

class SubjectCardDialog(
        context: Context, cardType: Int,
        drawCount: Int, balance: Long, price: Long, originalPrice: Long,
        extraAmount: Long, extra1: Int,
        extra2: Int, summonTenText: String
) : AutoTrackerDialog(context), View.OnClickListener {

    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var balanceView: TextView? = null

    private var cardType: Int = 1
    private var balance: Long = 0L
    private var price: Long = 0L
    private var originalPrice: Long = 0L
    private var extraAmount: Long = 0
    private var drawCount: Int = 1
    private var summonTenText = ""
    /**
     * Runs only after the right button dismisses the dialog. It stays null, and nothing runs,
     * unless setDismissCallback was called first.
     */
    private var dismissCallback: (() -> Unit)? = null

    init {
        AppMethodBeat.i(37005)
        this.cardType = cardType
        this.balance = balance
        this.price = price
        this.originalPrice = originalPrice
        this.extraAmount = extraAmount
        this.drawCount = drawCount
        this.summonTenText = summonTenText
        AppMethodBeat.o(37005)
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    override fun getView(): View {
        AppMethodBeat.i(36972)
        this.setTransparent(true)
        mView = mInflater.inflate(R.layout.dialog_call_subject_card, null) as View
        leftButton = mView.findViewById<TextView>(R.id.btnLeft)
        rightButton = mView.findViewById<TextView>(R.id.btnRight)
        balanceView = mView.findViewById<TextView>(R.id.tvBalance)
        subtitleView = mView.findViewById<TextView>(R.id.tvContentSubTitle)
        titleView = mView.findViewById<TextView>(R.id.tvContentTitle)
        leftButton?.setOnClickListener(this)
        rightButton?.setOnClickListener(this)
        // The balance line gets three spans. Characters 0 to 3 use the light color, 3 to 4 plus
        // the balance's digit count use R.color.zm, and the rest uses the light color again. For a
        // balance of 500 the middle span is 3 to 7. The formatted text must be at least that long,
        // or setSpan throws.
        val tvBalance = String.format(
            mContext.getString(R.string.azn),
            balance
        )
        val balanceSpannable = SpannableString(tvBalance)
        val color0 = Color.parseColor("#9393D5")
        balanceSpannable.setSpan(
            ForegroundColorSpan(color0),
            0,
            3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val color = ContextCompat.getColor(mContext, R.color.zm)
        balanceSpannable.setSpan(
            ForegroundColorSpan(color),
            3,
            4 + balance.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val color1 = Color.parseColor("#9393D5")
        balanceSpannable.setSpan(
            ForegroundColorSpan(color1),
            4 + balance.toString().length,
            balanceSpannable.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        balanceView?.text = balanceSpannable
        // A balance equal to the price counts as enough. Only drawCount 1 takes the single-draw
        // text; any other count, including 0, takes the multi-draw text.
        if (balance >= price) {
            rightButton?.text = mContext.getString(R.string.da1)
            titleView?.text =
                if (drawCount == 1)
                    mContext.getString(R.string.b4x)
                else mContext.getString(R.string.c91)
            if (drawCount == 1) {
                val richText = String.format(
                    mContext.getString(R.string.y4),
                    price,
                    extraAmount
                )
                val spannable = SpannableString(richText)
                val color0 = Color.parseColor("#D3D4FF")
                // In both draw-ready layouts the light span covers 0 to 4 and the R.color.zm span
                // runs from 4 to 5 plus the price's digit count. A price of 120 makes it 4 to 8.
                spannable.setSpan(
                    ForegroundColorSpan(color0),
                    0,
                    4,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color = ContextCompat.getColor(mContext, R.color.zm)
                spannable.setSpan(ForegroundColorSpan(color),
                    4,
                    5 + price.toString().length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color1 = Color.parseColor("#D3D4FF")
                spannable.setSpan(
                    ForegroundColorSpan(color1),
                    5 + price.toString().length,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                subtitleView?.text = spannable
            } else {
                // A SpannableStringBuilder is used here because summonTenText may be appended
                // after the spans are set.
                var richText: SpannableStringBuilder? = null
                // cardType is matched against the enum ordinal, so callers must pass the ordinal
                // position of CardType.SUBJECT_CARD. A subject card formats only price and
                // extraAmount; any other card type also shows originalPrice.
                if (cardType == CardType.SUBJECT_CARD.ordinal) {
                    richText = SpannableStringBuilder(
                        String.format(
                            mContext.getString(R.string.y5),
                            price,
                            extraAmount
                        )
                    )
                } else {
                    richText = SpannableStringBuilder(
                        String.format(
                            mContext.getString(R.string.y6),
                            price,
                            originalPrice,
                            extraAmount
                        )
                    )
                }
                val color0 = Color.parseColor("#D3D4FF")
                richText?.setSpan(
                    ForegroundColorSpan(color0),
                    0,
                    4,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color = ContextCompat.getColor(mContext, R.color.zm)
                richText?.setSpan(
                    ForegroundColorSpan(color), 4,
                    5 + price.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color1 = Color.parseColor("#D3D4FF")
                richText?.setSpan(
                    ForegroundColorSpan(color1),
                    5 + price.toString().length,
                    richText.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // The last span ends at the old length and is inclusive at its end, so appended
                // summonTenText grows into that span and takes the #D3D4FF color.
                if (!StringUtils2.isBlank(summonTenText)) {
                    richText?.append(summonTenText)
                }
                subtitleView?.text = richText
            }
        } else {
            rightButton?.text = mContext.getString(R.string.a3r)
            titleView?.text = mContext.getString(R.string.d2r)
            // The insufficient-balance layouts shift the offsets by two: the light span is 0 to 6
            // and the R.color.zm span is 6 to 7 plus the price's digit count. A price of 60 makes
            // it 6 to 9.
            if (drawCount == 1) {
                val richText = String.format(
                    mContext.getString(R.string.y7),
                    price,
                    extraAmount
                )
                val spannable = SpannableString(richText)
                val color0 = Color.parseColor("#D3D4FF")
                spannable.setSpan(
                    ForegroundColorSpan(color0),
                    0,
                    6,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color = ContextCompat.getColor(mContext, R.color.zm)
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    6,
                    7 + price.toString().length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color1 = Color.parseColor("#D3D4FF")
                spannable.setSpan(
                    ForegroundColorSpan(color1),
                    7 + price.toString().length,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                subtitleView?.text = spannable
            } else {
                var richText: SpannableString? = null
                // Nothing is appended in this branch, so a plain SpannableString is enough. The
                // cardType rule is the same as in the draw-ready branch.
                if (cardType == CardType.SUBJECT_CARD.ordinal) {
                    richText = SpannableString(
                        String.format(
                            mContext.getString(R.string.y8),
                            price,
                            extraAmount
                        )
                    )
                } else {
                    richText = SpannableString(
                        String.format(
                            mContext.getString(R.string.y9),
                            price,
                            originalPrice,
                            extraAmount
                        )
                    )
                }
                val color0 = Color.parseColor("#D3D4FF")
                richText.setSpan(
                    ForegroundColorSpan(color0),
                    0,
                    6,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color = ContextCompat.getColor(mContext, R.color.zm)
                richText.setSpan(
                    ForegroundColorSpan(color),
                    6,
                    7 + price.toString().length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color1 = Color.parseColor("#D3D4FF")
                richText.setSpan(
                    ForegroundColorSpan(color1),
                    7 + price.toString().length,
                    richText.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                subtitleView?.text = richText
            }
        }
        AppMethodBeat.o(36972)
        return mView
    }

    override fun onClick(v: View) {
        AppMethodBeat.i(36986)

        // Both buttons dismiss the dialog and are tracked. Only btnRight then runs
        // dismissCallback, and clicks from any other view are tracked without dismissing.
        when (v.id) {
            R.id.btnLeft -> {
                dismiss()
            }
            R.id.btnRight -> {
                dismiss()
                dismissCallback?.invoke()
            }
            else -> {
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(36986)
    }

    override fun show() {
        AppMethodBeat.i(36973)
        // show always centers the dialog at 290dp converted to pixels. Callers never get the base
        // class's own show path.
        super.showAtCenter(DensityUtil.dpToPx(290F))
        AppMethodBeat.o(36973)
    }

}
