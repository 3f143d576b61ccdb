/*
 * Renders a book-store section that lists the books of one tag in a vertical RecyclerView, in one
 * of two row styles picked by tagBookStyle. The host calls setupWidget first (it creates the
 * adapter), may call setTagBookStyle to swap in an adapter for another row layout, and calls
 * render to attach data and the row click handler. The inner ItemAdapter binds each BookStoreData
 * row. Style 5 fills text plus an add-to-shelf button, while style 6 fills text and tag chips and
 * tints the row with colours taken from the cover. Style 6 caches those colours on the item so
 * later binds skip the work.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.PaletteColorAdjuster
import com.qd.ui.component.widget.QDFantasyToken
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.fonts.FontTypeUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity
import com.jaltelio.QDReader.ui.view.ShapeBackgroundHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import com.yw.baseutil.getDp
import com.yw.baseutil.qdutils.NumberUtils
import app.display.ScreenUtils
import app.skin.SkinManager2
import app.skin.SkinManager3
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3

/**
 * Both the widget and its adapter read the same items list and the tagId and tagBookStyle fields,
 * so changing them affects rows bound after the change.
 */
class BookStoreTagBookWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BookStoreBaseWidget(
        context,
        attrs,
        defStyleAttr
    ) {
    /**
     * This is lateinit, so setupWidget must run before render or convert touch it. setTagBookStyle
     * replaces it with a fresh adapter.
     */
    private lateinit var mAdapter: ItemAdapter
    /**
     * The tag whose books are shown. It is sent as the pdid value in the click and exposure
     * tracking events.
     */
    var tagId = 0L
    /**
     * Both adapter constructors receive this list object.
     */
    var items: MutableList<BookStoreData> = ArrayList()
        set(value) {
            AppMethodBeat.i(39624)
            field.clear()
            field.addAll(value)
            AppMethodBeat.o(39624)
        }
    /**
     * Selects the row style: 5 is the compact row with a shelf button, and 6 is the large row with
     * tag chips and cover colours. convert reads it on every bind.
     */
    internal var tagBookStyle = 5
    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_multi_book
    }

    /**
     * Sets up a vertical, non-reversed list and wires the default style-5 adapter to the shared
     * items list.
     */
    override fun setupWidget() {
        AppMethodBeat.i(39638)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            // The default adapter always uses the style-5 row layout, whatever tagBookStyle holds
            // at this point.
            mAdapter = ItemAdapter(context, R.layout.item_book_tag_list, items)
            adapter = mAdapter
        }
        AppMethodBeat.o(39638)
    }

    /**
     * Gives the adapter its data and its row click handler, then redraws every row.
     */
    override fun render() {
        AppMethodBeat.i(39670)
        mAdapter.apply {
            // Hands items to the adapter only while the adapter has no values, so a filled adapter
            // keeps the list it already holds.
            if (values == null || values.isNullOrEmpty()) {
                setValues(this@BookStoreTagBookWidget.items)
            }
            // Clicking a row opens the book detail page with the row's book id and sp value. It
            // then logs a click event tagged with the current tagId.
            setOnItemClickListener { _, data, _ ->
                if (data is BookStoreData) {
                    QDBookDetailActivity.start(context, data.bookId, data.sp)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("QDTagSortActivity")
                            .setPdt("6")
                            .setPdid(tagId.toString())
                            .setCol("renqizuigao")
                            .setDt("1")
                            .setDid(data.bookId.toString())
                            .buildClick()
                    )
                }
            }
            // A full refresh, so every visible row is bound again through convert.
            notifyDataSetChanged()
        }
        AppMethodBeat.o(39670)
    }

    /**
     * Stores the style and, for 5 or 6 only, installs a new adapter with the matching row layout.
     * For any other value it stores the number but keeps the current adapter. The new adapter has
     * no click listener until render runs again, so call render after this method.
     */
    fun setTagBookStyle(style: Int) {
        AppMethodBeat.i(39658)
        tagBookStyle = style
        // Style 6 needs its own layout because convert looks up views such as layoutBg,
        // shapeMaskView and shadowView that only that branch uses.
        when (style) {
            5 -> {
                findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                    mAdapter = ItemAdapter(context, R.layout.item_book_tag_list, items)
                    adapter = mAdapter
                }
            }
            6 -> {
                findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                    mAdapter = ItemAdapter(context, R.layout.item_book_tag_list_bigstyle, items)
                    adapter = mAdapter
                }
            }
        }
        AppMethodBeat.o(39658)
    }

    /**
     * Inner class so that convert can read tagId and tagBookStyle from the enclosing widget.
     */
    inner class ItemAdapter(context: Context, itemLayoutId: Int, values: MutableList<BookStoreData>?) :
            BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {

        /**
         * Binds one row. Name and description are always set, then the branch for tagBookStyle
         * fills the rest, and an exposure event is logged last.
         */
        @SuppressLint("RestrictedApi")
        override fun convert(holder: BaseViewHolder?, position: Int, t: BookStoreData?) {
            AppMethodBeat.i(39996)
            // A null holder ends the bind early. The trace exit call runs first so that each entry
            // mark is paired with an exit.
            holder ?: run {
                AppMethodBeat.o(39996)
                return
            }
            val bookCover = holder.getView<QDUIRoundImageView>(
                R.id.bookCoverView
            )
            val tvBookName = holder.getView<TextView>(R.id.tvBookName)
            val tvBookDesc = holder.getView<TextView>(
                R.id.tvBookDesc
            )
            val tvBookInfo = holder.getView<TextView>(
                R.id.tvBookInfo
            )
            val addBookShelf = holder.getView<QDUIButton>(
                R.id.addBookShelf
            )
            val bgLayout = holder.getView<QDUIRoundFrameLayout>(
                R.id.bgLayout
            )
            val tagContainer = holder.getView<LinearLayout>(
                R.id.tagContainer
            )
            val tvNotTag = holder.getView<TextView>(
                R.id.tvNotTag
            )
            // The row data comes from getItem(position); the t parameter is not read.
            val item = getItem(position)
            tvBookName.text = item.bookName
            tvBookDesc.text = item.desc
            // If the style is neither 5 nor 6, only name, description and the exposure event are
            // set.
            when (tagBookStyle) {
                5 -> {
                    // The same placeholder drawable is passed for both the loading and the failure
                    // image.
                    YWImageLoader.loadImage(bookCover, BookCoverUrls.getCoverUrl(item.bookId), R.drawable.a8e, R.drawable.a8e)
                    // Joins author, category, status and the formatted word count. The first three
                    // are each followed by the same separator string, and the count is followed by
                    // its own suffix string.
                    tvBookInfo.text = StringBuffer().apply {
                        append(item.authorName).append(getStringById(R.string.afe))
                        append(item.categoryName).append(getStringById(R.string.afe))
                        append(item.bookStatus).append(getStringById(R.string.afe))
                        append(NumberUtils.formatCount(context, item.wordsCount)).append(getStringById(R.string.dd2))
                    }.toString()
                    // Button state 0 with one label marks a book the book manager reports as
                    // available, and state 1 with the other label marks one that is not. The click
                    // handler checks the same condition.
                    if (QDBookManager.getInstance().isBookAvailable(item.bookId)) {
                        addBookShelf.text = getStringById(R.string.b8f)
                        addBookShelf.setButtonState(0)
                    } else {
                        addBookShelf.text = getStringById(R.string.b19)
                        addBookShelf.setButtonState(1)
                    }
                    // The custom typeface is used while the SWITCH_SYSTEM_FONT preference is
                    // false. Once the switch is on, the platform bold default is used.
                    if (!PreferenceUtils.getBoolean(context, "SWITCH_SYSTEM_FONT")) {
                        addBookShelf.getTextView().typeface = FontTypeUtil.getInstance().getTypeface(4)
                    } else {
                        addBookShelf.getTextView().typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                    // The condition is checked again when tapped rather than reusing the bind-time
                    // result, because the book may have been added since the row was bound.
                    addBookShelf.setOnClickListener {
                        if (QDBookManager.getInstance().isBookAvailable(item.bookId)) {
                            val intent = Intent()
                            intent.putExtra("QDBookId", item.bookId)
                            intent.putExtra("from", "BookLookForDetailActivity")
                            // The reader is opened only when the context is a BaseActivity; in any
                            // other context the tap opens nothing.
                            if (context is BaseActivity) {
                                (context as BaseActivity).openReadingActivity(intent)
                            }
                        } else {
                            // Adds a minimal BookItem holding only the id, name and type "qd". The
                            // result is delivered on the main thread because the callback changes
                            // views.
                            QDBookManager.getInstance().addBook(BookItem().apply {
                                QDBookId = item.bookId
                                BookName = item.bookName
                                Type = "qd"
                            }, false)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(success: Boolean) {
                                        AppMethodBeat.i(39735)
                                        // On success the button is switched to the available label
                                        // and state without waiting for a rebind. On failure only
                                        // a toast appears and the button stays as it was.
                                        if (success) {
                                            QDToast.show(
                                                context,
                                                getStringById(R.string.b1_),
                                                true,
                                                TextMeasureUtil.getBottomOffset(context as Activity)
                                            )
                                            addBookShelf.text = getStringById(R.string.b8f)
                                            addBookShelf.setButtonState(0)
                                        } else {
                                            QDToast.show(
                                                context,
                                                getStringById(R.string.b1b),
                                                false,
                                                TextMeasureUtil.getBottomOffset(context as Activity)
                                            )
                                        }
                                        AppMethodBeat.o(39735)
                                    }
                                })
                        }
                        // spdid is read when this line runs, after the add request has been
                        // started: "2" if the book is available at that moment, else "1".
                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("QDTagSortActivity")
                                .setDt("1")
                                .setDid(item.bookId.toString())
                                .setCol("renqizuigao")
                                .setSpdt("15")
                                .setSpdid(if (QDBookManager.getInstance().isBookAvailable(item.bookId)) "2" else "1")
                                .buildClick()
                        )
                    }
                }
                // The large style draws its own card background and cover mask, hides the cover
                // overlays until the cover loads, and colours the row from the cover.
                6 -> {
                    val layoutBg = holder.getView<ConstraintLayout>(
                        R.id.layoutBg
                    )
                    // Builds the card shape: 6dp stroke, 12dp corners except a square bottom-right
                    // corner, and a 12dp shadow, using skin colours.
                    ShapeBackgroundHelper.ShapeBackgroundBuilder.from(layoutBg).apply {
                        setStrokeWidth(getDp(6))
                        setFillColor(SkinManager2.getColor(R.color.a1t))
                        setStrokeColor(SkinManager2.getColor(R.color.bc))

                        setTopLeftRadius(getDp(12))
                        setTopRightRadius(getDp(12))
                        setBottomLeftRadius(getDp(12))
                        setBottomRightRadius(getDp(0))

                        setShadowRadius(getDp(12))
                    }.build()
                    val shapeMaskView = holder.getView<ShapeableImageView>(
                        R.id.shapeMaskView
                    )
                    // Rounds all four corners of the cover mask by 6dp.
                    shapeMaskView.shapeAppearanceModel = ShapeAppearanceModel.builder()
                            .setTopLeftCornerSize(getDp(6).toFloat())
                            .setTopRightCornerSize(getDp(6).toFloat())
                            .setBottomLeftCornerSize(getDp(6).toFloat())
                            .setBottomRightCornerSize(getDp(6).toFloat()).build()
                    val shadowView = holder.getView<AppCompatImageView>(
                        R.id.shadowView
                    )
                    // The shadow and mask start hidden on every bind, so a recycled row never
                    // shows the overlays of the book it displayed before.
                    shadowView.visibility = View.GONE
                    val shapeMaskViews = holder.getView<ShapeableImageView>(
                        R.id.shapeMaskView
                    )
                    shapeMaskViews.visibility = View.GONE
                    // Records which book this row currently shows. Async callbacks compare against
                    // it because the holder may be rebound to another book before they fire.
                    // Example: the row is bound to book A, then recycled to book B before A's
                    // cover arrives. The tag now holds B, so A's callback changes nothing.
                    holder.itemView.setTag(R.id.bookCoverView, item.bookId)
                    YWImageLoader.loadImage(
                        bookCover,
                        BookCoverUrls.getCoverUrl(item.bookId),
                        R.drawable.a8e,
                        R.drawable.a8e,
                        0,
                        0,
                        object : ImageLoadListener2 {
                            override fun onSuccess(drawable: Drawable) {
                                AppMethodBeat.i(39791)
                                // The overlays are shown only if the row still shows this book.
                                // The boxed Long in the tag is compared by equals, so equal ids
                                // match.
                                if (holder.itemView.getTag(R.id.bookCoverView) == item.bookId) {
                                    holder.getView<AppCompatImageView>(R.id.shadowView).visibility = View.VISIBLE
                                    holder.getView<ShapeableImageView>(R.id.shapeMaskView).visibility = View.VISIBLE
                                }
                                AppMethodBeat.o(39791)
                            }

                            override fun onFail(msg: String) {
                                AppMethodBeat.i(39782)
                                AppMethodBeat.o(39782)
                            }

                        },
                        null
                    )
                    // The large row shows only author and formatted word count, joined by the same
                    // separator and suffix strings as style 5.
                    tvBookInfo.text = StringBuffer().apply {
                        append(item.authorName).append(getStringById(R.string.afe))
                        append(NumberUtils.formatCount(context, item.wordsCount)).append(getStringById(R.string.dd2))
                    }.toString()
                    // The no-tag label is shown only when the item has no tags at all, even if
                    // some tags later fail the width check.
                    if (item.tags.isEmpty()) {
                        tvNotTag.visibility = View.VISIBLE
                    } else {
                        tvNotTag.visibility = View.GONE
                    }
                    // Removes chips left over from the book this holder showed before, so they are
                    // not added on top.
                    tagContainer.removeAllViews()
                    // Each tag chip opens the tag sort page with that tag's id and logs a click
                    // naming the tag and the book. This happens only when the chip's context is a
                    // BaseActivity.
                    item.tags.forEachIndexed { index, bookTagItem ->
                        val tagView = LayoutInflater.from(context)
                            .inflate(R.layout.item_book_tag, null, false).apply {
                                this.findViewById<TextView>(ViewIds.tvTag).apply {
                                    text = bookTagItem?.tagName
                                }
                                this.setOnClickListener {
                                    if (this.context is BaseActivity) {
                                        val intent =
                                            Intent(this.context, QDTagSortActivity::class.java)
                                        intent.putExtra("TAG_ID", bookTagItem?.tagId)
                                        (this.context as BaseActivity).startActivity(
                                            intent
                                        )
                                        val pageId = "QDTagSortActivity"
                                        AutoTracker.trackClick(
                                            AutoTrackerItem.Builder()
                                                .setPn(pageId)
                                                .setPdt("6")
                                                .setPdid(tagId.toString())
                                                .setCol("renqizuigao")
                                                .setBtn("tagBtn")
                                                .setDt("6")
                                                .setDid(bookTagItem?.tagId.toString())
                                                .setSpdt("1")
                                                .setSpdid(item.bookId.toString())
                                                .buildClick()
                                        )
                                    }
                                }
                            }
                        // The height spec 0 equals makeMeasureSpec(0, UNSPECIFIED), because
                        // UNSPECIFIED is 0, so both dimensions are measured unbounded.
                        // Re-measuring here makes measuredWidth include the chips added in earlier
                        // loop passes.
                        tagContainer.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            0
                        )
                        // Measures the new chip at its natural width so it can be compared with
                        // the space left.
                        tagView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            0
                        )
                        // Only add the tag if it still fits in the remaining row width
                        val maxWidth = ScreenUtils.getResourceScreenWidth() - getDp(80) - tagContainer.measuredWidth
                        // Example with a 1080px screen where 1dp is 3px: 80dp is 240px, and with
                        // 500px of chips already placed maxWidth is 340. A 300px chip needs 300 +
                        // 24 = 324, which is less than 340, so it is added. A 320px chip needs 344
                        // and is skipped. The loop keeps going, so a shorter tag further on can
                        // still fit.
                        if (tagView.measuredWidth + getDp(8) < maxWidth) {
                            tagContainer.addView(tagView, LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // The 8dp start margin depends on the tag's index in item.tags,
                                // not on how many chips are already in the container.
                                if (index != 0) {
                                    marginStart = getDp(8)
                                }
                            })
                        }
                    }
                    // Cached colours are applied at once. They are applied after the chips are
                    // added because renderColor only tints children already in tagContainer.
                    // requireNoNulls throws if any cached entry is null.
                    if (!item.colorArr.isNullOrEmpty()) {
                        renderColor(holder, item.colorArr?.requireNoNulls())
                    } else {
                        // With no cached colours, the cover bitmap is loaded and three palette
                        // colours are taken from it. A failed load leaves the default colours.
                        YWImageLoader.getBitmapAsync(
                            context,
                            BookCoverUrls.getCoverUrl(item.bookId),
                            object : ImageLoadListener {
                                override fun onFail(errorMsg: String?) {
                                }

                                override fun onSuccess(resource: Bitmap?) {
                                    AppMethodBeat.i(39771)
                                    // zip emits one array only after each of the three sources has
                                    // emitted. The order is surface 50, surface 100, font 900, so
                                    // entries 0, 1 and 2 follow that order.
                                    Observable.zip(Observable.create(ObservableOnSubscribe<Int> {
                                        AppMethodBeat.i(39572)
                                        PaletteColorAdjuster.applyQdPaletteColor(resource, QDFantasyToken.ColorSurface50) { colorInt ->
                                            it.onNext(colorInt)
                                        }
                                        AppMethodBeat.o(39572)
                                    }),
                                        Observable.create(ObservableOnSubscribe<Int> {
                                            AppMethodBeat.i(39775)
                                            PaletteColorAdjuster.applyQdPaletteColor(resource, QDFantasyToken.ColorSurface100) { colorInt ->
                                                it.onNext(colorInt)
                                            }
                                            AppMethodBeat.o(39775)
                                        }),
                                        Observable.create(ObservableOnSubscribe<Int> {
                                            AppMethodBeat.i(39700)
                                            PaletteColorAdjuster.applyQdPaletteColor(resource, QDFantasyToken.ColorFont900) { colorInt ->
                                                it.onNext(colorInt)
                                            }
                                            AppMethodBeat.o(39700)
                                        }), Function3 { t1: Int, t2: Int, t3: Int -> arrayOf(t1, t2, t3) })
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Observer<Array<Int>> {
                                            override fun onSubscribe(d: Disposable) {
                                            }

                                            override fun onNext(t: Array<Int>) {
                                                AppMethodBeat.i(39756)
                                                // Caches the colours on the item so later binds of
                                                // this book take the fast branch. When the skin
                                                // follows the system, entry 0 is reduced to 16%
                                                // alpha; the other two are stored unchanged.
                                                item.colorArr = arrayOf(
                                                    if (SkinManager3.isFollowSystemSkin()) ColorHelper.withAlphaFraction(
                                                        t[0],
                                                        0.16F
                                                    ) else t[0], t[1], t[2]
                                                )
                                                // Colours are applied only if the holder still shows
                                                // this book, for the same reason as the cover
                                                // callback. The cache is filled either way.
                                                if (holder.itemView.getTag(R.id.bookCoverView) == item.bookId) {
                                                    renderColor(holder, item.colorArr?.requireNoNulls())
                                                }
                                                AppMethodBeat.o(39756)
                                            }

                                            override fun onError(e: Throwable) {
                                            }

                                            override fun onComplete() {
                                            }
                                        })
                                    AppMethodBeat.o(39771)
                                }
                            }
                        )
                    }
                }
            }

            // Logs one exposure event for every bind that has a holder, in every style, so
            // rebinding the same row logs it again.
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn("QDTagSortActivity")
                    .setPdt("6")
                    .setPdid(tagId.toString())
                    .setCol("renqizuigao")
                    .setDt("1")
                    .setDid(item.bookId.toString())
                    .buildCol()
            )
            AppMethodBeat.o(39996)
        }

        /**
         * Applies a three-colour array to a bound row. Entry 0 fills the tag chips, entry 1 fills
         * the row background, and entry 2 colours the text. A null array leaves the row unchanged,
         * and an array shorter than three entries throws on indexing.
         */
        fun renderColor(holder: BaseViewHolder, colorArr: Array<Int>?) {
            AppMethodBeat.i(40020)
            val tvBookName = holder.getView<TextView>(R.id.tvBookName)
            val tvBookDesc = holder.getView<TextView>(R.id.tvBookDesc)
            val tvBookInfo = holder.getView<TextView>(R.id.tvBookInfo)
            val bgLayout = holder.getView<QDUIRoundFrameLayout>(R.id.bgLayout)
            val tagContainer = holder.getView<LinearLayout>(R.id.tagContainer)
            val tvNotTag = holder.getView<TextView>(R.id.tvNotTag)
            // Despite its name, layoutBg here holds the chip background colour, not a view.
            colorArr?.let { array ->
                val layoutBg = array[0]
                bgLayout.setBackgroundColor(array[1])
                val tramColor = array[2]
                tvBookDesc.setTextColor(tramColor)
                // The info text, the no-tag label and the tag icons use the text colour at 60%
                // alpha, so they read as secondary to the name and description.
                tvBookInfo.setTextColor(ColorHelper.withAlphaFraction(tramColor, 0.6f))
                tvBookName.setTextColor(tramColor)
                tvNotTag.setTextColor(ColorHelper.withAlphaFraction(tramColor, 0.6f))
                // Only chips present when this runs are tinted. Chips added by a later bind get
                // their colours on that bind.
                for (index in 0 until tagContainer.childCount) {
                    tagContainer.getChildAt(index).apply {
                        this.findViewById<TextView>(ViewIds.tvTag).setTextColor(tramColor)
                        this.findViewById<QDUIRoundLinearLayout>(ViewIds.layoutTag).setBackgroundColor(layoutBg)
                        DrawableTintHelper.tintViewDrawable(this.findViewById<AppCompatImageView>(ViewIds.ivTag), ColorHelper.withAlphaFraction(tramColor, 0.6f))
                    }
                }

            }

            AppMethodBeat.o(40020)
        }
    }
}
