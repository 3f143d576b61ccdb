/*
 * Supplies the shared view-pager card holder with its pages from cardBean.books. Each element of
 * books is one page: its list fills the page, its title labels the tab, and its rankId is returned
 * from getSpdid. The first three getters read the card through getOrNull, so a null card or an
 * out-of-range index gives null, 0 or "" instead of throwing. needRankNum reports true, and
 * moreClick opens the selected page's actionUrl and then records a "btnMore" click.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.net.Uri
import android.view.ViewGroup
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter
import com.tencent.matrix.trace.core.AppMethodBeat

class MustReadBookViewHolder(
    view: ViewGroup,
    eventListener: NewUserMustReadViewAdapter.EventCallback?,
    isFragment: Boolean,
    col: String
) : NewUserMustBaseViewPagerViewHolder(
    view,
    eventListener,
    isFragment,
    col
) {

    /**
     * getOrNull returns null for an index past the end of books, so a missing page yields a null
     * list rather than an IndexOutOfBoundsException.
     */
    override fun getItemBooksList(pageIndex: Int): List<MustBookItem>? {
        AppMethodBeat.i(31540)
        val list = cardBean?.books?.getOrNull(pageIndex)?.list
        AppMethodBeat.o(31540)
        return list
    }

    override fun getPagerCount(): Int {
        AppMethodBeat.i(31521)
        // Zero when cardBean or books is null, so a card that has no data shows no pages.
        val size = cardBean?.books?.size ?: 0
        AppMethodBeat.o(31521)
        return size
    }

    override fun getPagerItemTitle(pageIndex: Int): String {
        AppMethodBeat.i(31555)
        // Empty string when the page is missing or its title is null.
        val title = cardBean?.books?.getOrNull(pageIndex)?.title ?: ""
        AppMethodBeat.o(31555)
        return title
    }

    override fun getSpdid(subPosition: Int): String {
        AppMethodBeat.i(31589)
        // subPosition indexes the same books list as pageIndex; a missing entry or a null rankId
        // gives "".
        val spdId = cardBean?.books?.getOrNull(subPosition)?.rankId?.toString()
            ?: ""
        AppMethodBeat.o(31589)
        return spdId
    }

    override fun needRankNum(): Boolean {
        return true
    }

    override fun moreClick(data: CardBean?, subPosition: Int) {
        AppMethodBeat.i(31574)
        // Reads the data argument, not cardBean. When data, the entry or actionUrl is null,
        // nothing opens, but the click below is still tracked.
        data?.books?.getOrNull(subPosition)?.actionUrl?.let {
            ActionUrlProcess.process(
                context,
                Uri.parse(it)
            )
        }
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("btnMore").setCol(col).buildClick())
        AppMethodBeat.o(31574)
    }

    override fun getSpdt(subPosition: Int): String {
        // The same value is returned for every subPosition.
        return "9"
    }

    init {
        AppMethodBeat.i(31600)
        AppMethodBeat.o(31600)
    }
}
