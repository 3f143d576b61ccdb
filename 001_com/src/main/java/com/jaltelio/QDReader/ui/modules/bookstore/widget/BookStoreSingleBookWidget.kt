/*
 * Renders a book-store card for one book whose description sits in a tinted box and starts with an
 * inline drawable. When bookItem is set, render picks the box gradient by skin mode and builds a
 * spannable description. It then fills the name, category, cover and up to two tags, and reports
 * an exposure. setupWidget installs a click listener that opens the book detail page and reports a
 * click. CenteredDrawableSpan draws the leading drawable centred on the text line rather than
 * sitting on the baseline.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import app.skin.SkinManager
import app.skin.SkinManager3
import app.skin.SkinManager2
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.span.CenteredImageSpan
import com.yw.baseutil.dp

class BookStoreSingleBookWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * When null, render does nothing and clicks are ignored.
     */
    var bookItem: BookStoreData? = null

    override fun render() {
        bookItem?.let { book ->
            if (SkinManager3.isFollowSystemSkin()) {
                findViewById<QDUIRoundFrameLayout>(ViewIds.descLayout).setBackgroundGradientColor(
                    ColorHelper.withAlphaFraction(
                        getThemeColor(R.color.bi), 0.2f
                    ), ColorHelper.withAlphaFraction(getThemeColor(R.color.bi), 0.1f)
                )
            } else {
                findViewById<QDUIRoundFrameLayout>(ViewIds.descLayout).setBackgroundGradientColor(
                    ColorHelper.withAlphaFraction(
                        getThemeColor(R.color.bk), 0.2f
                    ), ColorHelper.withAlphaFraction(getThemeColor(R.color.bk), 0.1f)
                )
            }

            // The single space is the placeholder character that the drawable span replaces; the
            // description is appended after it.
            val currentString = SpannableStringBuilder(" ")
            // Tinted with R.color.a1k at alpha fraction 0.3, read through SkinManager2.
            val comma = DrawableTintHelper.getTintedDrawable(
                context, R.drawable.vector_shangyinhao, ColorHelper.withAlphaFraction(
                    SkinManager2.getColor(R.color.a1k), 0.3f
                )
            )
            // Bounds must be set before drawing, because the span draws at the drawable's bounds.
            // The centring maths uses bounds.bottom as the height, which holds because top is 0.
            comma.setBounds(0, 0, 24.dp, 24.dp)
            val italic1Span = CenteredDrawableSpan(comma, comma)
            // INCLUSIVE_EXCLUSIVE over [0,1) keeps text appended at the end out of the span, so
            // only the placeholder is replaced by the drawable.
            currentString.setSpan(italic1Span, 0, currentString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // A null desc appends an empty string, leaving only the drawable; otherwise carriage
            // returns, newlines and spaces are stripped.
            currentString.append(book.desc?.replace("\r", "")?.replace("\n", "")?.replace(" ", "") ?: "")

            findViewById<TextView>(ViewIds.tvBookName).apply {
                text = book.bookName
            }
            findViewById<TextView>(ViewIds.tvCategory).apply {
                text = StringBuffer().append(book.subCategoryName).append(
                    getStringById(R.string.afe)
                ).append(NumberFormatter.formatChinese(book.wordsCount) + "字").toString()
            }
            findViewById<TextView>(ViewIds.tvBookDescription).apply {
                text = currentString
            }
            findViewById<QDUIBookCoverView>(ViewIds.bookCoverView).apply {
                updateBookInfo(
                    QDUIBookCoverView.BookInfo2(
                        coverUrl = BookCoverUrls.getScreenCoverUrl(book.bookId), coverType = 1, radius = 6.dp
                    )
                )
            }

            // Both tag views are hidden first and shown again only for the tags present, so every
            // render starts from the same state.
            findViewById<QDUITagView>(ViewIds.tagView1).visibility = GONE
            findViewById<QDUITagView>(ViewIds.tagView2).visibility = GONE
            book.tags?.let { tags ->
                if (tags.isNotEmpty()) {
                    findViewById<QDUITagView>(ViewIds.tagView1).apply {
                        visibility = VISIBLE
                        text = tags[0]?.tagName
                    }
                    if (tags.size >= 2) {
                        findViewById<QDUITagView>(ViewIds.tagView2).apply {
                            visibility = VISIBLE
                            text = tags[1]?.tagName
                        }
                    }
                }
            }

            // Exposure fires on each render with a book; unlike the palette card, it also sets
            // btn, and spdid is 8.
            AutoTracker.trackExposure(
                AutoTrackerItem.Builder().setPn("BookStoreRebornFragment").setPdt("8").setPdid(siteId.toString())
                    .setBtn("bookLayout").setDt("1").setDid(book.bookId.toString()).setCol(colName).setSpdid("8")
                    .setEx1(strategyIds.toString()).setEx2(book.materialIds).setEx3(cardPosition.toString())
                    .setEx4(book.sp).setPos("1").buildCol()
            )
        }
    }

    override fun setupWidget() {
        // Reads bookItem at click time; a null book makes the click a no-op.
        setOnClickListener {
            bookItem?.let {
                QDBookDetailActivity.start(context, it.bookId, it.sp)

                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment").setPdt("8").setPdid(siteId.toString())
                        .setBtn("bookLayout").setDt("1").setDid(it.bookId.toString()).setSpdid("8")
                        .setEx1(strategyIds.toString()).setCol(colName).setEx2(it.materialIds)
                        .setEx3(cardPosition.toString()).setEx4(it.sp).setPos("1").buildClick()
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_single_book
    }

    // Draws the drawable vertically centred on the text line
    class CenteredDrawableSpan(itemDecorationTopDrawable: Drawable, drawable: Drawable) :
        CenteredImageSpan(drawable) {
        /**
         * Only drawing is overridden; the size reported to layout comes from CenteredImageSpan.
         */
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val b = drawable
            val fm = paint.fontMetricsInt
            // The text line's midpoint is y plus the average of ascent (negative) and descent,
            // minus half the drawable height. For example, y=100, ascent=-40 and descent=10 give
            // (110+60)/2=85; a 72px drawable gives 85-36=49, so it spans 49 to 121 around 85.
            // Integer division can drop a pixel.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2
            // save and restore keep the translation from shifting whatever the canvas draws next.
            canvas.save()
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }
}
