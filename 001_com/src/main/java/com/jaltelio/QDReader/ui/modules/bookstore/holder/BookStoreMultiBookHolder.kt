/*
 * Binds a multi-book store card: a title drawn with a horizontal colour gradient, an optional
 * "more" button that opens the card's actionUrl, and a BookStoreMultiBookWidget that shows the
 * card's books. Everything is done in render(), which reads the holder's cardItem, siteId and
 * cardPosition. The title and button are styled first, then the widget is configured and drawn.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import app.skin.SkinManager3
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreMultiBookWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookStoreMultiBookHolder : BookStoreCardViewHolder {
    override val containerView: View

    constructor(containerView: View) : super(containerView) {
        AppMethodBeat.i(39924);
        this.containerView = containerView
        AppMethodBeat.o(39924);
    }

    override fun render() {
        AppMethodBeat.i(39915);
        // A null or empty title is hidden, though the gradient below is still built from its
        // current text.
        if (cardItem.title?.isNotEmpty() == true) {
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title
        } else {
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
        }
        var textColorGradient: IntArray
        // The skin check only chooses the gradient's start colour. Unlike the limit card, no
        // backgrounds change here.
        if (!SkinManager3.isFollowSystemSkin()) {
            // Each colour goes through withAlphaFraction; factors of 1f and 1.0f keep full alpha,
            // and 0.72f fades the middle stop.
            textColorGradient = intArrayOf(
                ColorHelper.withAlphaFraction(Color.parseColor("#191919"), 1f),
                ColorHelper.withAlphaFraction(Color.parseColor("#191919"), 0.72f),
                ColorHelper.withAlphaFraction(Color.parseColor("#FB686E"), 1.0f)
            )
        } else {
            textColorGradient = intArrayOf(
                ColorHelper.withAlphaFraction(Color.parseColor("#FFFFFF"), 1f),
                ColorHelper.withAlphaFraction(Color.parseColor("#FFFFFF"), 0.72f),
                ColorHelper.withAlphaFraction(Color.parseColor("#FB686E"), 1.0f)
            )
        }
        var positions = floatArrayOf(
            0f, 0.7f, 1f
        )
        // Horizontal gradient across the title text, its width estimated from text size and length
        val paint: TextPaint = containerView.findViewById<TextView>(ViewIds.tvTitle).paint
        // Example: a 6-character title at 20 px text size gives a 120 px gradient, with the 0.7
        // stop at 84 px. Glyphs beyond 120 px keep the last colour because of CLAMP.
        val width = containerView.findViewById<TextView>(ViewIds.tvTitle).textSize * containerView.findViewById<TextView>(
            ViewIds.tvTitle
        ).text.length
        val textShader = LinearGradient(
            0f, 0f, width, 0f,
            textColorGradient,
            positions,
            Shader.TileMode.CLAMP
        )
        // The shader stays on the TextView's paint for later draws. invalidate() is needed so the
        // current text is redrawn with it.
        paint.shader = textShader
        containerView.findViewById<TextView>(ViewIds.tvTitle).invalidate()
        // The button appears only for a non-empty actionUrl. On click, cardItem and cardPosition
        // are read from the holder at that time, not captured at bind time.
        if (cardItem.actionUrl?.isNotEmpty() == true) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(39893);
                        // The click is tracked before the activity is asked to open the URL, so it
                        // is recorded even when getBaseActivity() yields null.
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("BookStoreRebornFragment")
                                .setPdt("8")
                                .setPdid(siteId.toString())
                                .setCol(cardItem.colName)
                                .setBtn("moreLayout")
                                .setSpdid("1")
                                .setEx3(cardPosition.toString())
                                .buildClick()
                        )
                        containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                        AppClickTracker.trackView(v)
                        AppMethodBeat.o(39893);
                    }
                })
        } else {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        }
        // The widget is updated only when bookListData is present. Otherwise it keeps its previous
        // books.
        cardItem.bookListData?.let {
            containerView.findViewById<BookStoreMultiBookWidget>(ViewIds.multiBookWidget).apply {
                this.cardPosition = this@BookStoreMultiBookHolder.cardPosition
                this.siteId = this@BookStoreMultiBookHolder.siteId
                this.colName = cardItem.colName
                this.strategyIds = cardItem.strategyIds
                // toMutableList() hands the widget a new list, so later changes on either side do
                // not reach the other.
                items = it.items.toMutableList()
                render()
                // spdid is assigned only after render() has returned.
                spdid = "1"
            }
        }
        AppMethodBeat.o(39915);
    }
}
