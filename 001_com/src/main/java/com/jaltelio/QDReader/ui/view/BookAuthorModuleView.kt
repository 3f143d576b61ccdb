/*
 * Shows an author card: name, an optional description, a level icon and a row of the author's book
 * covers. The row holds one to three covers, or two covers plus a count tile when the list is
 * longer. The init block inflates the layout once, caches its child views and makes the whole card
 * open the author's home page on tap. bind() fills the views and stores the book id and author
 * data that the click handler and the count tile's image loads read later. Cover bitmaps, the
 * blurred background and the palette tint all arrive later through asynchronous loader callbacks.
 */
package com.jaltelio.QDReader.ui.view

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.AuthorInfo
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.ixlefen.component.imageloader.transform.BlurTransformation
import kotlin.jvm.JvmOverloads

/**
 * The JvmOverloads constructor lets the view be built from code with only a context, or inflated
 * from XML with attrs and a style.
 */
class BookAuthorModuleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * Set on every bind(). Only the count tile reads it, to fetch the cover that feeds the blur
     * and palette.
     */
    private var bookId: Long = 0L
    /**
     * Replaced only when bind() receives non-null info, so a bind with null keeps the earlier
     * author for clicks.
     */
    private var authorInfo: AuthorInfo? = null
    private val authorName: TextView
    private val authorDesc: TextView
    private val levelIcon: ImageView
    private val countLayout: FrameLayout
    private val oneBookLayout: FrameLayout
    private val twoBookLayout: FrameLayout
    private val threeBookLayout: FrameLayout
    private val countText: TextView
    private val oneBookImage: ImageView

    //如果有作品大于3本
    private val countImage: ImageView
    private val twoBookImage: ImageView
    private val threeBookImage: ImageView
    /**
     * Gets a blurred cover drawable as its background, only in the branch for more than three
     * books.
     */
    private val blurView: View
    /**
     * Gets a translucent color picked from the cover's palette, only in the branch for more than
     * three books.
     */
    private val paletteView: View

    /**
     * Each AppMethodBeat.i call in this class is paired with an AppMethodBeat.o call on every exit
     * path, including early returns.
     */
    init {
        AppMethodBeat.i(28591)
        // The layout is inflated without a parent, and then added below with explicit MATCH_PARENT
        // params.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_book_author_module, null)
        authorName = view.findViewById(R.id.tvAuthorName)
        authorDesc = view.findViewById(R.id.tvAuthorDesc)
        levelIcon = view.findViewById(R.id.ivAuthorLvl)
        countLayout = view.findViewById(R.id.countLayout)
        oneBookLayout = view.findViewById(R.id.oneBookLayout)
        twoBookLayout = view.findViewById(R.id.twoBookLayout)
        threeBookLayout = view.findViewById(R.id.threeBookLayout)
        countText = view.findViewById(R.id.tvCountBook)
        oneBookImage = view.findViewById(R.id.ivOneBook)
        twoBookImage = view.findViewById(R.id.ivTwoBook)
        threeBookImage = view.findViewById(R.id.ivThreeBook)
        countImage = view.findViewById(R.id.ivCount)
        blurView = view.findViewById(R.id.blurView)
        paletteView = view.findViewById(R.id.paletteView)
        // The listener sits on the inflated child, which fills this view, so a tap anywhere on the
        // card opens the author page and is then reported to the click tracker.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(28880)
                openAuthorPage()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(28880)
            }
        })
        addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        AppMethodBeat.o(28591)
    }

    /**
     * Reads authorInfo at tap time, so it uses whatever author the latest non-null bind() stored.
     */
    private fun openAuthorPage() {
        AppMethodBeat.i(28561)
        // If no author was ever bound, the id becomes 0. Because 0 is not negative, the check
        // below still lets navigation run with id 0.
        val authorId: Long = if (authorInfo == null) 0L else authorInfo!!.authorId
        // Any negative id ends the method before navigation, with the trace exit call made first.
        if (authorId < 0) {
            AppMethodBeat.o(28561)
            return
        }
        NavigationHelper.openAuthorHomePage(context, authorId)
        AppMethodBeat.o(28561)
    }

    /**
     * Public entry point; call it after construction, and again whenever the card should show a
     * different book or author.
     */
    fun bind(bookId: Long, authorInfo: AuthorInfo?) {
        AppMethodBeat.i(28552)
        this.bookId = bookId
        // With null info, only bookId changes; every view keeps what an earlier bind set.
        if (authorInfo != null) {
            this.authorInfo = authorInfo
            authorName.text = authorInfo.author
            // An empty description hides the text view (GONE), so it takes no space in the layout.
            authorDesc.visibility = if (authorInfo.authorDesc.length > 0) VISIBLE else GONE
            authorDesc.text = authorInfo.authorDesc
            // With a null list, the cover layouts keep their previous visibility and images.
            if (authorInfo.authorBookList != null) {
                // The list size picks which cover slots show. For example, size 2 shows slots one
                // and two, and size 5 takes the else branch.
                when (authorInfo.authorBookList.size) {
                    // An empty list hides all four cover slots, including the count tile.
                    0 -> {
                        oneBookLayout.visibility = GONE
                        twoBookLayout.visibility = GONE
                        threeBookLayout.visibility = GONE
                        countLayout.visibility = GONE
                    }
                    // One book: only the first slot is shown. R.drawable.a8e is passed as both the
                    // placeholder and the error image.
                    1 -> {
                        val bookInfo = authorInfo.authorBookList[0]
                        oneBookLayout.visibility = VISIBLE
                        twoBookLayout.visibility = GONE
                        threeBookLayout.visibility = GONE
                        countLayout.visibility = GONE
                        YWImageLoader.loadImage(oneBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                    }
                    // Two books: the first two slots show list items 0 and 1, and the third slot
                    // and count tile are hidden.
                    2 -> {
                        val bookInfo = authorInfo.authorBookList[0]
                        oneBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(oneBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        val bookInfo2 = authorInfo.authorBookList[1]
                        twoBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(twoBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo2.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        threeBookLayout.visibility = GONE
                        countLayout.visibility = GONE
                    }
                    // Exactly three books fill all three slots in list order, and the count tile
                    // stays hidden.
                    3 -> {
                        val bookInfo = authorInfo.authorBookList[0]
                        oneBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(oneBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        val bookInfo2 = authorInfo.authorBookList[1]
                        twoBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(twoBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo2.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        val bookInfo3 = authorInfo.authorBookList[2]
                        threeBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(threeBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo3.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        countLayout.visibility = GONE
                    }
                    else -> {
                        // More than three books: list items 0 and 1 fill the first two slots, the
                        // third slot is hidden and the count tile takes its place.
                        val bookInfo4 = authorInfo.authorBookList[0]
                        oneBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(oneBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo4.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        val bookInfo5 = authorInfo.authorBookList[1]
                        twoBookLayout.visibility = VISIBLE
                        YWImageLoader.loadImage(twoBookImage,BookCoverUrls.getScreenCoverUrl(
                            bookInfo5.bookId),
                                R.drawable.a8e,
                                R.drawable.a8e)
                        threeBookLayout.visibility = GONE
                        countLayout.visibility = VISIBLE
                        // The tile's text comes from authorInfo.bookCount, not from the list size,
                        // formatted through R.string.amt. For example, a list of 5 with bookCount
                        // 12 shows 12.
                        countText.text = String.format(context.getString(R.string.amt), authorInfo.bookCount)
                        // Loads this.bookId's default cover, not an author book. The cover gets a
                        // 20f blur and is fitted to a target of intToPixels(30) by
                        // intToPixels(40). It becomes blurView's background when ready.
                        Glide.with(this@BookAuthorModuleView).load(com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(this.bookId)).apply(RequestOptions().transform(
                            BlurTransformation(context, 20f)
                        )).into(object : SimpleTarget<Drawable?>(intToPixels(30),
                                intToPixels(40)) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable?>?
                            ) {
                                AppMethodBeat.i(29212)
                                blurView.background = resource
                                AppMethodBeat.o(29212)
                            }
                        })
                        // Fetches the same cover again as a bitmap. The bitmap fills the count
                        // tile's image and is the source for the palette tint.
                        YWImageLoader.getBitmapAsync(
                            countImage.context,
                            com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(this.bookId),
                            object : ImageLoadListener {
                                // A failed load leaves countImage and paletteView unchanged.
                                override fun onFail(text: String?) {}
                                override fun onSuccess(bitmap: Bitmap?) {
                                    AppMethodBeat.i(28025)
                                    if (bitmap != null) {
                                        countImage.setImageBitmap(bitmap)
                                        // generate with a listener runs the palette work
                                        // asynchronously, so paletteView is tinted some time after
                                        // the bitmap is shown.
                                        Palette.from(bitmap)
                                            .generate(object : Palette.PaletteAsyncListener {
                                                override fun onGenerated(palette: Palette?) {
                                                    AppMethodBeat.i(27935)
                                                    if (palette != null) {
                                                        // getDarkMutedColor returns the R.color.a2a fallback
                                                        // when the palette has no dark muted swatch. So some
                                                        // color always reaches the steps below.
                                                        var defColor: Int =
                                                            palette.getDarkMutedColor(
                                                                ContextCompat.getColor(
                                                                    context,
                                                                    R.color.a2a
                                                                )
                                                            )
                                                        // The chosen color passes through
                                                        // ensureMinSaturation, then withAlphaFraction with
                                                        // 0.85f, before it is wrapped in a ColorDrawable.
                                                        defColor = ColorHelper.ensureMinSaturation(defColor)
                                                        paletteView.background =
                                                            ColorDrawable(
                                                                ColorHelper.withAlphaFraction(
                                                                    defColor,
                                                                    0.85f
                                                                )
                                                            )
                                                    }
                                                    AppMethodBeat.o(27935)
                                                }
                                            })
                                    }
                                    AppMethodBeat.o(28025)
                                }
                            })
                    }
                }
            }
            // Level ids 1 to 3 and 11 to 15 each map to their own icon. Any other id leaves the
            // icon as it was, which may be the icon from a previous bind.
            when (authorInfo.authorLevelId) {
                1 -> levelIcon.setImageResource(R.drawable.arc)
                2 -> levelIcon.setImageResource(R.drawable.ar1)
                3 -> levelIcon.setImageResource(R.drawable.avy)
                11 -> levelIcon.setImageResource(R.drawable.asr)
                12 -> levelIcon.setImageResource(R.drawable.ass)
                13 -> levelIcon.setImageResource(R.drawable.ast)
                14 -> levelIcon.setImageResource(R.drawable.asu)
                15 -> levelIcon.setImageResource(R.drawable.asv)
                else -> {
                }
            }
        }
        // Trace exit for bind(). The image and palette callbacks above can still run after this
        // returns.
        AppMethodBeat.o(28552)
    }
}
