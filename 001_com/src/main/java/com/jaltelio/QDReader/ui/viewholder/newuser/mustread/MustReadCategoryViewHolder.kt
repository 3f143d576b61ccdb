/*
 * Feeds the shared view-pager card holder from cardBean.categoryList. Each category is one page:
 * its books fill the page, categoryName labels the tab, and categoryId is returned from getSpdid.
 * Missing data falls back to null, 0 or "" through getOrNull and the elvis defaults. needRankNum
 * reports false. moreClick ignores both of its arguments and opens QDBookCategoryActivity at a
 * position chosen from a stored setting.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.view.ViewGroup
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.ui.activity.QDBookCategoryActivity
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserMustReadViewAdapter
import com.tencent.matrix.trace.core.AppMethodBeat

class MustReadCategoryViewHolder(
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

    override fun getItemBooksList(pageIndex: Int): List<MustBookItem>? {
        AppMethodBeat.i(31553)
        // A null cardBean, a null categoryList or an index past the end all yield null.
        val list = cardBean?.categoryList?.getOrNull(pageIndex)?.books
        AppMethodBeat.o(31553)
        return list
    }

    override fun getPagerCount(): Int {
        AppMethodBeat.i(31536)
        val size = cardBean?.categoryList?.size ?: 0
        AppMethodBeat.o(31536)
        return size
    }

    override fun getPagerItemTitle(pageIndex: Int): String {
        AppMethodBeat.i(31566)
        val name = cardBean?.categoryList?.getOrNull(pageIndex)?.categoryName ?: ""
        AppMethodBeat.o(31566)
        return name
    }

    override fun getSpdid(subPosition: Int): String {
        AppMethodBeat.i(31601)
        // categoryId is turned into a string; a missing category or a null id gives "".
        val spdId = cardBean?.categoryList?.getOrNull(subPosition)?.categoryId?.toString()
            ?: ""
        AppMethodBeat.o(31601)
        return spdId
    }

    override fun needRankNum(): Boolean {
        return false
    }

    override fun moreClick(data: CardBean?, subPosition: Int) {
        AppMethodBeat.i(31582)
        // GetSetting falls back to "0", so an absent SettingSiteTypeId opens position 0. Any value
        // other than "0" opens position 1.
        if (QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0") == "0") {
            QDBookCategoryActivity.startByPosition(context, 0)
        } else {
            QDBookCategoryActivity.startByPosition(context, 1)
        }
        // Tracked after either branch, with tag as the page and the constructor's col as the
        // column.
        AutoTracker.track(AutoTrackerItem.Builder().setPn(tag).setBtn("btnMore").setCol(col).buildClick())
        AppMethodBeat.o(31582)
    }

    override fun getSpdt(subPosition: Int): String {
        return "6"
    }

    init {
        AppMethodBeat.i(31604)
        AppMethodBeat.o(31604)
    }
}
