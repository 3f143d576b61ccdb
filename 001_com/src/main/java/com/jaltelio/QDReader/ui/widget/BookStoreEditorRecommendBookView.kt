/*
 * Shows up to six book covers in fixed image slots, filling them from the last slot backwards and
 * rotating which book sits in which slot around a selected position. setBookStoreDataList stores
 * the books, resets the cover cache and starts one cover preload per book. Each CoverLoadCallback
 * writes its cover into the cache and straight into the slot its book currently occupies.
 * setSelected stores the rotation offset and repaints the slots from the cache, and since both
 * paths share one slot formula, late covers land in the right slot. Taps report the slot index to
 * a callback set through setPosClicked.
 */
package com.jaltelio.QDReader.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.qd.ui.component.util.BookCoverUrls
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2

class BookStoreEditorRecommendBookView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The six cover slots, with ivOne as slot 0 and ivSix as slot 5; ivOneShadow only follows
     * ivOne's visibility.
     */
    private var ivOne: ImageView? = null
    private var ivOneShadow: ImageView? = null
    private var ivTwo: ImageView? = null
    private var ivThree: ImageView? = null
    private var ivFour: ImageView? = null
    private var ivFive: ImageView? = null
    private var ivSix: ImageView? = null

    private var bookStoreDataList = mutableListOf<BookStoreData>()
    /**
     * Covers by book index, null until loaded. Every setBookStoreDataList replaces it with a new
     * array sized to the list, and CoverLoadCallback compares this reference to drop covers from
     * an earlier list.
     */
    private var bookDrawableArray = arrayOfNulls<Drawable>(6)
    /**
     * Receives the slot index 0 to 5 of a tapped cover, not a book index, and does nothing until
     * setPosClicked is called.
     */
    private var ivClickCallBack: (pos: Int) -> Unit = { _: Int -> Unit }
    /**
     * Last position passed to setSelected; read by the slot formula in CoverLoadCallback and by
     * setImageViewClickListener.
     */
    private var offset = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.book_store_editor_recommend_book_view, this, true)
        ivOne = findViewById(R.id.ivOne)
        ivOneShadow = findViewById(R.id.ivOneShadow)
        ivTwo = findViewById(R.id.ivTwo)
        ivThree = findViewById(R.id.ivThree)
        ivFour = findViewById(R.id.ivFour)
        ivFive = findViewById(R.id.ivFive)
        ivSix = findViewById(R.id.ivSix)

        // Each listener reads ivClickCallBack at tap time, so a callback set later through
        // setPosClicked still applies.
        ivOne?.setOnClickListener {
            ivClickCallBack(0)
        }

        ivTwo?.setOnClickListener {
            ivClickCallBack(1)
        }

        ivThree?.setOnClickListener {
            ivClickCallBack(2)
        }

        ivFour?.setOnClickListener {
            ivClickCallBack(3)
        }

        ivFive?.setOnClickListener {
            ivClickCallBack(4)
        }

        ivSix?.setOnClickListener {
            ivClickCallBack(5)
        }
    }

    /**
     * Maps a slot back to a book index with modulus 6 and opens that book's detail as a text book.
     * For example, six books, offset 2 and slot 0 give (0 - 2 + 6) % 6 = book 4; an index past the
     * list yields null and nothing opens.
     */
    private fun setImageViewClickListener(originPos: Int) {
        if (bookStoreDataList.size == 0) {
            return
        }
        val pos = (originPos - offset + bookStoreDataList.size) % 6
        val bookData = bookStoreDataList.getOrNull(pos)

        bookData?.let { NavigationHelper.openBookDetail(context, it.bookId, QDBookType.TEXT.value) }
    }

    fun setBookStoreDataList(bookList: List<BookStoreData>) {
        bookStoreDataList.clear()
        bookStoreDataList.addAll(bookList)
        // The array is replaced before the callbacks below are built, so each new callback
        // captures this array, while loads still running from an earlier list fail the identity
        // check.
        bookDrawableArray = arrayOfNulls(bookStoreDataList.size)

        // Slots fill from the end: one book shows only ivSix, three books show ivFour to ivSix,
        // and six books show every slot plus the shadow.
        ivOne?.visibility = if (bookList.size >= 6) View.VISIBLE else View.INVISIBLE
        ivOneShadow?.visibility = if (bookList.size >= 6) View.VISIBLE else View.INVISIBLE
        ivTwo?.visibility = if (bookList.size >= 5) View.VISIBLE else View.INVISIBLE
        ivThree?.visibility = if (bookList.size >= 4) View.VISIBLE else View.INVISIBLE
        ivFour?.visibility = if (bookList.size >= 3) View.VISIBLE else View.INVISIBLE
        ivFive?.visibility = if (bookList.size >= 2) View.VISIBLE else View.INVISIBLE
        ivSix?.visibility = if (bookList.size >= 1) View.VISIBLE else View.INVISIBLE

        bookStoreDataList.forEachIndexed { index, data ->
            YWImageLoader.preloadImage(
                context,
                BookCoverUrls.getSmallCoverUrl(data.bookId),
                null,
                CoverLoadCallback(index, this),
                null
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(l: OnTouchListener?) {
        // Each of the six cover views also gets the same listener, so touches landing on a cover
        // reach it too; ivOneShadow does not get it.
        super.setOnTouchListener(l)

        ivOne?.setOnTouchListener(l)
        ivTwo?.setOnTouchListener(l)
        ivThree?.setOnTouchListener(l)
        ivFour?.setOnTouchListener(l)
        ivFive?.setOnTouchListener(l)
        ivSix?.setOnTouchListener(l)
    }

    fun setPosClicked(clickCallBack: (pos: Int) -> Unit) {
        ivClickCallBack = clickCallBack
    }

    fun setSelected(pos: Int) {
        // With no books there is nothing to place, and offset keeps its old value.
        if (bookStoreDataList.size == 0) {
            return
        }
        offset = pos
        for ((index, drawable) in bookDrawableArray.withIndex()) {
            // image view slot for this book, rotated by the selected position
            val subPos =
                (index - pos + bookStoreDataList.size) % bookStoreDataList.size + 6 - bookStoreDataList.size
            // With three books and pos 1, book 0 goes to (0 - 1 + 3) % 3 + 3 = slot 5, book 1 to
            // slot 3 and book 2 to slot 4, so the books rotate within the last three slots. A
            // subPos outside 0 to 5 matches no branch and draws nothing.
            when (subPos) {
                0 -> {
                    if (drawable == null) {
                        ivOne?.setImageResource(R.drawable.a8e)
                    } else {
                        ivOne?.setImageDrawable(drawable)
                    }
                }

                1 -> {
                    if (drawable == null) {
                        ivTwo?.setImageResource(R.drawable.a8e)
                    } else {
                        ivTwo?.setImageDrawable(drawable)
                    }
                }

                2 -> {
                    if (drawable == null) {
                        ivThree?.setImageResource(R.drawable.a8e)
                    } else {
                        ivThree?.setImageDrawable(drawable)
                    }
                }

                3 -> {
                    if (drawable == null) {
                        ivFour?.setImageResource(R.drawable.a8e)
                    } else {
                        ivFour?.setImageDrawable(drawable)
                    }
                }

                4 -> {
                    if (drawable == null) {
                        ivFive?.setImageResource(R.drawable.a8e)
                    } else {
                        ivFive?.setImageDrawable(drawable)
                    }
                }

                5 -> {
                    if (drawable == null) {
                        ivSix?.setImageResource(R.drawable.a8e)
                    } else {
                        ivSix?.setImageDrawable(drawable)
                    }
                }
            }
        }
    }

    internal class CoverLoadCallback(
        private val position: Int, private val bookView: BookStoreEditorRecommendBookView
    ) : ImageLoadListener2 {
        // The cover array of the list this load was started for.
        private val drawables = bookView.bookDrawableArray

        override fun onSuccess(drawable: Drawable) {
            // Drops a cover whose load was started for a list that has since been replaced.
            if (drawables !== bookView.bookDrawableArray) {
                return
            }
            this@CoverLoadCallback.bookView.bookDrawableArray[position] = drawable
            // Uses the same slot formula as setSelected with the current offset, so a cover
            // arriving after a selection change goes straight to its book's current slot.
            val subPos =
                (position - bookView.offset + bookView.bookStoreDataList.size) % bookView.bookStoreDataList.size + 6 - bookView.bookStoreDataList.size
            when (subPos) {
                0 -> {
                    bookView.ivOne?.setImageDrawable(drawable)
                }

                1 -> {
                    bookView.ivTwo?.setImageDrawable(drawable)
                }

                2 -> {
                    bookView.ivThree?.setImageDrawable(drawable)
                }

                3 -> {
                    bookView.ivFour?.setImageDrawable(drawable)
                }

                4 -> {
                    bookView.ivFive?.setImageDrawable(drawable)
                }

                5 -> {
                    bookView.ivSix?.setImageDrawable(drawable)
                }
            }
        }

        /**
         * A failed load leaves the cache entry null, so setSelected keeps drawing a8e for that
         * book.
         */
        override fun onFail(msg: String) {

        }
    }
}
