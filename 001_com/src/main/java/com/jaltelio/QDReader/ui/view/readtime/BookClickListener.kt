/*
 * Handles a tap on a user's book button by opening the detail page of the first book in bookInfo's
 * list as a text book. It then records a click event carrying that book's id. The button's context
 * is used for navigation rather than the clicked view's.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean.BookInfoBean
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean.ReadBookInfoBean
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean.UserInfoBean
import com.jaltelio.QDReader.util.NavigationHelper

class BookClickListener(
    private val button: QDUIButton,
    private val bookInfo: ReadBookInfoBean,
    private val userVg: ViewGroup,
    private val cardView: ReadTimePKCardView,
    private val position: Int,
    private val userInfo: UserInfoBean,
    private val colorRes: Int,
    private val otherUserVg: ViewGroup
) : View.OnClickListener {
    override fun onClick(view: View) {
        // An empty bookList, or a first book whose qdBookId is 0 or below, makes the tap do
        // nothing at all, not even the tracking event.
        bookInfo.bookList.getOrNull(0)?.takeIf { dataBean: BookInfoBean ->
            dataBean.qdBookId > 0
        }
            ?.let { dataBean: BookInfoBean ->
                NavigationHelper.openBookDetail(
                    button.context,
                    dataBean.qdBookId, QDBookType.TEXT.value
                )

                // Tracking runs after navigation and carries the book id as Did, so it is sent
                // only for books for which openBookDetail was called.
                val item = AutoTrackerItem.Builder()
                    .setPn("ReadTimeMainPageActivity")
                    .setDt("1")
                    .setDid(dataBean.qdBookId.toString())
                    .setBtn("btnBook")
                    .buildClick()
                AutoTracker.track(item)
            }
    }
}
