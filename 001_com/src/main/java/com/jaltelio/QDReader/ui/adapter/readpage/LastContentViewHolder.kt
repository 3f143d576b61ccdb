/*
 * Binds the final content row. It shows the same fixed-line-height text as the plain content row,
 * plus a bold title flanked by tinted star drawables and a colour gradient on the layoutForeground
 * view.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2

class LastContentViewHolder(val containerView: View) : BaseChapterViewHolder(containerView) {

    override fun bind(model: QDChapterContentFragment.ChapterContentEntry) {
        AppMethodBeat.i(30493)
        val tvContent= containerView.findViewById<AppCompatTextView>(R.id.tvContent)
        tvContent.setLineHeight(DensityUtil.dpToPx(28f))
        model.content?.run{
            tvContent.text = this
        }

        containerView.findViewById<TextView>(R.id.tvTitle).run {
            FontHelper.setTextStyle(this, Typeface.BOLD)

            val img =  DrawableTintHelper.getTintedDrawableByRes(containerView.context, R.drawable.vector_xingxing, R.color.a2_)

            // The same tinted drawable is set on the left and right sides, and none on top or
            // bottom.
            setCompoundDrawablesWithIntrinsicBounds(img, null, img, null)


            containerView.findViewById<QDUIRoundLinearLayout>(R.id.layoutForeground).run {
                val color = SkinManager2.getColorWithContext(containerView.context, R.color.aj)
                // The gradient runs from the skin colour at zero alpha to the same colour fully
                // opaque.
                setBackgroundGradientColor(ColorHelper.withAlphaFraction(color, 0f), ColorHelper.withAlphaFraction(color, 1f))
            }

            // The title shows the book's second chapter name. With no book data or no name, it
            // keeps the layout's text or a recycled row's text.
            model.bookListBean?.secondChapterName?.run {
                text = this
            }
        }
        AppMethodBeat.o(30493)
    }
}
