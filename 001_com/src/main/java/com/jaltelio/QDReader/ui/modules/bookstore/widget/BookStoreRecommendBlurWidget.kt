/*
 * Shows one banner book as a card: its cover, name, category and word-count line, description, top
 * tag and up to two tags, over a blurred copy of the cover and a gradient tinted from a colour
 * picked from that cover. The caller stores the book in bookItem. render reads it, fills the views
 * looked up by id, and starts an async cover download whose callback fills the blur and gradient
 * later. It then logs an exposure event. setupWidget installs a click handler that reads bookItem
 * at click time, opens the book detail screen and logs a click. Both events carry the same page
 * name, colName, siteId and cardPosition.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.skin.SkinManager3
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.widget.PaletteColorAdjuster
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.createCornerShadowDrawable
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BannerItemData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.component.imageloader.transform.internal.BlurHelper
import com.yw.baseutil.getDp

/**
 * 推荐 - 单本书
 */
class BookStoreRecommendBlurWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * When this is null, render draws nothing and clicks do nothing. The click handler reads the
     * current value, so assigning another book changes what a click opens.
     */
    var bookItem: BannerItemData? = null

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_recommend_blur
    }

    override fun render() {
        bookItem?.let { book ->

            findViewById<ShapeableImageView>(ViewIds.shapeMaskView).apply {
                // All four corners use the same 6dp radius, matching the radius given to the cover
                // view and the shadow drawable so their outlines line up.
                shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(getDp(6).toFloat())
                    .setTopRightCornerSize(getDp(6).toFloat())
                    .setBottomLeftCornerSize(getDp(6).toFloat())
                    .setBottomRightCornerSize(getDp(6).toFloat())
                    .build()
                setImageResource(R.drawable.axy)
            }

            // When the skin follows the system, the background is cleared to null. Otherwise a
            // shadow with the same 6dp corners and a fixed colour is drawn.
            findViewById<TextView>(ViewIds.shadowView).background =
                if (SkinManager3.isFollowSystemSkin()) {
                    null
                } else {
                    createCornerShadowDrawable(
                        context,
                        topLeftCornerSize = getDp(6),
                        bottomLeftCornerSize = getDp(6),
                        topRightCornerSize = getDp(6),
                        bottomRightCornerSize = getDp(6),
                        backgroundColor = Color.parseColor("#4C4C4C"),
                    )
                }

            // The cover URL comes from bookId alone. The same URL is fetched again below as a
            // bitmap to build the blur and gradient.
            findViewById<QDUIBookCoverView>(ViewIds.bookCoverView).updateBookInfo(
                QDUIBookCoverView.BookInfo2(
                    BookCoverUrls.getScreenCoverUrl(book.bookId),
                    1,
                    radius = getDp(6),
                ),
            )

            // orEmpty turns a null field into empty text, so a missing value clears the view
            // instead of leaving the previous book's text.
            findViewById<TextView>(ViewIds.tvContent).text = book.desc.orEmpty()

            findViewById<QDUIButton>(ViewIds.officialTag).text = book.topTag.orEmpty()
            findViewById<TextView>(ViewIds.tvBookName).text = book.bookName.orEmpty()
            // Joins the subcategory name, a separator string resource and the word count. The
            // count is widened from Int to Long, formatted by formatChinese, and given a fixed
            // suffix.
            findViewById<TextView>(ViewIds.tvCategory).text =
                StringBuffer().append(book.subCategoryName)
                    .append(getStringById(R.string.afe))
                    .append(NumberFormatter.formatChinese(book.wordsCount.toLong())+"字")
                    .toString()

            val tags = book.tags
            // Null or empty tags hide both views. One tag shows only the first view. Two or more
            // show the first two and ignore the rest. Every branch sets visibility explicitly, so
            // state from an earlier render does not carry over.
            if (tags.isNullOrEmpty()) {
                findViewById<QDUITagView>(ViewIds.tagView1).visibility = View.GONE
                findViewById<QDUITagView>(ViewIds.tagView2).visibility = View.GONE
            } else {
                findViewById<QDUITagView>(ViewIds.tagView1).apply {
                    visibility = View.VISIBLE
                    text = tags[0].tagName
                }
                if (tags.size >= 2) {
                    findViewById<QDUITagView>(ViewIds.tagView2).apply {
                        visibility = View.VISIBLE
                        text = tags[1].tagName
                    }
                } else {
                    findViewById<QDUITagView>(ViewIds.tagView2).visibility = View.GONE
                }
            }

            // The callback runs after render returns. A null bitmap or a failure leaves the blur
            // image and gradient as they were.
            YWImageLoader.getBitmapAsync(context,
                BookCoverUrls.getScreenCoverUrl(book.bookId),
                object : ImageLoadListener {
                    override fun onSuccess(bitmap: Bitmap?) {
                        bitmap?.let {
                            // 封面取色后生成模糊背景和渐变底色
                            PaletteColorAdjuster.applyQdPaletteColor(
                                bitmap, QDFantasyToken.ColorSurface400
                            ) { primaryColor ->
                                val blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                                // Blurs a mutable ARGB_8888 copy at strength 25, so the loader's
                                // own bitmap is not the one passed to the blur.
                                BlurHelper.blur(context, blurred, 25)
                                findViewById<AppCompatImageView>(ViewIds.blurLayout).setImageBitmap(blurred)
                                // The gradient uses the picked colour at two alpha fractions: 0.9
                                // at the start and 0.7 at the end.
                                findViewById<QDUIRoundFrameLayout>(ViewIds.paletteLayout)
                                    .setBackgroundGradientColor(
                                        ColorHelper.withAlphaFraction(primaryColor, 0.9f),
                                        ColorHelper.withAlphaFraction(primaryColor, 0.7f)
                                    )
                            }
                        }
                    }
                    // Failure is ignored, so the card keeps whatever background it already had.
                    override fun onFail(desc: String?) {

                    }
                }
            )
            // Logged on every render that has a book, with fixed pdt "8" and dt "1", the book id
            // as did and cardPosition as ex3.
            AutoTracker.trackCol(
                AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                    .setCol(colName)
                    .setPdt("8")
                    .setPdid(siteId.toString())
                    .setDt("1").setDid(book.bookId.toString())
                    .setEx3("${cardPosition}")
                    .buildCol()
            )
        }
    }

    /**
     * The listener covers the whole widget and is installed once. The book is resolved only when
     * the click happens.
     */
    override fun setupWidget(){
        setOnClickListener {
            bookItem?.let { book ->
                QDBookDetailActivity.start(
                    context,
                    book.bookId,
                    book.sp,
                )
                // Carries the same fields as the exposure event plus btn "rootView", so clicks and
                // exposures share page, column, site, book and position values.
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                        .setCol(colName)
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setBtn("rootView")
                        .setDt("1").setDid(book.bookId.toString())
                        .setEx3("${cardPosition}")
                        .buildClick()
                )
            }
        }
    }

}
