/*
 * Binds a limited-time book store card: a countdown shown as hours, minutes and seconds, a
 * gradient-coloured title, an optional "more" button, and a BookStoreLimitWidget that holds the
 * book list. render() styles the digit views and title, wires the button and hands the card's book
 * list to the widget. renderCountdown() only rewrites the three digit texts, so it can be called
 * repeatedly without a full render. setLimitFreeStyle2() passes a style value straight to the same
 * widget.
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
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreLimitWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookStoreLimitHolder : BookStoreCardViewHolder {
    override val containerView: View

    constructor(containerView: View) : super(containerView) {
        AppMethodBeat.i(39930);
        this.containerView = containerView
        AppMethodBeat.o(39930);
    }

    /**
     * Stores the style on the widget without calling its render, so it reaches the screen on the
     * widget's next render.
     */
    fun setLimitFreeStyle2(limitFreeStyle: Int) {
        AppMethodBeat.i(39923);
        containerView.findViewById<BookStoreLimitWidget>(ViewIds.limitWidget).apply {
            this.limitFreeStyle = limitFreeStyle
        }
        AppMethodBeat.o(39923);
    }

    // Shows the remaining milliseconds as two-digit hours, minutes and seconds
    fun renderCountdown(time2: Long) {
        AppMethodBeat.i(39919);
        // Example: 3,723,000 ms gives hour 3,723,000 / 3,600,000 = 1, minute 123,000 / 60,000 = 2
        // and second 3,000 / 1000 = 3, shown as 01, 02, 03. Zero or negative input shows 00 00 00.
        // %02d sets only a minimum width, so 100 or more hours print three digits.
        val hour2 = 1000 * 60 * 60
        val minute2 = 1000 * 60
        var hour = 0L
        var minute = 0L
        var second = 0L
        if (time2 > 0) {
            hour = time2 / hour2
            minute = time2 % hour2 / minute2
            second = (time2 % minute2) / 1000
        }
        containerView.findViewById<TextView>(ViewIds.tvHour).text = String.format("%02d", hour)
        containerView.findViewById<TextView>(ViewIds.tvMinute).text = String.format("%02d", minute)
        containerView.findViewById<TextView>(ViewIds.tvSecond).text = String.format("%02d", second)
        AppMethodBeat.o(39919);
    }

    override fun render() {
        AppMethodBeat.i(39903);
        // The typeface is applied to the digit views on every render, before any countdown text is
        // set.
        FontHelper.applyTypeface(containerView.findViewById<TextView>(ViewIds.tvHour))
        FontHelper.applyTypeface(containerView.findViewById<TextView>(ViewIds.tvMinute))
        FontHelper.applyTypeface(containerView.findViewById<TextView>(ViewIds.tvSecond))
        // A null or empty title hides the title view, but the gradient below is still built for
        // it.
        if (cardItem.title?.isNotEmpty() == true) {
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title
        } else {
            containerView.findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
        }
        var textColorGradient: IntArray
        // The skin check picks both the digit backgrounds and the gradient's start colour. The
        // seconds view gets a different drawable from hours and minutes in each branch.
        if (!SkinManager3.isFollowSystemSkin()) {
            containerView.findViewById<TextView>(ViewIds.tvHour)
                .setBackgroundResource(R.drawable.ayb)
            containerView.findViewById<TextView>(ViewIds.tvMinute)
                .setBackgroundResource(R.drawable.ayb)
            containerView.findViewById<TextView>(ViewIds.tvSecond)
                .setBackgroundResource(R.drawable.ayd)
            // The three colours are the base colour, the same colour at 0.72 alpha, then #FB686E,
            // placed at positions 0, 0.7 and 1.
            textColorGradient = intArrayOf(
                Color.parseColor("#191919"),
                ColorHelper.withAlphaFraction(Color.parseColor("#191919"), 0.72f),
                Color.parseColor("#FB686E")
            )
        } else {
            containerView.findViewById<TextView>(ViewIds.tvHour)
                .setBackgroundResource(R.drawable.ayc)
            containerView.findViewById<TextView>(ViewIds.tvMinute)
                .setBackgroundResource(R.drawable.ayc)
            containerView.findViewById<TextView>(ViewIds.tvSecond)
                .setBackgroundResource(R.drawable.aye)
            textColorGradient = intArrayOf(
                Color.parseColor("#FFFFFF"),
                ColorHelper.withAlphaFraction(Color.parseColor("#FFFFFF"), 0.72f),
                Color.parseColor("#FB686E")
            )
        }
        var positions = floatArrayOf(
            0f, 0.7f, 1f
        )
        // Horizontal gradient across the title text, its width estimated from text size and length
        val paint: TextPaint = containerView.findViewById<TextView>(ViewIds.tvTitle).paint
        // Example: textSize 16 px with a 5-character title gives an 80 px gradient. Text drawn
        // past 80 px keeps the last colour because of CLAMP.
        val width = containerView.findViewById<TextView>(ViewIds.tvTitle).textSize * containerView.findViewById<TextView>(
            ViewIds.tvTitle
        ).text.length
        val textShader = LinearGradient(
            0f, 0f, width, 0f,
            textColorGradient,
            positions,
            Shader.TileMode.CLAMP
        )
        // The shader is set on the TextView's own paint, so it stays for later draws. invalidate()
        // forces a redraw with it now.
        paint.shader = textShader
        containerView.findViewById<TextView>(ViewIds.tvTitle).invalidate()
        // The button is shown only for a non-empty actionUrl, and actionText falls back to an
        // empty label. The listener reads cardItem, siteId and cardPosition from the holder when
        // clicked, so it uses whatever card is bound at that moment.
        if (cardItem.actionUrl?.isNotEmpty() == true) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(39857);
                        // The click event is sent before navigation. If getBaseActivity() returns
                        // null, the event is still tracked but no URL is opened.
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("BookStoreRebornFragment")
                                .setPdt("8")
                                .setPdid(siteId.toString())
                                .setCol(cardItem.colName)
                                .setBtn("moreLayout")
                                .setSpdid("9")
                                .setEx3(cardPosition.toString())
                                .buildClick()
                        )
                        containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                        AppClickTracker.trackView(v)
                        AppMethodBeat.o(39857);
                    }
                })
        } else {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        }
        // Without bookListData the widget is left untouched and keeps whatever it showed before.
        // Its fields and items are set before its render() is called.
        cardItem.bookListData?.let {
            containerView.findViewById<BookStoreLimitWidget>(ViewIds.limitWidget).apply {
                this.cardPosition = this@BookStoreLimitHolder.cardPosition
                this.siteId = this@BookStoreLimitHolder.siteId
                this.colName = cardItem.colName
                setItems(it.items)
                this.strategyIds = cardItem.strategyIds
                render()
            }
        }
        AppMethodBeat.o(39903);
    }

}
