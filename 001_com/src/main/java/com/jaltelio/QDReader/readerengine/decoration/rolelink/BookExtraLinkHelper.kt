/*
 * Builds the list of extra link entries for one chapter of a book: two fixed entries that open an
 * interaction dialog, then any server-supplied links for that chapter. loadBookDerivativeLinks
 * fetches those links on a main-thread coroutine and replaces the cached list in place.
 * getBookExtraLinks reads that cache, so server links appear only after a load has finished.
 * release cancels the scope stored by the most recent load.
 */
package com.jaltelio.QDReader.readerengine.decoration.rolelink

import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.role.BookLinkData
import com.jaltelio.QDReader.repository.entity.role.BookLinkItem
import com.jaltelio.QDReader.repository.entity.role.RoleLocation
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object BookExtraLinkHelper {
    /**
     * Shared cache of the links fetched by the latest successful load. When read, it is filtered
     * by chapter id only, not by book id.
     */
    private var mBookLinkItems: MutableList<BookLinkItem>
    private var mMainScope: CoroutineScope? = null

    init {
        AppMethodBeat.i(115820)
        mBookLinkItems = ArrayList()
        AppMethodBeat.o(115820)
    }

    fun getBookExtraLinks(bookId: Long, chapterId: Long): List<RoleLocation> {
        AppMethodBeat.i(115814)
        val arrayList: MutableList<RoleLocation> = ArrayList()
        val bookByQdId = QDBookManager.getInstance().getBookByQdId(bookId)
        val roleLocation = RoleLocation()
        roleLocation.locationType = 1
        roleLocation.chapterId = chapterId
        roleLocation.roleName = "月票"
        roleLocation.roleId = 1118481
        roleLocation.setValueChanged(false)
        // When there is no local record for the book, the entry has no actionUrl but is still
        // added to the list.
        if (bookByQdId != null) {
            // The query is a JSON object built by hand. The book name is escaped so that quotes or
            // backslashes in it keep the JSON valid, and a null name becomes the text null inside
            // the quotes. This entry passes pageIndex 2 and the next entry passes 1.
            val format = String.format(
                "QDReader://app/openInteractionDialog?query={\"bookId\": %1\$s,\"bookName\": \"%2\$s\",\"chapterId\": %3\$s, \"isPublish\": %4\$s, \"pageIndex\":%5\$s}",
                bookByQdId.QDBookId,
                escapeJsonText(bookByQdId.BookName),
                chapterId,
                bookByQdId.IsPublication,
                2
            )
            roleLocation.actionUrl = format
        }
        arrayList.add(roleLocation)
        val roleLocation2 = RoleLocation()
        roleLocation2.locationType = 2
        roleLocation2.chapterId = chapterId
        roleLocation2.roleName = "推荐票"
        roleLocation2.roleId = 2236962
        roleLocation2.setValueChanged(false)
        if (bookByQdId != null) {
            val format2 = String.format(
                "QDReader://app/openInteractionDialog?query={\"bookId\": %1\$s,\"bookName\": \"%2\$s\",\"chapterId\": %3\$s, \"isPublish\": %4\$s, \"pageIndex\":%5\$s}",
                bookByQdId.QDBookId,
                escapeJsonText(bookByQdId.BookName),
                chapterId,
                bookByQdId.IsPublication,
                1
            )
            roleLocation2.actionUrl = format2
        }
        arrayList.add(roleLocation2)

        if (!mBookLinkItems.isNullOrEmpty()) {
            for ((index, item) in mBookLinkItems.withIndex()) {
                if (item.chapterId == chapterId) {
                    val roleLocation3 = RoleLocation()
                    roleLocation3.roleName = item.text
                    roleLocation3.actionUrl = item.actionUrl
                    // Ids come from the item's position in the whole cached list, not among the
                    // matches. For example, matches at indexes 0 and 3 get ids 1111 and 1114.
                    roleLocation3.roleId = (index + 1111).toLong()
                    roleLocation3.setValueChanged(false)
                    arrayList.add(roleLocation3)
                }
            }
        }
        AppMethodBeat.o(115814)
        return arrayList
    }

    fun loadBookDerivativeLinks(bookId: Long) {
        AppMethodBeat.i(115765)
        val MainScope: CoroutineScope = MainScope()
        mMainScope = MainScope
        MainScope.launch {
            AppMethodBeat.i(82817)
            try {
                val bookTopWords = RetrofitManager.getServiceF().getBookTopWords(bookId)
                // A null or unsuccessful response leaves the previous items in place. Only a
                // successful response clears the list and refills it.
                if (bookTopWords != null && bookTopWords.isSuccess) {
                    val bookLinkData = bookTopWords.data as BookLinkData
                    mBookLinkItems.clear()
                    mBookLinkItems.addAll(bookLinkData.items)
                }
            } catch (e: Exception) {
                // A failure in the request is logged here and never reaches the caller of
                // loadBookDerivativeLinks.
                Logger.exception(e)
            }
            AppMethodBeat.o(82817)
        }
        AppMethodBeat.o(115765)
    }

    /**
     * Backslashes are doubled first, so the backslashes added in front of quotes are not doubled
     * again. For example, He said "go" becomes He said \"go\".
     */
    private fun escapeJsonText(value: String?): String? =
        value?.replace("\\", "\\\\")?.replace("\"", "\\\"")

    fun release() {
        AppMethodBeat.i(115754)
        // Only the scope from the latest load is cancelled. If no load has run yet, the scope is
        // null and nothing happens.
        mMainScope?.cancel()
        AppMethodBeat.o(115754)
    }
}
