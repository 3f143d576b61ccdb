/*
 * Renders a book-store card for one book and tints the card's background gradient from the book's
 * cover. render always applies the rounded top mask and the shadow. When bookItem is set, it also
 * fills the name, category line, description, cover and up to two tags, then reports an exposure.
 * It fetches the cover bitmap a second time and runs it through Palette, whose later callback
 * recolours the container. setupWidget installs a click listener that opens the book detail page
 * and reports a click with the same tracking fields as the exposure.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.palette.graphics.Palette
import app.skin.SkinManager
import app.skin.SkinManager3
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.createCornerShadowDrawable
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.yw.baseutil.dp

/**
 * siteId, colName, strategyIds and cardPosition come from BookStoreBaseWidget; in this class they
 * are only read, to fill the tracking records.
 */
class BookStoreSingleBookPaletteWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {
    /**
     * Book shown by the card; while it is null, render only applies the mask and shadow, and a
     * click does nothing.
     */
    var bookItem: BookStoreData? = null

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_single_book_palette
    }

    override fun render() {
        // Rounds only the top two corners by 6dp; the bottom corners stay square.
        findViewById<ShapeableImageView>(ViewIds.shapeMaskView).apply {
            shapeAppearanceModel =
                ShapeAppearanceModel.builder().setTopLeftCornerSize(6.dp.toFloat())
                    .setTopRightCornerSize(6.dp.toFloat()).setBottomLeftCornerSize(0f)
                    .setBottomRightCornerSize(0f).build()
            setImageResource(R.drawable.axy)
        }
        findViewById<TextView>(ViewIds.shadowView).apply {
            // No shadow drawable when SkinManager3.isFollowSystemSkin() is true; otherwise a
            // corner shadow drawable is built with a fixed colour.
            background = if (SkinManager3.isFollowSystemSkin()) {
                null
            } else {
                createCornerShadowDrawable(
                    context, 6.dp, 6.dp, 0, 0, Color.parseColor("#4C4C4C")
                )
            }
        }
        bookItem?.let { book ->
            findViewById<TextView>(ViewIds.tvBookName).apply {
                text = book.bookName
            }
            findViewById<TextView>(ViewIds.tvCategory).apply {
                // Joins the sub-category name, a string resource, and the word count formatted by
                // NumberFormatter plus a fixed suffix into one line.
                text = StringBuffer().append(book.subCategoryName).append(
                    getStringById(R.string.afe)
                ).append(NumberFormatter.formatChinese(book.wordsCount) + "字").toString()
            }
            findViewById<TextView>(ViewIds.tvDesc).apply {
                // Strips carriage returns, newlines and every space so the description reads as
                // one run; a null desc leaves the text null.
                text = book.desc?.replace("\r", "")?.replace("\n", "")?.replace(" ", "")
            }
            // The cover view loads the screen cover URL itself; the same URL is requested again
            // below as a raw bitmap only to derive the colour.
            findViewById<QDUIBookCoverView>(ViewIds.bookCoverView).apply {
                updateBookInfo(
                    QDUIBookCoverView.BookInfo2(
                        coverUrl = BookCoverUrls.getScreenCoverUrl(book.bookId), coverType = 1,
                        topLeft = 6.dp, bottomLeft = 6.dp
                    )
                )
            }

            // The card is shown first with whatever background the container already has, and the
            // gradient arrives later; nothing changes when loading fails or the bitmap is null.
            YWImageLoader.getBitmapAsync(
                context, BookCoverUrls.getScreenCoverUrl(book.bookId), object : ImageLoadListener {
                    override fun onSuccess(bitmap: Bitmap?) {
                        bitmap?.let {
                            try {
                                // generate with a listener runs the extraction asynchronously and
                                // reports back through onGenerated; the try only covers exceptions
                                // thrown while starting it.
                                Palette.from(bitmap).generate(object : Palette.PaletteAsyncListener {
                                    override fun onGenerated(palette: Palette?) {
                                        palette?.apply {
                                            // Falls back to the theme colour R.color.a27 when the
                                            // image yields no dark muted swatch.
                                            var color = palette.getDarkMutedColor(getThemeColor(R.color.a27))

                                            val hsv: FloatArray = FloatArray(3)
                                            Color.colorToHSV(color, hsv)

                                            // Cap the saturation and fix the brightness; the listed hue ranges get slightly higher limits
                                            val hue = hsv[0]
                                            // Hue is in degrees 0–360. For example, hue 30 with
                                            // saturation 0.5 takes this branch: saturation is
                                            // capped to 0.3 and value set to 0.6, or 0.3 when
                                            // following the system skin. Hue 150 with saturation
                                            // 0.05 takes the else branch: saturation becomes 0.16
                                            // and value 0.55, or 0.25.
                                            val backgroundColor = if (hue in 0f..90f || hue in 211f..260f) {
                                                if (hsv[1] >= 0.3) {
                                                    hsv[1] = 0.3f
                                                } else if (hsv[1] <= 0.1) {
                                                    // Raises low saturation by a fixed 0.11, so
                                                    // saturation leaving this branch lies between 0.11
                                                    // and 0.3.
                                                    hsv[1] += 0.11f
                                                }
                                                hsv[2] = if (!SkinManager3.isFollowSystemSkin()) 0.6f else 0.3f
                                                // Hue and the palette colour's alpha are kept; only
                                                // saturation and value were changed.
                                                Color.HSVToColor(Color.alpha(color), hsv)
                                            } else {
                                                if (hsv[1] >= 0.25) {
                                                    hsv[1] = 0.25f
                                                } else if (hsv[1] <= 0.1) {
                                                    // Same low-saturation lift as above, so saturation
                                                    // here ends between 0.11 and 0.25.
                                                    hsv[1] += 0.11f
                                                }
                                                hsv[2] = if (!SkinManager3.isFollowSystemSkin()) 0.55f else 0.25f
                                                Color.HSVToColor(Color.alpha(color), hsv)
                                            }

                                            // Gradient runs from the adjusted colour at alpha
                                            // fraction 1 to the same colour at 0.8.
                                            findViewById<QDUIRoundConstraintLayout>(
                                                ViewIds.containerLayout
                                            ).setBackgroundGradientColor(
                                                ColorHelper.withAlphaFraction(
                                                    backgroundColor, 1f
                                                ), ColorHelper.withAlphaFraction(backgroundColor, 0.8f)
                                            )
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                // Logs an empty string when the exception carries no message.
                                Logger.e(e.message ?: "")
                            }
                        }
                    }

                    override fun onFail(error: String?) {

                    }
                })

            val tags = book.tags
            // Only the first two tags are used; a null or empty list hides both tag views.
            if (!tags.isNullOrEmpty()) {
                findViewById<QDUITagView>(ViewIds.tagView1).apply {
                    visibility = VISIBLE
                    text = tags[0]?.tagName
                }
                // Every branch sets the visibility of both tag views, so the result does not
                // depend on their prior state.
                if (tags.size >= 2) {
                    findViewById<QDUITagView>(ViewIds.tagView2).apply {
                        visibility = VISIBLE
                        text = tags[1]?.tagName
                    }
                } else {
                    findViewById<QDUITagView>(ViewIds.tagView2).visibility = GONE
                }
            } else {
                findViewById<QDUITagView>(ViewIds.tagView1).visibility = GONE
                findViewById<QDUITagView>(ViewIds.tagView2).visibility = GONE
            }

            // Sends an exposure record on each render with a book; pn, pdt, dt, spdid and pos are
            // fixed literals, and the rest come from the base widget fields and the book.
            AutoTracker.trackExposure(
                AutoTrackerItem.Builder().setPn("BookStoreRebornFragment").setPdt("8").setPdid(siteId.toString())
                    .setDt("1").setDid(book.bookId.toString()).setCol(colName).setSpdid("7")
                    .setEx1(strategyIds.toString()).setEx2(book.materialIds).setEx3(cardPosition.toString())
                    .setEx4(book.sp).setPos("1").buildCol()
            )
        }
    }

    override fun setupWidget() {
        // bookItem is read when the click happens, not when the listener is set, so a book
        // assigned after setupWidget is still used.
        setOnClickListener {
            bookItem?.let {
                QDBookDetailActivity.start(context, it.bookId, it.sp)

                // The click record repeats the exposure fields and adds the button name
                // bookLayout.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment").setPdt("8").setPdid(siteId.toString())
                        .setBtn("bookLayout").setDt("1").setDid(it.bookId.toString()).setSpdid("7")
                        .setEx1(strategyIds.toString()).setCol(colName).setEx2(it.materialIds)
                        .setEx3(cardPosition.toString()).setEx4(it.sp).setPos("1").buildClick()
                )
            }
        }
    }
}
