/*
 * Shows a titled grid of books recommended for one parent book. From it the user can open a
 * recommendation, open a fuller list from the title row, or put a recommendation on or take it off
 * the bookshelf. The init block inflates the layout and wires the adapter to the column view. The
 * host then calls the setters for parent id, type, add-from label and row and column limits, and
 * finally calls bindData with the title, the more-link url and the items. recommendItems is one
 * list shared by the click handler and the adapter. The parent type set by setFromBookType decides
 * where the title row navigates, which cover and badge every cell gets, and what type a newly
 * shelved book is saved as.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIColumnView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.rx.observeOnMainSingle
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.BookRecommendItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.util.BookTypeHelper
import com.jaltelio.QDReader.ui.activity.AudioListActivity
import com.jaltelio.QDReader.ui.activity.BookListActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.DalsaTorReadRecommendActivity
import com.jaltelio.QDReader.util.BookDisplayHelper
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class BookRecommendModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Row cap read by the adapter's getContentItemCount; zero or less means no cap.
     */
    private var maxRowCount = 0

    /**
     * Column count applied in bindData and used in the adapter's row cap; zero or less keeps the
     * four columns set in init.
     */
    private var maxColumnCount = 0

    /**
     * Type of the parent book, compared with QDBookType values; stays 0 until setFromBookType is
     * called, which matches none of the comic or audio branches below.
     */
    private var bookType = 0

    /**
     * Id of the parent book, stamped onto every recommendation and used for the comic and audio
     * screens and for tracking.
     */
    private var bookId = 0L

    /**
     * Compared with a string resource in convert to choose between the percentage subtitle and the
     * word-count subtitle.
     */
    private var addFrom = ""

    /**
     * Shown in the title row, passed to the book list as GroupName, and compared with a string
     * resource to pick tracking column codes.
     */
    private var title = ""

    private var moreClickUrl = ""

    /**
     * Backing list handed to the adapter in init; bindData refills it in place, so click positions
     * index the same items the adapter shows.
     */
    private val recommendItems: MutableList<BookRecommendItem> = ArrayList()

    /**
     * Assigned inside init's with block; the title row is the only child this view registers
     * itself on as click listener.
     */
    private var titleLayout: ConstraintLayout

    private var titleView: TextView

    private var columnView: QDUIColumnView

    private var adapter: BookRecommendAdapter

    init {
        AppMethodBeat.i(28644)

        // Inflated with no parent, so the layout params come from the addView call below.
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.view_book_recommend_module, null)

        with(view) {
            titleLayout = findViewById(R.id.titleLayoutRecommend)
            titleView = findViewById(R.id.tvTitle)
            columnView = findViewById(R.id.columnView)
            // Default of four columns; the adapter's row cap falls back to the same four, so the
            // two must change together.
            columnView.setColumnCount(4)
            columnView.setStyle(1)

            adapter = BookRecommendAdapter(view.context, R.layout.item_book_recommend_module, recommendItems)

            adapter.setOnItemClickListener { _, _, position ->

                AppMethodBeat.i(28865)

                // The adapter position indexes recommendItems directly, which holds because the
                // adapter was built on this very list.
                val recommendItem = recommendItems[position]

                // The parent id is set again here, as in convert, so the item carries it when it
                // is handed to navigation.
                recommendItem.setParentBookId(bookId)

                // Non-text recommendations go through the type-aware navigation helper; text books
                // open the detail screen directly.
                if (recommendItem.bookType != QDBookType.TEXT.value) {
                    NavigationHelper.openBookDetailByType(
                        context, recommendItem.bookId, recommendItem.bookType, recommendItem.sp
                    )
                } else {
                    QDBookDetailActivity.start(context, recommendItem.bookId, recommendItem.sp)
                }
                AppMethodBeat.o(28865)
            }

            columnView.setAdapter(adapter)

            titleLayout.setOnClickListener(this@BookRecommendModuleView)
        }

        // Fills this LinearLayout in both directions.
        addView(
            view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )

        AppMethodBeat.o(28644)
    }

    /**
     * Reads the count from the adapter rather than from recommendItems.
     */
    val totalCount: Int
        get() {
            AppMethodBeat.i(28570)
            val itemCount = adapter.itemCount
            AppMethodBeat.o(28570)
            return itemCount
        }

    /**
     * Call after the setters: maxColumnCount is read here. A null list keeps the previous items,
     * while the title and url still update.
     */
    fun bindData(title: String, moreClickUrl: String, recommends: List<BookRecommendItem>?) {
        AppMethodBeat.i(28584)
        this.title = title
        this.moreClickUrl = moreClickUrl

        // For example, maxColumnCount 3 switches the grid to three columns; 0 leaves the four set
        // in init.
        if (maxColumnCount > 0) {
            columnView.setColumnCount(maxColumnCount)
        }
        titleView.text = this.title

        if (recommends != null) {
            // Clear then addAll keeps the list instance the adapter and click handler already
            // hold.
            recommendItems.clear()
            recommendItems.addAll(recommends)
            adapter.setValues(recommendItems)
        }

        AppMethodBeat.o(28584)
    }

    /**
     * Only the title row navigates and is tracked as a title click; AppClickTracker.trackView runs
     * for any view that reaches here.
     */
    override fun onClick(v: View) {

        AppMethodBeat.i(28596)

        if (v.id == R.id.titleLayoutRecommend) {
            // Comic parents open the recommend-read screen, audio parents open the audio list, and
            // every other type opens BookListActivity with moreClickUrl.
            if (bookType == QDBookType.COMIC.value) {
                openComicRead()
            } else if (bookType == QDBookType.AUDIO.value) {
                openAudioList()
            } else {
                val context = context
                val intent = Intent().apply {
                    setClass(context, BookListActivity::class.java)
                    putExtra("From", "ShowBookMain")
                    putExtra("Url", moreClickUrl)
                    putExtra("GroupName", title)
                    putExtra("Source", "ShowBookMain")
                }

                context.startActivity(intent)
            }

            // Tracked after the screen is started, whichever branch was taken.
            trackTitleClick()

        }

        AppClickTracker.trackView(v)

        AppMethodBeat.o(28596)
    }

    private fun trackTitleClick() {
        AppMethodBeat.i(28622)

        // Page name, type id and book id all come from the parent book; the column code depends on
        // whether the title equals a string resource.
        AutoTracker
            .track(
                AutoTrackerItem.Builder()
                    .setPn(BookTypeHelper.getDetailActivityName(bookType))
                    .setPdt(BookTypeHelper.getBookTypeId(bookType))
                    .setPdid("$bookId")
                    .setBtn("titleLayoutRecommend")
                    .setCol(if (title == getResources().getString(R.string.b4p)) "DGCSDHDG" else "TLZPTJ")
                    .buildClick()
            )

        AppMethodBeat.o(28622)
    }

    private fun openAudioList() {
        AppMethodBeat.i(28610)

        // The audio list url is built from the parent book id, not from any recommendation.
        AudioListActivity.start(context, bookId, title, Urls.getAudioListUrl(bookId))

        AppMethodBeat.o(28610)
    }

    private fun openComicRead() {
        AppMethodBeat.i(28603)

        // The parent book id is sent under the ComicId extra.
        val intent = Intent(context, DalsaTorReadRecommendActivity::class.java)
        intent.putExtra("ComicId", bookId)
        context.startActivity(intent)

        AppMethodBeat.o(28603)
    }

    /**
     * Takes effect on the next convert call; already bound cells keep their subtitles.
     */
    fun setAddFrom(addFrom: String) {
        AppMethodBeat.i(28540)
        this.addFrom = addFrom
        AppMethodBeat.o(28540)
    }

    fun setBookId(qdBookId: Long) {
        this.bookId = qdBookId
    }

    fun setFromBookType(bookType: Int) {
        this.bookType = bookType
    }

    /**
     * Read on each adapter count query, so set it before bindData.
     */
    fun setMaxRowCount(rowCount: Int) {
        this.maxRowCount = rowCount
    }

    fun setMaxColumnCount(columnCount: Int) {
        this.maxColumnCount = columnCount
    }

    inner class BookRecommendAdapter(context: Context, itemLayoutId: Int, values: List<BookRecommendItem>) :
        BaseRecyclerAdapter<BookRecommendItem>(context, itemLayoutId, values) {

        // Limits the shown items to maxRowCount full rows when a row limit is set
        override fun getContentItemCount(): Int {
            AppMethodBeat.i(28057)
            val column = if (maxColumnCount > 0) maxColumnCount else 4
            // Example: maxRowCount 2 with maxColumnCount 0 gives column 4; with 10 items, 10 > 8,
            // so 8 are shown. With 6 items the base count is used.
            if (maxRowCount > 0 && mValues.size > maxRowCount * column) {
                // The o call is repeated before this early return so both exits close the i opened
                // above.
                AppMethodBeat.o(28057)
                return maxRowCount * column;

            }
            val contentItemCount = super.getContentItemCount()
            AppMethodBeat.o(28057)
            return contentItemCount
        }

        /**
         * A null item leaves every view as an earlier binding left it, and no shelf click listener
         * is set.
         */
        override fun convert(holder: BaseViewHolder, position: Int, recommendItem: BookRecommendItem?) {

            AppMethodBeat.i(28102)

            val frameCover = holder.getView<FrameLayout>(R.id.frameCover)
            val ivCover = holder.getView<QDUIBookCoverView>(R.id.ivCover)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val tvSubtitle = holder.getView<TextView>(R.id.tvSubtitle)
            val pagAddBookShelf = holder.getView<PAGWrapperView>(R.id.pagAddBookShelf)
            val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
            val ivCoverMask = holder.getView<ImageView>(R.id.ivCoverMask)
            val tvMan = holder.getView<TextView>(R.id.tvMan)

            recommendItem?.let {

                recommendItem.setParentBookId(bookId)

                // Progress 1.0 shows the finished on-shelf state and 0.0 the start state, matching
                // whether the book is already on the shelf.
                pagAddBookShelf.setProgress(
                    if (QDBookManager.getInstance().isBookAvailable(recommendItem.bookId)) 1.0 else 0.0
                )

                // Text covers use cover type 1; comic and audio parents switch to their own url
                // with types 3 and 2. Because the parent type decides this, all cells in one grid
                // share a cover kind.
                var url = BookCoverUrls.getCoverUrl(recommendItem.bookId)
                var coverType = 1

                if (bookType == QDBookType.COMIC.value) {
                    url = BookCoverUrls.getComicCoverUrl(recommendItem.bookId)
                    coverType = 3
                }
                if (bookType == QDBookType.AUDIO.value) {
                    url = BookCoverUrls.getAudioCoverUrl(recommendItem.bookId)
                    coverType = 2
                }

                ivCover.updateBookInfo(
                    QDUIBookCoverView.BookInfo2(
                        url,
                        coverType,
                        DensityUtil.dpToPx(6f),
                        1
                    )
                )
                tvTitle.text = recommendItem.bookName

                // The percentage subtitle needs both a text parent and addFrom equal to the
                // resource; e.g. alsoReadPercent 35 is formatted into the resource as "35%".
                if (bookType == QDBookType.TEXT.value && context.getString(R.string.b4p) == addFrom) {

                    tvSubtitle.text = context.getString(R.string.cwq, "${recommendItem.alsoReadPercent}%")
                    tvSubtitle.visibility = View.VISIBLE

                    // Tags the item with the column code of the branch taken.
                    recommendItem.setCol("DGCSDHDG")

                } else {
                    // Word count in Chinese number form followed by a unit string; it is set even
                    // when the count is zero, but then hidden below.
                    var subtitle = String.format(
                        "%1\$s%2\$s",
                        NumberFormatter.formatChinese(recommendItem.wordsCount),
                        context.getString(R.string.dd2)
                    )

                    tvSubtitle.text = subtitle
                    tvSubtitle.visibility = if (recommendItem.wordsCount > 0)
                        View.VISIBLE else View.GONE

                    recommendItem.setCol("TLZPTJ")
                }

                // Comic cells show icon and mask, audio cells only the icon, and every other type
                // hides both; tvMan is hidden in every case.
                if (bookType == QDBookType.COMIC.value) {
                    ivIcon.visibility = View.VISIBLE
                    ivCoverMask.visibility = View.VISIBLE
                    tvMan.visibility = View.GONE
                    DrawableTintHelper.setTintedDrawable(context, ivIcon, R.drawable.vector_comic_icon, R.color.y0)
                } else if (bookType == QDBookType.AUDIO.value) {
                    ivIcon.visibility = View.VISIBLE
                    ivCoverMask.visibility = View.GONE
                    DrawableTintHelper.setTintedDrawable(context, ivIcon, R.drawable.vector_audio_icon, R.color.y0)
                    tvMan.visibility = View.GONE
                } else {
                    ivIcon.visibility = View.GONE
                    ivCoverMask.visibility = View.GONE
                    tvMan.visibility = View.GONE
                }

                // Toggles shelf membership: a book already on the shelf is removed, otherwise it
                // is tracked and added.
                pagAddBookShelf.setOnClickListener {

                    AppMethodBeat.i(27954)
                    if (QDBookManager.getInstance().isBookAvailable(recommendItem.bookId)) {
                        // deleteBooks reports success as a boolean; only on success is the
                        // animation reset to the start state.
                        if (BookDisplayHelper.deleteBooks(
                                arrayListOf(QDBookManager.getInstance().getBookByQdId(recommendItem.bookId)),
                                "BookRecommendModuleView-书详情推书模块从书架移除"
                            )
                        ) {
                            pagAddBookShelf.setProgress(0.0)
                            pagAddBookShelf.flush()
                            // The cast requires this view to be created with an Activity context.
                            QDToast.show(context, context.getString(R.string.cyd),
                                true,
                                TextMeasureUtil.getTopOffset(context as Activity)
                            )
                        } else {
                            QDToast.show(context, context.getString(R.string.cyf),
                                true,
                                TextMeasureUtil.getTopOffset(context as Activity)
                            )
                        }
                    } else {
                        // Only the add path is tracked here; removals are recorded only by the
                        // generic trackView below.
                        AutoTracker
                            .track(
                                AutoTrackerItem.Builder()
                                    .setPn(BookTypeHelper.getDetailActivityName(bookType))
                                    .setPdid("$bookId")
                                    .setPdt(BookTypeHelper.getBookTypeId(bookType))
                                    .setCol(
                                        if (title == getResources().getString(R.string.b4p))
                                            "book_detail_more_look" else "book_detail_recommend"
                                    )
                                    .setBtn("pagView")
                                    .setDt(BookTypeHelper.getBookTypeCode(bookType))
                                    .setDid(recommendItem.bookId.toString())
                                    .buildClick()
                            )

                        // Shelf entry built from the recommendation; Type is set only for text,
                        // audio and comic parents.
                        val bookItem = BookItem()
                        bookItem.QDBookId = recommendItem.bookId
                        bookItem.BookLevel = recommendItem.bookLevel
                        bookItem.BookName = recommendItem.bookName
                        bookItem.Sp = recommendItem.sp
                        if (bookType == QDBookType.TEXT.value) {
                            bookItem.Type = "qd"
                        } else if (bookType == QDBookType.AUDIO.value) {
                            bookItem.Type = "audio"
                        } else if (bookType == QDBookType.COMIC.value) {
                            bookItem.Type = "comic"
                        }

                        // The add runs asynchronously and its result is delivered on the main
                        // thread before views are touched.
                        QDBookManager.getInstance().addBook(bookItem, false)
                            .observeOnMainSingle()
                            .subscribe(Consumer { success ->
                                AppMethodBeat.i(29120)
                                if (success) {
                                    pagAddBookShelf.play()
                                    // The listener removes itself when the animation ends, so
                                    // repeated adds do not pile up listeners on the view.
                                    pagAddBookShelf.addAnimatorListener(object :
                                        Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator?) {

                                        }

                                        override fun onAnimationEnd(animation: Animator?) {
                                            animation?.removeListener(this)
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {

                                        }

                                        override fun onAnimationRepeat(animation: Animator?) {

                                        }
                                    })

                                    QDToast.show(context, context.getString(R.string.b1_),
                                        true,
                                        TextMeasureUtil.getTopOffset(context as Activity)
                                    )
                                } else {
                                    // The failure toast passes false where the success toasts pass
                                    // true.
                                    QDToast.show(
                                        context, context.getString(R.string.b1b), false,
                                        TextMeasureUtil.getTopOffset(context as Activity)
                                    )
                                }
                                AppMethodBeat.o(29120)
                            })
                    }

                    // Every shelf click is recorded, whichever branch ran.
                    AppClickTracker.trackView(it)

                    AppMethodBeat.o(27954)
                }

            }

            AppMethodBeat.o(28102)
        }
    }
}
