/*
 * Toggles whether the PK card shows the user's book by asking the owning card to flip its
 * visibility, then logs which way the switch went.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.view.View
import android.view.ViewGroup
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BookSwitchClickListener(
    private val button: QDUIButton,
    private val bean: ReadTimeMainPageEntity.ReadPKBean.ReadBookInfoBean,
    leftUserVg: ViewGroup,
    private val owner: ReadTimePKCardView,
    position: Int,
    userInfo: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean,
    index: Int,
    rightUserVg: ViewGroup
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(29276)
        // Passes the inverse of the bean's current show() state, so each click flips it.
        owner.switchReadBookVisibility(button, !bean.show())
        // show() is read again after the switch call, so the logged id is "2" or "1" according to
        // the state at that moment, not the state before the click.
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("ReadTimeMainPageActivity")
                .setDt("15")
                .setDid(if (bean.show()) "2" else "1")
                .setBtn("btnMyBook")
                .buildClick()
        )
        AppClickTracker.trackView(v)
        AppMethodBeat.o(29276)
    }

}
