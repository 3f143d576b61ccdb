/*
 * Renders a book card (cover, title and author line) inside rich text. It inflates a layout
 * offscreen, sizes it to a fixed width and height, and draws that view onto the text canvas. The
 * span's reported drawable is a transparent ColorDrawable whose bounds only set the span's size,
 * which getSize uses to reserve width and line height. getInstance starts an async cover load; on
 * success it stores the bitmap, marks coverChanged and reassigns the TextView text so the next
 * draw rebuilds the view. The view and the drawable are held only weakly and are recreated on
 * demand.
 */
package com.jaltelio.richtext.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.cache.ImageCache
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.richtext.DrawableResIds
import com.jaltelio.richtext.RichTextColorRes
import com.jaltelio.richtext.RichTextIds
import com.jaltelio.richtext.RichTextLayouts
import com.jaltelio.richtext.RichTextStrings
import com.jaltelio.richtext.model.BookInfo2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import app.resources.ResourceHub
import java.lang.ref.WeakReference

class QDBookItemSpan : ImageSpan, ImageMarker {

    /**
     * With this at 0, getSize makes ascent and top equal to minus the drawable height and makes
     * descent and bottom 0.
     */
    private var marginVertical = 0
    private var paddingHorizontal = intToPixels(2)
    private var marginHorizontal = intToPixels(16)
    /**
     * For example, if intToPixels(16) is 48 and intToPixels(2) is 6 on a 1080 px screen, the width
     * is 1080 − 96 − 12 = 972.
     */
    private val viewWidth = ScreenUtil.getScreenWidth() - marginHorizontal * 2 - paddingHorizontal * 2
    private val viewHeight = intToPixels(120)
    private var drawableRef: WeakReference<Drawable>? = null
    private var viewRef: WeakReference<View>? = null
    var bookItem: BookInfo2? = null
    private var coverBitmap: Bitmap? = null
    /**
     * Set when an async cover load succeeds, and cleared only in setBookCover.
     */
    private var coverChanged = false

    constructor(drawable: Drawable?) : super(drawable)

    /**
     * Returns an empty string when no book is attached.
     */
    fun toJson(): String {
        return bookItem?.toJson() ?: ""
    }

