/*
 * Fills a last-page status card with the book's status text and a reading-time line in which the
 * minute count is set larger and emphasised. The view casts its context to BookLastPageNewActivity
 * at construction and uses it for every string lookup. Its containerView returns the root of the
 * attached hierarchy.
 */
package com.jaltelio.QDReader.ui.view.lastpage

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.repository.entity.BookLastPage
import com.jaltelio.QDReader.ui.activity.BookLastPageNewActivity
import com.jaltelio.QDReader.util.NumberParser
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class LastPageTeenagerStatusCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), LayoutContainer {
    /**
     * Construction throws ClassCastException for any other context, so this card can only be
     * inflated inside that activity.
     */
    private val activity = context as BookLastPageNewActivity

    init {
        AppMethodBeat.i(28137)
        TrackingLayoutInflater.from(getContext()).inflate(R.layout.view_lastpage_teenager_status_card, this, true)
        AppMethodBeat.o(28137)
    }

    fun bindData(data: BookLastPage) {
        AppMethodBeat.i(28121)
        val statusTv = findViewById<TextView>(ViewIds.statusTv)
        // Only the status "1" takes the first string with "..." appended; any other value,
        // including null, takes the second.
        statusTv.text = if (data.bookStatus == "1") activity.getString(R.string.cq9) + "..." else activity.getString(R.string.cpa)

        FontHelper.applyTypeface(statusTv)

        // Integer division by 60 drops the remainder, so 150 gives 2 and 59 gives 0, which falls
        // through to the fallback text.
        val readMinis = NumberParser.parseInt(data.readTime) / 60
        if (readMinis > 0) {
            val readMinisStr = readMinis.toString()
            val spannableTime = SpannableString(activity.getString(R.string.b6z, readMinisStr))
            // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so older
            // devices get plain bold instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The span starts at offset 5, which assumes the formatted string puts the number
                // there. For 12 minutes, it covers characters 5 to 7.
                spannableTime.setSpan(
                    TypefaceSpan(FontHelper.getTypeface(activity)),
                    5,
                    5 + readMinisStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableTime.setSpan(
                    StyleSpan(Typeface.BOLD),
                    5,
                    5 + readMinisStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The true flag makes 14 a dip size, so the number scales with screen density.
            spannableTime.setSpan(
                AbsoluteSizeSpan(14, true),
                5,
                5 + readMinisStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val readTimeTv = findViewById<TextView>(ViewIds.readTimeTv)
            readTimeTv.text = spannableTime
        } else {
            val readTimeTv = findViewById<TextView>(ViewIds.readTimeTv)
            readTimeTv.text = activity.getString(R.string.b6y)
        }
        AppMethodBeat.o(28121)
    }

    override val containerView: View?
        get() {
            AppMethodBeat.i(28130)
            // rootView is the top of the hierarchy this card is attached to, not the card itself;
            // before attachment it is the card.
            val view = rootView
            AppMethodBeat.o(28130)
            return view
        }
}
