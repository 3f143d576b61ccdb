/*
 * Binds the banner header of the pocket square page from the first image-text entry of a
 * component. It loads the entry's image into the header, then fetches the same image as a bitmap
 * and tints the read button with a color from its palette. When the entry carries a book, it
 * reports a banner exposure and wires three clicks. The image opens book detail, add-to-shelf goes
 * through openBook, and read stores the book via buildBookItem and launches the reader. Shelf
 * state is read from QDBookManager at bind time to choose the button label and the tracking sub
 * id.
 */
package com.jaltelio.QDReader.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.PocketSquareHeaderBinding
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.component.imageloader.strategy.ImageLoadListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import android.content.Intent

class PocketSquareHeaderHolder(val binding: PocketSquareHeaderBinding) :
    PocketSquareViewHolder(binding) {
    override fun bindData(pocketSquareEntity: PocketSquareEntity.ComponentListBean) {
        AppMethodBeat.i(30460)
        // An empty imageTextList, or a first element of another type, throws and yields null. In
        // that case nothing below runs, and the header keeps whatever it showed before.
        val bean = try {
            pocketSquareEntity.imageTextList[0] as PocketSquareEntity.ImageTextListBean
        } catch (e: Exception) {
            null
        }
        if (bean != null) {
            val imageUrl = try {
                bean.imageUrl
            } catch (e: Exception) {
                ""
            }
            YWImageLoader.loadImage(binding.headImage, imageUrl)
            // The bitmap arrives asynchronously, separate from the loadImage call above. onFail
            // does nothing, so on failure the read button keeps its current text color.
            YWImageLoader.getBitmapAsync(binding.root.context, imageUrl, object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    AppMethodBeat.i(30227)
                    bitmap?.let {
                        // Tint the read button with the cover's dark muted color
                        Palette.from(it).generate(object : Palette.PaletteAsyncListener {
                            override fun onGenerated(palette: Palette?) {
                                AppMethodBeat.i(30866)
                                palette?.let {
                                    // getDarkMutedColor falls back to R.color.ti when the palette
                                    // has no dark muted swatch. The chosen color goes through
                                    // ColorHelper.ensureMinSaturation before it colors the button
                                    // text.
                                    val ensureMinSaturation = ColorHelper.ensureMinSaturation(
                                        it.getDarkMutedColor(ContextCompat.getColor(binding.root.context, R.color.ti))
                                    )
                                    binding.gotoRead.setNormalTextColor(ensureMinSaturation)
                                }
                                AppMethodBeat.o(30866)
                            }
                        })
                    }
                    AppMethodBeat.o(30227)
                }

                override fun onFail(error: String?) {
                }
            })
            // Without a book the banner shows only the image: no exposure event is sent and no
            // click handlers are set here.
            bean.book?.let { book ->
                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn("PocketSquareActivity")
                        .setCol("banner")
                        .setPdt("8")
                        .setPdid(site.toString())
                        .setDt("1")
                        .setDid(book.bookId.toString())
                        .buildCol()
                )
                binding.headImage.setOnClickListener { view ->
                    AppMethodBeat.i(30786)
                    QDBookDetailActivity.start(binding.root.context, book.bookId)
                    AppClickTracker.onViewClicked(view)
                    AppMethodBeat.o(30786)
                }
                val isBook = QDBookManager.getInstance().isBookAvailable(book.bookId)
                // Sub id for the shelf click: "1" when the book was on the shelf at bind time, "2"
                // when it was not. It is fixed at bind and is not recomputed on later clicks.
                val subDt: String = if (!isBook) "2" else "1"
                binding.addToBookshelf.setOnClickListener { view ->
                    AppMethodBeat.i(30186)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("PocketSquareActivity")
                            .setBtn("bookshelf")
                            .setCol("banner")
                            .setDt("1")
                            .setPdt("8")
                            .setPdid(site.toString())
                            .setSpdt("15")
                            .setSpdid(subDt)
                            .setDid(book.bookId.toString())
                            .buildClick()
                    )
                    openBook(book)
                    // The label switches to the same d19 text used for books already on the shelf
                    // as soon as openBook returns.
                    binding.addToBookshelf.text = getStringById(R.string.d19)
                    AppClickTracker.onViewClicked(view)
                    AppMethodBeat.o(30186)
                }
                // Initial label: d19 when the book is already available on the shelf, b19
                // otherwise.
                if (isBook) {
                    binding.addToBookshelf.text = getStringById(R.string.d19)
                } else {
                    binding.addToBookshelf.text = getStringById(R.string.b19)
                }
                binding.gotoRead.setOnClickListener { view ->
                    AppMethodBeat.i(30311)
                    AutoTracker.trackClick(
                        AutoTrackerItem.Builder()
                            .setPn("PocketSquareActivity")
                            .setBtn("read")
                            .setCol("banner")
                            .setPdt("8")
                            .setPdid(site.toString())
                            .setDt("1")
                            .setDid(book.bookId.toString())
                            .buildClick()
                    )
                    // The book is added with true here, unlike the false passed in openBook, and
                    // is stored before the reader starts. The reader receives only the book id,
                    // under the QDBookId extra.
                    QDBookManager.getInstance()
                        .addBook(buildBookItem(book), true)
                    val intent = Intent()
                    intent.putExtra("QDBookId", book.bookId)
                    intent.setClass(binding.root.context, QDReaderActivity::class.java)
                    binding.root.context.startActivity(intent)
                    AppClickTracker.onViewClicked(view)
                    AppMethodBeat.o(30311)
                }
            }
        }

        AppMethodBeat.o(30460)
    }

    /**
     * Builds a shelf entry from the banner book. Id, name, author, status, VIP flag and last
     * chapter name come from the book. Type is fixed to qd, CategoryId to 0 and Position3 to 1,
     * and the user id comes from QDUserManager. OpTime and SortTime each take the current time
     * from separate clock reads.
     */
    private fun buildBookItem(book: PocketSquareEntity.BookBean): BookItem {
        AppMethodBeat.i(30476)
        val bookItem = BookItem()
        bookItem.QDBookId = book.bookId
        bookItem.BookName = book.bookName
        bookItem.Type = "qd"
        bookItem.CategoryId = 0
        bookItem.Position3 = 1
        bookItem.QDUserId = QDUserManager.getInstance().userId
        bookItem.Author = book.authorName
        bookItem.BookStatus = book.bookStatus
        bookItem.IsVip = book.isVip
        bookItem.LastChapterName = book.lastUpdateChapterName
        bookItem.OpTime = System.currentTimeMillis()
        bookItem.SortTime = System.currentTimeMillis()
        AppMethodBeat.o(30476)
        return bookItem
    }

    // Opens the detail page if the book is already on the shelf, else adds it
    @SuppressLint("CheckResult")
    fun openBook(book: PocketSquareEntity.BookBean) {
        AppMethodBeat.i(30488)
        // Availability is checked again at click time. So a book added by an earlier click opens
        // its detail page on the next click instead of being added a second time.
        if (QDBookManager.getInstance().isBookAvailable(book.bookId)) {
            QDBookDetailActivity.start(binding.root.context, book.bookId)
        } else {
            // The result of addBook is observed on the main thread because the toast touches the
            // UI. A true result shows R.string.d0m and false shows nothing. The disposable
            // returned by subscribe is dropped, which is why the CheckResult lint warning is
            // suppressed.
            QDBookManager.getInstance().addBook(buildBookItem(book), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(result: Boolean) {
                        AppMethodBeat.i(30803)
                        if (result) {
                            QDToast.show(binding.root.context, R.string.d0m, 0)
                        }
                        AppMethodBeat.o(30803)
                    }
                })
        }

        AppMethodBeat.o(30488)
    }
}