    // Rebuilt when the cover changed or the cached view has been collected
    private val cachedView: View?
        private get() {
            if (coverChanged || viewRef?.get() == null) {
                val layoutInflater = LayoutInflater.from(ApplicationContext.getInstance())
                val mView: View =
                    layoutInflater.inflate(RichTextLayouts.richtext_book_item_new_layout, null)
                // When bookItem is null, the inflated view is cached without being filled,
                // measured or laid out.
                if (bookItem != null) {
                    mView.findViewById<TextView>(RichTextIds.tvBookName)
                        .setTextColor(ResourceHub.getColorValue(RichTextColorRes.surface_gray_900))

                    // An offline book shows the default cover and a fixed placeholder title, and
                    // the author line is hidden.
                    if (bookItem!!.isOffline()) {
                        val qdivCover = mView.findViewById<ImageView>(RichTextIds.qdivCover)
                        qdivCover.setImageDrawable(getThemeDrawable(DrawableResIds.defaultcover))
                        val tvBookName = mView.findViewById<TextView>(RichTextIds.tvBookName)
                        tvBookName.text = getStringById(RichTextStrings.zuopinyishilian)
                        val tvAuthorName = mView.findViewById<TextView>(RichTextIds.tvAuthorName)
                        tvAuthorName.visibility = View.GONE
                    } else {
                        val qdivCover = mView.findViewById<ImageView>(RichTextIds.qdivCover)
                        // Only this branch clears coverChanged, so on the offline path a set flag
                        // stays set and the view is re-inflated on every access.
                        setBookCover(qdivCover)
                        val tvBookName = mView.findViewById<TextView>(RichTextIds.tvBookName)
                        tvBookName.text = StringUtils2.blankToEmpty(bookItem!!.bookName)
                        val tvAuthorName = mView.findViewById<TextView>(RichTextIds.tvAuthorName)
                        // The line reads author (or a fallback name), dot, category, dot, status;
                        // blank parts become empty, but both dots always stay.
                        tvAuthorName.text =
                            (StringUtils2.defaultIfBlank(bookItem!!.authorName, getStringById(
                                RichTextStrings.yiming
                            ))
                                    + getStringById(RichTextStrings.divider_dot)
                                    + StringUtils2.blankToEmpty(bookItem!!.categoryName)
                                    + getStringById(RichTextStrings.divider_dot)
                                    + StringUtils2.blankToEmpty(bookItem!!.bookStatus))
                    }

                    val qdlBg = mView.findViewById<QDUIRoundLinearLayout>(RichTextIds.bg)
                    qdlBg.setBackgroundColor(ResourceHub.getColorValue(RichTextColorRes.surface_gray_50))

                    // The view is never attached to a window, so it has no size until it is
                    // measured and laid out by hand here.
                    mView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            viewWidth,
                            View.MeasureSpec.EXACTLY
                        ), View.MeasureSpec.makeMeasureSpec(
                            viewHeight,
                            View.MeasureSpec.EXACTLY
                        )
                    )
                    mView.layout(0, 0, viewWidth, viewHeight)
                }
                // Only a weak reference is kept, so after garbage collection the next access
                // inflates the view again.
                viewRef = WeakReference(mView)
            }
            return viewRef?.get()
        }

    private val cashedDrawable: Drawable
        get() {
            if (drawableRef?.get() == null) {
                val bitmapD = ColorDrawable(Color.TRANSPARENT)
                // The bounds are offset by paddingHorizontal, so right is viewWidth +
                // paddingHorizontal, for example 972 + 6 = 978.
                bitmapD.setBounds(
                    paddingHorizontal,
                    0,
                    viewWidth + paddingHorizontal,
                    viewHeight
                )
                drawableRef = WeakReference(bitmapD)
            }
            return drawableRef?.get()!!
        }

    private fun setBookCover(mCover: ImageView) {
        // ImageCache is consulted only when no bitmap has arrived yet; any lookup exception is
        // logged, and the default cover is used.
        if (coverBitmap == null) {
            try {
                bookItem?.let {
                    coverBitmap =
                        ImageCache.getBitmap(BookCoverUrls.getCoverUrl(it.bookId))
                }
            } catch (e: java.lang.Exception) {
                Logger.exception(e)
            }
        }
        coverChanged = false
        // A recycled bitmap is treated like a missing one.
        if (coverBitmap == null || coverBitmap?.isRecycled == true) {
            mCover.setImageDrawable(getThemeDrawable(DrawableResIds.defaultcover))
        } else {
            mCover.setImageBitmap(coverBitmap)
        }
    }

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
        val mView = cachedView
        if (mView != null) {
            canvas.save()
            // The paint's own font metrics are used here, not the ones set in getSize. For
            // example, with ascent −28 and top −32 the card is drawn 4 px below the line top.
            val transY = top + paint.fontMetricsInt.ascent - paint.fontMetricsInt.top
            // The horizontal shift matches the drawable's left bound, so the card sits inside the
            // width reserved by getSize.
            canvas.translate(x + paddingHorizontal, transY.toFloat())
            mView.draw(canvas)
            canvas.restore()
        }
    }

    override fun getDrawable(): Drawable {
        return cashedDrawable
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // This goes through getDrawable, so it gets the transparent sizing drawable and not the
        // one given to the constructor.
        val d: Drawable = drawable
        if (fm != null) {
            // The card height is reserved entirely above the baseline; for example, with
            // viewHeight 360 both ascent and top become −360 and descent becomes 0.
            fm.ascent = -d.bounds.bottom + marginVertical
            fm.descent = marginVertical * 2
            fm.top = -d.bounds.bottom + marginVertical
            fm.bottom = marginVertical * 2
        }
        val rect = d.bounds
        // The span's width is the drawable's right edge, which is viewWidth plus
        // paddingHorizontal.
        return rect.right
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun getInstance(textView: TextView?, bookItem: BookInfo2, selectionStart: Int = -1): QDBookItemSpan? {
            AppMethodBeat.i(120248)
            if (ApplicationContext.getInstance() == null) {
                AppMethodBeat.o(120248)
                return null
            }
            // A null drawable is passed because getDrawable is overridden to supply the sizing
            // drawable.
            val span = QDBookItemSpan(null)
            span.bookItem = bookItem
            YWImageLoader.getBitmapAsync(
                ApplicationContext.getInstance(),
                BookCoverUrls.getCoverUrl(bookItem.bookId),
                object : ImageLoadListener {
                    override fun onFail(msg: String?) {
                        AppMethodBeat.i(119291)
                        // The selection is restored even when the cover load fails.
                        setSelection(textView as? EditText?, selectionStart)
                        Logger.exception(Exception(msg))
                        AppMethodBeat.o(119291)
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        AppMethodBeat.i(119302)
                        span.coverBitmap = bitmap
                        span.coverChanged = true
                        // Reassigning the text makes the TextView lay out and draw its spans
                        // again, so the new cover is picked up. In an EditText this moves the
                        // cursor, which is why setSelection follows.
                        textView?.let { it.text = it.text }
                        setSelection(textView as? EditText?, selectionStart)
                        AppMethodBeat.o(119302)
                    }

                },
                RequestOptionsConfig.getRequestConfig().copy(
                    overrideWidth = intToPixels(66),
                    overrideHeight = intToPixels(88)
                )
            )
            AppMethodBeat.o(120248)
            return span
        }

        private fun setSelection(editText: EditText?, selectionStart: Int = -1) {
            AppMethodBeat.i(120259)
            if (editText != null) {
                // The default −1 and any position past the text end are skipped, because
                // EditText.setSelection throws on an out-of-range index.
                if (selectionStart >= 0 && selectionStart <= editText.length()) {
                    editText.setSelection(selectionStart)
                }
            }
            AppMethodBeat.o(120259)
        }
    }
}
