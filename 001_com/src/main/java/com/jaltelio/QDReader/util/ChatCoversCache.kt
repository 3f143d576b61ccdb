/*
 * Keeps an in-memory map from book id to cover URL for chat books and draws covers from it into
 * image views. A request goes from requestCoversForChatBooks or requestCoversByIds to a
 * RequestCacheByIdTask on the IO pool. Its result is then written into the map by
 * CoverCacheConsumer. Every load and bind method only reads the map, so a book whose URL has not
 * arrived yet is drawn with an empty URL.
 */
package com.jaltelio.QDReader.util

import android.widget.ImageView
import app.skin.SkinManager2
import com.qd.ui.component.widget.QDUIBookCoverView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

object ChatCoversCache {
    /**
     * Maps book id to cover URL; the map is read by every load and bind method here, and
     * CoverCacheConsumer is the only code shown that writes to it.
     */
    internal val coverUrls = mutableMapOf<Long, String>()

    fun hasCover(bookId: Long): Boolean {
        AppMethodBeat.i(27211)

        // A missing entry and an empty string both count as no cover.
        val result = !coverUrls[bookId].isNullOrEmpty()

        AppMethodBeat.o(27211)
        return result
    }

    fun loadCover(bookId: Long, img: ImageView) {
        AppMethodBeat.i(27238)

        // The corner radius is a fixed 4dp, converted to pixels for the screen's density.
        loadRoundCover(bookId, img, DensityUtil.dpToPx(4f))

        AppMethodBeat.o(27238)
    }

    fun loadRoundCover(bookId: Long, img: ImageView, radius: Int) {
        AppMethodBeat.i(27248)

        // A missing URL is passed as an empty string, and the a8e drawable is given for both of
        // the last two arguments.
        YWImageLoader.loadRoundImage(
            img,
            coverUrls[bookId] ?: "",
            radius,
            SkinManager2.getColor(R.color.z2),
            1,
            R.drawable.a8e,
            R.drawable.a8e
        )

        AppMethodBeat.o(27248)
    }

    fun bindBookCover(bookId: Long, img: QDUIBookCoverView) {
        AppMethodBeat.i(27260)

        // Same empty-string fallback as loadRoundCover for a book whose URL has not been cached.
        val url = coverUrls[bookId] ?: ""

        img.updateBookInfo(QDUIBookCoverView.BookInfo2(url, 1, DensityUtil.dpToPx(4f), 1), ArrayList())

        AppMethodBeat.o(27260)
    }

    fun requestCoversForChatBooks(activity: BaseActivity) {
        AppMethodBeat.i(27219)
        // The ids are joined with commas, so ids 12 and 34 become "12,34"; an empty id list gives
        // an empty string, which requestCoversByIds drops.
        val bookIds = QDBookManager.getInstance().newDialogBookIds.joinToString(",")
        requestCoversByIds(activity, bookIds)

        AppMethodBeat.o(27219)
    }

    fun requestCoversByIds(activity: BaseActivity, bookidStr: String) {
        AppMethodBeat.i(27228)

        // No request is made for an empty id string.
        if (bookidStr.isEmpty()) {
            AppMethodBeat.o(27228)
            return
        }

        // The request starts on an IO-pool thread, and its result reaches coverUrls through
        // CoverCacheConsumer.
        ThreadPools.getIoPool().submit(RequestCacheByIdTask(bookidStr, activity))

        AppMethodBeat.o(27228)
    }
    
    
}
