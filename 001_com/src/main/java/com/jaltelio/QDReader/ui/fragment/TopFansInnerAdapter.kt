package com.jaltelio.QDReader.ui.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.BookFansMonthItem
import com.jaltelio.QDReader.repository.entity.TopFansFrame
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * The two-column grid of fans on the list (上榜大神) in MonthListFragment's header row: avatar,
 * name, title tags and amount of each fan; a tap opens the fan's home page.
 */
class TopFansInnerAdapter(
    path: List<TopFansFrame>,
    context: Context,
    itemLayoutId: Int,
    values: List<TopFansFrame>,
    val anchorView: View,
    private val adapter: MonthListFragment.FansListAdapter,
    val item: BookFansMonthItem
) : BaseRecyclerAdapter<TopFansFrame>(context, itemLayoutId, values) {

    init {
        setOnItemClickListener(TopFansItemClickListener(adapter))
    }

    override fun convert(holder: BaseViewHolder, position: Int, data: TopFansFrame) {
        val ivImage = holder.getView(R.id.ivImage) as ImageView
        // A null URL starts no load.
        data.imageUrl?.let {
            YWImageLoader.loadCircleCrop(ivImage, it, R.drawable.alv, R.drawable.alv)
        }
        (holder.getView(R.id.tvName) as TextView).text = data.nickName
        (holder.getView(R.id.userTagView) as QDUserTagView).setUserTags(data.userTagList)
        // An amount of zero or below shows an empty text, as in the ranking list.
        (holder.getView(R.id.tvFansValue) as TextView).text =
            if (data.amount > 0) NumberFormatter.formatThousands(data.amount.toLong()) else ""
    }
}
