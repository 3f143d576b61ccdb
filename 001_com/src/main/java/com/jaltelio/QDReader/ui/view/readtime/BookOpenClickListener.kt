/*
 * Handles a click on a book entry in the reading-time PK card. It opens the detail page of the
 * first book in the bean's list and records a click event for that book.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BookOpenClickListener(
    private val button: QDUIButton,
    private val bean: ReadTimeMainPageEntity.ReadPKBean.ReadBookInfoBean,
    leftUserVg: ViewGroup,
    owner: ReadTimePKCardView,
    position: Int,
    userInfo: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean,
    index: Int,
    rightUserVg: ViewGroup
) : View.OnClickListener {

    override fun onClick(v: View) {
        AppMethodBeat.i(29287)
        // getOrNull(0) turns an empty bookList into a no-op rather than an exception, and only the
        // first book is ever considered.
        bean.bookList.getOrNull(0)?.let {
            // An id of zero or below skips both the navigation and the tracking event, so a book
            // is logged only when its detail page is actually opened.
            if(it.qdBookId > 0) {
                NavigationHelper.openBookDetail(button.context, it.qdBookId, QDBookType.TEXT.value)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("ReadTimeMainPageActivity")
                        .setDt("1")
                        .setDid(it.qdBookId.toString())
                        .setBtn("btnBook")
                        .buildClick()
                )
            }
        }
        AppClickTracker.trackView(v)
        AppMethodBeat.o(29287)
    }
}
