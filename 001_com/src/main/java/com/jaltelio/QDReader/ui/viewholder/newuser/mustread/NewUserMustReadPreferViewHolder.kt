/*
 * Shows a card's name and description, and opens the guidance screen in its reset-finish mode when
 * the card is tapped. A tap first checks the host activity's login state and asks a logged-out
 * user to log in instead of navigating.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.GuidanceActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class NewUserMustReadPreferViewHolder(view: View, isFragment: Boolean, col: String) : NewUserMustReadBaseViewHolder<CardBean>(view, isFragment, col) {

    /**
     * Both text views are looked up on first use and then reused across later binds.
     */
    private val tvRead1 by lazy {
        AppMethodBeat.i(31463)
        val tvRead1 = itemView.findViewById<TextView>(R.id.tvRead1)
        AppMethodBeat.o(31463)
        tvRead1
    }

    private val tvRead2 by lazy {
        AppMethodBeat.i(31460)
        val tvRead2 = itemView.findViewById<TextView>(R.id.tvRead2)
        AppMethodBeat.o(31460)
        tvRead2
    }

    override fun initView() {
        AppMethodBeat.i(31493)
        super.initView()
        AppMethodBeat.o(31493)
    }

    override fun bindView(data: CardBean?) {
        AppMethodBeat.i(31513)
        data?.let {
            tvRead1.text = data.cardName
            tvRead2.text = data.cardDescription
        }
        // The listener is set even when data is null, so the card stays tappable with whatever
        // text it already shows.
        itemView.setOnClickListener {
            val baseActivity: BaseActivity? = context as? BaseActivity
            baseActivity?.let { baseActivity ->
                if (!baseActivity.isLogin) {
                    baseActivity.login()
                } else {
                    Intent(baseActivity, GuidanceActivity::class.java).apply {
                        putExtra("Type", GuidanceActivity.TYPE_RESET_FINISH)
                        // Passes the host activity's simple class name so the guidance screen
                        // receives where it was opened from.
                        putExtra("fromSource", baseActivity.javaClass.simpleName)
                    }.also {
                        baseActivity.startActivity(it)
                    }
                }
            }
            // Click events are logged on every tap, even when the context is not a BaseActivity
            // and nothing opens.
            AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(tag)
                .setCol(col)
                .setBtn("itemView")
                .setPos(colPos.toString())
                .buildClick())
            AppClickTracker.trackView(it)
        }
        AppMethodBeat.o(31513)
    }

}
