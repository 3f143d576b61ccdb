/*
 * Flips the display of a user's reading-book info by asking the card to switch to the opposite of
 * bookInfo.show(), then records a click event.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean.ReadBookInfoBean
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean.UserInfoBean

class MyBookToggleClickListener(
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
        cardView.switchReadBookVisibility(button, !bookInfo.show())

        val item = AutoTrackerItem.Builder().setPn("ReadTimeMainPageActivity")
            .setDt("15")
            .setDid(if (bookInfo.show()) "2" else "1")
            .setBtn("btnMyBook")
            .buildClick()
        AutoTracker.track(item)
    }
}
