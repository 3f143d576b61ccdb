/*
 * Shows a card's gourd list as a horizontal row of icon-and-name tiles, each opening its own
 * action URL when tapped. On each bind, bindView gives the RecyclerView a fresh horizontal layout
 * manager and a fresh adapter over the card's gourdList, then logs one exposure event per item.
 * The adapter fixes each tile's width when the tile is created, from the screen width and the list
 * size. Clicks and exposures share the same page tag, column and position values, so the two kinds
 * of event can be matched.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.mustread

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.newuser.mustread.CardBean
import com.jaltelio.QDReader.repository.entity.newuser.mustread.GourdItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class NewUserMustReadGourdViewHolder(view: View, isFragment: Boolean, col: String) : NewUserMustReadBaseViewHolder<CardBean>(view, isFragment, col) {

    /**
     * Found only on first access, which happens in bindView, so the view lookup is done once per
     * holder.
     */
    private val layoutContainer: RecyclerView by lazy {
        AppMethodBeat.i(31394)
        val layoutContainer = mView.findViewById<RecyclerView>(R.id.layoutContainer)
        AppMethodBeat.o(31394)
        layoutContainer
    }

    override fun bindView(data: CardBean?) {
        AppMethodBeat.i(31474)
        data?.let {
            // A new manager and adapter are built on every bind, so a recycled holder never keeps
            // the previous card's items or sizing.
            layoutContainer.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val adapter = object : BaseRecyclerAdapter<GourdItem>(
                context,
                R.layout.newusermustread_gourd_item_layout,
                it.gourdList
            ) {
                // Reads the item through getItem(position) rather than the bean argument; a null
                // holder or item leaves the tile untouched.
                override fun convert(vh: BaseViewHolder?, position: Int, bean: GourdItem?) {
                    vh?.let { holder ->
                        val item = getItem(position)
                        item?.let {
                            holder.getView<TextView>(R.id.tvMain).text = item.name
                            YWImageLoader.loadImage(holder.getView<ImageView>(R.id.ivLeft), item.icon)
                        }
                    }
                }

                // Width is computed per created holder from the whole list size, so every tile in
                // one row gets the same width.
                override fun onCreateContentItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
                    val holder = super.onCreateContentItemViewHolder(parent, viewType)
                    val gourdList = it.gourdList
                    // A null list counts as one item here, which gives a single tile spanning the
                    // available width.
                    val originSize = gourdList?.size ?: 1
                    val needScroll = originSize > 4
                    val itemWidthCount = if (needScroll) 4 else originSize

                    // Scrolling lists reserve room for one more margin so the next item peeks in
                    val itemWidth = if (needScroll)
                        (ScreenUtil.getScreenWidth() - 8.intToPixels() * (itemWidthCount + 2) - 16.intToPixels()) / itemWidthCount
                    else
                        (ScreenUtil.getScreenWidth() - 8.intToPixels() * (itemWidthCount + 1) - 16.intToPixels()) / itemWidthCount

                    // Each tile's height is fixed at 44.intToPixels(), and its left margin matches
                    // the 8.intToPixels() gap used in the width sums.
                    holder.itemView.layoutParams = LinearLayout.LayoutParams(itemWidth, 44.intToPixels()).apply {
                        leftMargin = 8.intToPixels()
                    }
                    return holder
                }
            }.apply {
                setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(v: View?, data: Any?, position: Int) {
                        AppMethodBeat.i(31439)
                        (data as? GourdItem)?.let {
                            // Navigation runs before the click event is logged, and the item's
                            // name is sent as the event's did value.
                            ActionUrlProcess.process(this@NewUserMustReadGourdViewHolder.context, Uri.parse(it.actionUrl))
                            AutoTracker.track(AutoTrackerItem.Builder().setPn(tag)
                                .setCol(col)
                                .setPos(colPos.toString())
                                .setBtn("itemView")
                                .setDt("15")
                                .setDid(it.name)
                                .buildClick())
                        }
                        AppMethodBeat.o(31439)
                    }

                })
            }
            layoutContainer.adapter = adapter
            // Exposure events go out on every bind, not only the first, and nothing is logged when
            // the list is null.
            it.gourdList?.forEach {
                AutoTracker.track(AutoTrackerItem.Builder().setPn(tag)
                    .setCol(col)
                    .setPos(colPos.toString())
                    .setDt("15")
                    .setDid(it.name)
                    .buildCol())
            }
        }
        AppMethodBeat.o(31474)
    }

}
