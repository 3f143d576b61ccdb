/*
 * Binds rows of a fans ranking list, each a BookFansItem. Ranks 1 to 3 show an image badge and
 * other ranks show a zero-padded number. Each row also shows an avatar, a name, user tags and a
 * formatted fan amount. The generic convert casts each element and delegates to the typed one. The
 * item click listener opens the clicked user's home page.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.BookFansItem
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class FansRankingAdapter constructor(context: Context, itemLayoutId: Int, values: List<Any>?): BaseRecyclerAdapter<Any>(context, itemLayoutId, values) {
    init {
        AppMethodBeat.i(30431)
        AppMethodBeat.o(30431)
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: Any) {
        AppMethodBeat.i(30425)
        // Every element of values must be a BookFansItem, or this cast throws ClassCastException.
        convert(holder, position, data as BookFansItem)
        AppMethodBeat.o(30425)
    }

    fun convert(holder: BaseViewHolder, position: Int, item: BookFansItem) {
        AppMethodBeat.i(30414)
        // The item layout must provide these ids with these view types, or the casts fail.
        val ivRank = holder.getView(R.id.ivRank) as ImageView
        val tvRank = holder.getView(R.id.tvRank) as TextView
        val ivImage = holder.getView(R.id.ivImage) as ImageView
        val tvName = holder.getView(R.id.tvName) as TextView
        val userTagView = holder.getView(R.id.userTagView) as QDUserTagView
        val tvFansValue = holder.getView(R.id.tvFansValue) as TextView

        // Both rank views are set in every branch because holders are reused and may still show
        // the other form. In the else branch, "%02d" turns 7 into "07", keeps 12 as "12" and turns
        // 0 into "00".
        when (item.orderId) {
            1 -> {
                tvRank.visibility = View.GONE
                ivRank.visibility = View.VISIBLE
                ivRank.setImageResource(R.drawable.ako)
            }
            2 -> {
                tvRank.visibility = View.GONE
                ivRank.visibility = View.VISIBLE
                ivRank.setImageResource(R.drawable.akp)
            }
            3 -> {
                tvRank.visibility = View.GONE
                ivRank.visibility = View.VISIBLE
                ivRank.setImageResource(R.drawable.akq)
            }
            else -> {
                ivRank.visibility = View.GONE
                tvRank.visibility = View.VISIBLE
                tvRank.text = String.format("%02d", item.orderId)
            }
        }

        // With a null URL no load is issued, and the view keeps its current image.
        item.realImageUrl?.let {
            YWImageLoader.loadCircleCrop(ivImage, it, R.drawable.alv, R.drawable.alv)
        }

        tvName.text = item.nickName
        userTagView.setUserTags(item.userTagList)
        // An amount of zero or below shows empty text rather than a number.
        val fansValue = if (item.amount > 0) NumberFormatter.formatThousands(item.amount.toLong()) else ""

        FontHelper.applyNumberFont(tvRank);
        FontHelper.applyNumberFont(tvFansValue);

        tvFansValue.text = fansValue

        // The listener is reset on each bind and replaces the previous one. The handler uses the
        // data passed at click time, not this row's item, so each replacement acts the same.
        setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, data: Any?, position: Int) {
                AppMethodBeat.i(30364)
                val fansItem = data as BookFansItem
                NavigationHelper.openUserHomePage(this@FansRankingAdapter.ctx, fansItem.userId)
                AppMethodBeat.o(30364)
            }
        })
        AppMethodBeat.o(30414)
    }

}
