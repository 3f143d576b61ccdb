/*
 * Reader-page widget that shows an author's monthly-ticket appeal card with the author's avatar
 * and name, a progress line, the author's message and a vote button. The constructor inflates the
 * layout, caches every child view and applies the theme colors that stay fixed. render(qdBookId,
 * chapterId) reads authorAskMonthData, which should be set first, to fill the texts. It also binds
 * the button to the given ids, applies the reader margins and reports a column exposure. A button
 * tap posts an event on the shared bus and reports a click with the same ids.
 */
package com.jaltelio.QDReader.readerengine.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.FormattedParam
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.readerengine.entity.qd.AuthorAskMonthData
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class AuthorAskTicketWidget : ReadBaseWidget {

    var bottomLayout: QDUIRoundLinearLayout
    var authorLayout: QDUIRoundLinearLayout
    var ivAuthorIcon: ShapeableImageView
    var tvAuthorName: TextView
    var outline: View
    var ivTop: ImageView
    var tvTop: TextView
    var ivBottom: ImageView
    var tvBottom: TextView
    var button: QDUIButton

    /**
     * Read only by render. If it is null, render still sets margins, the listener and tracking,
     * but leaves all texts and author-row visibility as they were.
     */
    var authorAskMonthData: AuthorAskMonthData? = null

    var viewUpdateListener: ReadBaseWidget.ViewUpdateListener? = null

    override fun render(qdBookId: Long, chapterId: Long) {
        AppMethodBeat.i(84347)

        // A fresh listener is made on each render with these ids, so a tap reports the book and
        // chapter of the latest render.
        button.setOnClickListener(AuthorAskTicketClickListener(qdBookId,chapterId))

        (authorLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // Both sides use the reader's leftMargin, so the card is symmetric and lines up with
            // the page text. toInt truncates, so a margin of 48.7f becomes 48 px.
            leftMargin = ReaderLayoutConfig.getInstance().leftMargin.toInt()
            rightMargin = ReaderLayoutConfig.getInstance().leftMargin.toInt()
        }
        (bottomLayout.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = ReaderLayoutConfig.getInstance().leftMargin.toInt()
            rightMargin = ReaderLayoutConfig.getInstance().leftMargin.toInt()
        }

        authorAskMonthData?.let { data ->
            YWImageLoader.loadCircleCrop(
                ivAuthorIcon, data.authorHeadUrl,
                R.drawable.user_default, R.drawable.user_default
            )
            // Font colors are re-read from the theme manager on every render, so these two texts
            // follow theme changes. The name uses 60% alpha of the font color and tvTop uses the
            // full color.
            tvAuthorName.setTextColor(
                ColorHelper.withAlphaFraction(
                    QDReaderThemeManager.getInstance().fontColor,
                    0.6f
                )
            )
            tvTop.setTextColor(QDReaderThemeManager.getInstance().fontColor)
            tvAuthorName.text = data.authorName
            // Only a value of exactly 1 hides the author row; 0 or any other value shows it.
            if (data.hasAuthorComment == 1) {
                authorLayout.visibility = View.GONE
            } else {
                authorLayout.visibility = View.VISIBLE
            }
            // When askMonthTicket is null, tvTop, tvBottom and the button label keep their
            // previous text.
            data.askMonthTicket?.let {
                tvTop.text = it.progressText
                tvBottom.text = it.authorExpectText
                // An isDoubleTicket value of 1 selects R.string.shuangbeiyuepiao; any other value
                // selects R.string.toupiao.
                button.text =
                    if (it.isDoubleTicket == 1) getStringById(R.string.shuangbeiyuepiao) else getStringById(
                        R.string.toupiao
                    )
            }
        }
        // The exposure is reported on every render, whether or not data is present. It uses the
        // same page, column and id fields as the click report.
        AutoTracker.trackColumn(
            AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(qdBookId.toString() + "")
                .setCol("lastaskyp")
                .setChapid(chapterId.toString() + "")
                .buildCol()
        )
        AppMethodBeat.o(84347)
    }


    constructor(context: Context) : this(context, null, 0)

    /**
     * Only the one-argument and three-argument forms exist; the short form passes null attrs and a
     * zero default style.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        AppMethodBeat.i(84363)
        // The layout is inflated with no parent, so its root's XML layout params are not applied.
        // addView below supplies match-parent width and wrap-content height (-1, -2).
        val root = LayoutInflater.from(context).inflate(R.layout.layout_read_author_ask_ticket, null)
        bottomLayout = root.findViewById(R.id.bottomLayout)
        authorLayout = root.findViewById(R.id.authorLayout)
        ivAuthorIcon = root.findViewById(R.id.ivAuthorIcon)
        tvAuthorName = root.findViewById(R.id.tvAuthorName)
        outline = root.findViewById(R.id.outline)
        ivTop = root.findViewById(R.id.ivTop)
        tvTop = root.findViewById(R.id.tvTop)
        ivBottom = root.findViewById(R.id.ivBottom)
        tvBottom = root.findViewById(R.id.tvBottom)
        button = root.findViewById(R.id.button)
        // The divider is the themed gray_850 at 8% alpha.
        outline.setBackgroundColor(
            ColorHelper.withAlphaFraction(
                getThemeColor(R.color.gray_850),
                0.08f
            )
        )
        // The tint-colored quote text and icon are set only here; render does not reapply them.
        tvBottom.setTextColor(QDReaderThemeManager.getInstance().tintColor)

        val drawable = getThemeDrawable(R.drawable.vector_shangyinhao)
        DrawableTintHelper.applyTintedDrawable(
            context,
            ivBottom,
            drawable,
            ColorHelper.withAlphaFraction(
                QDReaderThemeManager.getInstance().tintColor,
                0.8f
            )
        )

        // The background and button colors are likewise fixed at construction from the theme
        // manager's current values.
        authorLayout.setBackgroundColor(QDReaderThemeManager.getInstance().backgroundLightColor)
        bottomLayout.setBackgroundColor(QDReaderThemeManager.getInstance().backgroundLightColor)

        button.setNormalBgColor(
            ColorStateList.valueOf(
                QDReaderThemeManager.getInstance().highLightColor
            )
        )
        addView(root, FrameLayout.LayoutParams(-1, -2))
        AppMethodBeat.o(84363)
    }

    /**
     * A private nested class, not inner, so it holds only the two ids and no reference to the
     * widget.
     */
    private class AuthorAskTicketClickListener(private val qdBookId: Long, private val chapterId: Long) : View.OnClickListener {
        override fun onClick(view: View) {
            AppMethodBeat.i(117085)
            // Posts a FormattedParam built with 312 on the bus from BusHolder before the click is
            // reported.
            BusHolder.getBus().post(FormattedParam(312))
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(qdBookId.toString() + "")
                    .setCol("lastaskyp")
                    .setBtn("rootLayout")
                    .setChapid(chapterId.toString() + "")
                    .buildClick()
            )
            // Also passes the tapped view to AppClickTracker, separately from the AutoTracker
            // click item above.
            AppClickTracker.trackView(view)
            AppMethodBeat.o(117085)
        }

    }

}
