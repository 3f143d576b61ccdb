/*
 * Renders a bookstore card with a title, an optional "more" link, a tag label and a grid of books,
 * and tints the header from the first book's cover. render() binds the title and more-link first
 * and fills the grid in the same pass. It also loads the first cover asynchronously; that callback
 * derives palette colours, or skin colours on failure, and passes them to applyTitleColors and
 * bindTagLabel. applyTitleColors reads the more-layout visibility that render() set earlier, so
 * render() has to run before either colour method.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.holder

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.PaletteColorAdjuster
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreGridWidget
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import app.skin.SkinManager2
import app.skin.SkinManager3

class BookStoreTagSortViewHolder(
    override val containerView: View,
) : BookStoreCardViewHolder(containerView) {

    override fun render() {
        // Trace entry marker; each method here pairs AppMethodBeat.i with an AppMethodBeat.o using
        // the same id at its end.
        AppMethodBeat.i(40024)

        containerView.findViewById<TextView>(ViewIds.tvTitle).text = cardItem.title
        // A null or empty actionUrl hides the more-layout, and that hidden state later makes
        // applyTitleColors skip styling it.
        if (cardItem.actionUrl.isNullOrEmpty()) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.GONE
        } else {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ViewIds.tvMore).text = cardItem.actionText ?: ""
            // On click, records the tap with this card's siteId, column and position, then opens
            // actionUrl in the hosting activity; when the context yields no base activity, only
            // the tracking happens.
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener {
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(cardItem.colName)
                        .setBtn("moreLayout")
                        .setSpdid("10")
                        .setEx3(cardPosition.toString())
                        .buildClick()
                )
                containerView.context.getBaseActivity()?.apply {
                    openInternalUrl(cardItem.actionUrl)
                }
                AppClickTracker.onViewClick(it)
            }
        }

        // With no bookListData, neither the palette colouring nor the grid below runs.
        cardItem.bookListData?.apply bookListData@{
            // Palette colouring needs at least one item and a positive first bookId. Otherwise
            // neither callback runs, so the title colours and the tag label are never bound.
            if (items.size > 0 && (items[0] as BookStoreData).bookId > 0) {
                // The callbacks can run after render() returns, so the colours may arrive after
                // the grid has already been filled.
                YWImageLoader.getBitmapAsync(
                    containerView.context,
                    BookCoverUrls.getCoverUrl((items[0] as BookStoreData).bookId),
                    object : ImageLoadListener {
                        override fun onSuccess(bitmap: Bitmap?) {
                            AppMethodBeat.i(39994)
                            // A null bitmap skips all colouring, leaving the title colours and tag
                            // label unbound, the same as when the load is skipped.
                            bitmap?.apply {
                                // The ColorSurface100 palette colour becomes a gradient from that
                                // colour down to fully transparent: 80% alpha at the start when
                                // following the system skin, full alpha otherwise.
                                PaletteColorAdjuster.applyQdPaletteColor(this, QDFantasyToken.ColorSurface100) {
                                    containerView.findViewById<QDUIRoundConstraintLayout>(ViewIds.paletteLayout)?.setBackgroundGradientColor(
                                        ColorHelper.withAlphaFraction(it, if (SkinManager3.isFollowSystemSkin()) 0.8f else 1f),
                                        ColorHelper.withAlphaFraction(it, 0f)
                                    )
                                }

                                // The callbacks are nested so applyTitleColors and bindTagLabel
                                // run only once both the ColorSurface400 background colour and the
                                // ColorFont900 text colour are known.
                                PaletteColorAdjuster.applyQdPaletteColor(this, QDFantasyToken.ColorSurface400) { bgColor ->
                                    PaletteColorAdjuster.applyQdPaletteColor(
                                        this,
                                        QDFantasyToken.ColorFont900
                                    ) { textColor ->
                                        applyTitleColors(cardItem, bgColor, textColor)
                                        bindTagLabel(cardItem, textColor)
                                    }
                                }
                            }
                            AppMethodBeat.o(39994)
                        }

                        override fun onFail(message: String?) {
                            AppMethodBeat.i(39987)
                            // On load failure, fixed skin colours stand in for the three palette
                            // colours, with the same alpha rules, so the card is still fully
                            // styled.
                            val baseColor = SkinManager2.getColor(R.color.a23)
                            val bgColor = SkinManager2.getColor(R.color.a26)
                            val textColor = SkinManager2.getColor(R.color.a2a)
                            containerView.findViewById<QDUIRoundConstraintLayout>(ViewIds.paletteLayout)?.setBackgroundGradientColor(
                                    ColorHelper.withAlphaFraction(baseColor, if (SkinManager3.isFollowSystemSkin()) 0.8f else 1f),
                                    ColorHelper.withAlphaFraction(baseColor, 0f)
                            )
                            applyTitleColors(cardItem, bgColor, textColor)
                            bindTagLabel(cardItem, textColor)
                            AppMethodBeat.o(39987)
                        }
                    }
                )
            }

            containerView.findViewById<BookStoreGridWidget>(ViewIds.gridWidget).apply {
                // The labelled this is needed because the widget also has cardPosition and siteId;
                // an unlabelled name inside apply would resolve to the widget's own property.
                this.cardPosition = this@BookStoreTagSortViewHolder.cardPosition
                siteId = this@BookStoreTagSortViewHolder.siteId
                colName = cardItem.colName
                strategyIds = cardItem.strategyIds
                setItems(this@bookListData.items)
                spdid = "10"
                // render() is called last, after every property and the item list have been set.
                render()
            }
        }
        AppMethodBeat.o(40024)
    }

    /**
     * Applies derived colours to the header: the title at 16sp in textColor, the icon background
     * in bgColor, and the more-link border, text and arrow in textColor at reduced alpha. Called
     * only from the image-load callbacks.
     */
    fun applyTitleColors(
        cardItem: BookStoreCardItem,
        bgColor: Int,
        textColor: Int,
    ) {
        AppMethodBeat.i(40045)
        containerView.findViewById<TextView>(ViewIds.tvTitle).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(textColor)
        }
        containerView.findViewById<QDUIClipContentFrameLayout>(ViewIds.llTitleIcon).setBackgroundColor(bgColor)

        // The more-link is styled only when render() showed it, that is, when actionUrl is
        // non-empty.
        if (containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).visibility == View.VISIBLE) {
            containerView.findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).apply {
                // The border width comes from a dimension resource and its colour is textColor at
                // 20% alpha; the text and arrow below use 60%.
                setBorderColor(
                    containerView.resources.getDimensionPixelSize(R.dimen.je),
                    ColorHelper.withAlphaFraction(textColor, 0.2f)
                )
            }
            containerView.findViewById<TextView>(ViewIds.tvMore).setTextColor(
                ColorHelper.withAlphaFraction(textColor, 0.6f)
            )
            containerView.findViewById<AppCompatImageView>(ViewIds.ivMore).also {
                DrawableTintHelper.tintViewDrawable(it, ColorHelper.withAlphaFraction(textColor, 0.6f))
            }
        }
        AppMethodBeat.o(40045)
    }

    /**
     * Builds the label "tagName: tagDesc". The name and separator get one text appearance in full
     * textColor, and the description gets another at 60% alpha. The label then opens actionUrl on
     * click.
     */
    fun bindTagLabel(
        cardItem: BookStoreCardItem,
        textColor: Int,
    ) {
        AppMethodBeat.i(40068)
        val ssb = SpannableStringBuilder()
            .append(cardItem.tagName)
            .append(": ")
            .append(cardItem.tagDesc)

        // The first range covers tagName plus the two-character ": " separator; for tagName "Hot"
        // that is 0 to 5, and the description spans 5 to the end.
        ssb.setSpan(
            TextAppearanceSpan(containerView.context, R.style.ju),
            0,
            cardItem.tagName.length + 2,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(textColor),
            0,
            cardItem.tagName.length + 2,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
            TextAppearanceSpan(containerView.context, R.style.fb),
            cardItem.tagName.length + 2,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(ColorHelper.withAlphaFraction(textColor, 0.6f)),
            cardItem.tagName.length + 2,
            ssb.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        containerView.findViewById<MessageTextView>(ViewIds.tvTagDesc).apply {
            text = ssb
            setOnClickListener {
                // Uses the same actionUrl as the more-layout; nothing opens when the context gives
                // no base activity.
                containerView.context.getBaseActivity()?.openInternalUrl(cardItem.actionUrl)
                AppClickTracker.onViewClick(it)
            }
        }
        AppMethodBeat.o(40068)
    }
}
